/*
 * Wraps one activity detail, typed as ThreelessonsObj, behind a getter and setter under the name
 * branchActivitie.
 */
package com.velneria.partywork.bean;

public class BranchActivitisDetialObj extends BaseBean {
	private ThreelessonsObj branchActivitie ;

	public ThreelessonsObj getBranchActivitie() {
		return branchActivitie;
	}

	public void setBranchActivitie(ThreelessonsObj threelessonsObj) {
		this.branchActivitie = threelessonsObj;
	}
}
