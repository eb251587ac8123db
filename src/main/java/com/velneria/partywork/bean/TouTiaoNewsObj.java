/*
 * Pairs one page of TouTiaoNewsBean items with its paging info on top of BaseBean, the same shape
 * as ThreeCreatObj.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class TouTiaoNewsObj extends BaseBean {
    /**
     * Read and written through getCurrentPageObj/setCurrentPageObj despite the field name.
     */
    private CurrentPageObjBean pageInfo;
    private ArrayList<TouTiaoNewsBean> dataList;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.pageInfo = currentPageObj;
    }

    public ArrayList<TouTiaoNewsBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TouTiaoNewsBean> dataList) {
        this.dataList = dataList;
    }
}
