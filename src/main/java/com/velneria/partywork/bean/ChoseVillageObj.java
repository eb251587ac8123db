/*
 * Holds a message, a level and a list of party branch nodes, each carrying isUse, id, parentId,
 * level and name as strings.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseVillageObj {
	public String msgContent;
	public String level;
	
	
	
	public	ArrayList<PartyBranchObj>partyBranchs;
	public class PartyBranchObj{
		public	String isUse;
		public	String id;
		public	String parentId;
		public	String level;
		public	String name;
	}
}
