/*
 * Same shape as AppintmentCBean: a list of AppoinmentDataBean rows and their page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AppointmentPBean extends BaseBean {
    public ArrayList<AppoinmentDataBean> dataList;
    public CurrentPageObjBean pageInfo;
}
