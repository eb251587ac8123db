/*
 * Wraps a list of OpenClassSubBean entries behind a getter and setter on dataList.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PublicClassObj extends BaseBean {

    private ArrayList<OpenClassSubBean> dataList;

    public ArrayList<OpenClassSubBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OpenClassSubBean> dataList) {
        this.dataList = dataList;
    }
}
