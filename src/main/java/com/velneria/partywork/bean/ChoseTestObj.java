/*
 * Holds one page of ChoseTestListObj entries with the page info, each behind a plain getter and
 * setter; both fields stay null until their setters run.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseTestObj extends BaseBean  {
    private CurrentPageObjBean pageInfo ;
    private ArrayList<ChoseTestListObj> dataList ;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<ChoseTestListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ChoseTestListObj> dataList) {
        this.dataList = dataList;
    }
}
