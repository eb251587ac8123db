/*
 * Renders an organisation tree for choosing people, in which only type 11 nodes can show a check
 * icon, and that icon's image reflects the node's check flag. The current user's id and duty code
 * are read from preferences once, in the constructor, and held for the adapter's lifetime.
 * getConvertView decides the icon's visibility from the node's own pTerminalNocheck value and
 * hides the icon on the current user's own node. setPermissions maps the stored duty code to the
 * set of node type codes whose check icon is shown.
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

public class TaskAssigenChoseOrgAdpter<T> extends TreeListViewAdapter<T> {
    private List<Node> mdatas;
    private Activity mActivity;
    /**
     * Compared with each type 11 node's id so that the current user's own entry cannot be
     * selected.
     */
    private String userId;
    /**
     * Duty code of the current user. It is an empty string when the preference is missing, and an
     * empty string matches none of the branches in setPermissions.
     */
    private String orgMyDutues;

    public TaskAssigenChoseOrgAdpter(ListView mTree, Activity context,
            List<Node> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mdatas = datas;
        this.mActivity = context;
        // Both values are read only here, so a change to the stored preferences after construction
        // is not seen until a new adapter is built.
        orgMyDutues = LKPrefUtil.getString("ORG_DUTIES", "");
        userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tree_item,
                    null);
        }
        //获取holder
        TreeHolder treeHolder = TreeHolder.getHolder(convertView);
        ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
        // A node without bean data is returned before any field of the row is set.
        if (ztreeNodesBean == null) {
            return convertView;
        }
        if (ztreeNodesBean.getType() == 11) {
            // Only a pTerminalNocheck value of 1 makes the check icon visible; any other value
            // hides it.
            if (ztreeNodesBean.getpTerminalNocheck() == 1) {
                treeHolder.iv_click.setVisibility(View.VISIBLE);
            } else {
                treeHolder.iv_click.setVisibility(View.INVISIBLE);
            }
            // Runs after the check above, so the user's own node stays hidden even when its
            // pTerminalNocheck value is 1.
            if (ztreeNodesBean.getId().equals(userId)) {
                treeHolder.iv_click.setVisibility(View.INVISIBLE);
            }
            //设置图片以及选中状态
            //设置图片
            treeHolder.iv_treenode_icon.setVisibility(View.VISIBLE);
            treeHolder.iv_treenode_icon.setImageResource(R.mipmap.user);
            //设置选中状态
            if (ztreeNodesBean.isCheck()) {
                treeHolder.iv_click.setImageResource(R.mipmap.is_checked);
            } else {
                treeHolder.iv_click.setImageResource(R.mipmap.is_unchecked);
            }

        }  else {//设置图片以及选中状态
            // Nodes other than type 11 never show the check icon. A getIcon() value of -1 falls
            // back to the add image.
            treeHolder.iv_click.setVisibility(View.INVISIBLE);
            //设置图片
            if (node.getIcon() == -1) {
                treeHolder.iv_treenode_icon.setImageResource(R.mipmap.icon_add);
            } else {
                treeHolder.iv_treenode_icon.setImageResource(
                        node.getIcon());
            }
        }
        //名字
        treeHolder.tv_treenode_label.setText(node.getZtreeNodesBean().getName());

        return convertView;
    }

    //根据当前用户职务设置人员节点是否可选
    private void setPermissions(ZtreeNodesBean ztreeNodesBean,String type,TreeHolder treeHolder) {
        // Sets the check icon to VISIBLE only when the type argument is in the list allowed for
        // the stored duty code, and to GONE otherwise, so a hidden icon also gives up its space.
        // When the duty code matches no branch, or the node is not type 11, the icon is left as it
        // was. The bean is used only for its numeric type.
        if(ztreeNodesBean.getType()==11) {//人员
            // For example, with duty code "CYMR" a type of "CYSN" shows the icon and a type of
            // "MR" removes it.
            if ("CYMR".equals(orgMyDutues)) {//有下级的都显示
                if ("CYMR".equals(type) || "CYNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CTMR".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type)||"CYITR".equals(type) || "CYNITR".equals(type)
                        || "CYDCK".equals(type) || "CYBDCK".equals(type) || "CYNCMM".equals(type)|| "CYNOTM".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("CYNTMR".equals(orgMyDutues)) {
                if ("CYMR".equals(type) || "CYNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CTMR".equals(type) || "CTNTMR".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type)||"CYITR".equals(type) || "CYNITR".equals(type)
                        || "CYDCK".equals(type) || "CYBDCK".equals(type) || "CYNCMM".equals(type)|| "CYNOTM".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("CYSN".equals(orgMyDutues)||"CYNTSN".equals(orgMyDutues)||"CYCK".equals(orgMyDutues)
                    ||"CYDR".equals(orgMyDutues) || "CYNDR".equals(orgMyDutues)||"CYITR".equals(orgMyDutues)
                    || "CYNITR".equals(orgMyDutues) || "CYDCK".equals(orgMyDutues) || "CYBDCK".equals(orgMyDutues)
                    || "CYNCMM".equals(orgMyDutues) || "CYNOTM".equals(orgMyDutues)) {
                if ("CYMR".equals(type) || "CYNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type) || "CYITR".equals(type)
                        || "CYNITR".equals(type) || "CYDCK".equals(type) || "CYBDCK".equals(type) || "MR".equals(type)
                        || "SY".equals(type) || "CTMR".equals(type) || "CTNTMR".equals(type) || "NTSY".equals(type)
                        || "GP".equals(type) || "CYNCMM".equals(type) || "CYNOTM".equals(type) || "CTSN".equals(type)
                        || "CTNTSN".equals(type) || "CTGLR".equals(type) || "CTNDR".equals(type) || "CTDR".equals(type)
                        || "CTCK".equals(type) || "CFPL".equals(type) || "OEDR".equals(type) || "CYOEDR".equals(type)
                        || "CYCFPL".equals(type) || "CSHUJI".equals(type) || "CFUSHUJI".equals(type) || "CYSHUJI".equals(type)
                        || "CYFUSHUJI".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("CTMR".equals(orgMyDutues)) {
                if ("CTMR".equals(type) || "CTNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type)||"CYITR".equals(type) || "CYNITR".equals(type)
                        || "CYDCK".equals(type) || "CYBDCK".equals(type) || "CYNCMM".equals(type)|| "CYNOTM".equals(type)
                        || "CTSN".equals(type) || "CTNTSN".equals(type) || "CTCK".equals(type) || "CTGLR".equals(type)
                        || "CTNDR".equals(type) || "CTDR".equals(type)||"MR".equals(type) || "SY".equals(type)
                        || "NTSY".equals(type) || "GP".equals(type))  {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("CTNTMR".equals(orgMyDutues)) {
                if ("CTMR".equals(type) || "CTNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type)||"CYITR".equals(type) || "CYNITR".equals(type)
                        || "CYDCK".equals(type) || "CYBDCK".equals(type) || "CYNCMM".equals(type)|| "CYNOTM".equals(type)
                        || "CTSN".equals(type) || "CTNTSN".equals(type) || "CTCK".equals(type) || "CTGLR".equals(type)
                        || "CTNDR".equals(type) || "CTDR".equals(type)||"MR".equals(type) || "SY".equals(type)
                        || "NTSY".equals(type) || "GP".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("CTSN".equals(orgMyDutues) || "CTNTSN".equals(orgMyDutues)
                    || "CTGLR".equals(orgMyDutues) || "CTNDR".equals(orgMyDutues)
                    || "CTDR".equals(orgMyDutues)||"CTCK".equals(orgMyDutues)) {
                if ("CTMR".equals(type) || "CTNTMR".equals(type) || "CYSN".equals(type) || "CYNTSN".equals(type)
                        || "CYCK".equals(type) || "CYDR".equals(type) || "CYNDR".equals(type) || "CYITR".equals(type)
                        || "CYNITR".equals(type) || "CYDCK".equals(type) || "CYBDCK".equals(type) || "CYNCMM".equals(type)
                        || "CYNOTM".equals(type) || "CTSN".equals(type) || "CTNTSN".equals(type) || "CTCK".equals(type)
                        || "CTGLR".equals(type) || "CTNDR".equals(type) || "CTDR".equals(type) || "MR".equals(type)
                        || "SY".equals(type) || "NTSY".equals(type) || "GP".equals(type) || "CYOEDR".equals(type)
                        || "CYCFPL".equals(type) || "CYSHUJI".equals(type) || "CYFUSHUJI".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("MR".equals(orgMyDutues) || "SY".equals(orgMyDutues)
                    || "NTSY".equals(orgMyDutues)||"GP".equals(orgMyDutues))  {
                if ("MR".equals(orgMyDutues) || "SY".equals(orgMyDutues)
                        || "NTSY".equals(orgMyDutues) || "GP".equals(orgMyDutues))  {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            } else if ("OEDR".equals(orgMyDutues)) {//只能看到各自组织的人
                if ("CYSN".equals(type) || "CYNTSN".equals(type)||"CYCK".equals(type)|| "CYDR".equals(type)
                        ||"CYNDR".equals(type) || "CYITR".equals(type) || "CYNITR".equals(type) || "CYDCK".equals(type)
                        || "CYBDCK".equals(type) || "CYNCMM".equals(type) || "CYNOTM".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);//各自组织必须看到支部
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            }else if ("CYOEDR".equals(orgMyDutues)) {//只能看到各自组织的人
                if ("CTSN".equals(type) || "CTNTSN".equals(type)||"CTGLR".equals(type)|| "CTNDR".equals(type)
                        ||"CTDR".equals(type) || "CTCK".equals(type)) {
                    treeHolder.iv_click.setVisibility(View.VISIBLE);//各自组织必须看到支部
                } else {
                    treeHolder.iv_click.setVisibility(View.GONE);
                }
            }
        }
    }
}
