/*
 * Holds one page of NotifyReceiptBean entries and its page info.
 */
package com.velneria.partywork.bean;

import com.velneria.partywork.bean.modle.NotifyReceiptBean;

import java.util.ArrayList;

public class CheckReceiptObj  extends BaseBean {
    private  ArrayList<NotifyReceiptBean> dataList;
    private CurrentPageObjBean pageInfo;


    /**
     * Accessors named currentPageObj read and write the pageInfo field.
     */
    public CurrentPageObjBean getCurrentPageObj() {
        return pageInfo;
    }

    public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
        this.pageInfo = currentPageObj;
    }

    /**
     * Exposed as msgNotifysReceipts, but these read and write the dataList field; it is null until
     * set.
     */
    public ArrayList<NotifyReceiptBean> getMsgNotifysReceipts() {
        return dataList;
    }

    public void setMsgNotifysReceipts(ArrayList<NotifyReceiptBean> msgNotifysReceipts) {
        this.dataList = msgNotifysReceipts;
    }
}
