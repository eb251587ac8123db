/*
 * Lets the user pick a party branch from a tree that is loaded one level at a time. Initdata asks
 * for the root level with an empty id and type, then attaches the adapter to a flat node list that
 * both share. Clicking a leaf requests its children, and getData appends them with the clicked
 * node as parent. Clicking a node that already has children removes its loaded descendants. The
 * ensure button opens DuesStatisticalActivity for the last checked node, and the input field opens
 * SearchBranchActivity instead.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;
import com.velneria.partywork.view.JniTopBar;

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
 *  统计范围选择界面
 */

@LKContentView(R.layout.activity_statistical_range)
public class StatisticalRangeActivity extends PartyBaseActivity{

    @LKViewInject(R.id.rl_aschose_top)
    private JniTopBar rl_aschose_top;

    @LKViewInject(R.id.lv_dues_statical_list)
    private ListView lv_dues_statical_list;

    /**
     * Flat list of every loaded node, shared with the adapter. After each change, setNodeData is
     * called again so the adapter rebuilds its view of the tree.
     */
    private ArrayList<Node> list = new ArrayList<>();
    private OrgQueryListAdapter mAdapter;
    /**
     * The row of the last leaf clicked, so the list can scroll back to it after its children load.
     */
    private int mPosition;
    /**
     * Id of the last leaf clicked, read when a reply arrives. It is still null for the first root
     * request, so root nodes get a null parent.
     */
    private String parentId;

    @Override
    protected void initView() {
        super.initView();
        rl_aschose_top.setTitle("统计范围");
        rl_aschose_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @LKEvent(value = {R.id.tv_ensure, R.id.et_input_dues_statical})
    private void onClick(View view){
        int id = view.getId();
        if(id == R.id.tv_ensure){
            // If several nodes are checked, the last one in list order wins. If none is checked,
            // the ids stay empty and nothing opens.
            String branchId = "";
            String branchName = "";
            for (int i = 0; i < list.size(); i++){
                if(list.get(i).getZtreeNodesBean().isCheck()){
                    branchId = list.get(i).getZtreeNodesBean().getId();
                    branchName = list.get(i).getZtreeNodesBean().getName();
                }
            }
            if(!TextUtils.isEmpty(branchId) && !TextUtils.isEmpty(branchName)){
                Intent intent = new Intent(StatisticalRangeActivity.this, DuesStatisticalActivity.class);
                intent.putExtra("PARTY_BRANCH_ID",branchId);
                intent.putExtra("PARTY_BRANCH_NAME",branchName);
                startActivity(intent);
            }
        } else if(id == R.id.et_input_dues_statical){
            // The input field works as a button that opens the search screen.
            startActivity(new Intent(StatisticalRangeActivity.this,SearchBranchActivity.class));
        }
    }

    @Override
    protected void initData() {
        showLoder();
        // The root request is posted before the adapter exists. Its reply arrives later through
        // the handler, after initData has finished.
        requeData("","");

        try {
            mAdapter = new OrgQueryListAdapter(lv_dues_statical_list, this, list, 8);
            lv_dues_statical_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // A leaf fetches its children from the server, using its own id and type as the
                // query.
                if (node.isLeaf()) {
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(), "" + node.getZtreeNodesBean().getType());
                } else {
                    // A non-leaf with children is collapsed by removing its descendants.
                    // Deletenodes runs through runOnUIThread because it changes the adapter's
                    // list.
                    if(node.getChildren().size() > 0){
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

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof OrgQueryListObj) {
            OrgQueryListObj obj = (OrgQueryListObj) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String statusMsg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> bannerInfos = obj.getZtreeNodes();
                    // An empty reply returns without changing the list. The loader has already
                    // been hidden above.
                    if (bannerInfos == null || bannerInfos.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < bannerInfos.size(); i++){
                        // Every node in this reply gets parentId as its parent, which places the
                        // new level under the leaf that was clicked.
                        Node mNode = new Node(bannerInfos.get(i).getId(), parentId, bannerInfos.get(i));
                        list.add(mNode);
                    }
                    mAdapter.setNodeData(list, 8);
                    mAdapter.notifyDataSetChanged();
                    lv_dues_statical_list.setSelection(mPosition);
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(statusMsg);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }


    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    //获取数据
    private void requeData(String id,String type) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("type", type);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", params, OrgQueryListObj.class, false);
    }


    //收起节点时从列表中移除其子节点
    private void deleteNodes(Node node) {
        if(node.getChildren().size() > 0){
            for (int i = 0; i < node.getChildren().size(); i++){
                for (int n = 0; n < list.size(); n++){
                    if(list.get(n) != null && node.getChildren().get(i) != null && list.get(n).getId().equals(node.getChildren().get(i).getId())){
                        if(!node.isExpand()){
                            list.remove(n);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
            mAdapter.setNodeData(list, 8);
            mAdapter.notifyDataSetChanged();
        }
    }
}
