/*
 * Holds a list of ZtreeNodesObj entries in the public dataList field, which getIds and setIds read
 * and write.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class GetAllBranchIdBean extends BaseBean{

	public ArrayList<ZtreeNodesObj>dataList;

	public ArrayList<ZtreeNodesObj> getIds() {
		return dataList;
	}

	public void setIds(ArrayList<ZtreeNodesObj> ids) {
		this.dataList = ids;
	}
}
