/*
 * Holds a message, a level and a list of company nodes, each with isUse, id, parentId and name
 * strings.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseUnitObj {
	public	ArrayList<CompanysObj>companys;
	public String msgContent;
	public String level;
	public class CompanysObj{
		public	String isUse;
		public	String id;
		public	String parentId;
		public	String name;

	}
}
