/*
 * Renders a tree of Node items through TreeListViewAdapter as rows, each with a check toggle, an
 * icon and a label, and keeps at most one node checked by id. Tapping a row's toggle sets the
 * check flag on the matching node, clears it on all others in mdatas, and deselects the external
 * ivcheck view. It then rebuilds the node data and refreshes the list.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TreeHolder;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.List;

public class QuestionChoseRegionAdapter extends TreeListViewAdapter<Node> {

    /**
     * An external view that is deselected whenever a tree node is picked, so it and a tree
     * selection are not both shown as selected.
     */
    private ImageView ivcheck;
    private Activity mActivity;
    /**
     * The same list is passed to the superclass. The click handler changes the check flags of its
     * nodes in place.
     */
    private List<Node> mdatas;

    public QuestionChoseRegionAdapter(ListView mTree, Activity context,
                                      List<Node> datas, int defaultExpandLevel, ImageView ivcheck)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.ivcheck = ivcheck;
        mActivity = context;
        mdatas = datas;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder viewHolder = TreeHolder.getHolder(convertView);

        // The selected state follows the bean's check flag on every bind, so a recycled row
        // doesn't keep another node's state.
        if (node.ztreeNodesBean.isCheck()) {
            viewHolder.iv_click.setSelected(true);
        } else {
            viewHolder.iv_click.setSelected(false);
        }

        //设置图标
        if (node.getIcon() == -1) {
            // An icon value of -1 falls back to icon_add.
            viewHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
        } else {
            viewHolder.iv_treenode_icon.setImageResource(node.getIcon());
        }
        // The listener is attached again on each bind so it captures this row's node.
        setclick(viewHolder.iv_click, node);
        //设置文本
        viewHolder.tv_treenode_label.setText(node.ztreeNodesBean.getName());
        return convertView;
    }

    /**
     * 点击事件
     *
     * @param iv_click
     * @param node
     */
    private void setclick(final ImageView iv_click, final Node node) {
        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivcheck.setSelected(false);
                for (int i = 0; i < mdatas.size(); i++) {
                    // A node is checked when its id equals the tapped node's bean id. Every other
                    // node is cleared, and if ids repeat, each match is checked.
                    if (node.ztreeNodesBean.getId().equals(mdatas.get(i).getId())) {
                        mdatas.get(i).ztreeNodesBean.setCheck(true);
                    } else {
                        mdatas.get(i).ztreeNodesBean.setCheck(false);
                    }
                }
                notifyData();
            }
        });
    }

    //重新设置节点

    private void notifyData() {
        // Rebuilds the superclass's node data from the updated mdatas before notifying, so the
        // redrawn rows read the new check flags.
        setNodeData(mdatas, 8);
        notifyDataSetChanged();
    }
}
