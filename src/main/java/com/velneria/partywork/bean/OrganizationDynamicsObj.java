/*
 * Pairs a list of OrgBean items with a CurrentPageObjBean for one page of results.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrganizationDynamicsObj extends BaseBean {

    private ArrayList<OrgBean> dataList;
    private CurrentPageObjBean pageInfo;


    /**
     * The getter and setter for the pageInfo field are named getCurrentPageObj and
     * setCurrentPageObj.
     */
    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<OrgBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrgBean> dataList) {
        this.dataList = dataList;
    }
}
