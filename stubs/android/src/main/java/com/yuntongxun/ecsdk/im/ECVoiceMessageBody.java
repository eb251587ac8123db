// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

/**
 * A voice message's recording and its length in seconds.
 */
public class ECVoiceMessageBody extends ECFileMessageBody {

    private final int duration;

    public ECVoiceMessageBody(File file, int duration) {
        this.duration = duration;
        if (file != null) {
            setLocalUrl(file.getAbsolutePath());
        }
    }

    @Override
    protected ECMessageBody copyForReceiver() {
        ECVoiceMessageBody copy = new ECVoiceMessageBody(null, duration);
        copy.setRemoteUrl(getRemoteUrl());
        return copy;
    }
}
