/*
 * Carries one page of FlowMemberListObj entries with page info, through getters and setters that
 * store and return the same objects they are given.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class FloatMemberObj extends BaseBean{
	private ArrayList<FlowMemberListObj> dataList;
	private CurrentPageObjBean pageInfo;

	public ArrayList<FlowMemberListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<FlowMemberListObj> dataList) {
		this.dataList = dataList;
	}

	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CurrentPageObjBean pagInfo) {
		this.pageInfo = pagInfo;
	}
}
