/*
 * Wraps a list of PartyMemberBean in a BaseBean subclass; the getter returns the stored list, or
 * null if it was never set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyMemberListObj extends BaseBean {

    private ArrayList<PartyMemberBean> dataList;

    public ArrayList<PartyMemberBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<PartyMemberBean> dataList) {
        this.dataList = dataList;
    }


}
