package com.velneria.partywork.bean;

/**
 * A region (city, county, town); level is its depth in the region tree.
 */
public class RegionObj extends BaseBean {
    private String id;
    private String name;
    private int level;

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

    public int getLevel() {
        return level;
    }
}
