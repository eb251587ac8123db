/*
 * Holds a tree of area nodes, where each node lists its children in the same type.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AreaNodeObj extends BaseBean{
	
	public ArrayList<AreaNodeListBean> ztreeNodes;
	
	/**
	 * Static nested, so nodes can be created without an AreaNodeObj instance and nested to any
	 * depth through children.
	 */
	public static class AreaNodeListBean{
		public int type;
		public boolean isCheck;//是否选中
	    public String id;      
	    public String name;    
	    public String regionLevle;
	    public String pId;
	    public boolean parent;
		public ArrayList<AreaNodeListBean> children;

	}
	
	
}
