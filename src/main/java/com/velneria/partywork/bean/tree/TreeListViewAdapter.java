package com.velneria.partywork.bean.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velneria.partywork.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tree lists. It takes a flat list of nodes, links them by id and pId into a tree,
 * shows the rows whose ancestors are all expanded, indents each row by its depth, and on a tap
 * opens or closes the row before telling the OnTreeNodeClickListener. Subclasses draw a row in
 * getConvertView. The screens load children lazily: they add the new nodes to their flat list
 * and hand it back through setNodeData.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    /** Indent of one tree level, in pixels. */
    private static final int LEVEL_INDENT = 30;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** Every node, in tree order. */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** The nodes shown now. */
    protected List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.mTree = mTree;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        setNodeData(datas, defaultExpandLevel);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - TreeListViewAdapter.this.mTree.getHeaderViewsCount();
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                Node node = mNodes.get(index);
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Rebuilds the tree from the flat list: nodes already shown keep their state, and a former
     * leaf that now has children opens; new nodes less deep than defaultExpandLevel open, the
     * rest closed. Call notifyDataSetChanged afterwards.
     */
    public void setNodeData(List<Node> datas, int defaultExpandLevel) {
        Map<String, Boolean> known = new HashMap<>();
        for (Node node : mAllNodes) {
            if (node.getId() != null && !known.containsKey(node.getId())) {
                known.put(node.getId(), node.isExpand() || node.isLeaf());
            }
        }
        mAllNodes = sortedNodes(datas, defaultExpandLevel);
        for (Node node : mAllNodes) {
            Boolean expand = node.getId() == null ? null : known.get(node.getId());
            if (expand != null) {
                node.setExpand(expand);
                setIcon(node);
            }
        }
        mNodes = visibleNodes(mAllNodes);
    }

    /**
     * Opens a closed row or closes an open one; a row without children stays as it is.
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            setIcon(node);
            mNodes = visibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * LEVEL_INDENT, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    private static List<Node> sortedNodes(List<Node> datas, int defaultExpandLevel) {
        List<Node> result = new ArrayList<>();
        if (datas == null) {
            return result;
        }
        Map<String, Node> byId = new HashMap<>();
        for (Node node : datas) {
            if (node == null) {
                continue;
            }
            node.getChildren().clear();
            node.setParent(null);
            if (node.getId() != null && !byId.containsKey(node.getId())) {
                byId.put(node.getId(), node);
            }
        }
        for (Node node : datas) {
            if (node == null) {
                continue;
            }
            Node parent = node.getpId() == null ? null : byId.get(node.getpId());
            // A node that would become its own ancestor stays a root rather than closing a loop.
            if (parent != null && !isAncestor(node, parent)) {
                parent.getChildren().add(node);
                node.setParent(parent);
            }
        }
        for (Node node : datas) {
            if (node != null && node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 0);
            }
        }
        return result;
    }

    private static boolean isAncestor(Node node, Node of) {
        for (Node p = of; p != null; p = p.getParent()) {
            if (p == node) {
                return true;
            }
        }
        return false;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int level) {
        result.add(node);
        node.setLevel(level);
        node.setExpand(level < defaultExpandLevel);
        setIcon(node);
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, level + 1);
        }
    }

    private static List<Node> visibleNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                setIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static void setIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand()) {
            node.setIcon(R.mipmap.icon_tree_expand);
        } else {
            node.setIcon(R.mipmap.icon_add);
        }
    }
}
