/*
 * Pairs paging data in pageInfo with a list of OpenClassBean items. The pageInfo accessors are
 * named getCurrentPageObj and setCurrentPageObj, not after the field.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OPenClassObj extends BaseBean {
    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    private  ArrayList<OpenClassBean> dataList;

    public ArrayList<OpenClassBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OpenClassBean> dataList) {
        this.dataList = dataList;
    }
}
