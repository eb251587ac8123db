/*
 * Pairs one page of AgencyDocumentBean entries with its paging info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AgencyDocumentObj extends BaseBean{
	private CurrentPageObjBean pageInfo;
	private ArrayList<AgencyDocumentBean> dataList;
	/**
	 * Named for currentPageObj but reads and writes the pageInfo field; both fields stay null
	 * until set.
	 */
	public CurrentPageObjBean getCurrentPageObj() {
		return pageInfo;
	}
	public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
		this.pageInfo = currentPageObj;
	}
	public ArrayList<AgencyDocumentBean> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<AgencyDocumentBean> dataList) {
		this.dataList = dataList;
	}
	
}
