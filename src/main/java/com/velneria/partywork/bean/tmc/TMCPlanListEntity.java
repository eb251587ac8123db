/*
 * A read-only view of one meeting plan: its text, its start date as a display string, its audit
 * state, the member behind it and its lesson type, each through a getter.
 */
package com.velneria.partywork.bean.tmc;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.UserObj;

/**
 * One meeting plan; state is "SWA" waiting for audit, "SAP" approved, "SAN" refused.
 */
public class TMCPlanListEntity extends BaseBean {
    private String id;
    private String title;
    private String depict;
    private String showBeginDate;
    /**
     * The state is held as the raw code string, so callers compare it against the codes with
     * equals.
     */
    private String state;
    private UserObj user;
    private BranchActivitisTypeObj threelessonsType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDepict() {
        return depict;
    }

    public String getShowBeginDate() {
        return showBeginDate;
    }

    public String getState() {
        return state;
    }

    public UserObj getUser() {
        return user;
    }

    public BranchActivitisTypeObj getThreelessonsType() {
        return threelessonsType;
    }
}
