/*
 * Shows a tree of nodes where only type 1 nodes get a check image, and selection is single:
 * tapping a node's check image marks that node, clears every other node in the list and refreshes
 * the tree. Node layout and expansion come from TreeListViewAdapter.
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

public class ChoseAreaAdapter extends TreeListViewAdapter<Node> {
    private Activity mActivity;
    String userID;
    private  List<Node> mdatas;

    public ChoseAreaAdapter(ListView mTree, Activity context, List<Node> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas=datas;
        mActivity = context;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder mHolder = TreeHolder.getHolder(convertView);
        // The check image's selected state mirrors the bean's isCheck; other types hide the image
        // with INVISIBLE so labels stay aligned.
        if (node.ztreeNodesBean.getType()==1){
            mHolder.iv_click.setVisibility(View.VISIBLE);
            if (node.ztreeNodesBean.isCheck()){
                mHolder.iv_click.setSelected(true);
            }else{
                mHolder.iv_click.setSelected(false);
            }
            setclick(mHolder.iv_click,node);
        }else{
            mHolder.iv_click.setVisibility(View.INVISIBLE);
        }
        // An icon of -1 means the node supplies none, so the add icon is used instead.
        if (node.getIcon() == -1) {
            mHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
        } else {
            mHolder.iv_treenode_icon.setImageResource(node.getIcon());
        }
        setclick(mHolder.iv_click,node);
        mHolder.tv_treenode_label.setText(node.ztreeNodesBean.getName());
        return convertView;
    }
    private void setclick(final ImageView imageView,final Node node){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the tapped node's bean id with each Node's getId; the matching node
                // becomes checked and every other node is cleared.
                for (int i=0;i<mdatas.size();i++){
                        if (node.ztreeNodesBean.getId().equals(mdatas.get(i).getId())){
                            mdatas.get(i).ztreeNodesBean.setCheck(true);
                        }else {
                            mdatas.get(i).ztreeNodesBean.setCheck(false);
                        }
                }
                notifyData();
            }
        });
    }
    /**
     * The changed list goes back through setNodeData with the argument 4 before
     * notifyDataSetChanged, so rows redraw from it.
     */
    private void notifyData(){
        setNodeData(mdatas,4);
        notifyDataSetChanged();
    }

}
