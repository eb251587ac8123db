/*
 * Wraps a list of TypesBean entries on top of BaseBean, without paging data; the list is null
 * until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class MeetTypeObj extends BaseBean {
    private ArrayList<TypesBean> dataList;

    public ArrayList<TypesBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TypesBean> dataList) {
        this.dataList = dataList;
    }
}
