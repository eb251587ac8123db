/*
 * Wraps a list of ZtreeNodesBean. The setter stores the caller's list reference and the getter
 * returns that same list, so the field is null until setZtreeNodes runs.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrgQueryListObj extends BaseBean {

    private ArrayList<ZtreeNodesBean> ztreeNodes;


    public ArrayList<ZtreeNodesBean> getZtreeNodes() {
        return ztreeNodes;
    }

    public void setZtreeNodes(ArrayList<ZtreeNodesBean> ztreeNodes) {
        this.ztreeNodes = ztreeNodes;
    }
}
