// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * A body carrying a file: the sender's local file, and once sent, its remote location. In-process the
 * remote location is the sent file's own path; ECChatManager.downloadMediaMessage copies it to the
 * receiver's local path.
 */
public abstract class ECFileMessageBody extends ECMessageBody {

    private String localUrl;
    private String remoteUrl;

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** Set by the in-process client when it has taken the file. */
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
