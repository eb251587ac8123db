/*
 * Groups a RegionObj, a session id string and a UserObj under upper-case field names. The getters
 * and setters keep those exact names, such as getSESSIONID.
 */
package com.velneria.partywork.bean;

public class LoginBeanObj extends EntityBean{
    private RegionObj REGION;
    private String SESSIONID;
    private UserObj USER;

    public RegionObj getREGION() {
        return REGION;
    }

    public void setREGION(RegionObj REGION) {
        this.REGION = REGION;
    }

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public UserObj getUSER() {
        return USER;
    }

    public void setUSER(UserObj USER) {
        this.USER = USER;
    }
}
