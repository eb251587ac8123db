package com.velneria.partywork.view.addressselector.bean;

import java.util.List;

/**
 * A city of a Province with its counties.
 */
public class City {
    public String areaName;
    public List<County> counties;
}
