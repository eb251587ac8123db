/*
 * Pairs a page of SerailTalkListObj entries with paging info as plain BaseBean properties.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class SerailTalkObj extends BaseBean {
	private CurrentPageObjBean pageInfo;
	/**
	 * Null until set; the getter hands back the stored reference.
	 */
	private ArrayList<SerailTalkListObj> dataList;
	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<SerailTalkListObj> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<SerailTalkListObj> dataList) {
		this.dataList = dataList;
	}
	
}
