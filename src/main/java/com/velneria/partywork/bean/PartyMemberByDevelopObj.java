/*
 * Wraps a list of UserObj in the field userList, which the getter and setter expose under the name
 * dataList.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyMemberByDevelopObj extends BaseBean {

    private ArrayList<UserObj> userList;

    public ArrayList<UserObj> getDataList() {
        return userList;
    }

    public void setDataList(ArrayList<UserObj> userList) {
        this.userList = userList;
    }


}
