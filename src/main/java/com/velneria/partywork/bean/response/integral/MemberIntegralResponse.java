/*
 * Pairs a pageInfo paging object with a list of MemberIntegralObj rows, both set and read through
 * plain accessors.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MemberIntegralObj;

import java.util.List;

/**
 * 会员积分列表
 */
public class MemberIntegralResponse extends BaseBean {

    private  CurrentPageObjBean pageInfo;
    /**
     * Declared as List, so any List implementation can be stored; the reference is kept as given
     * and is null until set.
     */
    private List<MemberIntegralObj> dataList;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<MemberIntegralObj> getDataList() {
        return dataList;
    }

    public void setDataList(List<MemberIntegralObj> dataList) {
        this.dataList = dataList;
    }
}
