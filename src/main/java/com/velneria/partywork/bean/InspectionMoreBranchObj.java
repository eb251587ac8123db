/*
 * Wraps a list of OrganizationInformationBean entries on top of BaseBean, with no paging data.
 * dataList stays null until it is set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class InspectionMoreBranchObj  extends BaseBean{
    private ArrayList<OrganizationInformationBean> dataList;

    public ArrayList<OrganizationInformationBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrganizationInformationBean> dataList) {
        this.dataList = dataList;
    }


}
