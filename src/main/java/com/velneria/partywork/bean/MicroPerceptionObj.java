/*
 * Pairs paging data in pageInfo with a list of RealLizeBean items. pageInfo is read and written
 * through getCurrentPageObj and setCurrentPageObj.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class MicroPerceptionObj extends BaseBean {

    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    private ArrayList<RealLizeBean> dataList;

    public ArrayList<RealLizeBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<RealLizeBean> dataList) {
        this.dataList = dataList;
    }
}
