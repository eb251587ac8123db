/*
 * Holds a party branch's total integral log entry: the integral and the rank, both as text, an
 * activity type and the branch object, exposed through unchecked getter and setter pairs.
 */
package com.velneria.partywork.bean.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;

public class PartyBranchTotalIntegralLogObj extends BaseBean {
	private String integral;
	/**
	 * Rank is a String, so sorting by it compares text unless parsed first: "10" orders before
	 * "9".
	 */
	private String rank;
	private String activityType;
	private PartyBranchObj partyBranch;
	
	
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public PartyBranchObj getPartyBranch() {
		return partyBranch;
	}
	public void setPartyBranch(PartyBranchObj partyBranch) {
		this.partyBranch = partyBranch;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	
	
}
