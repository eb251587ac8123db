/*
 * Holds two ranking lists of IntegralRnakObj, one for individuals and one for branches, sharing
 * the same element type.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.integral.IntegralRnakObj;

import java.util.ArrayList;

/**
 * 积分排行榜实体类
 */

public class IntegralRnakResponseObj extends BaseBean {
    private ArrayList<IntegralRnakObj> rankList; //个人排行榜集合
    private ArrayList<IntegralRnakObj> branchRankList;//支部排行榜集合

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * response.
     */
    public ArrayList<IntegralRnakObj> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<IntegralRnakObj> rankList) {
        this.rankList = rankList;
    }

    public ArrayList<IntegralRnakObj> getBranchRankList() {
        return branchRankList;
    }

    public void setBranchRankList(ArrayList<IntegralRnakObj> branchRankList) {
        this.branchRankList = branchRankList;
    }
}
