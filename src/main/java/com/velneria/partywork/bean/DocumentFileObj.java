/*
 * Wraps a list of DocumentFileBean entries in a BaseBean. The getter hands back the stored list
 * itself.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DocumentFileObj extends BaseBean {

	private ArrayList<DocumentFileBean> dataList;

	public ArrayList<DocumentFileBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<DocumentFileBean> dataList) {
		this.dataList = dataList;
	}
}
