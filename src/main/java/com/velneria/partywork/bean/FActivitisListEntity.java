/*
 * Plain public-field holder for one activity list item, with imgPath as a list of strings and its
 * owning branch as a BelongBranchBean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class FActivitisListEntity{

	public String id;
	public String title;
	public ArrayList<String> imgPath;
	public String state;
	public BelongBranchBean belongBranch;
	public String imgName;
	public String content;
	public String  showCreateTime;

}
