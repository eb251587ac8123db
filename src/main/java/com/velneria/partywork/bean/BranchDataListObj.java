package com.velneria.partywork.bean;

/**
 * One branch of a branch search or range list; chose is the selection mark of the pick dialogs.
 */
public class BranchDataListObj extends BaseBean {
    private String id;
    private String name;
    private boolean chose;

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

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
