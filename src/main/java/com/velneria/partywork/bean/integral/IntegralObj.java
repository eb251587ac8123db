/*
 * Holds one integral application waiting for review as read-only data. It records who applied, for
 * which branch, the activity type and content, the activity date, supporting pictures and the
 * integral requested.
 */
package com.velneria.partywork.bean.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

/**
 * One integral application waiting for review: who applied, for which branch, what for, and
 * the integral asked for.
 */
public class IntegralObj extends BaseBean {
    private String id;
    /**
     * Amount of integral requested, as a whole number.
     */
    private int integral;
    private String activityType;
    private String content;
    private String showActivityDate;
    /**
     * Paths of the supporting pictures.
     */
    private ArrayList<String> imgPaths;
    private UserObj applyUser;
    /**
     * Branch named in the application, kept apart from the applying user.
     */
    private PartyBranchObj applyBranch;

    public String getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getContent() {
        return content;
    }

    public String getShowActivityDate() {
        return showActivityDate;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public UserObj getApplyUser() {
        return applyUser;
    }

    public PartyBranchObj getApplyBranch() {
        return applyBranch;
    }
}
