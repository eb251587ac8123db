/*
 * Holds one comment as read-only data: its text, creation time, the commenting user and a party
 * branch.
 */
package com.velneria.partywork.bean;

/**
 * One comment on a discussion post or a supervision result.
 */
public class TalkAboutCommentListObj extends BaseBean {
    private String content;
    private String createTime;
    private UserObj user;
    private PartyBranchObj partyBranch;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserObj getUser() {
        return user;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }
}
