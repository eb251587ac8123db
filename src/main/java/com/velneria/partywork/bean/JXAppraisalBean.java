/*
 * Holds paging data and a list of per-person records. Each record has a user, integer self and
 * final scores, the form used, and a creation time string.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

// 基层党委对个人的考核
public class JXAppraisalBean extends BaseBean{

    public CurrentPageObjBean pageInfo;

    public ArrayList<JXAppraisalDataBean> dataList;

    public class JXAppraisalDataBean extends EntityBean {
        public UserObj user;
        public int finalScore;
        public JXAppraisForm form;
        public int selfScore;
        public String id;
        public String createTime;

    }
}
