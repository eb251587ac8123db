package com.velneria.partywork.view.addressselector.bean;

/**
 * A county (district) of a City.
 */
public class County {
    public String areaName;
}
