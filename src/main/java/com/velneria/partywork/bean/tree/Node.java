package com.velneria.partywork.bean.tree;

import com.velneria.partywork.bean.ZtreeNodesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list: the node's id, its parent's id and the tree node data it shows.
 * TreeListViewAdapter links the nodes of a flat list by id and pId each time the list is handed
 * to it, which fills children, parent and level here.
 */
public class Node {
    private String id;
    private String pId;
    public ZtreeNodesBean ztreeNodesBean;
    private int level;
    private boolean isExpand;
    /** The expand or collapse icon for rows that have children; -1 for a row without children. */
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, ZtreeNodesBean ztreeNodesBean) {
        this.id = id;
        this.pId = pId;
        this.ztreeNodesBean = ztreeNodesBean;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public ZtreeNodesBean getZtreeNodesBean() {
        return ztreeNodesBean;
    }

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node collapses its whole subtree, so it opens again one level at a time.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public int getIcon() {
        return icon;
    }

    void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Shown only while every ancestor is expanded.
     */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
