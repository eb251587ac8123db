/*
 * Holds a list of entries, each pairing a dayMarker string with a double hours value. The list is
 * null until assigned.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class LearnStaticalDayBean extends BaseBean {

    public ArrayList<LearnStaticalDayLong> learningDayLogs;

    public class LearnStaticalDayLong extends EntityBean {

        public String dayMarker;
        public double hours;

    }
}
