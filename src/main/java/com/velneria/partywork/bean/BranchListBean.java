package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * A region of the notification targets with its child branches; check marks the chosen ones.
 */
public class BranchListBean extends BaseBean {
    private String id;
    private String name;
    private boolean check;
    private ArrayList<BranchListBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ArrayList<BranchListBean> getChildren() {
        return children;
    }
}
