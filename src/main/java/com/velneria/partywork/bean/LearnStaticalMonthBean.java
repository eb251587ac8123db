/*
 * Holds a list of entries, each pairing a cycle string with a double hours value, read through
 * public fields.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class LearnStaticalMonthBean extends BaseBean {

    public ArrayList<LearnStaticalMonthLong> cycleStaticss;

    public class LearnStaticalMonthLong extends EntityBean {

        public String cycle;
        public double hours;

    }

}
