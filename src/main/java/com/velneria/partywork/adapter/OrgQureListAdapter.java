/*
 * Binds organization tree nodes to ListView rows and lets the user choose a single node of type 3
 * or type 2. The base TreeListViewAdapter calls getConvertView for each visible node. Type 3 rows
 * show a selector and switch between a branch flag and a red flag according to the bean's check
 * flag. Type 2 rows show a selector over the node's own icon, and all other rows hide the
 * selector. Tapping any selector marks the matching entry in mdatas as checked and unchecks every
 * other entry, then passes the list back through setNodeData and refreshes.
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
 * T is only passed on to the base class. Rows are built from Node objects, and the constructor
 * takes a List<Node> whatever T is.
 */
public class OrgQureListAdapter<T> extends TreeListViewAdapter<T> {
    private  List<Node> mdatas ;
    private Activity mActivity;
    public OrgQureListAdapter(ListView mTree, Activity activity, List<Node> datas, int defaultExpandLevel)throws IllegalArgumentException, IllegalAccessException {
        super(mTree, activity, datas, defaultExpandLevel);
        this.mdatas=datas;
        this.mActivity = activity;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder holder = TreeHolder.getHolder(convertView);
        if(node.getZtreeNodesBean().getType()==3){//Для филиалов
            holder.iv_click.setVisibility(View.VISIBLE);
            holder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            if(node.getZtreeNodesBean().isCheck()){
                holder.iv_click.setSelected(true);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
            }else{
                holder.iv_click.setSelected(false);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            }
            setclick(holder.iv_click,node);

        }else if (node.getZtreeNodesBean().getType()==2){
            holder.iv_click.setVisibility(View.VISIBLE);
            // An icon of -1 falls back to icon_add. Otherwise getIcon() is used as a drawable
            // resource id.
            if (node.getIcon() == -1) {
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                holder.iv_treenode_icon.setImageResource(node.getIcon());
            }
            if(node.getZtreeNodesBean().isCheck()){
                holder.iv_click.setSelected(true);
            }else{
                holder.iv_click.setSelected(false);
            }
            // Each bind sets a new listener for the node now in this row, replacing any listener
            // left from a recycled row.
            setclick(holder.iv_click,node);
        }
        else {
            // INVISIBLE keeps the selector's layout space on rows that cannot be chosen.
            holder.iv_click.setVisibility(View.INVISIBLE);
            if (node.getIcon() == -1) {
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                holder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }
        holder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());

        return convertView;
    }
    private void setclick(ImageView image , final Node node){
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both selectable types share this loop, so choosing a type 2 node unchecks a
                // previously checked type 3 node, and the reverse. For example, entries A, B, C
                // with B tapped end as false, true, false.
                for(int i=0;i<mdatas.size();i++){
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
    private void notifyData(){
        // The rewritten list goes back to the base class through setNodeData before
        // notifyDataSetChanged rebinds the visible rows.
        setNodeData(mdatas,8);
        notifyDataSetChanged();
    }


}
