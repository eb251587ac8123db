/*
 * Carries its own level and msgContent fields rather than extending BaseBean, plus a list of
 * organisation records with parent, contact and group data.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseBranchObj  {
    public String level;
    public String msgContent;
    public ArrayList<DataListObj> dataList;

    /**
     * Inner and non-static, so an instance needs an enclosing ChoseBranchObj; CompanyObj inside it
     * needs a DataListObj in turn.
     */
    public class DataListObj{
        public String id;
        public String zipCode;
        public String name;
        public String parentId;       //父级id
        public String isUse;
        public String phone;
        public String isFirstFloor;

        public String address;
        public String groupId;
        public String showCreateTime;//创建时间
        public String chain;



        public class CompanyObj{
            public String id;
            public String chain;
            public String  name;
            public String parentId;       //父级id
            public String isUse;
            public String phone;
            public String address;
            public String showCreateTime;//创建时间
        }
    }


}
