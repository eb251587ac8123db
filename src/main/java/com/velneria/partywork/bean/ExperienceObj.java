/*
 * Carries one page of PreceptionEntity entries with its page info.
 */
package com.velneria.partywork.bean;

import com.velneria.partywork.bean.modle.PreceptionEntity;

import java.util.ArrayList;

public class ExperienceObj extends BaseBean {
	private ArrayList<PreceptionEntity> dataList;

	private CurrentPageObjBean pageInfo;

	/**
	 * Exposes the pageInfo field under the property name currentPageObj.
	 */
	public CurrentPageObjBean getCurrentPageObj() {
		return pageInfo;
	}

	public void setCurrentPageObj(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	/**
	 * Returns the stored list itself, so callers share it with this bean.
	 */
	public ArrayList<PreceptionEntity> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<PreceptionEntity> dataList) {
		this.dataList = dataList;
	}

}
