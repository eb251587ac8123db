/*
 * Wraps one page of RedRevolutionListObj entries with its paging info as plain BaseBean
 * properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class RedRevolutionListDataObj extends BaseBean {
	private CurrentPageObjBean pageInfo;
	/**
	 * Null until assigned; the getter returns the stored list itself.
	 */
	private ArrayList<RedRevolutionListObj> dataList;
	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<RedRevolutionListObj> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<RedRevolutionListObj> dataList) {
		this.dataList = dataList;
	}
}
