/*
 * Turns timestamps and date strings into short Chinese display texts, and durations into plain or
 * styled strings. The relative-time methods compare the input with the current clock in the
 * default time zone. getTime counts days from epoch milliseconds back from the end of today.
 * getInterval, getIntervalMiss and getChatShowTime parse a string and test it against the start of
 * this year, today's midnight and yesterday's midnight in a fixed order, and the first matching
 * branch decides the text. The duration methods pick units from fixed second thresholds, and the
 * Spannable ones enlarge and colour the numbers.
 */
package com.velneria.partywork.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.velneria.partywork.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import tech.galvirix.lkclasslib.common.util.LKTimeUtil;

/**
 * Holds only static methods and no fields; each call builds its own SimpleDateFormat instances, so
 * calls share no formatter state.
 */
public class FuzzyTimeUtils {

    /**
     * Picks a label from the whole days between the end of today and time: 0 means today, 1
     * yesterday and 2 the day before; anything else, or a time after today, gets a full date.
     * Example: a time of 10:00 yesterday lies about 38 hours before 23:59:59.999 tonight, so d is
     * 1 and the result is 昨天 10:00.
     */
    public static String getTime(long time) {
        // 获取日历
        Calendar calendar = Calendar.getInstance();
        // Zero is treated as no timestamp and returns 刚刚 before any calendar work.
        if (time == 0) {
            return "刚刚";
        }
        calendar.setTime(new Date(time));

        long todayTime = System.currentTimeMillis();
        Calendar now = new GregorianCalendar();
        now.setTime(new Date(todayTime));
        // Measuring from the last millisecond of today, rather than from now, makes day boundaries
        // fall on midnight: any earlier time today is under 24 hours back and so gives d of 0.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        long todayTimeDifference = now.getTimeInMillis() - time;
        long d = todayTimeDifference / (1000 * 60 * 60 * 24);
        String timeStr = getStrTime(time, "HH:mm");
        String result = "刚刚";
        // d is negative only when time lies after tonight's end; such future times, like those
        // more than two days back, get yyyy-MM-dd.
        if (d < 0 || d > 2) {
            result = getStrTime(time, "yyyy-MM-dd");
        } else if (d > 1) {
            result = "前天 " + timeStr;
        }
        else if (d > 0) {
            result = "昨天 " + timeStr;
        }
        else
        {
            String dateTime = getStrTime(time, "yyyy年MM月dd日 HH:mm");
            // Within today, d is reused as the seconds elapsed since time, measured from the real
            // current time. A later time today gives a negative value and keeps the 刚刚 default, as
            // does anything up to 60 seconds.
            d = (todayTime - time) / 1000;
            // Over two hours shows the clock time. From 61 s to 7200 s the text comes from
            // getHoursMin, e.g. 150 s gives 2分钟前 and exactly 7200 s gives 2小时前.
            if (d > 60*60*2) {
                result = "今天 " + timeStr;
            } else if (d > 60) {
                result = getHoursMin(d) + "前";
            }
        }


        return result;

    }

