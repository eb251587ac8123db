package com.velneria.partywork.view.addressselector.bean;

import java.util.List;

/**
 * A province of the address data (assets/specs.json, read by DataHelper) with its cities.
 */
public class Province {
    public String areaName;
    public List<City> cities;
}
