/*
 * Holds one page of AssigenedRecordBean entries with its page info.
 */
package com.velneria.partywork.bean;

import com.velneria.partywork.modle.AssigenedRecordBean;

import java.util.ArrayList;

public class AssigenedObj extends BaseBean {
	private CurrentPageObjBean pageInfo;
	private ArrayList<AssigenedRecordBean> dataList;

	/**
	 * The currentPageObj accessors read and write the pageInfo field, so both names refer to the
	 * same value.
	 */
	public CurrentPageObjBean getCurrentPageObj() {
		return pageInfo;
	}

	public void setCurrentPageObj(CurrentPageObjBean currentPageObj) {
		this.pageInfo = currentPageObj;
	}

	public ArrayList<AssigenedRecordBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<AssigenedRecordBean> dataList) {
		this.dataList = dataList;
	}

}
