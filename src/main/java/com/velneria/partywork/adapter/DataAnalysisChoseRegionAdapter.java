/*
 * Shows a tree of regions in a ListView through TreeListViewAdapter, with a marker, an icon and a
 * name on every row. Unlike a type-filtered tree, every node here gets a clickable marker. A tap
 * checks the entry whose id matches the node and clears all others. The list then goes back
 * through setNodeData and the view is refreshed, so the markers redraw from the shared flags.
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
 * 数据分析选择区域 树形结构
 */
public class DataAnalysisChoseRegionAdapter extends TreeListViewAdapter<Node> {

    private Activity mActivity;

    /**
     * This is the list given to super. Click handlers change check flags on its items and then
     * pass it back to the base class.
     */
    private List<Node> mdatas;

    public DataAnalysisChoseRegionAdapter(ListView mTree,
                                          Activity context, List<Node> datas,int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas=datas;
        this.mActivity = context;

    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when none is recycled. The marker state, listener, icon and
        // label are all set again below.
        if (convertView == null){
            convertView = View.inflate(mActivity , R.layout.adapter_tree_item,null);
        }
        TreeHolder holder = TreeHolder.getHolder(convertView);
        // The marker's selected state follows the bean's check flag.
        if (node.getZtreeNodesBean().isCheck()){
            holder.iv_click.setSelected(true);
            holder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
        }else {
            holder.iv_click.setSelected(false);
            holder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
        }
        //设置点击事件
        setclick(holder.iv_click,node);
        // An icon of -1 falls back to icon_add. Any other value is used as the image resource.
        if (node.getIcon() == -1){
            holder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
        }else {
            holder.iv_treenode_icon.setImageResource(node.getIcon());
        }
        holder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());//设置树节点文字
        return convertView;
    }
    private void setclick(final ImageView iv_click ,final Node node) {
        // The listener is set again on each bind, so a recycled marker acts for its current node.
        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：只选中被点击的节点
                for (int i = 0; i < mdatas.size(); i++) {
                    // For example, with four entries where the third matches, the flags end as
                    // false, false, true, false.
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
        // The updated list goes back to the base class before notifyDataSetChanged redraws the
        // rows.
        setNodeData(mdatas,4);
        notifyDataSetChanged();
    }


}
