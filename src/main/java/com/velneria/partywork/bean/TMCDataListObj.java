/*
 * Holds one record of the three meetings and one lesson as read-only data: its id, title, start
 * date, supervision flag, user and lesson type.
 */
package com.velneria.partywork.bean;

/**
 * One record of three meetings and one lesson; isSupervise is "1" once supervised.
 */
public class TMCDataListObj extends BaseBean {
    private String id;
    private String title;
    private String beginDate;
    /**
     * A string flag rather than a boolean: "1" means supervised, so callers must compare strings.
     */
    private String isSupervise;
    private UserObj user;
    private BranchActivitisTypeObj threelessonsType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getIsSupervise() {
        return isSupervise;
    }

    public UserObj getUser() {
        return user;
    }

    public BranchActivitisTypeObj getThreelessonsType() {
        return threelessonsType;
    }
}
