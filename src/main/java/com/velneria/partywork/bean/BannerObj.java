/*
 * Wraps a list of BannerBean entries behind a getter and setter; the list is null until set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BannerObj extends BaseBean {
	private ArrayList<BannerBean> dataList ;
	public ArrayList<BannerBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<BannerBean> dataList) {
		this.dataList = dataList;
	}
	
}
