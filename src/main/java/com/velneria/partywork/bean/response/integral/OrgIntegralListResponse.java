/*
 * Pairs a pageInfo paging object with a list of OrgIntegralListObj rows; OrgIntegralListObj is not
 * imported, so it resolves from this same package.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;

import java.util.List;

/**
 * 组织积分列表
 */
public class OrgIntegralListResponse extends BaseBean {

    private CurrentPageObjBean pageInfo;
    /**
     * The reference is stored as given, so outside changes to the list show up here; null until
     * set.
     */
    private List<OrgIntegralListObj> dataList;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<OrgIntegralListObj> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrgIntegralListObj> dataList) {
        this.dataList = dataList;
    }
}
