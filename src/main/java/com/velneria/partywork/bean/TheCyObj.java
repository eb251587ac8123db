/*
 * Pages TheCylBean entries with paging info as private BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class TheCyObj extends BaseBean {

    private CurrentPageObjBean pageInfo;

    private ArrayList<TheCylBean> dataList;

    /**
     * Named getCurrentPageObj yet returns the pageInfo field; callers looking for getPageInfo will
     * not find it.
     */
    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<TheCylBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TheCylBean> dataList) {
        this.dataList = dataList;
    }
}
