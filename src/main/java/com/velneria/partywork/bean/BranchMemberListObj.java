/*
 * Wraps a list of BranchMemberDataListObj entries behind a getter and setter; it is null until
 * set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchMemberListObj extends BaseBean {
	private ArrayList<BranchMemberDataListObj> dataList ;

	public ArrayList<BranchMemberDataListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<BranchMemberDataListObj> dataList) {
		this.dataList = dataList;
	}
}
