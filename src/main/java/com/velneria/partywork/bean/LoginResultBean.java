/*
 * Plain holder for a message, an int rank, a role marker, a session id, a PartyMemberBean and a
 * level string. Unlike most beans here, it extends nothing.
 */
package com.velneria.partywork.bean;

public class LoginResultBean {
    private String msgContent;
    /**
     * As an int, rank reads 0 when never set. level, a separate field, is a String and reads null
     * instead.
     */
    private int rank;
    private String roleMarker;
    /**
     * Uses the same upper-case name as the field in LoginBeanObj, and its accessors getSESSIONID
     * and setSESSIONID keep that spelling.
     */
    private String SESSIONID;
    private PartyMemberBean partyMember;
    private String level;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public PartyMemberBean getPartyMember() {
        return partyMember;
    }

    public void setPartyMember(PartyMemberBean partyMember) {
        this.partyMember = partyMember;
    }

    public String getRoleMarker() {
        return roleMarker;
    }

    public void setRoleMarker(String roleMarker) {
        this.roleMarker = roleMarker;
    }

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }
}
