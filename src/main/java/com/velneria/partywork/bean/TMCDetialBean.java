/*
 * Holds a content String and a ThreelessonsObj as private BaseBean properties, each reached
 * through a plain getter and setter.
 */
package com.velneria.partywork.bean;

public class TMCDetialBean extends BaseBean {

	private String content;
	private ThreelessonsObj threelessons;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ThreelessonsObj getThreelessons() {
		return threelessons;
	}

	public void setThreelessons(ThreelessonsObj threelessons) {
		this.threelessons = threelessons;
	}
}
