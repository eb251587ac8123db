/*
 * Renders a tree of nodes as a list in which type 3 and type 2 nodes carry a tappable check icon,
 * while every other node shows only its icon and name. A tap toggles the node's check flag,
 * spreads the change down to all of its descendants and up through its ancestors, and then
 * rebuilds the visible rows from the shared node list. Checking a type 2 node also posts a message
 * carrying that node to the handler supplied by the caller. The node list passed in is kept and
 * changed in place, so the caller sees the same check flags.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TreeHolder;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class TaskAssigenChoseBranchAdapter extends TreeListViewAdapter<Node> {

    /**
     * This is the same list that is handed to the base class. Click handling searches it by id and
     * passes it back when the rows are refreshed.
     */
    private List<Node> mdatas;
    /**
     * Receives the message with what set to 1234 when a type 2 node becomes checked.
     */
    private Handler mHandler;
    private Activity mActivity;

    public TaskAssigenChoseBranchAdapter(ListView mTree, Activity context,
                                         List<Node> datas, int defaultExpandLevel,Handler mHandler)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas = datas;
        this.mHandler = mHandler;
        this.mActivity = context;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item, null);
        }
        //获取holder
        TreeHolder treeHolder = TreeHolder.getHolder(convertView);

        // Type 3 nodes show their check state by switching between two flag images instead of
        // using the node's own icon.
        if(node.ztreeNodesBean.getType()==3){//小组根目录
            treeHolder.iv_click.setVisibility(View.VISIBLE);
            treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            if(node.ztreeNodesBean.isCheck()){
                treeHolder.iv_click.setSelected(true);
                treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_red_flag);
            }else{
                treeHolder.iv_click.setSelected(false);
                treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_branch_flag);
            }
            setclick(treeHolder.iv_click, node);
        }else if(node.ztreeNodesBean.getType()==2){//组织有选中状态
            treeHolder.iv_click.setVisibility(View.VISIBLE);
            if(node.ztreeNodesBean.isCheck()){
                treeHolder.iv_click.setSelected(true);
            }else{
                treeHolder.iv_click.setSelected(false);
            }
            setclick(treeHolder.iv_click, node);
            // When getIcon() returns -1, the row falls back to the default add image.
            if (node.getIcon() == -1) {
                treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                treeHolder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }else{
            treeHolder.iv_click.setVisibility(View.INVISIBLE);
            if (node.getIcon() == -1) {
                treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                treeHolder.iv_treenode_icon.setImageResource(node.getIcon());
            }
        }
        setclick(treeHolder.iv_click, node);
        //名字
        treeHolder.tv_treenode_label.setText(node.ztreeNodesBean.getName());



        return convertView;
    }

    private void setclick(ImageView iv,final Node node){
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mdatas.size(); i++) {
                    // Entries are matched by id, so the flag is set on the list's node whose id
                    // equals the clicked node's id.
                    if(node.ztreeNodesBean.getId().equals(mdatas.get(i).getId())) {
                        final int finalI = i;
                        // The branch follows the clicked node's flag as it was before this tap, so
                        // each tap flips it.
                        if(!node.ztreeNodesBean.isCheck()){
                            mdatas.get(finalI).ztreeNodesBean.setCheck(true);
                            if(node.ztreeNodesBean.getType()==2){//组织有选中状态
                                // Sent before the cascade below runs, with the node as the message
                                // object and 1234 as what.
                                Message msg = new Message();
                                msg.obj=node;
                                msg.what=1234;
                                mHandler.sendMessage(msg);
                            }
                            LKCommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    //选中孩子
                                    choseData(node);
                                    //赛选父亲
                                    chosePData(node);
                                }
                            });
                        }else{
                            mdatas.get(finalI).ztreeNodesBean.setCheck(false);
                            LKCommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    //取消孩子
                                    cancleChose(node);
                                    //赛选父亲
                                    canclePData(node);
                                }
                            });
                        }
                    }
                }
                //处理结果
                notifyData();
            }
        });
    }

    /**
     * Works depth-first, so every descendant at any depth is checked, not only the direct
     * children.
     */
    private void choseData(Node node) {
        List<Node> childs = node.getChildren();
        if (childs.size() > 0) {
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).getZtreeNodesBean().setCheck(true);
                choseData(childs.get(j));
            }
        }
    }

    /**
     * Walks up to the root and checks each ancestor, so one checked leaf marks its whole path.
     */
    private void chosePData(Node node) {
        Node parent = node.getParent();
        if (parent != null) {
            parent.getZtreeNodesBean().setCheck(true);
            chosePData(parent);
        }
    }

    private void cancleChose(Node node) {
        List<Node> childs = node.getChildren();
        if (childs.size() > 0) {
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).getZtreeNodesBean().setCheck(false);
                cancleChose(childs.get(j));
            }
        }
    }

    /**
     * An ancestor is cleared only when none of its children is still checked. For example, with
     * parent P over children A and B, unchecking A leaves P checked while B is still checked; once
     * both are clear, P is cleared and the same test repeats one level up.
     */
    private void canclePData(Node node) {
        Node parent = node.getParent();
        if (parent != null) {
            List<Node> childs = parent.getChildren();
            boolean isCancle = true;
            if (childs != null && childs.size() > 0) {
                for (int j = 0; j < childs.size(); j++) {
                    if (childs.get(j).getZtreeNodesBean().isCheck()) {
                        isCancle = false;
                        break;
                    }
                }
            }
            if (isCancle) {
                parent.getZtreeNodesBean().setCheck(false);
                canclePData(parent);
            }
        }
    }

    /**
     * Passes the changed list and the value 8 to the base class, then redraws the rows.
     */
    private void notifyData() {
        setNodeData(mdatas, 8);
        this.notifyDataSetChanged();
    }
}
