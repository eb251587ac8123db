// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

/**
 * A server notice about a message (such as a withdrawal). The in-process client raises none.
 */
public class ECMessageNotify {

    private final String notifyType;

    public ECMessageNotify(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyType() {
        return notifyType;
    }
}
