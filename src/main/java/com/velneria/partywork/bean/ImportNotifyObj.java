/*
 * Holds one page of TheCylBean items plus paging data in pageInfo. The accessors for pageInfo are
 * named getCurrentPageObj and setCurrentPageObj, not after the field.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ImportNotifyObj extends BaseBean{

    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    private ArrayList<TheCylBean> dataList;
    public ArrayList<TheCylBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TheCylBean> dataList) {
        this.dataList = dataList;
    }
}
