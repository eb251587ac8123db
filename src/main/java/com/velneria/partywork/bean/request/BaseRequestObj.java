/*
 * Base for request objects: constructing any instance reads the stored user id and session id
 * through LKPrefUtil and copies them into its fields. Subclass constructors run this constructor
 * implicitly, so each request carries both without setting them.
 */
package com.velneria.partywork.bean.request;

import com.velneria.partywork.app.InfoFinlist;

import java.io.Serializable;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class BaseRequestObj implements Serializable{

    private String SESSIONID;
    private String userId;


    /**
     * The values are read once here, so a later change to the stored preferences is not seen by an
     * already-built request unless the setters are called again.
     */
    public BaseRequestObj() {
        super();
        // The second argument to each getString call is an empty-string default.
        String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        setSESSIONID(sessionID);
        setUserId(userId);
    }

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
