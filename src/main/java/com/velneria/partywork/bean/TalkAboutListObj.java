/*
 * Pairs a page of TalkAboutDataListObj entries with paging info as private BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class TalkAboutListObj extends BaseBean {
	private CurrentPageObjBean pageInfo;
	/**
	 * Null until set; the getter returns the stored list itself.
	 */
	private ArrayList<TalkAboutDataListObj> dataList;

	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<TalkAboutDataListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<TalkAboutDataListObj> dataList) {
		this.dataList = dataList;
	}

}
