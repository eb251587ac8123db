/*
 * Holds one page of TouTiaoNewsBean entries together with its paging info, each behind a plain
 * getter and setter; both fields are null until their setters run.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AppDisMoreObj extends BaseBean {
    private CurrentPageObjBean currentPageObj;
    private ArrayList<TouTiaoNewsBean> dataList;

    public CurrentPageObjBean getCurrentPageObj() {
        return currentPageObj;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.currentPageObj = currentPageObj;
    }

    public ArrayList<TouTiaoNewsBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TouTiaoNewsBean> dataList) {
        this.dataList = dataList;
    }
}
