// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk.im;

/**
 * A request to change how one group's messages are announced to the logged-in user.
 */
public class ECGroupOption {

    public enum Rule {
        NORMAL, SILENCE
    }

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public Rule getRule() {
        return rule;
    }
}
