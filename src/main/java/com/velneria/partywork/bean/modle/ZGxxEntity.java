/*
 * Holds one org-work mailbox letter as read-only data: its id, title, text, time, writer and
 * branch. It also carries a reply flag and the reply's text, time and author.
 */
package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.BelongBranchBean;
import com.velneria.partywork.bean.UserObj;

/**
 * One letter of the org-work mailbox; isreply is 1 once answered, with the reply's text, time
 * and author.
 */
public class ZGxxEntity extends BaseBean {
    private String id;
    private String title;
    private String content;
    private String createTime;
    /**
     * Per the class comment, 1 means the letter has been answered, and the reply fields belong
     * with that state.
     */
    private int isreply;
    private String replycontent;
    private String replytime;
    private UserObj user;
    /**
     * Author of the reply, kept apart from user, who wrote the letter.
     */
    private UserObj replyUser;
    /**
     * Uses BelongBranchBean from the bean package, not the nested class in PreceptionEntity.
     */
    private BelongBranchBean partyBranch;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsreply() {
        return isreply;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getReplytime() {
        return replytime;
    }

    public UserObj getUser() {
        return user;
    }

    public UserObj getReplyUser() {
        return replyUser;
    }

    public BelongBranchBean getPartyBranch() {
        return partyBranch;
    }
}
