/*
 * Pairs one page of ZGxxEntity items with paging info, like ThreeCreatObj but built on EntityBean
 * instead of BaseBean.
 */
package com.velneria.partywork.bean;

import com.velneria.partywork.bean.modle.ZGxxEntity;

import java.util.ArrayList;

public class ZGxxObj extends EntityBean {
    private ArrayList<ZGxxEntity> dataList;
    /**
     * Reached only through getCurrentPageObj/setCurrentPageObj, not a pageInfo accessor.
     */
    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.pageInfo = currentPageObj;
    }

    public ArrayList<ZGxxEntity> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ZGxxEntity> dataList) {
        this.dataList = dataList;
    }
}
