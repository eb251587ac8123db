// Stand-in for the string helpers of the BOC pay SDK (com.bocsoft.ofa.utils), not served here.
package com.bocsoft.ofa.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
