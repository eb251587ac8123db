package com.velneria.partywork.bean;

/**
 * One activity or meeting type of the older supervision screens.
 */
public class TypesBean extends BaseBean {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
