/*
 * Pairs a pageInfo paging object with a list of IntegralObj rows, both set and read through plain
 * accessors.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.integral.IntegralObj;

import java.util.List;

/**
 * 考试中心列表
 */
public class ExamineListResponseObj extends BaseBean {

    private  CurrentPageObjBean pageInfo;
    /**
     * Declared as List, so any List implementation can be stored; the reference is kept as given
     * and is null until set.
     */
    private List<IntegralObj> dataList;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<IntegralObj> getDataList() {
        return dataList;
    }

    public void setDataList(List<IntegralObj> dataList) {
        this.dataList = dataList;
    }
}
