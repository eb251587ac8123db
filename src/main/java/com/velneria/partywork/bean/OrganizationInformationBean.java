package com.velneria.partywork.bean;

/**
 * One organisation found by the organisation search.
 */
public class OrganizationInformationBean extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
