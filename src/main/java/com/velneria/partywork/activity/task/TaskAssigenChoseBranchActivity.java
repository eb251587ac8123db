/*
 * Shows an organization tree as a flat, expandable list in which the user ticks party branches.
 * Each level is fetched from the server only when a leaf is tapped, and a node is collapsed by
 * removing its descendants from the flat node list. Both server replies arrive in getData through
 * the shared handler: tree replies append nodes and refresh the adapter, while replies for a
 * tapped type-2 node store all of its branches in companyBranchMap. On confirm, ticked type-3
 * nodes and every stored branch of ticked type-2 nodes are merged, deduplicated by id, joined with
 * commas and returned as the activity result.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TaskAssigenChoseBranchAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.GetAllBranchIdBean;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.ZtreeNodesObj;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 任务指派--选择或搜索支部
 **/
@LKContentView(R.layout.activity_tree)
public class TaskAssigenChoseBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;
    /**
     * Flat list of every loaded node, shared with the adapter; getData appends to it and
     * deleteNodes removes from it, and each change is pushed with setNodeData before
     * notifyDataSetChanged.
     */
    private ArrayList<Node> list = new ArrayList<>();
    private TaskAssigenChoseBranchAdapter mAdapter;
    /**
     * Id of the node whose children were last requested; getData uses it as the parent id of every
     * node built from the reply, and it is still null for the root level.
     */
    private String parentId;
    private boolean isParentNode;
    private Node nodeObj;
    /**
     * Position of the last tapped leaf, restored with setSelection once its children arrive; it
     * stays 0 for the first load.
     */
    private int mPosition;
    /**
     * Captured at tap time so that children built from the next tree reply start ticked when their
     * parent was ticked.
     */
    private boolean isChose;
    private ArrayList<ZtreeNodesObj> chosenBranches;
    /**
     * Type-2 node whose branch request is pending; getData uses it as the key for the reply in
     * companyBranchMap.
     */
    private Node branchCompanyNode;
    /**
     * Branch lists keyed by type-2 node; a ticked key contributes all of its branches on confirm,
     * even ones never loaded into the tree.
     */
    private HashMap<Node, ArrayList<ZtreeNodesObj>> companyBranchMap = new HashMap<>();
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择支部");
        rl_back.setVisibility(View.VISIBLE);
        tv_input_pmsta.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            case 1234:
                if (msg.obj instanceof Node) {
                    Node node = null;
                    try {
                        node = (Node) msg.obj;
                    } catch (Exception e) {
                    }
                    if (node != null) {
                        // A type-2 node triggers a fetch of all branches under its id, so
                        // confirming a ticked one needs no expansion of its subtree.
                        if (node.ztreeNodesBean.getType() == 2) {
                            isParentNode = true;
                            branchCompanyNode = node;
                            showLoder();
                            requeALLBaanchData(node.ztreeNodesBean.getId());
                        } else {
                            isParentNode = false;
                        }
                    }
                }
                break;
            case 1235:
                if (msg.obj instanceof Node) {
                    try {
                        nodeObj = (Node) msg.obj;
                    } catch (Exception e) {
                        nodeObj = null;
                    }
                }
                break;
        }
    }

    private void cancleChose(Node nodeObj) {
        List<Node> children = nodeObj.getChildren();
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                nodeObj.getZtreeNodesBean().setCheck(true);
            }
        }
    }

    @LKEvent(value = {R.id.back, R.id.tv_ensure, R.id.tv_input_pmsta})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ensure:
                //获取选中节点的值
                StringBuffer nodeValue = new StringBuffer();
                StringBuffer nodeIds = new StringBuffer();
                // Only ticked nodes of type 3 are taken from the loaded list; ticked nodes of
                // other types add nothing in this loop.
                for (int i = 0; i < list.size(); i++) {
                    ZtreeNodesBean ztreeNodesBean = list.get(i).ztreeNodesBean;
                    if (ztreeNodesBean.isCheck() && ztreeNodesBean.getType() == 3) {
                        ZtreeNodesObj obj = new ZtreeNodesObj();
                        obj.setId(list.get(i).ztreeNodesBean.getId());
                        obj.setName(list.get(i).ztreeNodesBean.getName());
                        chosenBranches.add(obj);
                    }
                }
                // Adds every stored branch of each ticked type-2 node, which can repeat ids
                // already added by the loop above.
                for (Node company : companyBranchMap.keySet()) {
                    if (company.ztreeNodesBean.isCheck()) {
                        chosenBranches.addAll(companyBranchMap.get(company));
                    }
                }
                // removeDistinct edits chosenBranches in place and returns the same instance, so
                // the null check always passes.
                ArrayList<ZtreeNodesObj> distinctBranches = removeDistinct(chosenBranches);
                if (distinctBranches != null) {
                    for (int i = 0; i < distinctBranches.size(); i++) {
                        nodeIds.append(distinctBranches.get(i).getId()).append(",");
                        nodeValue.append(distinctBranches.get(i).getName()).append(",");
                    }
                }

                // Both buffers end with a trailing comma and list ids and names in the same order;
                // branches A (id 5) and B (id 7) give "5,7," and "A,B,", trimmed to "5,7" and
                // "A,B".
                if (nodeIds.length() > 0 && nodeValue.length() > 0) {
                    nodeIds.delete(nodeIds.length() - 1, nodeIds.length());
                    nodeValue.delete(nodeValue.length() - 1, nodeValue.length());
                    Intent intent = new Intent(TaskAssigenChoseBranchActivity.this, TaskAssignedActivity.class);
                    intent.putExtra("PARTY_BRANCH_NAME", nodeValue.toString());
                    intent.putExtra("PARTY_BRANCH_ID", nodeIds.toString());
                    // Names and ids go back under result code 34 to the screen that started this
                    // one.
                    setResult(34, intent);
                    finish();
                } else {
                    LKToastUtil.showToastShort("选择内容不能为空");
                }
                break;
            case R.id.tv_input_pmsta:
                // The search screen is started without a request code, so nothing it returns
                // reaches this activity.
                Intent intent = new Intent(TaskAssigenChoseBranchActivity.this, TaskAssigenSearchBranchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        chosenBranches = new ArrayList<ZtreeNodesObj>();
        showLoder();
        // Empty id and type request the root level of the tree.
        requeData("", "");
        try {
            // The adapter receives the same list instance, which is why later edits to list only
            // need setNodeData and a refresh.
            mAdapter = new TaskAssigenChoseBranchAdapter(lv_pmstatis_list, TaskAssigenChoseBranchActivity.this, list, 8, mHandler);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // Leaf taps load the next level from the server; taps on nodes that have children
                // collapse them locally instead.
                if (node.isLeaf()) {
                    isChose = node.getZtreeNodesBean().isCheck();
                    mPosition = position;
                    showLoder();
                    parentId = node.ztreeNodesBean.getId();
                    ZtreeNodesBean zt = node.getZtreeNodesBean();
                    // Children of a type-1 node never start ticked, whatever the state of the
                    // tapped node.
                    if (zt != null && zt.getType() == 1) {
                        isChose = false;
                    }
                    requeData("" + node.ztreeNodesBean.getId(), "" + node.ztreeNodesBean.getType());
                } else if (node.getChildren().size() > 0) {
                    // Both runnables are queued in order on the UI thread, so the subtree is
                    // removed before the adapter is given the shortened list.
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
        });
    }

    /**
     * For each index i, scans j from the end down to i + 1 and removes any later entry with an
     * equal id, so the first occurrence wins; scanning backward keeps removals from shifting
     * unvisited indices. Ids [5, 7, 5, 5] become [5, 7] after i = 0 removes index 3 and then index
     * 2.
     */
    private ArrayList<ZtreeNodesObj> removeDistinct(ArrayList<ZtreeNodesObj> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(i).getId().equals(list.get(j).getId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loader is dismissed for either reply type, including replies with a status not
        // handled below.
        dismissLoder();
        if (msg.obj instanceof OrgQueryListObj) {
            OrgQueryListObj orgNodesResponse = null;
            try {
                orgNodesResponse = (OrgQueryListObj) msg.obj;
            } catch (Exception e) {
                orgNodesResponse = null;
            }
            if (orgNodesResponse != null) {
                int status = orgNodesResponse.getStatus();
                String serverMsg = orgNodesResponse.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesBean> data = orgNodesResponse.getZtreeNodes();
                        if (data != null && data.size() > 0) {
                            // The isChose branch only adds setCheck(true); both branches build
                            // nodes the same way.
                            if (isChose) {
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setCheck(true);
                                    Node node = new Node(data.get(i).getId(), parentId, data.get(i));
                                    list.add(node);
                                }
                            } else {
                                for (int i = 0; i < data.size(); i++) {
                                    Node node = new Node(data.get(i).getId(), parentId, data.get(i));
                                    list.add(node);
                                }
                            }
                        }
                        // The whole list is handed to the adapter again rather than only the new
                        // nodes.
                        mAdapter.setNodeData(list, 8);
                        mAdapter.notifyDataSetChanged();
                        lv_pmstatis_list.setSelection(mPosition);
                        break;
                    // An expired session shows a notice and logs the user out.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(serverMsg);
                        break;
                }
            }
        } else if (msg.obj instanceof GetAllBranchIdBean) {
            GetAllBranchIdBean companyBranchesResponse = null;
            try {
                companyBranchesResponse = (GetAllBranchIdBean) msg.obj;
            } catch (Exception e) {
                companyBranchesResponse = null;
            }
            if (companyBranchesResponse != null) {
                int status = companyBranchesResponse.getStatus();
                String serverMsg = companyBranchesResponse.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesObj> dataList = companyBranchesResponse.dataList;
                        if (dataList != null && dataList.size() > 0) {
                            // An empty or null branch list leaves no map entry, so ticking that
                            // node then adds no branches on confirm.
                            companyBranchMap.put(branchCompanyNode, dataList);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(serverMsg);
                        break;
                }
            }
        }

    }

    @Override
    protected void requestFail(Message msg) {
        // Any failed request, tree level or branch list, only dismisses the loader and shows a
        // network notice.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    private void requeData(String parentNodeId, String type) {
        // Session id stored in preferences; an empty string is sent when none is saved.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("type", type);
        map.put("id", parentNodeId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", map, OrgQueryListObj.class, false);
    }

    /**
     * The reply carries GetAllBranchIdBean and is stored under branchCompanyNode in getData.
     */
    private void requeALLBaanchData(String companyId) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("companyId", companyId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findPartyBranchsByCompanyId", map, GetAllBranchIdBean.class, false);
    }

    /**
     * For each child, searches list for an entry with the same id, removes it and recurses into
     * that child, so the whole loaded subtree disappears; removal happens only when the adapter
     * reports the node as not expanded.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null && node.getChildren().get(i) != null) {
                        if (list.get(j).getId().equals(node.getChildren().get(i).getId())) {
                            if (!node.isExpand()) {
                                list.remove(j);
                                deleteNodes(node.getChildren().get(i));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
