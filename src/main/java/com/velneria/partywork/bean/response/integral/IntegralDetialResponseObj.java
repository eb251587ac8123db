/*
 * Carries a rank string and a list of IntegralDetialListObj rows; IntegralDetialListObj is not
 * imported, so it resolves from this same package.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;

import java.util.ArrayList;

/**
 * 组工积分明细响应答体
 */

public class IntegralDetialResponseObj extends BaseBean {
    /**
     * Stored as text, so it must be parsed before numeric use; null until set.
     */
    private String rank;
    private ArrayList<IntegralDetialListObj> dataList;

    public ArrayList<IntegralDetialListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<IntegralDetialListObj> dataList) {
        this.dataList = dataList;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }


}
