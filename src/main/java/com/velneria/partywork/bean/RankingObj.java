/*
 * Groups two ranking lists of the same BranchRankingObj element type, one general and one per
 * branch, as plain BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class RankingObj extends BaseBean {
    private ArrayList<BranchRankingObj> rankList;
    /**
     * Kept separate from rankList; setting one leaves the other untouched, and either may be null
     * while the other holds data.
     */
    private ArrayList<BranchRankingObj> branchRankList;

    public ArrayList<BranchRankingObj> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<BranchRankingObj> rankList) {
        this.rankList = rankList;
    }

    public ArrayList<BranchRankingObj> getBranchRankList() {
        return branchRankList;
    }

    public void setBranchRankList(
            ArrayList<BranchRankingObj> branchRankList) {
        this.branchRankList = branchRankList;
    }
}
