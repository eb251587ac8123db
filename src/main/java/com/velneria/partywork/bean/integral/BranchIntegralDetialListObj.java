/*
 * Carries one integral detail entry for a party branch: an id, the integral as text, a year and a
 * month marker, an activity type and the branch object. All methods are plain getter and setter
 * pairs with no checks, so unset references read as null and the two unset int markers read as 0.
 */
package com.velneria.partywork.bean.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;

public class BranchIntegralDetialListObj extends BaseBean {
	private String id;
	/**
	 * Kept as a String, so any arithmetic on the integral needs the caller to parse it first.
	 */
	private String integral;
	private int yearMarker;
	private int monthMarker;
	private String activityType;
	private PartyBranchObj partyBranch;
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public int getYearMarker() {
		return yearMarker;
	}
	public void setYearMarker(int yearMarker) {
		this.yearMarker = yearMarker;
	}
	public int getMonthMarker() {
		return monthMarker;
	}
	public void setMonthMarker(int monthMarker) {
		this.monthMarker = monthMarker;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	public PartyBranchObj getPartyBranch() {
		return partyBranch;
	}
	public void setPartyBranch(PartyBranchObj partyBranch) {
		this.partyBranch = partyBranch;
	}
	
	
	
	
	
}
