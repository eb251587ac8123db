/*
 * Plain data bean extending the payment library's BaseBean. It holds five string fields, each with
 * a getter and setter and no other logic. Each field stays null until its setter is called, and
 * getters return whatever was last stored without checking it.
 */
package com.velneria.partywork.activity.dues;

import com.boc.pbpspay.bean.BaseBean;

public class ThirdInfo extends BaseBean {

    private String customerNum;
    private String authInfo;
    private String payAppId;
    private String wxAppId;
    private String phoneNo;

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getPayAppId() {
        return payAppId;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
