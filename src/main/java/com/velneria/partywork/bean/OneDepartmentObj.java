/*
 * Pairs paging data with a list of QrCodeBean items. Here the paging field is named
 * currentPageObj, matching its accessors, unlike the pageInfo field in similar wrappers.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OneDepartmentObj extends BaseBean {
    private CurrentPageObjBean currentPageObj;

    public CurrentPageObjBean getCurrentPageObj() {
        return currentPageObj;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.currentPageObj = currentPageObj;
    }

    public ArrayList<QrCodeBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<QrCodeBean> dataList) {
        this.dataList = dataList;
    }

    private   ArrayList<QrCodeBean> dataList;
}
