/*
 * Pairs a page of Parcelable SerialTalkBean entries with paging info as BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 连环话实体类
 */
public class SerialTalkObj extends BaseBean {
    /**
     * Named currentPageObj, unlike the pageInfo field that sibling list beans such as
     * SerailTalkObj use for the same type.
     */
    private CurrentPageObjBean currentPageObj;

    private ArrayList<SerialTalkBean> dataList;

    public CurrentPageObjBean getCurrentPageObj() {
        return currentPageObj;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.currentPageObj = currentPageObj;
    }

    public ArrayList<SerialTalkBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SerialTalkBean> dataList) {
        this.dataList = dataList;
    }
}
