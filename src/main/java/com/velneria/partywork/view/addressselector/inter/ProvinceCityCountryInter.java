package com.velneria.partywork.view.addressselector.inter;

import com.velneria.partywork.view.addressselector.bean.City;
import com.velneria.partywork.view.addressselector.bean.County;
import com.velneria.partywork.view.addressselector.bean.Province;

/**
 * Told of the address picked in a ProvinceCityCountrySelector. A level the data does not have
 * below the picked one comes as null.
 */
public interface ProvinceCityCountryInter {
    void onAddressSelected(Province province, City city, County county);
}
