/*
 * Holds one entry: string id, content, state and showCreateTime, plus a UserObj in user and a
 * PartyBranchObj in belongBranch, all through getters and setters. Unlike MonitorContentEntity, it
 * extends BaseBean and is not Parcelable.
 */
package com.velneria.partywork.bean;

public class MricoListEntity extends BaseBean {
    private String id;
    private String content;
    /**
     * Kept as a plain String, so this class enforces no set of allowed values; whatever text is
     * set is returned unchanged.
     */
    private String state;
    private String showCreateTime;
    /**
     * Object fields are returned by reference, so changes made through getUser or getBelongBranch
     * affect this entry.
     */
    private UserObj user;
    private PartyBranchObj belongBranch;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }

    public PartyBranchObj getBelongBranch() {
        return belongBranch;
    }

    public void setBelongBranch(PartyBranchObj belongBranch) {
        this.belongBranch = belongBranch;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(String showCreateTime) {
        this.showCreateTime = showCreateTime;
    }
}
