/*
 * Holds a paged list of records whose fields are all strings except submitpartyBranch. Because
 * score, beginDate and endDate come as text, callers must parse them before doing arithmetic or
 * comparisons.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class KHNoCompleteBean extends BaseBean {

    public CurrentPageObjBean pageInfo;

    public ArrayList<KHNoCompleteDataBean> dataList;

    public class KHNoCompleteDataBean extends EntityBean {
        public String beginDate;
        public String id;
        public String name;
        public String classType;
        public String score;
        public String endDate;
        public String showCreateTime;
        public String submitUser;
        public PartyBranchObj submitpartyBranch;

    }
}
