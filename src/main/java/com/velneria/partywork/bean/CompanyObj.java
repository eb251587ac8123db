package com.velneria.partywork.bean;

/**
 * A work unit (company) a member belongs to.
 */
public class CompanyObj extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
