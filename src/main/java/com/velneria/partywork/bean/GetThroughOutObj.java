/*
 * Wraps one CompanyObj in the field conpany, in the same shape as GetConpanyObj.
 */
package com.velneria.partywork.bean;

public class GetThroughOutObj extends BaseBean{

	private CompanyObj conpany;

	public CompanyObj getConpany() {
		return conpany;
	}

	public void setConpany(CompanyObj conpany) {
		this.conpany = conpany;
	}
}
