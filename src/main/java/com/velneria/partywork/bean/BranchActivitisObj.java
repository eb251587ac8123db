/*
 * Holds one page of BranchActivitisListObj entries with the page info, each behind a plain getter
 * and setter; both stay null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchActivitisObj extends BaseBean {
	private ArrayList<BranchActivitisListObj> dataList ;
	private CurrentPageObjBean pageInfo;

	public ArrayList<BranchActivitisListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<BranchActivitisListObj> dataList) {
		this.dataList = dataList;
	}

	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
}
