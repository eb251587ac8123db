package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One stage group of a member's development with its steps.
 */
public class PartDevlopBean extends BaseBean {
    private String groupName;
    private ArrayList<ChildListBean> childList;

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<ChildListBean> getChildList() {
        return childList;
    }

    /**
     * One step: its name and its state (3 done, 2 current with a result, others still ahead).
     */
    public static class ChildListBean extends BaseBean {
        private String childName;
        private int state;

        public String getChildName() {
            return childName;
        }

        public int getState() {
            return state;
        }
    }
}
