/*
 * Holds one post row as the list answer delivers it: id, title, start date, the posting user and
 * the post's type. No field has a setter, so rows are read-only to the code here.
 */
package com.velneria.partywork.bean;

/**
 * One two-learn-one-do post of the list.
 */
public class DoubleGraspPromotionListObj extends BaseBean {
    private String id;
    private String title;
    private String beginDate;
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

    public UserObj getUser() {
        return user;
    }

    public BranchActivitisTypeObj getThreelessonsType() {
        return threelessonsType;
    }
}
