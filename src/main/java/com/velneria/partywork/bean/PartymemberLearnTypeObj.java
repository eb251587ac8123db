/*
 * Wraps a list of PartymemberLearnTypeList entries, reached through a getter and setter on
 * dataList.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartymemberLearnTypeObj extends BaseBean {

    private ArrayList<PartymemberLearnTypeList> dataList;

    public ArrayList<PartymemberLearnTypeList> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<PartymemberLearnTypeList> dataList) {
        this.dataList = dataList;
    }
}
