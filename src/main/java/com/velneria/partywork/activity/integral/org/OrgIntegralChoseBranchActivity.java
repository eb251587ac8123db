/*
 * Lets the user pick one party branch from a tree that is loaded level by level from the server,
 * then either hands the pick to a registered callback or opens the integral detail screen with it.
 * initData reads the IS_MEMBER_JF flag, creates the shared node list mDatas and its adapter, and
 * requests the top level. Tapping a leaf requests that node's children, and getData appends each
 * reply to mDatas. Tapping a node that has children calls deleteNodes, which prunes its
 * descendants from the list when the node is collapsed. The confirm button uses the first checked
 * node, and the search button opens OrgIntralSrarchBranchActivity with the same flag.
 */
package com.velneria.partywork.activity.integral.org;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralDetialActivity;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;
import com.velneria.partywork.util.ChoseQuestionRegion;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_tree)
public class OrgIntegralChoseBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;
    /**
     * Flat list of every node loaded so far; the adapter is handed this same list, getData grows
     * it, and deleteNodes shrinks it.
     */
    private ArrayList<Node> mDatas;
    private OrgQueryListAdapter mAdapter;
    /**
     * Id of the last tapped leaf. getData passes it as the parent of every node in the next reply,
     * so it is still null when the top-level reply arrives.
     */
    private String parentId;
    /**
     * Chooses what confirm does: true returns the pick through ChoseQuestionRegion, false opens
     * IntegralDetialActivity.
     */
    private boolean isMember;
    /**
     * List position of the last tapped leaf; getData scrolls back to it after refreshing, so the
     * view stays near the node that was just expanded.
     */
    private int mPosition;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择范围");
        rl_back.setVisibility(View.VISIBLE);
        tv_input_pmsta.setVisibility(View.VISIBLE);
    }

    @LKEvent({ R.id.back, R.id.tv_input_pmsta, R.id.tv_ensure })
    private void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.back:
                this.finish();
                break;
            // The search screen gets the same flag, so a pick made there follows the same member
            // or non-member path.
            case R.id.tv_input_pmsta:
                Intent intent = new Intent(OrgIntegralChoseBranchActivity.this, OrgIntralSrarchBranchActivity.class);
                intent.putExtra("IS_MEMBER_JF",isMember);
                startActivity(intent);
                break;
            //确认
            case R.id.tv_ensure:
                String branchId = "";
                String branchName = "";
                // Only the first checked node in list order counts; if none is checked, both
                // strings stay empty and the toast below stops the action.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getZtreeNodesBean().isCheck()) {
                        branchId = mDatas.get(i).getZtreeNodesBean().getId();
                        branchName = mDatas.get(i).getZtreeNodesBean().getName();
                        break;
                    }
                }
                if(isMember){
                    if (TextUtils.isEmpty(branchId) || TextUtils.isEmpty(branchName)) {
                        LKToastUtil.showToastShort("选择内容不能为空");
                        return;
                    }
                    // In member mode the pick goes to whatever QuestionRegion the singleton
                    // currently holds; if none is registered, the pick is dropped but the screen
                    // still closes.
                    ChoseQuestionRegion.QuestionRegion mRegion = ChoseQuestionRegion.getInstance().getRegion();
                    if (mRegion != null) {
                        mRegion.confirmButton(branchId, branchName);
                    }
                    finish();
                }else{
                    if (TextUtils.isEmpty(branchId) || TextUtils.isEmpty(branchName)) {
                        LKToastUtil.showToastShort("选择内容不能为空");
                        return;
                    }
                    // In non-member mode this screen stays open beneath the detail screen, which
                    // reads the id and name from BRANCH_ID_DATA and BRANCH_NAME_DATA.
                    Intent intent1 = new Intent(OrgIntegralChoseBranchActivity.this, IntegralDetialActivity.class);
                    intent1.putExtra("BRANCH_ID_DATA",branchId);
                    intent1.putExtra("BRANCH_NAME_DATA",branchName);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        if(getIntent() != null){
            isMember = getIntent().getBooleanExtra("IS_MEMBER_JF",false);
        }
        // The list must exist before the adapter is built, because the adapter and getData both
        // work on this same instance.
        mDatas = new ArrayList<>();
        showLoder();
        // An empty id and type request the top level of the tree; the reply comes back through
        // mHandler into getData.
        requeData("", "");
        try {
            mAdapter = new OrgQueryListAdapter(lv_pmstatis_list, OrgIntegralChoseBranchActivity.this, mDatas, 8);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Tapping a leaf stores its position and id, then requests the nodes under it,
                // sending the node's type converted to text.
                if (node.isLeaf()) {
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else {
                    // A node that already has children is pruned on the UI thread instead of being
                    // fetched again.
                    if (node.getChildren().size() > 0) {
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteNodes(node);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 处理各个接口返回的数据
     *
     * @param message 返回的Message对象
     */
    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        // Only OrgQueryListObj replies are handled; any other message just dismisses the loader.
        if (message.obj instanceof OrgQueryListObj) {
            OrgQueryListObj obj = null;
            try {
                obj = (OrgQueryListObj) message.obj;
            } catch (Exception e) {
                obj = null;
            }
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> mZtreeNodesBeen = obj.getZtreeNodes();
                    // A null or empty reply changes nothing and does not refresh the list.
                    if (mZtreeNodesBeen != null && mZtreeNodesBeen.size() > 0) {
                        for (int i = 0; i < mZtreeNodesBeen.size(); i++) {
                            // Each returned branch becomes a Node with parentId as its parent
                            // argument and is appended after the existing nodes before the whole
                            // list is passed to setNodeData.
                            Node node = new Node(mZtreeNodesBeen.get(i).getId(), parentId, mZtreeNodesBeen.get(i));
                            mDatas.add(node);
                        }
                        mAdapter.setNodeData(mDatas, 8);
                        mAdapter.notifyDataSetChanged();
                        lv_pmstatis_list.setSelection(mPosition);
                    }
                    break;
                // On a login timeout the user is shown a toast and then logged out through the
                // application.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求失败处理
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Posts the stored SESSIONID, which is empty if none is stored, together with the node id and
     * type. The reply is parsed as OrgQueryListObj and handled in getData, and failures go to
     * requestFail.
     */
    private void requeData(String id, String type) {
        String SESSIONID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", SESSIONID);
        params.put("type", type);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", params, OrgQueryListObj.class, false);
    }

    /**
     * For each child of node, scans mDatas for the entry with the same id. When node is not
     * expanded, it removes that entry and recurses into the child, so the whole subtree leaves the
     * list. For example, collapsed A with children B and C, where B has child D, removes B, then
     * D, then C. When node is expanded, nothing is removed.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (mDatas.get(j) != null && node.getChildren().get(i) != null) {
                        if (mDatas.get(j).getId().equals(node.getChildren().get(i).getId())) {
                            if (!node.isExpand()) {
                                mDatas.remove(j);
                                deleteNodes(node.getChildren().get(i));
                            }
                        }
                    }
                }
            }
            // The adapter is refreshed at every level of the recursion, not only once at the end.
            mAdapter.setNodeData(mDatas, 8);
            mAdapter.notifyDataSetChanged();
        }
    }
}
