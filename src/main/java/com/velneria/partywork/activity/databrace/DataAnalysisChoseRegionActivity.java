/*
 * Shows the party organisation tree as a list that loads one level at a time. The top level is
 * requested on start. Tapping a leaf asks the server for its children, and tapping a node that has
 * children collapses them. Replies reach getData, which turns each returned entry into a Node
 * whose parent is the last tapped leaf and appends it to the shared flat list. The confirm button
 * takes the checked node and either returns it as a result, when opened for party member data, or
 * opens an organisation or village statistics screen chosen by the node type.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.DataAnalysisChoseRegionAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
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
 * 数据分析中 选取范围的界面
 */
@LKContentView(R.layout.activity_tree)
public class DataAnalysisChoseRegionActivity extends PartyBaseActivity {
    /**
     * Flat list of every loaded node. The adapter, getData, deleteNodes and the confirm handler
     * all read or change this same list.
     */
    private ArrayList<Node> list;

    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;

    private DataAnalysisChoseRegionAdapter mAdapter;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;
    /**
     * Read from IS_PARTY_MEMBER_DATA. It decides whether confirm returns a result or starts a
     * statistics screen, and it is forwarded to the search screen.
     */
    private boolean isPartyMembr;
    /**
     * Id of the leaf tapped most recently. getData uses it as the parent of every node in the next
     * reply, so it is null while the top level loads.
     */
    private String parentId;
    /**
     * Row of the tapped leaf. After the list is rebuilt, getData scrolls back to it so the
     * expanded node stays in view.
     */
    private int mPosition;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择支部");
        tv_input_pmsta.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        if (getIntent() != null) {
            isPartyMembr = getIntent().getBooleanExtra("IS_PARTY_MEMBER_DATA", false);
        }
        try {
            // The adapter constructor declares IllegalAccessException, so it has to be caught
            // here.
            mAdapter = new DataAnalysisChoseRegionAdapter(lv_pmstatis_list, DataAnalysisChoseRegionActivity.this, list, 8);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        showLoder();
        // An empty id and an empty type ask for the top level of the tree.
        requeData("", "");
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // A leaf has no loaded children yet, so tapping it fetches them. A node that
                // already has children is collapsed instead.
                if (node.isLeaf()) {
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    // The node type is sent to the server as a string.
                    requeData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else if (node.getChildren().size() > 0) {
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
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof OrgQueryListObj) {
            OrgQueryListObj orgQueryListObj = (OrgQueryListObj) msg.obj;
            if (orgQueryListObj == null) {
                return;
            }
            int status = orgQueryListObj.getStatus();
            String statusMsg = orgQueryListObj.getMsg();
            // Status values other than these three are ignored without any message to the user.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> ztreeNodesBeanList = orgQueryListObj.getZtreeNodes();
                    if (ztreeNodesBeanList != null && ztreeNodesBeanList.size() > 0) {
                        for (int i = 0; i < ztreeNodesBeanList.size(); i++) {
                            // Each child is appended to the end of the flat list, and the whole
                            // list is then handed back to the adapter.
                            Node node = new Node(ztreeNodesBeanList.get(i).getId(), parentId, ztreeNodesBeanList.get(i));
                            list.add(node);
                        }
                        mAdapter.setNodeData(list, 8);
                        mAdapter.notifyDataSetChanged();
                        lv_pmstatis_list.setSelection(mPosition);
                    }
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(statusMsg);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    // When the session has expired, the user is told and the application logs out.
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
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

    private void requeData(String parentId, String type) {
        // The session id comes from preferences and defaults to an empty string.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("type", type);
        map.put("id", parentId);
        // The reply comes back through mHandler and is handled in getData, or in requestFail when
        // the request fails.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", map, OrgQueryListObj.class, false);
    }

    @LKEvent({R.id.back, R.id.tv_input_pmsta, R.id.tv_ensure})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_pmsta:
                Intent intent = new Intent(this, SearchDataAnalyseRangeActicity.class);
                intent.putExtra("IS_PARTY_MEMBER_DATA", isPartyMembr);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_ensure:
                // If nothing is checked, type stays 1 and the name and id stay null. If several
                // nodes are checked, the last one in list order wins. For example, with nodes 2
                // and 5 both checked, node 5's values are used.
                int type = 1;
                String strName = null;
                String strId = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getZtreeNodesBean().isCheck()) {
                        type = list.get(i).getZtreeNodesBean().getType();
                        strId = list.get(i).getZtreeNodesBean().getId();
                        strName = list.get(i).getZtreeNodesBean().getName();
                    }
                }
                // In this mode the choice is sent back to the caller under PARTY_MEMBER_DATA_CODE
                // instead of opening a new screen.
                if(isPartyMembr){
                    Intent resultIntent = new Intent(this, PartyMemberDataAnalysisActivity.class);
                    resultIntent.putExtra("COMPANY_TYPE", type);
                    resultIntent.putExtra("UNIT_STRATISE_NAME", strName);
                    resultIntent.putExtra("UNIT_STRATISE_ID", strId);
                    setResult(LKOtherFinalList.PARTY_MEMBER_DATA_CODE, resultIntent);
                    finish();
                }  else {
                    // Types 1 and 2 go to the organisation statistics screen. Every other type
                    // goes to the village screen, which receives no COMPANY_TYPE.
                    if (type == 1 || type == 2) {
                        //如果是党组织　或是　支部
                        Intent unitIntent = new Intent(this, PartyUnitStratisActivity.class);
                        unitIntent.putExtra("COMPANY_TYPE", type);
                        unitIntent.putExtra("UNIT_STRATISE_NAME", strName);
                        unitIntent.putExtra("UNIT_STRATISE_ID", strId);
                        startActivity(unitIntent);
                    } else {
                        //农村基层党组织
                        Intent villageIntent = new Intent(this, VillagePartyActivity.class);
                        villageIntent.putExtra("UNIT_STRATISE_NAME", strName);
                        villageIntent.putExtra("UNIT_STRATISE_ID", strId);
                        startActivity(villageIntent);
                    }
                }

                break;
        }
    }

    /**
     * Removes a node's descendants from the flat list, recursing into each removed child. Matching
     * is by id, and a child is only removed while the tapped node reports that it is not expanded.
     * Each level that has children then passes the updated list to the adapter again.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null && node.getChildren().get(i)!=null) {
                        if (list.get(j).getId().equals(node.getChildren().get(i).getId())&&!node.isExpand()) {
                            list.remove(j);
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
