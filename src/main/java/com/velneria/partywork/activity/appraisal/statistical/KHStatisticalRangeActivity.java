/*
 * Lets the user pick one organization node as the statistics scope and returns it to the caller.
 * The tree loads lazily. initData asks the server for the top level, and each tap on a node with
 * no children requests that node's children. getData appends those children to the flat list as
 * Nodes tied to the tapped node's id. Tapping a node that has children prunes its descendants from
 * list. The clear icon unchecks a node, the confirm button sends the first checked node's id,
 * name, type and level back through setResult, and the search field opens a separate search
 * screen.
 */
package com.velneria.partywork.activity.appraisal.statistical;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.KHChoseRangeAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_statistical_range)
public class KHStatisticalRangeActivity extends PartyBaseActivity {

    // 标题
    @LKViewInject(R.id.rl_aschose_top)
    private JniTopBar rl_aschose_top;
    //搜索组织
    @LKViewInject(R.id.et_input_dues_statical)
    private TextView et_input_dues_statical;
    // 可展示的列表
    @LKViewInject(R.id.lv_dues_statical_list)
    private NoScrollListView lv_dues_statical_list;
    //取消选中
    @LKViewInject(R.id.iv_click)
    private ImageView iv_click;
    @LKViewInject(R.id.rl_city)
    private RelativeLayout rl_city;
    /**
     * Set together with parentId on each child request; getData scrolls the list back to this
     * position after appending the children.
     */
    private int mPosition;//点击节点的位置
    /**
     * Id of the node whose children were last requested. Every Node built in getData takes it as
     * its parent, so it must be set before requeData is called for children. It is still null for
     * the first-level request.
     */
    private String parentId;
    // 适配器
    private KHChoseRangeAdapter mAdapter;
    /**
     * Flat list of every loaded node, shared by the adapter, the click handlers and deleteNodes.
     * After each change it is passed to the adapter again through setNodeData.
     */
    ArrayList<Node> list = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        et_input_dues_statical.setVisibility(View.VISIBLE);
        //标题
        rl_aschose_top.setTitle("统计范围");
        // The left button closes the screen without setting a result; the right button does
        // nothing.
        rl_aschose_top.setEventInterface(new JniTopBar.EventInterface() {

            @Override
            public void rightOnClick() {

            }

            @Override
            public void leftOnClick() {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        //请求第一级
        showLoder();
        // An empty id and type ask for the first level. parentId is still null here, so the
        // top-level Nodes get a null parent.
        requeData("", "");
        try {
            // The adapter gets this same list instance, and setNodeData later passes the same
            // value 8. The constructor declares IllegalAccessException, which is only logged.
            mAdapter = new KHChoseRangeAdapter(lv_dues_statical_list, this,
                    list, 8, iv_click);
            lv_dues_statical_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // A node with no children is treated as not yet loaded. Its id and type are sent,
                // and the tapped position is kept so getData can scroll back to it.
                if (node.isLeaf()) { // 叶子节点则请求其子节点
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else {
                    // A node with children is being toggled. The first runnable removes its
                    // descendants from list; deleteNodes does this only while the node is not
                    // expanded. The second runnable, posted after it, rebuilds the adapter from
                    // the pruned list.
                    if (node.getChildren().size() > 0) {
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                deleteNodes(node);
                            }
                        });
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setNodeData(list, 8);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        // Only OrgQueryListObj replies are handled; any other message object is ignored once the
        // loader is dismissed.
        if (message.obj instanceof OrgQueryListObj) {
            OrgQueryListObj bean = (OrgQueryListObj) message.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String msg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS://成功
                    ArrayList<ZtreeNodesBean> ztreeNodes = bean.getZtreeNodes();
                    // Each returned bean becomes a Node keyed by its own id, with parentId as its
                    // parent, and is added at the end of list. A null or empty reply list leaves
                    // the tree unchanged.
                    if (null != ztreeNodes && ztreeNodes.size() > 0) {
                        for (int i = 0; i < ztreeNodes.size(); i++) {
                            Node node = new Node(ztreeNodes.get(i).getId(), parentId, ztreeNodes.get(i));
                            list.add(node);

                        }
                        mAdapter.setNodeData(list, 8);
                        mAdapter.notifyDataSetChanged();
                        lv_dues_statical_list.setSelection(mPosition);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME://登出
                    // The session has expired, so the message is shown and the user is logged out.
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL://异常
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    private void requeData(String id, String type) {

        // Sends the session id stored under SESSIONID plus the node id and type. The reply arrives
        // on mHandler as an OrgQueryListObj.
        String SESSIONID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", SESSIONID);
        params.put("type", type);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesByPid", params, OrgQueryListObj.class, false);
    }

    @LKEvent({R.id.et_input_dues_statical, R.id.tv_ensure, R.id.iv_click})
    private void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.et_input_dues_statical) {
            // 搜索
            Intent intent = new Intent(this, KHSearchBranchActivity.class);
            startActivity(intent);

        } else if (viewId == R.id.iv_click) {
            // Only the first checked node is unchecked. The adapter is then refreshed and the icon
            // is shown as selected.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getZtreeNodesBean().isCheck()) {
                    //如果是选中的项
                    list.get(j).getZtreeNodesBean().setCheck(false);
                    break;
                }
            }
            mAdapter.setNodeData(list, 8);
            mAdapter.notifyDataSetChanged();
            iv_click.setSelected(true);
        } else if (viewId == R.id.tv_ensure) {
            String id = "";
            String branchName = "";
            // These defaults only matter if a checked node is found. The result is set only when a
            // checked node supplies a non-empty id.
            int types = 1;
            String orgLevle = "";

            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getZtreeNodesBean().isCheck()) {
                    //如果是选中的项
                    id = list.get(j).getZtreeNodesBean().getId();
                    branchName = list.get(j).getZtreeNodesBean().getName();
                    types = list.get(j).getZtreeNodesBean().getType();
                    orgLevle = list.get(j).getZtreeNodesBean().getOrgLevle();
                    break;
                }
            }
            // With no checked node, id stays empty and the screen stays open. The request-code
            // constant is passed as the result code, so the caller must compare the result against
            // it.
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(this, AppraisalStatisticalActivity.class);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", id);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_NAME", branchName);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", types);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", orgLevle);
                setResult(LKOtherFinalList.ASSESSMENT_STATISAL_RANGE_REQUEST_CODE, intent);
                finish();
            }

        }
    }

    /**
     * 删除items
     */
    private void deleteNodes(Node node) {
        // Removes each child of node from list and recurses into every removed child, so
        // grandchildren go too. Removal happens only while node.isExpand() is false, so it is
        // meant to run after the node has collapsed.
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null && node.getChildren().get(i) != null) {
                        if (list.get(j).getId().equals(node.getChildren().get(i).getId()) && node.isExpand() == false) {
                            list.remove(j);
                            //删除二级下面的items
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        list.clear();
    }
}
