package com.telratix.lpclasslibraries.utils;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;

/**
 * JSON to bean, as LKJsonUtil does it.
 */
public class LPJsonUtil {

    /**
     * null when json is null, empty or does not parse into clazz.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return LKJsonUtil.parseJsonToBean(json, clazz);
    }
}
