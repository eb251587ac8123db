/*
 * Pairs a PartyLearnBean list with a CurrentPageObjBean for paging. Each getter returns the
 * reference its setter stored, or null if it was never set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyLearnObj extends BaseBean {

    private ArrayList<PartyLearnBean> dataList;
    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<PartyLearnBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<PartyLearnBean> dataList) {
        this.dataList = dataList;
    }
}
