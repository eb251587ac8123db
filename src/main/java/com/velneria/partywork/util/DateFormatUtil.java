/*
 * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the default locale
 * and time zone, using a new formatter on each call.
 */
package com.velneria.partywork.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：时间戳转换成 时间 工具类
 */

public class DateFormatUtil {

    /**
     * 功能描述：格式化时间
     */
    public static String getFormatTime(long dateData, String formatType) {
        Date date = new Date(dateData);
        SimpleDateFormat format = new SimpleDateFormat(formatType);
        return format.format(date);
    }
}
