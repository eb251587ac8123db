/*
 * Shows a tree where only type 2 nodes can be picked, and picking is single: tapping a node's
 * check image marks it, clears every other node and redraws the tree. The chosen node gets the red
 * flag icon and unchosen type 2 nodes the branch flag, so the icon tracks the selection too.
 * Duties and user id are read from preferences when the adapter is built.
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

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class ChosePartyGWAdapter extends TreeListViewAdapter<Node> {
    String duties;
    String userID;
    private Activity mActivity;
    private List<Node> mdatas;

    public ChosePartyGWAdapter(ListView mTree, Activity context, List<Node> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        mdatas=datas;
        mActivity = context;
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        userID = LKPrefUtil.getString("userId", "");
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder mHolder = TreeHolder.getHolder(convertView);
        //分支
        if (node.getZtreeNodesBean().getType() == 2) {
            mHolder.iv_click.setVisibility(View.VISIBLE);
            // Icon and selected state both follow isCheck, so a redraw after a tap updates them
            // together.
            if (node.getZtreeNodesBean().isCheck()){
                mHolder.iv_click.setSelected(true);
                mHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
            }else {
                mHolder.iv_click.setSelected(false);
                mHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            }
            // Only type 2 rows get a listener, attached fresh on every bind so a recycled row acts
            // on its current node.
            setclick(mHolder.iv_click,node);
        } else {
            mHolder.iv_click.setVisibility(View.INVISIBLE);;
            if (node.getIcon()==-1){
                mHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            }else{
                mHolder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }
        mHolder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());
        return convertView;
    }

    private void setclick(final ImageView imageView, final Node node){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped node's bean id is compared with each Node's getId; the match is set
                // checked and the rest unchecked.
                for (int i=0;i<mdatas.size();i++){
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
    /**
     * Hands the changed list back through setNodeData with the argument 4, then notifies so every
     * row rebinds with the new check states.
     */
    private void notifyData(){
        setNodeData(mdatas,4);
        this.notifyDataSetChanged();
    }
}
