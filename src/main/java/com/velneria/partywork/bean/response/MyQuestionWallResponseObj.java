/*
 * Typed BaseResponseObj for MyQuestionWallObj items that adds a pageInfo paging object.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MyQuestionWallObj;

public class MyQuestionWallResponseObj  extends BaseResponseObj<MyQuestionWallObj>{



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
