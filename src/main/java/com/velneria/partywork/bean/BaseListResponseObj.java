package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * A response that carries one list of rows under dataList.
 */
public class BaseListResponseObj<T> extends BaseBean {
    private ArrayList<T> dataList;

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }
}
