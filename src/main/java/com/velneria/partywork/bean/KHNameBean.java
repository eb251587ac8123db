/*
 * Holds a list of records with no paging field, unlike KHNoCompleteBean. Each record keeps its
 * score and dates as strings and the submitting branch as a PartyBranchObj.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class KHNameBean extends BaseBean{

    public ArrayList<KHNameDataBean> dataList;

    public class KHNameDataBean extends EntityBean{
        public String score;
        public String submitUser;
        public String id;
        public String name;
        public PartyBranchObj submitpartyBranch;
        public String classType;
        public String showCreateTime;
        public String showEndDate;
        public String showBeginDate;

    }
}
