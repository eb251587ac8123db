package com.velneria.partywork.bean;

/**
 * The organisation department (ministry) the member works in.
 */
public class OrgMinistryObj extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
