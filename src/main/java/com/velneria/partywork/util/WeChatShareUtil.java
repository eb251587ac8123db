package com.velneria.partywork.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a page to WeChat through WeChat's own share screens (a plain Android share Intent, no
 * WeChat SDK): scene 1 posts it to Moments, any other scene (0) sends it to a chat. Moments only
 * takes a picture, so there the thumbnail goes with the title and address as its caption.
 */
public class WeChatShareUtil {

    private static final int SCENE_TIMELINE = 1;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String SHARE_TO_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String SHARE_TO_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private Context mContext;

    private WeChatShareUtil(Context context) {
        this.mContext = context;
    }

    /**
     * A helper for this call only, so the screen that starts the share is not kept afterwards.
     */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        return new WeChatShareUtil(context);
    }

    /**
     * Returns false, after telling the user, when WeChat is missing or refuses the share.
     */
    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        if (!isWeChatInstalled()) {
            Toast.makeText(mContext, R.string.util_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(description) && !TextUtils.equals(description, title)) {
            text.append(description).append('\n');
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (scene == SCENE_TIMELINE) {
            Uri image = saveThumb(thumb);
            if (image == null) {
                Toast.makeText(mContext, R.string.util_share_failed, Toast.LENGTH_SHORT).show();
                return false;
            }
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, SHARE_TO_TIMELINE));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            // The caption field of WeChat's Moments screen.
            intent.putExtra("Kdescription", text.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, SHARE_TO_CHAT));
            intent.setType("text/plain");
        }
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(mContext, R.string.util_share_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private boolean isWeChatInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes the thumbnail as a PNG into the image cache and returns a Uri WeChat may read.
     */
    private Uri saveThumb(Bitmap thumb) {
        if (thumb == null) {
            return null;
        }
        File dir = new File(LKOtherFinalList.PATH_CACHE_IMG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return MyUtil.getUri(mContext, Uri.fromFile(file));
    }
}
