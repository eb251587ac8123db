/*
 * Renders a tree of organization nodes in a ListView and lets the user pick a node of type 3. The
 * base TreeListViewAdapter calls getConvertView for each visible node. Type 3 rows get a tappable
 * selector, and both the selector and the flag icon follow the bean's check flag. Other rows hide
 * the selector and show the node's own icon. Tapping a selector rewrites the check flag on every
 * entry of mdatas, hands the list back to the base class through setNodeData and refreshes the
 * rows.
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

public class OrgQueryListAdapter extends TreeListViewAdapter<Node> {
    /**
     * Kept so the click handler can rewrite the check flag of every entry and pass the list back
     * through setNodeData.
     */
    private  List<Node> mdatas ;
    private Activity mActivity;
    public OrgQueryListAdapter(ListView mTree, Activity activity, List<Node> datas
            , int defaultExpandLevel)throws IllegalArgumentException, IllegalAccessException {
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
            // Both branches set the selected state and the icon explicitly, because a recycled row
            // may still carry the state of a different node.
            if(node.getZtreeNodesBean().isCheck()){
                holder.iv_click.setSelected(true);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
            }else{
                holder.iv_click.setSelected(false);
                holder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            }
            // A new listener is attached on every bind and replaces the one from the row's
            // previous node, so a tap always acts on the node now shown.
            setclick(holder.iv_click,node);
        }
        else {
            // INVISIBLE rather than GONE keeps the selector's space in the layout.
            holder.iv_click.setVisibility(View.INVISIBLE);
            // A node icon of -1 falls back to icon_add. Any other value is used as a drawable
            // resource id.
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
                // The selection is single-choice. For example, with three entries where the second
                // matches the tapped node's id, the flags become false, true, false.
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
        // The updated list goes back to the base class through setNodeData before
        // notifyDataSetChanged asks the ListView to rebind its rows.
        setNodeData(mdatas,8);
        notifyDataSetChanged();
    }


}
