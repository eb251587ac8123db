/*
 * Holds a chosen branch as a mutable id and name pair; both fields have setters, so callers can
 * fill it directly.
 */
package com.velneria.partywork.bean;

/**
 * A chosen branch: its id and name.
 */
public class ZtreeNodesObj extends BaseBean {
    private String id;
    private String name;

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
}
