/*
 * Wraps a list of OrganizationInformationBean entries in a BaseBean subclass.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrgSearchObj extends BaseBean {

    /**
     * Null until setDataList runs; the getter returns the stored list itself, so changes made
     * through it are shared.
     */
    private ArrayList<OrganizationInformationBean> dataList;

    public ArrayList<OrganizationInformationBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrganizationInformationBean> dataList) {
        this.dataList = dataList;
    }
}
