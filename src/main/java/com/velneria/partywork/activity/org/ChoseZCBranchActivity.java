/*
 * Lets the user choose a branch below a working committee node that the caller passes in, then
 * returns the choice. initData reads the starting id and type from the intent and requests that
 * node's children. Later leaf clicks load deeper levels under parentId. Replies come back through
 * mHandler to getData, or to requestFail, and each one dismisses the loader that was shown before
 * the request. Confirm returns the last checked node's id and name with result code 44 or 46,
 * depending on IS_ORG_THROUGH_OUT.
 */
package com.velneria.partywork.activity.org;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ChoseZCBranchAdapter;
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
 * 选择支部
 */
@LKContentView(R.layout.activity_task_assigen_chose_org)
public class ChoseZCBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.assigen_list)
    private ListView lv_task_org_list;

    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView tv_right_dsc;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    private ChoseZCBranchAdapter mAdapter;
    /**
     * This one list instance is shared by the adapter, deleteNodes, getData and the confirm
     * handler.
     */
    private ArrayList<Node> list = new ArrayList<Node>();
    /**
     * Row of the last clicked leaf, restored with setSelection after its children load.
     */
    private int mPosition;
    /**
     * Parent id given to the nodes of the next reply; it is null for the first request, so the
     * first level gets no parent.
     */
    private String parentId;
    private boolean isOut;
    /**
     * Id and type of the committee node whose children are fetched first; the confirm handler
     * declares its own local id that hides this field.
     */
    private String id;
    private int type;


    @Override
    protected void initView() {
        super.initView();
        tv_right_dsc.setVisibility(View.VISIBLE);
        tv_right_dsc.setText("确定");
        tv_title.setText("选择支部");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        if(getIntent()!=null){
            isOut = getIntent().getBooleanExtra("IS_ORG_THROUGH_OUT", false);
            id = getIntent().getStringExtra("PARTY_GW_ID");
            // The type falls back to 2 when the caller sends none, while a missing id stays null
            // and is sent as null.
            type = getIntent().getIntExtra("PARTY_GW_TYPE",2);
        }
        try {
            // The 8 passed here recurs, unchanged, in each setNodeData call below.
            mAdapter = new ChoseZCBranchAdapter(lv_task_org_list, ChoseZCBranchActivity.this, list, 8);
            lv_task_org_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        showLoder();
        // The starting node's type goes to the request as a decimal string.
        requeData(id, type+"");
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {

                //点击叶子节点时加载其下级节点,否则收起已展开的子节点
                if (node.isLeaf()) {
                    // These fields must be set before the request, because getData uses them when
                    // the reply arrives.
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else {
                    if (node.getChildren().size() > 0) {
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            public void run() {
                                // deleteNodes both prunes the list and refreshes the adapter, so
                                // nothing else is needed here.
                                deleteNodes(node);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Handles each reply from mHandler: it dismisses the loader, then processes only
     * OrgQueryListObj payloads.
     */
    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        if (message.obj instanceof OrgQueryListObj) {
            OrgQueryListObj object = (OrgQueryListObj) message.obj;
            if (object == null) {
                return;
            }
            int status = object.getStatus();
            String mes = object.getMsg();
            // Success adds children, a login timeout shows a toast and logs out, an abnormal
            // status shows the server message, and other statuses are ignored.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> ztreeNodes = object.getZtreeNodes();
                    if (ztreeNodes != null && ztreeNodes.size() > 0) {
                        for (int i = 0; i < ztreeNodes.size(); i++) {
                            // Each new node takes its own id and the current parentId and is
                            // appended to list; an empty reply leaves the tree as it was.
                            Node node = new Node(ztreeNodes.get(i).getId(), parentId, ztreeNodes.get(i));
                            list.add(node);
                        }
                        mAdapter.setNodeData(list, 8);
                        mAdapter.notifyDataSetChanged();
                        lv_task_org_list.setSelection(mPosition);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mes);
                    break;
            }
        }
    }

    /**
     * Dismisses the loader and shows a network-error toast; the request is not retried.
     */
    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Posts the session id, type and id as form fields; unlike the committee picker it sends no
     * isRelation field.
     */
    private void requeData(String id, String type) {
        // The session id is read under the literal key "SESSIONID", with "" as the fallback.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sessionId);
        map.put("type", type);
        map.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesNoAuthByPid", map, OrgQueryListObj.class, false);
    }

    @LKEvent({R.id.titel_bar_right_rel, R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            // Scans the whole list without a break, so the last checked node is returned; with
            // none checked, id and name stay null and the toast is shown.
            case R.id.titel_bar_right_rel:
                String id = null;
                String name = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getZtreeNodesBean().isCheck()) {
                        id = list.get(i).getZtreeNodesBean().getId();
                        name = list.get(i).getZtreeNodesBean().getName();
                    }
                }
                // The branches differ only in result code, 44 when isOut is true and 46 otherwise;
                // no type extra is returned here.
                if (isOut) {
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        Intent intent = new Intent(ChoseZCBranchActivity.this, OrganizeThroughActivity.class);
                        intent.putExtra("PARTY_GW_NAME", name);
                        intent.putExtra("PARTY_GW_ID", id);
                        // The intent only carries the extras back through setResult and starts
                        // nothing.
                        setResult(44, intent);
                        finish();
                    } else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }
                } else {
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        Intent intent = new Intent(ChoseZCBranchActivity.this, OrganizeThroughActivity.class);
                        intent.putExtra("PARTY_GW_NAME", name);
                        intent.putExtra("PARTY_GW_ID", id);
                        setResult(46, intent);
                        finish();
                    } else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }
                }

                break;
            // Finishing without setResult gives the caller a cancelled result.
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * For each child of node, removes the entry with an equal getId from list and recurses into
     * that child, but only while node reports that it is not expanded.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId().equals(node.getChildren().get(i).getId())) {
                        if (node.isExpand()) {

                        } else {
                            list.remove(j);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
            // The refresh runs at each recursion level that had children, so the adapter ends up
            // matching the pruned list.
            mAdapter.setNodeData(list, 8);
            mAdapter.notifyDataSetChanged();
        }
    }


}
