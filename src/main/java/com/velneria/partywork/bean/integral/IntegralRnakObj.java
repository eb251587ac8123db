/*
 * Holds one entry of an integral ranking (an id, the integral as text, a praise count, an isDoed
 * string and the user it belongs to) behind plain, unchecked accessors.
 */
package com.velneria.partywork.bean.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.UserObj;

public class IntegralRnakObj extends BaseBean {
	private String id;
	private String integral;
	private int praiseCount;
	private String isDoed;
	private UserObj user;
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
	/**
	 * The praiseCount field is read and written through accessors named ToPraiseCount, so
	 * JavaBeans-style property matching sees toPraiseCount, not praiseCount.
	 */
	public int getToPraiseCount() {
		return praiseCount;
	}
	public void setToPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getIsDoed() {
		return isDoed;
	}
	public void setIsDoed(String isDoed) {
		this.isDoed = isDoed;
	}
	public UserObj getUser() {
		return user;
	}
	public void setUser(UserObj user) {
		this.user = user;
	}
	
}
