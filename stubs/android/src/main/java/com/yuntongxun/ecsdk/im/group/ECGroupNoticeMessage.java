// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im.group;

/**
 * A server notice about a group (members joining or leaving). The in-process client raises none.
 */
public class ECGroupNoticeMessage {

    public int describeContents() {
        return 0;
    }
}
