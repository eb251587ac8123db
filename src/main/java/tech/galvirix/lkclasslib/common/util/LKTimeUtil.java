package tech.galvirix.lkclasslib.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text and back, in the device's time zone.
 */
public class LKTimeUtil {

    private LKTimeUtil() {
    }

    /**
     * millis as text in pattern (SimpleDateFormat).
     */
    public static String getStrTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time that text names in pattern, in milliseconds.
     */
    public static long getLongTime(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
    }

    /**
     * A message time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year and
     * "yyyy-MM-dd HH:mm" before that.
     */
    public static String getDayOrHours(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return getStrTime(millis, "yyyy-MM-dd HH:mm");
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return getStrTime(millis, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + getStrTime(millis, "HH:mm");
        }
        return getStrTime(millis, "MM-dd HH:mm");
    }
}