    /**
     * Formats with a new SimpleDateFormat in the default locale and time zone; time is unboxed, so
     * it must not be null.
     */
    public static String getStrTime(Long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * Returns whole hours alone when there is at least one, dropping the leftover minutes;
     * otherwise it returns whole minutes from the remainder, which the minutes variable holds in
     * seconds. Examples: 5400 gives 1小时, 150 gives 2分钟, 30 gives 0分钟 and 0 gives an empty string.
     */
    private static String getHoursMin(long second) {
        int time = (int) second;
        int hours = time / 3600;
        int minutes = time % 3600;
        String result = "";
        if (hours > 0) {
            result += hours + "小时";
        } else if (minutes > 0) {
            result += minutes / 60 + "分钟";
        }
        return result;
    }

    /**
     * 处理信息列表的时间显示规则
     */
    public static String getInterval(String date) {
        // Expects yyyy-MM-dd HH:mm. An empty or null input, or one that fails to parse, returns an
        // empty string.
        String result = "";

        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date time = sdf.parse(date);
                Date current = new Date();//当前日期
                //当前年的起始时间
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                // Formatting now as yyyy and parsing it back yields 1 January of the current year
                // at 00:00, the cut-off for showing the year.
                Date curryear = new Date(sdf2.parse(sdf2.format(current)).getTime());
                //格式成当前年月日  如2015-03-13 00:00:00
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                Date curryearmonthday = new Date(sdf3.parse(sdf3.format(current)).getTime());
                // pretime is 24 hours before today's midnight and marks the start of the yesterday
                // window.
                Date pretime = new Date(curryearmonthday.getTime() - 1000 * 60 * 60 * 24 * 1);//前一天
                if (time != null) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
                    // Negative for future times, which then fall into the under-a-minute branch
                    // and show 刚刚.
                    long intervalMilli = current.getTime() - time.getTime();
                    if (time.before(curryear)) {
                        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        result = sdf1.format(time);
                    } else if (intervalMilli < 1000 * 60) {
                        result = "刚刚";
                    } else if (intervalMilli < 1000 * 60 * 60) {
                        // The division is done on long values before Math.ceil, so the count is
                        // truncated: 150 000 ms gives 2分钟前.
                        result = (int) Math.ceil(intervalMilli / (1000 * 60)) + "分钟前";
                    } else if (intervalMilli < 1000 * 60 * 60 * 24 && time.after(curryearmonthday)) {
                        result = (int) Math.ceil(intervalMilli / (1000 * 60 * 60)) + "小时前";
                    } else if (time.after(pretime) && time.before(curryearmonthday)) {
                        sdf1 = new SimpleDateFormat("HH:mm");
                        result = "昨天" + sdf1.format(time);
                    } else {
                        // Earlier days of this year, before yesterday, show only month and day.
                        result = sdf1.format(time);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 处理信息列表的时间显示规则
     */
    public static String getIntervalMiss(String date) {
        // Applies the same rules and texts as getInterval, but the input must include seconds
        // (yyyy-MM-dd HH:mm:ss). A string without seconds fails to parse and yields an empty
        // string.
        String result = "";

        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date time = sdf.parse(date);
                Date current = new Date();//当前日期
                //当前年的起始时间
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                Date curryear = new Date(sdf2.parse(sdf2.format(current)).getTime());
                //格式成当前年月日  如2015-03-13 00:00:00
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                Date curryearmonthday = new Date(sdf3.parse(sdf3.format(current)).getTime());
                Date pretime = new Date(curryearmonthday.getTime() - 1000 * 60 * 60 * 24 * 1);//前一天
                if (time != null) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
                    long intervalMilli = current.getTime() - time.getTime();
                    if (time.before(curryear)) {
                        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        result = sdf1.format(time);
                    } else if (intervalMilli < 1000 * 60) {
                        result = "刚刚";
                    } else if (intervalMilli < 1000 * 60 * 60) {
                        result = (int) Math.ceil(intervalMilli / (1000 * 60)) + "分钟前";
                    } else if (intervalMilli < 1000 * 60 * 60 * 24 && time.after(curryearmonthday)) {
                        result = (int) Math.ceil(intervalMilli / (1000 * 60 * 60)) + "小时前";
                    } else if (time.after(pretime) && time.before(curryearmonthday)) {
                        sdf1 = new SimpleDateFormat("HH:mm");
                        result = "昨天" + sdf1.format(time);
                    } else {
                        result = sdf1.format(time);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss into epoch milliseconds. On a ParseException the calendar keeps
     * its initial value, so the current time is returned rather than an error value.
     */
    public static long string2Millis(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

    /**
     * 聊天显示时间
     *
     * @param date "yyyy-MM-dd HH:mm:ss"类型
     */
    public static String getChatShowTime(String date) {
        // Uses the same year, today and yesterday boundaries as getInterval but never shows
        // relative counts: anything within the last hour or earlier today shows HH:mm.
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date time = sdf.parse(date);
                Date current = new Date();//当前日期
                //当前年的起始时间
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                Date curryear = new Date(sdf2.parse(sdf2.format(current)).getTime());
                //格式成当前年月日  如2015-03-13 00:00:00
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                Date curryearmonthday = new Date(sdf3.parse(sdf3.format(current)).getTime());
                Date pretime = new Date(curryearmonthday.getTime() - 1000 * 60 * 60 * 24 * 1);//前一天
                if (time != null) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
                    long intervalMilli = current.getTime() - time.getTime();
                    if (time.before(curryear)) {
                        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        result = sdf1.format(time);
                    } else if (intervalMilli < 1000 * 60 * 60) { //一小时内
                        result = new SimpleDateFormat("HH:mm").format(time);
                    } else if (intervalMilli < 1000 * 60 * 60 * 24 && time.after(curryearmonthday)) {  //一天内
                        result = new SimpleDateFormat("HH:mm").format(time);
                    } else if (time.after(pretime) && time.before(curryearmonthday)) {   //显示昨天 & 时间
                        sdf1 = new SimpleDateFormat("HH:mm");
                        result = "昨天" + sdf1.format(time);
                    } else {
                        result = sdf1.format(time);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param millisecond 时间戳
     * @param str         时间字符串格式
     * @return 时间字符串
     */
    public static String getFormatTime(long millisecond, String str) {
        // Same formatting as getStrTime, but the parameter is a primitive long, so no null can
        // reach it.
        Date date = new Date(millisecond);
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        return sdf.format(date);
    }

    /**
     * 将毫秒数转换为时间字符串  秒 / 分钟 / 小时分钟
     *
     * @param time 毫秒
     * @return 时间字符串
     */
    public static String millis2String(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        // The input is milliseconds, truncated to whole seconds, and negatives clamp to 0, so the
        // three branches cover every value and timeStr is never null. Example: 5 400 000 ms is
        // 5400 s, or 90 minutes, giving 1小时30分钟; 59 999 ms gives 59秒.
        long second = time / 1000;
        if (second <= 0)
            second = 0;
        if (second < 60) {
            timeStr = new String(second + "秒");
        } else if (second >= 60 && second < 3600) {
            minute = second / 60;
            timeStr = new String(minute + "分钟");
        } else if (second >= 3600) {
            minute = second / 60;
            hour = minute / 60;
            minute = minute % 60;
            timeStr = new String(hour + "小时" + minute + "分钟");
        }
        return timeStr;
    }

    /**
     * Unlike millis2String, time is taken in seconds and is not divided by 1000. Below 60 s the
     * whole placeholder 暂无学习记录 is coloured txt_red and only its first character is enlarged.
     * Otherwise the digits are coloured theme_red and scaled by 1.2, while the unit characters
     * keep the default style.
     */
    public static SpannableString millis2SpannableString(Context context, long time) {
        SpannableString spanString = null;
        long hour = 0;
        long minute = 0;
        if (time <= 0)
            time = 0;
        if (time < 60) {
            spanString = new SpannableString("暂无学习记录");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_red)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        } else if (time >= 60 && time < 3600) {
            minute = time / 60;
            spanString = new SpannableString(minute + "分钟");
            // length() - 2 stops before the two unit characters 分钟, so for 125 s the text 2分钟 has
            // only the 2 styled.
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        } else if (time >= 3600) {
            minute = time / 60;
            hour = minute / 60;
            minute = minute % 60;
            spanString = new SpannableString(hour + "小时" + minute + "分钟");

            // Offsets follow the hour digits. For 5400 s the text is 1小时30分钟, seven characters:
            // the first span covers 0–1, "1", and the second covers 3–5, "30".
            int hourLen = String.valueOf(hour).length();
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, hourLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, hourLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小

            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), hourLen + 2, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), hourLen + 2, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        }

        return spanString;
    }


    /**
     * Also takes seconds, but never splits off hours: 5400 s gives 90分钟 with 90 styled. Below 60 s
     * it returns the same red placeholder as millis2SpannableString.
     */
    public static SpannableString millis2Minutes(Context context, long time) {
        SpannableString spanString = null;
        long minute = 0;
        if (time <= 0)
            time = 0;
        if (time < 60) {//少于1min
            spanString = new SpannableString("暂无学习记录");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_red)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        } else if (time >= 60) {//大于1min
            minute = time / 60;
            spanString = new SpannableString(minute + "分钟");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        }
        return spanString;
    }

    /**
     * Takes seconds. Below 60 s it shows 0分钟 rather than a placeholder. From 3600 s up, only whole
     * hours are shown and the leftover minutes are dropped, so both 5400 s and 7199 s give 1小时.
     */
    public static SpannableString millis2Hours(Context context, long time) {//少于1小时显示分钟。 超过1小时显示小时
        SpannableString spanString = null;
        long hour = 0;
        long minute = 0;
        if (time <= 0)
            time = 0;
        if (time == 0 || time < 60) {//少于1min
            spanString = new SpannableString("0分钟");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        } else if (time >= 60 && time < 3600) {
            minute = time / 60;
            spanString = new SpannableString(minute + "分钟");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        } else if (time >= 3600) {
            minute = time / 60;
            hour = minute / 60;
            spanString = new SpannableString(hour + "小时");
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_red)), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        }

        return spanString;
    }


    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string, with or without a .SSS part, into dateFormat through
     * LKTimeUtil.
     */
    public static String handleTime(String updateTime, String dateFormat) {
        if (TextUtils.isEmpty(updateTime)) return "";
        long time = 0;
        // A dot means the string carries fractional seconds, so the millisecond pattern is used;
        // otherwise the plain seconds pattern is used.
        if (updateTime.contains(".")) {

            try {
                time = LKTimeUtil.getLongTime(updateTime, "yyyy-MM-dd HH:mm:ss.SSS");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {

            try {
                time = LKTimeUtil.getLongTime(updateTime, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // time stays 0 when parsing throws, so a failed parse and a timestamp not after the epoch
        // both return an empty string.
        if (time > 0) {
            return LKTimeUtil.getStrTime(time, dateFormat);
        } else {
            return "";
        }
    }

}
