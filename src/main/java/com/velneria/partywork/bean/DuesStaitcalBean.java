/*
 * Carries three int counts, modeUpCount, modeDownCount and noPayMentCount, each 0 when unset.
 */
package com.velneria.partywork.bean;

public class DuesStaitcalBean extends BaseBean {

	public int modeUpCount;
	public int modeDownCount;
	public int noPayMentCount;
}
