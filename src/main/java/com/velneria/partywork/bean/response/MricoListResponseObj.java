/*
 * Typed BaseResponseObj for MricoListEntity items that adds a pageInfo paging object.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MricoListEntity;

/**
 * 微课列表响应体
 */
public class MricoListResponseObj extends BaseResponseObj<MricoListEntity>{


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
