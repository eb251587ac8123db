/*
 * Holds a paged list of per-member records with integer selfScore and finalScore. Each record
 * carries a UserObj alongside separate partyMemberId and partyMemberName strings, and a
 * JXAppraisForm alongside formId and formName.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class KHPartyMemberBean extends BaseBean{

    public CurrentPageObjBean pageInfo;

    public ArrayList<KHPartyMemberDataBean> dataList;

    public class KHPartyMemberDataBean extends EntityBean{
        public String partyMemberId;
        public int finalScore;
        public JXAppraisForm form;
        public String id;
        public String formId;
        public String formName;
        public UserObj user;
        public int selfScore;
        public String partyMemberName;
        public String showCreateTime;

    }
}
