/*
 * Pairs paging data with a list of LatestSpeechBean items. The items implement Parcelable, but
 * this wrapper does not.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class LatestSpeechObj extends BaseBean {

    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    private ArrayList<LatestSpeechBean> dataList;

    public ArrayList<LatestSpeechBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<LatestSpeechBean> dataList) {
        this.dataList = dataList;
    }
}
