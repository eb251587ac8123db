package com.velneria.partywork.bean;

import com.velneria.partywork.bean.tree.TreeNodeId;
import com.velneria.partywork.bean.tree.TreeNodeLabel;
import com.velneria.partywork.bean.tree.TreeNodePid;

/**
 * A tree row built from a tree node: its id, its parent id and the node itself as its label.
 */
public class FileBean {
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String pId;
    @TreeNodeLabel
    private ZtreeNodesBean name;

    public ZtreeNodesBean getName() {
        return name;
    }

    public FileBean(String id, String pId, ZtreeNodesBean name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }
}
