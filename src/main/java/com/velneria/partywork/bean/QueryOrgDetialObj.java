/*
 * Pairs the current branch, including its address, phone and double latitude and longitude, with a
 * list of UserObj members.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class QueryOrgDetialObj extends BaseBean {

    public CurPartyBranchObj curPartyBranch;
    public ArrayList<UserObj> partyMembers;

    /**
     * Non-static inner class, so constructing one needs an enclosing QueryOrgDetialObj instance.
     */
    public class CurPartyBranchObj extends EntityBean {
        public String address;
        public String groupId;
        public String id;
        public double latitude;
        public double longitude;
        public String name;
        public String phone;
        public String showCreateTime;
        public String zipCode;
    }

}
