/*
 * Orders record results by their end time string, parsed as year-month-day hour:minute:second,
 * with the newest first.
 */
package com.velneria.partywork.util;

import com.velneria.partywork.bean.GetRecordBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateTimeComparator implements Comparator<GetRecordBean.RecordResult> {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int compare(GetRecordBean.RecordResult first, GetRecordBean.RecordResult second)
    {
        Date date1;
        Date date2;
        try {
            date1 = format.parse(first.getEndtime());
            date2 = format.parse(second.getEndtime());
            // The reversed comparison puts later times first; if either string fails to parse, the
            // pair counts as equal.
            return date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
