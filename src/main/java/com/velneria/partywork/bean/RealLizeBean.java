/*
 * Holds one learning insight post as read-only data: its text, creation time, the posting user and
 * the branch it belongs to.
 */
package com.velneria.partywork.bean;

/**
 * One learning insight post.
 */
public class RealLizeBean extends BaseBean {
    private String content;
    private String createTime;
    private UserObj user;
    private BelongBranchBean belongBranch;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserObj getUser() {
        return user;
    }

    public BelongBranchBean getBelongBranch() {
        return belongBranch;
    }
}
