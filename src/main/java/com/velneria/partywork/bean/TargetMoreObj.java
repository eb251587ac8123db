/*
 * Pages TouTiaoNewsBean entries with paging info as private BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class TargetMoreObj extends BaseBean {

    private CurrentPageObjBean pageInfo;
    private ArrayList<TouTiaoNewsBean> dataList;

    /**
     * The accessors are named for currentPageObj but read and write the pageInfo field, and no
     * getPageInfo exists.
     */
    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<TouTiaoNewsBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TouTiaoNewsBean> dataList) {
        this.dataList = dataList;
    }
}
