/*
 * Lets the user pick one party branch from an organisation tree loaded level by level, then opens
 * the member statistics list for it. initData requests the top level with an empty id and type and
 * binds the adapter to the shared list. Clicking a leaf stores its id and row and requests its
 * children, and getData appends them to list before handing the whole list back to the adapter.
 * Clicking a node that already has children prunes them through deleteNodes. Confirm sends the
 * checked node's id and name to PartyStaticalListActivity, while the search entry opens
 * LearnSearchBranchActivity.
 */
package com.velneria.partywork.activity.learn.statistical;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 学习统计选择支部
 */
@LKContentView(R.layout.activity_tree)
public class LearnChoseBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;
    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    private OrgQueryListAdapter mAdapter;
    /**
     * Flat list of every loaded node, shared by the adapter, getData (appends), deleteNodes
     * (removes), the confirm scan and onDestroy (clears).
     */
    private ArrayList<Node> list = new ArrayList<>();
    private boolean isOrgThrough = false;
    /**
     * Id of the last leaf clicked; getData uses it as the parent of every node in the next
     * response, and it is still null for the first, top-level response.
     */
    private String parentId;
    /**
     * Row of the last clicked leaf, passed to setSelection so the list scrolls back to it once its
     * children arrive.
     */
    private int mPosition;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("统计范围");
        rl_back.setVisibility(View.VISIBLE);
        tv_input_pmsta.setVisibility(View.VISIBLE);
    }

    @LKEvent({R.id.tv_input_pmsta, R.id.back, R.id.tv_ensure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_input_pmsta:
                Intent intent = new Intent(this, LearnSearchBranchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_ensure:
                //确定
                String partyId = "";
                String partyName = "";
                // Scans the whole list and keeps the last checked node, so if two nodes report
                // checked the one further down wins; with none checked partyId stays empty.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getZtreeNodesBean().isCheck()) {
                        partyId = list.get(i).getZtreeNodesBean().getId();
                        partyName = list.get(i).getZtreeNodesBean().getName();
                    }
                }
                // With nothing checked the screen stays open and no message is shown.
                if (!TextUtils.isEmpty(partyId)) {
                    Intent branchIntent = new Intent(this, PartyStaticalListActivity.class);
                    branchIntent.putExtra("PARTY_BRANCH_NAME", partyName);
                    branchIntent.putExtra("PARTY_BRANCH_ID", partyId);
                    startActivity(branchIntent);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        isOrgThrough = getIntent().getBooleanExtra("IS_ORG_THROUGH", false);
        showLoder();
        // Empty id and type request the top level of the tree.
        requeData("", "");
        try {
            mAdapter = new OrgQueryListAdapter(lv_pmstatis_list, this, list, 8);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                if (node.isLeaf()) {
                    // 叶子节点：加载其下级节点
                    mPosition = position;
                    // mPosition and parentId must be set before requeData, because getData reads
                    // both when the response arrives.
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else if (node.getChildren().size() > 0) {
                    // A node that already has children is collapsed by removing its descendants
                    // from list, and this runs on the UI thread because it changes the adapter's
                    // data.
                    LKCommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteNodes(node);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void requestFail(Message result) {
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    @Override
    protected void getData(Message result) {
        super.getData(result);
        dismissLoder();
        // Only OrgQueryListObj responses are handled; status codes other than the three cases fall
        // through with no feedback.
        if (result.obj instanceof OrgQueryListObj) {
            OrgQueryListObj orgQueryListObj = (OrgQueryListObj) result.obj;
            if (orgQueryListObj != null) {
                int status = orgQueryListObj.getStatus();
                String msg = orgQueryListObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesBean> mData = orgQueryListObj.getZtreeNodes();
                        // An empty or missing node list leaves list and the view unchanged, so a
                        // clicked leaf just shows no children.
                        if (mData != null && mData.size() > 0) {
                            for (int i = 0; i < mData.size(); i++) {
                                // Each server node is wrapped with its own id and the clicked
                                // parent's id; e.g. after clicking node 5, children 7 and 9 become
                                // Node(7, 5) and Node(9, 5), appended at the end of list.
                                Node node = new Node(mData.get(i).getId(), parentId, mData.get(i));
                                list.add(node);
                            }
                            mAdapter.setNodeData(list, 8);
                            mAdapter.notifyDataSetChanged();
                            lv_pmstatis_list.setSelection(mPosition);
                        }
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME: //登录过期
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        }
    }

    private void requeData(String id, String type) {
        // Sends the stored session id (empty if none), the parent's id and type and isAuth=Y, with
        // OrgQueryListObj.class as the expected result type that getData checks for.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("type", type);
        param.put("id", id);
        param.put("isAuth", "Y");

        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesByPid", param, OrgQueryListObj.class, false);
    }

    /**
     * 删除树形菜单下的子节点
     *
     * @param rootNode
     */
    private void deleteNodes(Node rootNode) {
        // A node without children needs no pruning and skips the adapter refresh.
        if (rootNode.getChildren().size() > 0) {
            for (int i = 0; i < rootNode.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null && rootNode.getChildren().get(i) != null && list.get(j).getId().equals(rootNode.getChildren().get(i).getId())) {
                        // Children are matched to list entries by id; they are removed, and their
                        // own subtrees pruned recursively, only while rootNode reports isExpand()
                        // false.
                        if (!rootNode.isExpand()) {
                            list.remove(j);
                            deleteNodes(rootNode.getChildren().get(i));
                        }
                    }
                }
            }
            // The pruned list is handed back to the adapter after this node's subtree is
            // processed; nested calls for children with children refresh it as well.
            mAdapter.setNodeData(list, 8);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }
}
