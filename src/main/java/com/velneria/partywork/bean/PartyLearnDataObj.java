/*
 * Holds one page of PartyLearnBean items and its CurrentPageObjBean. Both fields stay null until
 * their setters run, and the getters return the stored references.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyLearnDataObj extends BaseBean {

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
