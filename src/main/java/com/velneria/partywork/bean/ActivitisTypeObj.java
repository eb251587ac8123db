/*
 * Wraps a list of TypesBean entries behind a getter and setter that read and write the same field,
 * which stays null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ActivitisTypeObj extends BaseBean{
	private ArrayList<TypesBean> dataList ;
	public ArrayList<TypesBean> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<TypesBean> dataList) {
		this.dataList = dataList;
	}

}
