// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

/**
 * A chat group the logged-in user belongs to, with his notice option for it.
 */
public class ECGroup {

    private final String groupId;
    private boolean notice = true;

    public ECGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /** True while the group's new messages are announced (rule NORMAL), false when SILENCE. */
    public boolean isNotice() {
        return notice;
    }

    public void setIsNotice(boolean notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "ECGroup{" + groupId + ", notice=" + notice + "}";
    }
}
