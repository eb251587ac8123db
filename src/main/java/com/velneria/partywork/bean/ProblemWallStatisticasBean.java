/*
 * Carries an Integer list, an overall total and ten category totals, all as public fields. Nothing
 * in this class keeps the category totals consistent with total.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ProblemWallStatisticasBean extends BaseBean {
    public ArrayList<Integer> dataList;
    public int total;
    public int PLtotal;
    public int FYtotal;
    public int DMtotal;
    public int OCtotal;
    public int PLRtotal;
    public int CDtotal;
    public int SPtotal;
    public int PAtotal;
    public int CAtotal;
    public int ICtotal;
}
