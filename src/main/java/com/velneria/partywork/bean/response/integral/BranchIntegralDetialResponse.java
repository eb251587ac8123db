/*
 * Carries a branch's rank, its total-integral object and a list of BranchIntegralDetialListObj
 * rows, each stored and returned as given by plain accessors.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.integral.BranchIntegralDetialListObj;
import com.velneria.partywork.bean.integral.PartyBranchTotalIntegralLogObj;

import java.util.ArrayList;

/**
 * 支部积分明细响应答体
 */

public class BranchIntegralDetialResponse extends BaseBean {
    /**
     * Rank is a String, so ordering or comparison needs parsing first, for example
     * Integer.parseInt("3") gives 3; it is null until set.
     */
    private String rank;
    private PartyBranchTotalIntegralLogObj partyBranchTotalIntegralLog;//支部总积分对象
    /**
     * The setter keeps the caller's list reference and the getter returns the same list, so
     * outside changes show up here; null until set.
     */
    private ArrayList<BranchIntegralDetialListObj> dataList;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public PartyBranchTotalIntegralLogObj getPartyBranchTotalIntegralLog() {
        return partyBranchTotalIntegralLog;
    }

    public void setPartyBranchTotalIntegralLog(PartyBranchTotalIntegralLogObj partyBranchTotalIntegralLog) {
        this.partyBranchTotalIntegralLog = partyBranchTotalIntegralLog;
    }

    public ArrayList<BranchIntegralDetialListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<BranchIntegralDetialListObj> dataList) {
        this.dataList = dataList;
    }
}
