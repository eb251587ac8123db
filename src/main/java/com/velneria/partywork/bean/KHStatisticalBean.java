/*
 * Six public int counters, read directly with no accessors; each is 0 until set.
 */
package com.velneria.partywork.bean;

public class KHStatisticalBean extends BaseBean{

    public int count70To80;
    public int count80To90;
    public int count90To100;
    public int count60;
    public int count100;
    public int count60To70;

}
