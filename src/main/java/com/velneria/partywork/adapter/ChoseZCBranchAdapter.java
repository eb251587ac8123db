/*
 * Shows a tree of nodes in a ListView through TreeListViewAdapter, with a flag icon and the node
 * name on each row. Only nodes whose bean type is 3 show a clickable marker. Tapping a marker sets
 * the check flag on the entry whose id matches the tapped node and clears it on every other entry.
 * The list is then passed back through setNodeData and the view is refreshed, so the rows redraw
 * from the new flags.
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

/**
 * 选择支部 树形结构
 */
public class ChoseZCBranchAdapter extends TreeListViewAdapter<Node> {

    private Activity mActivity;

    /**
     * This is the same list reference given to super. Click handlers change the check flags of its
     * items, then pass the list back to the base class.
     */
    private List<Node> mdatas;

    public ChoseZCBranchAdapter(ListView mTree, Activity context, List<Node> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas = datas;
        this.mActivity = context;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous node's state. Each branch below therefore
        // resets the marker visibility and the icon.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder holder = TreeHolder.getHolder(convertView);
        // Type 3 rows get the marker. Its selected state and the red or plain flag icon follow the
        // bean's check flag.
        if (node.getZtreeNodesBean().getType() == 3){
            holder.iv_click.setVisibility(View.VISIBLE);
            if (node.getZtreeNodesBean().isCheck()){
                holder.iv_click.setSelected(true);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
            }else {
                holder.iv_click.setSelected(false);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            }
            //设置点击事件
            setclick(holder.iv_click,node);
        }else {
            // INVISIBLE rather than GONE keeps the marker's space, so labels stay in line with the
            // type 3 rows.
            holder.iv_click.setVisibility(View.INVISIBLE);
            // An icon of -1 falls back to icon_add. Any other value is used as the image resource.
            if (node.getIcon() == -1) {
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                holder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }
        holder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());//设置树节点文字
        return convertView;
    }

    private void setclick(final ImageView iv_click ,final Node node) {
        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：只选中被点击的节点
                for (int i = 0; i < mdatas.size(); i++) {
                    // For example, with three entries where only the second has the tapped id, the
                    // loop leaves the flags false, true, false.
                    if (node.getZtreeNodesBean().getId().equals(mdatas.get(i).getId())){
                        mdatas.get(i).getZtreeNodesBean().setCheck(true);
                    }else {
                        mdatas.get(i).getZtreeNodesBean().setCheck(false);
                    }
                }
                notifyData();

            }
        });
    }

    private void notifyData() {
        // The base class gets the updated list before notifyDataSetChanged triggers the redraw.
        setNodeData(mdatas,4);
        notifyDataSetChanged();
    }


}
