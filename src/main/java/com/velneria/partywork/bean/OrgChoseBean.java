/*
 * Carries only a list of ZtreeNodesBean nodes in ztreeNodes.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrgChoseBean extends BaseBean{

    public ArrayList<ZtreeNodesBean> ztreeNodes;

}
