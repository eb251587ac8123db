/*
 * Pairs one page of SerialTalkBean items with its paging info on top of BaseBean; both stay null
 * until their setters run.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ThreeCreatObj extends BaseBean {
    /**
     * The field name differs from its accessor pair getCurrentPageObj/setCurrentPageObj, so
     * field-based and accessor-based mapping see different names.
     */
    private CurrentPageObjBean pageInfo;
    private ArrayList<SerialTalkBean> dataList;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.pageInfo = currentPageObj;
    }

    public ArrayList<SerialTalkBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SerialTalkBean> dataList) {
        this.dataList = dataList;
    }
}
