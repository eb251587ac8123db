/*
 * Typed BaseListResponseObj for QuestionWallDataObj items that adds paging data.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.BaseListResponseObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.QuestionWallDataObj;

/**
 * 问题墙列表响应体
 */
public class QuestionWallResponseObj extends BaseListResponseObj<QuestionWallDataObj> {


    /**
     * Public field with no getter or setter, so it is read and written directly.
     */
    public CurrentPageObjBean currentPageObj;

}
