package com.velneria.partywork.bean;

/**
 * The role of a member; type is its role code.
 */
public class RoleObj extends BaseBean {
    private int type;

    public int getType() {
        return type;
    }
}
