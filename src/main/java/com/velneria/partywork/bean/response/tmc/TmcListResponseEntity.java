/*
 * Response body for a paged list: pageInfo carries the paging data and dataList holds the
 * TMCDataListObj rows, both read and set through plain accessors.
 */
package com.velneria.partywork.bean.response.tmc;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TMCDataListObj;

import java.util.List;

public class TmcListResponseEntity extends BaseBean {
	private CurrentPageObjBean pageInfo;
	public CurrentPageObjBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(CurrentPageObjBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Public field, so it can be read or replaced directly as well as through getDataList and
	 * setDataList.
	 */
	public List<TMCDataListObj> dataList;

    public List<TMCDataListObj> getDataList() {
		return dataList;
	}

	public void setDataList(List<TMCDataListObj> dataList) {
		this.dataList = dataList;
	}
}
