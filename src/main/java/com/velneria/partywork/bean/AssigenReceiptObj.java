/*
 * Holds one page of AssigenReceiptbean entries and its page info.
 */
package com.velneria.partywork.bean;

import com.velneria.partywork.bean.modle.AssigenReceiptbean;

import java.util.ArrayList;

public class AssigenReceiptObj extends BaseBean{
    private  ArrayList<AssigenReceiptbean> dataList;
    private CurrentPageObjBean pageInfo;

    /**
     * Exposed as taskReceipts, though the getter and setter read and write the dataList field; it
     * stays null until set.
     */
    public ArrayList<AssigenReceiptbean> getTaskReceipts() {
        return dataList;
    }

    public void setTaskReceipts(ArrayList<AssigenReceiptbean> taskReceipts) {
        this.dataList = taskReceipts;
    }

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
