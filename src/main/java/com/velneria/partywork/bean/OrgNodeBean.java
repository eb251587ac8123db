/*
 * Groups a level string, a msgContent string and a list of ZtreeNodesBean nodes; it does not
 * extend BaseBean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OrgNodeBean {

    public String level;
    public String msgContent;
    public ArrayList<ZtreeNodesBean> ztreeNodes;

}
