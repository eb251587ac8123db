/*
 * Gathers the branch total-integral object, this month's integral, a rank and a user
 * total-integral object into one response, each held as given by plain accessors.
 * UserTotalIntegralLogObj is not imported, so it resolves from this same package.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.integral.PartyBranchTotalIntegralLogObj;

/**
 * 查询我的积分响应体
 */

public class MyIntegralResponseObj extends BaseBean {
    private PartyBranchTotalIntegralLogObj partyBranchTotalIntegralLog;
    /**
     * The monthly integral is a String, so arithmetic needs parsing first, for example
     * Integer.parseInt("25") gives 25; text that is not a number makes it throw.
     */
    private String monthIntegral;
    /**
     * Rank is also text and is null until set, so compare it only after parsing.
     */
    private String rank;
    private UserTotalIntegralLogObj userTotalIntegralLog;

    public PartyBranchTotalIntegralLogObj getPartyBranchTotalIntegralLog() {
        return partyBranchTotalIntegralLog;
    }

    public void setPartyBranchTotalIntegralLog(PartyBranchTotalIntegralLogObj partyBranchTotalIntegralLog) {
        this.partyBranchTotalIntegralLog = partyBranchTotalIntegralLog;
    }

    public String getMonthIntegral() {
        return monthIntegral;
    }

    public void setMonthIntegral(String monthIntegral) {
        this.monthIntegral = monthIntegral;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public UserTotalIntegralLogObj getUserTotalIntegralLog() {
        return userTotalIntegralLog;
    }

    public void setUserTotalIntegralLog(UserTotalIntegralLogObj userTotalIntegralLog) {
        this.userTotalIntegralLog = userTotalIntegralLog;
    }
}
