/*
 * Shows a tree of Node items as a single-choice list, where each row has an expand icon, a name
 * and a right-side check icon. Tapping a row's check icon walks the full node list kept in mdatas.
 * It marks the node with the tapped id as checked and every other node as unchecked, then passes
 * the list back to setNodeData and redraws. The check icon's selected state is read from the
 * node's check flag each time a row is bound.
 */
package com.velneria.partywork.adapter.onlinestatical;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.onlinestatical.RangeTreeHolder;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 范围树型结构adapter，单选
 */
public class OnlineStaticalRangeAdapter extends TreeListViewAdapter<Node>{

    protected Activity mActivity;
    /**
     * The full node list the click handler walks; the constructor makes sure it is never null.
     */
    private List<Node> mdatas;

    /**
     * @param defaultExpandLevel 默认展开几级树
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public OnlineStaticalRangeAdapter(ListView mTree, Activity context, List<Node> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mActivity = context;
        // A null list becomes an empty one, so a later tap loops zero times instead of failing.
        if (datas == null) {
            mdatas = new ArrayList<>();
        }else{
            mdatas = datas;
        }
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_range_tree_item, null);
        }
        RangeTreeHolder holder = RangeTreeHolder.getHolder(convertView);
        // Visibility and selection are set on every bind because rows are recycled between nodes.
        holder.iv_arti_right_click.setVisibility(View.VISIBLE);
        if (node.getZtreeNodesBean().isCheck()){
            holder.iv_arti_right_click.setSelected(true);
        }else{
            holder.iv_arti_right_click.setSelected(false);
        }
        // The listener is replaced on each bind so that a recycled row acts on the node it now
        // shows.
        setclick(holder.iv_arti_right_click, node);
        // An icon value of -1 on the node is shown as icon_add; any other value is used as the
        // image resource.
        if (node.getIcon() == -1) {
            holder.iv_arti_left.setImageResource(R.mipmap.icon_add);
        } else {
            holder.iv_arti_left.setImageResource(node.getIcon());
        }
        holder.tv_arti_content.setText(node.getZtreeNodesBean().getName());
        return convertView;
    }

    private void setclick(ImageView iv_arti_right_click, final Node node) {
        iv_arti_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mdatas.size(); i++) {
                    // Matching compares the tapped node's bean id with each Node's id, so every
                    // node with an equal id is checked and all the rest are cleared. This is what
                    // keeps the selection to one choice.
                    if (node.getZtreeNodesBean().getId().equals(mdatas.get(i).getId())){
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
        // Passes the updated list back to setNodeData with 8, then notifies the ListView so each
        // row's check icon is redrawn from the new flags.
        setNodeData(mdatas, 8);
        notifyDataSetChanged();
    }
}
