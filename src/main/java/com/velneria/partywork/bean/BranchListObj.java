/*
 * Wraps a list of BranchListBean entries behind a getter and setter; it is null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchListObj extends BaseBean{
	private ArrayList<BranchListBean> dataList ;

	public ArrayList<BranchListBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<BranchListBean> dataList) {
		this.dataList = dataList;
	}
}
