/*
 * Public fields only; callers flip isChose directly, with no accessors.
 */
package com.velneria.partywork.bean;

/**
 * *用于页面选中
 * **/
public class TypeBean {
    public String type;
    public String name;
    public boolean isChose;
}
