/*
 * Wraps LearnStatisticsListObj rows without paging data. getDataList returns the stored list
 * itself, not a copy.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class LearnStatisticsObj extends BaseBean {
    private ArrayList<LearnStatisticsListObj> dataList;

    public ArrayList<LearnStatisticsListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<LearnStatisticsListObj> dataList) {
        this.dataList = dataList;
    }


}
