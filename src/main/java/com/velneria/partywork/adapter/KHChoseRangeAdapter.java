/*
 * Shows a tree of nodes in a ListView as a single-choice picker, and each node row has a check
 * image, an icon and its name. Tapping a row's check image marks that node as the only checked one
 * and deselects an outside ImageView given at construction. It then rebuilds the visible nodes
 * through setNodeData before refreshing the list.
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

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class KHChoseRangeAdapter extends TreeListViewAdapter<Node> {
    /**
     * An image outside the list; any tap on a node clears its selected state, so a node choice and
     * this image do not stay selected at once.
     */
    private ImageView ivcheck;

    protected Activity mActivity;
    private List<Node> mdatas;
    String duties, userID;

    public KHChoseRangeAdapter(ListView mTree, Activity context, List<Node> datas,
                               int defaultExpandLevel, ImageView ivcheck)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.ivcheck = ivcheck;
        this.mActivity = context;
        this.mdatas = datas;
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        userID = LKPrefUtil.getString("userId", "");

    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder holder = TreeHolder.getHolder(convertView);
        holder.iv_click.setVisibility(View.VISIBLE);
        // The selected state mirrors the node's check flag and is set in both cases, so recycled
        // rows always show the right state.
        if(node.getZtreeNodesBean().isCheck()){
            holder.iv_click.setSelected(true);
        }else{
            holder.iv_click.setSelected(false);
        }
        setclick(holder.iv_click,node);
        // An icon of -1 is replaced by icon_add; any other value is used directly as a resource
        // id.
        if (node.getIcon() == -1) {
            holder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
        } else {
            holder.iv_treenode_icon.setImageResource(node.getIcon());
        }
        holder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());
        return convertView;
    }

    private void setclick(ImageView iv_click, final Node node) {
        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LKLogUtil.e("点击的iD==="+node.getZtreeNodesBean().getId());
                ivcheck.setSelected(false);
                // single choice: only the clicked node stays checked
                for(int i=0;i<mdatas.size();i++){
                    // Compares the clicked node's bean id with each list node's own getId. The
                    // loop sets the flag on every node, so only nodes with a matching id end up
                    // checked.
                    if(node.getZtreeNodesBean().getId().equals(mdatas.get(i).getId())){
                        mdatas.get(i).getZtreeNodesBean().setCheck(true);
                    }else{
                        mdatas.get(i).getZtreeNodesBean().setCheck(false);
                    }
                }
                notifyData();
            }
        });
    }

    private void notifyData() {
        setNodeData(mdatas,8);
        notifyDataSetChanged();
    }


}
