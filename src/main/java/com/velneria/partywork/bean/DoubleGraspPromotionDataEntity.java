/*
 * Carries one page of DoubleGraspPromotionListObj entries together with its CurrentPageObjBean
 * page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DoubleGraspPromotionDataEntity extends BaseBean {

	private ArrayList<DoubleGraspPromotionListObj> dataList;


	private CurrentPageObjBean pageInfo;

	/**
	 * Reads and writes the pageInfo field under the property name currentPageObj.
	 */
	public CurrentPageObjBean getCurrentPageObj() {
		return pageInfo;
	}

	public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<DoubleGraspPromotionListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<DoubleGraspPromotionListObj> dataList) {
		this.dataList = dataList;
	}

}
