/*
 * Holds a list of records with id, parent id, contact and address strings, each an inner object of
 * this bean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchInfoBean extends BaseBean{

    public ArrayList<BranchDataList> dataList;

    /**
     * Non-static inner class, so an instance needs an enclosing BranchInfoBean; CompanyObj is
     * nested one level deeper and needs a BranchDataList in turn.
     */
    public class BranchDataList{

        public String id;
        public String zipCode;
        public String name;
        public String parentId;       //父级id
        public String isUse;
        public String phone;
        public String address;
        public String showCreateTime;//创建时间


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
