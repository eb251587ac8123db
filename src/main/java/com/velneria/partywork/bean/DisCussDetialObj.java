/*
 * Pairs a content string with a TalkAboutDataListObj, under the name discussBusiness, on top of
 * BaseBean. Both are read and written through plain getters and setters.
 */
package com.velneria.partywork.bean;

public class DisCussDetialObj extends BaseBean {

	private String content;
	private TalkAboutDataListObj discussBusiness;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TalkAboutDataListObj getDiscussBusiness() {
		return discussBusiness;
	}

	public void setDiscussBusiness(TalkAboutDataListObj discussBusiness) {
		this.discussBusiness = discussBusiness;
	}
}
