/*
 * Holds a message, a level and two lists, companys and townRegions, whose node types each carry
 * the same five string fields, including parentId and an isUse flag.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseTownOrUCObj {
	public	ArrayList<CompanysObj>companys;
	public String msgContent;
	public String level;
	public class CompanysObj{
		public	String isUse;
		public	String id;
		public	String parentId;
		public	String level;
		public	String name;
		
	}
	
	
	
	
	public	ArrayList<TownRegionsObj>townRegions;
	public class TownRegionsObj{
		public	String isUse;
		public	String id;
		public	String parentId;
		public	String level;
		public	String name;

	}
}
