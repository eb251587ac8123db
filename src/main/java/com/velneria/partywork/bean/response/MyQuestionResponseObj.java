/*
 * Typed BaseResponseObj for MyQuestionObj items that adds a pageInfo paging object.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MyQuestionObj;

/**
 * 我的答题列表响应体
 */
public class MyQuestionResponseObj  extends BaseResponseObj<MyQuestionObj>{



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
