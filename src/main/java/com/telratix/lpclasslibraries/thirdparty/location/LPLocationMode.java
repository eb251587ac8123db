package com.telratix.lpclasslibraries.thirdparty.location;

/**
 * @描述 地址定位模式
 */

public enum LPLocationMode {
    /**
     * Constants run from coarsest to most detailed, and ordinal() follows this order.
     */
    PROVINCE_NAME,          //省名
    CITY_NAME,              //城市名
    CITY_DETAILS            //城市详细信息
}
