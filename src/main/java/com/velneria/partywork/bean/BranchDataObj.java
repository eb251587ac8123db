/*
 * Wraps a list of BranchDataListObj entries behind a getter and setter; it is null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchDataObj extends BaseBean {
	private ArrayList<BranchDataListObj> dataList ;

	public ArrayList<BranchDataListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<BranchDataListObj> dataList) {
		this.dataList = dataList;
	}
}
