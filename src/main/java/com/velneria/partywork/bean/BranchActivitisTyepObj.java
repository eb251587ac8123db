/*
 * Holds one page of BranchActivitisTypeObj entries and its page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchActivitisTyepObj extends BaseBean {
	private CurrentPageObjBean pageInfo;
	private ArrayList<BranchActivitisTypeObj> dataList;

	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	/**
	 * Named activitieType, but these read and write the dataList field, a whole list of types.
	 */
	public ArrayList<BranchActivitisTypeObj> getActivitieType() {
		return dataList;
	}
	public void setActivitieType(ArrayList<BranchActivitisTypeObj> dataList) {
		this.dataList = dataList;
	}

}
