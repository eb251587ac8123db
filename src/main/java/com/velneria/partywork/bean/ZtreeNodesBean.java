package com.velneria.partywork.bean;

/**
 * One node of the organisation trees: its id, parent id (pId), name and type (11 is a member),
 * the member's duties and level, pTerminalNocheck 1 when it may be ticked, and the tick itself.
 */
public class ZtreeNodesBean extends BaseBean {
    private String id;
    private String pId;
    private String name;
    private int type;
    private String orgDuties;
    private String orgLevle;
    private int pTerminalNocheck;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrgDuties() {
        return orgDuties;
    }

    public String getOrgLevle() {
        return orgLevle;
    }

    public int getpTerminalNocheck() {
        return pTerminalNocheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
