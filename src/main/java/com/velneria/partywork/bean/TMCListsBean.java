/*
 * Pages TMCDataListObj entries with paging info as BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 说明：三会一课列表model类
 */
public class TMCListsBean extends BaseBean {

    /**
     * Both fields are public yet also have accessors, so direct access and the getters reach the
     * same references.
     */
    public CurrentPageObjBean pageInfo;
    public ArrayList<TMCDataListObj> dataList;

    public ArrayList<TMCDataListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TMCDataListObj> dataList) {
        this.dataList = dataList;
    }

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
