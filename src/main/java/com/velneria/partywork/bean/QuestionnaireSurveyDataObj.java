/*
 * Carries one page of questionnaire survey list entries together with its paging info, as plain
 * BaseBean properties with no checks.
 */
package com.velneria.partywork.bean;

import java.util.List;

/**
 * 问卷调查列表的Model
 */
public class QuestionnaireSurveyDataObj extends BaseBean {

    /**
     * Null until set; the setter keeps the caller's list, so later changes to that list show
     * through the getter.
     */
    private List<QuestionnaireSurveyListObj> dataList;
    private CurrentPageObjBean pageInfo;

    public List<QuestionnaireSurveyListObj> getDataList() {
        return dataList;
    }

    public void setDataList(List<QuestionnaireSurveyListObj> dataList) {
        this.dataList = dataList;
    }

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
