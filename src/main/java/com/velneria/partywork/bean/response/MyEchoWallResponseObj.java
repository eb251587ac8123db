/*
 * Typed BaseResponseObj for MyEchoWallObj items that adds a pageInfo paging object.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MyEchoWallObj;

/**
 * 我的回声墙列表响应体
 */
public class MyEchoWallResponseObj extends BaseResponseObj<MyEchoWallObj>{


    /**
     * Private here, unlike the public pageInfo of the sibling responses, so it is reached only
     * through its accessors.
     */
    private CurrentPageObjBean pageInfo;

    public CurrentPageObjBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CurrentPageObjBean pageInfo) {
        this.pageInfo = pageInfo;
    }

}
