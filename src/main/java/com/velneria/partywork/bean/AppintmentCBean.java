/*
 * Public page info plus a list of AppoinmentDataBean rows, with no logic.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AppintmentCBean extends BaseBean {
    public CurrentPageObjBean pageInfo;

    public ArrayList<AppoinmentDataBean> dataList;
	

}
