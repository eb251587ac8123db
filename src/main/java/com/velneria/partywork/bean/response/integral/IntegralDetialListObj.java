/*
 * A read-only holder for one entry: it has getters only, so each field keeps whatever value fills
 * the bean, and the integral stays text rather than a number.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.UserObj;

/**
 * One integral entry of a member; yearMarker and monthMarker group the entries by month.
 */
public class IntegralDetialListObj extends BaseBean {
    private String id;
    private String integral;
    /**
     * These are primitive ints, so an entry with no year or month reads as 0 rather than null.
     */
    private int yearMarker;
    private int monthMarker;
    private String activityType;
    private UserObj userObj;

    public String getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public int getYearMarker() {
        return yearMarker;
    }

    public int getMonthMarker() {
        return monthMarker;
    }

    public String getActivityType() {
        return activityType;
    }

    public UserObj getUserObj() {
        return userObj;
    }
}
