/*
 * Holds one integral row; unlike most beans here every field has a setter, so a row can be built
 * or changed in code as well as loaded from an answer. Which of user and partyBranch is filled
 * depends on the list; a field never set stays null.
 */
package com.velneria.partywork.bean;

/**
 * One integral entry as the integral lists show it, for a member (user) or a branch.
 */
public class MemberIntegralObj extends BaseBean {
    private String id;
    /**
     * Kept as a string, so any sum or sort must parse it first.
     */
    private String integral;
    private String activityType;
    private UserObj user;
    private PartyBranchObj partyBranch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }

    public void setPartyBranch(PartyBranchObj partyBranch) {
        this.partyBranch = partyBranch;
    }
}
