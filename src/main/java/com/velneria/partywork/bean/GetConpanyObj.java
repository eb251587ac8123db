/*
 * Wraps one CompanyObj, stored in the field conpany, inside a BaseBean.
 */
package com.velneria.partywork.bean;

public class GetConpanyObj extends BaseBean{
	private CompanyObj conpany;

	public CompanyObj getConpany() {
		return conpany;
	}

	public void setConpany(CompanyObj conpany) {
		this.conpany = conpany;
	}
}
