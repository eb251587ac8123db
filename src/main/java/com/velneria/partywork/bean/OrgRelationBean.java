/*
 * Holds one page of OrgRelationDataBean records together with a CurrentPageObjBean for that page.
 * Each record links a transferred UserObj with before and after PartyBranchObj values, image
 * paths, a state string and an int type.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrgRelationBean extends BaseBean {

    public ArrayList<OrgRelationDataBean> dataList;
    public CurrentPageObjBean pageInfo;

    /**
     * Non-static inner class, so constructing one needs an enclosing OrgRelationBean instance.
     */
    public class OrgRelationDataBean extends EntityBean {
        public PartyBranchObj afterBranch;
        public PartyBranchObj beforeBranch;
        public String id;
        public ArrayList<String> imgPaths;
        public String showCreateTime;
        public String state;
        public String submitUserName;
        public UserObj transferUser;
        public int type;
    }
}
