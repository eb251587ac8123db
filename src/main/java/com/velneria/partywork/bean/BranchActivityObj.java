/*
 * Holds one page of BranchActivityBean entries; the currentPageObj getter and setter read and
 * write the pageInfo field, and both fields are null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchActivityObj extends BaseBean {
	private CurrentPageObjBean pageInfo ;
	private ArrayList<BranchActivityBean> dataList ;
	public CurrentPageObjBean getCurrentPageObj() {
		return pageInfo;
	}
	public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
		this.pageInfo = currentPageObj;
	}
	public ArrayList<BranchActivityBean> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<BranchActivityBean> dataList) {
		this.dataList = dataList;
	}
	
}
