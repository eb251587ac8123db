/*
 * Holds a paged supervision list reply: level and msgContent carry the status, currentPageObj the
 * paging data, and dataList the rows, each made of string fields.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class SuperVisionResultBean {
	public String level;
	public String msgContent;
	public class SuperVisionResultDataBean {
		public String superviseBranchName;
		public String superviseMemberName;
		public String isComplete;
		public String result;
		public String showCreateTime;
		public String source;
	}
	public CurrentPageObjBean currentPageObj;
	public ArrayList<SuperVisionResultDataBean> dataList;
}
