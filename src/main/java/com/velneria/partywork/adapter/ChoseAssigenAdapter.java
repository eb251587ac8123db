/*
 * Renders a tree for picking people: type 11 nodes appear as users with a check image, other nodes
 * as plain tree entries. The current user's id is read once from preferences in the constructor
 * and used to hide the check image on that user's own node.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TreeHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class ChoseAssigenAdapter<T> extends TreeListViewAdapter<T> {

    private Activity mActivity;
    private String orgMyDutues;
    private String userId;
    private List<Node> mdatas;

    public ChoseAssigenAdapter(ListView mTree, Activity context, List<Node> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas = datas;
        mActivity = context;
        orgMyDutues = LKPrefUtil.getString("ORG_DUTIES", "");
        userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        TreeHolder mHolder = TreeHolder.getHolder(convertView);
        ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
        // A node without a bean is returned with no binding.
        if (ztreeNodesBean == null) {
            return convertView;
        }
        if (ztreeNodesBean.getType() == 11) {
            // The check image shows only when getpTerminalNocheck is 1, and is hidden again if the
            // node is the current user; for example, a node with flag 1 and id equal to userId
            // ends up INVISIBLE.
            if (ztreeNodesBean.getpTerminalNocheck() == 1) {
                mHolder.iv_click.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_click.setVisibility(View.INVISIBLE);
            }
            if (ztreeNodesBean.getId().equals(userId)) {
                mHolder.iv_click.setVisibility(View.INVISIBLE);
            }
            mHolder.iv_treenode_icon.setVisibility(View.VISIBLE);
            mHolder.iv_treenode_icon.setImageResource(R.mipmap.user);
            // Check state is shown by swapping the image between is_checked and is_unchecked
            // rather than through the selected state.
            if (ztreeNodesBean.isCheck()){
                mHolder.iv_click.setImageResource(R.mipmap.is_checked);
            }else{
                mHolder.iv_click.setImageResource(R.mipmap.is_unchecked);
            }

        } else {
            mHolder.iv_click.setVisibility(View.INVISIBLE);
            // Non-user nodes never show a check image; an icon of -1 means the node has none, so
            // the add icon is used.
            if (node.getIcon() == -1) {
                mHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                mHolder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }
        mHolder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());
        return convertView;
    }
}
