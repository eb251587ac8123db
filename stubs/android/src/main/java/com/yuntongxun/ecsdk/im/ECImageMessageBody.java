// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

import android.graphics.BitmapFactory;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * An image message's picture. Its size is read from the image file (local, else remote path).
 */
public class ECImageMessageBody extends ECFileMessageBody {

    private int width = -1;
    private int height = -1;

    public int getWidth() {
        measure();
        return width;
    }

    public int getHeight() {
        measure();
        return height;
    }

    private void measure() {
        if (width >= 0) {
            return;
        }
        String path = getLocalUrl() != null ? getLocalUrl() : getRemoteUrl();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    @Override
    protected ECMessageBody copyForReceiver() {
        ECImageMessageBody copy = new ECImageMessageBody();
        copy.setRemoteUrl(getRemoteUrl());
        copy.width = getWidth();
        copy.height = getHeight();
        return copy;
    }
}
