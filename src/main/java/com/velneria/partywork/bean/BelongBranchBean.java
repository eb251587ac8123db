package com.velneria.partywork.bean;

/**
 * The branch a post or a letter belongs to.
 */
public class BelongBranchBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }
}
