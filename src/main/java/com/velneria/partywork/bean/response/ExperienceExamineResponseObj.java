/*
 * Typed BaseResponseObj for ExperienceExamineEntity items that adds a pageInfo paging object.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExperienceExamineEntity;

/**
 * 组工体验考试响应体
 */
public class ExperienceExamineResponseObj extends BaseResponseObj<ExperienceExamineEntity>{



    /**
     * Public as well as behind accessors, so it can be set directly or through setPageInfo.
     */
    public CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
