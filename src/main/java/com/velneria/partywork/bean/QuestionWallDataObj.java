/*
 * Holds a page of QuestionWallListDataObj items and its CurrentPageObjBean. dataList is public and
 * also has accessors, so it can be changed directly or through setDataList.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class QuestionWallDataObj extends BaseBean {
    public ArrayList<QuestionWallListDataObj> dataList;
    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<QuestionWallListDataObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<QuestionWallListDataObj> dataList) {
        this.dataList = dataList;
    }
}
