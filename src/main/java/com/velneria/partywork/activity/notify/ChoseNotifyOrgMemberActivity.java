/*
 * Lets the user pick organization members from a tree that is loaded from the server one level at
 * a time. mDatas is a flat list of Node objects shared with the tree adapter, and getRgionData
 * appends each fetched level to it. Tapping a member leaf (type 11) toggles its check, and tapping
 * any other leaf requests its children. Tapping a node with children calls deleteNodes, which
 * drops its descendants while the node is not expanded. The confirm button gathers the checked
 * members into comma-joined id and name strings and returns them as the activity result.
 */
package com.velneria.partywork.activity.notify;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.task.TaskAssignedActivity;
import com.velneria.partywork.adapter.ChoseAssigenAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 选择组织人员
 */

public class ChoseNotifyOrgMemberActivity extends IBaseActivity implements View.OnClickListener {

    private TextView titel;
    private RelativeLayout back;
    private RelativeLayout rightRl;
    private TextView rightTv;
    private ListView assigen_list;
    private ChoseAssigenAdapter mAdapter;
    /**
     * Flat, ordered list of every loaded node. After each change it is handed back to the adapter
     * through setNodeData.
     */
    private List<Node> mDatas;
    private String userId;
    /**
     * List position of the last node whose children were requested. The list scrolls back to it
     * once they arrive.
     */
    private int mPosition;
    /**
     * Id of the last node whose children were requested. It becomes the parent id of every node in
     * the next response and is null for the first, root-level load.
     */
    private String parentId;
    private String orgMyDutues;

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);

        rightRl = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        rightTv = (TextView) findViewById(R.id.titel_bar_right_text);

        rightRl.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);

        titel.setText("选择对象");
        rightTv.setText("确定");

        assigen_list = (ListView) findViewById(R.id.assigen_list);
    }

    @Override
    public void initData() {
        userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        orgMyDutues = LKPrefUtil.getString("ORG_DUTIES", "");
        mDatas = new ArrayList<Node>();

        try {
            // The adapter is built over mDatas, and later edits to that list reach it through
            // setNodeData and notifyDataSetChanged.
            mAdapter = new ChoseAssigenAdapter<Node>(assigen_list, this, mDatas, 8);
            assigen_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                if (node.isLeaf()) {
                    ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
                    // Type 11 marks a selectable member, and only these are collected on confirm.
                    // A pTerminalNocheck of 1 lets the check toggle; any other value forces it
                    // off, so such a member can never end up checked.
                    if (ztreeNodesBean.getType() == 11){
                        if (ztreeNodesBean.getpTerminalNocheck()==1){
                            if (ztreeNodesBean.isCheck()){
                                ztreeNodesBean.setCheck(false);
                            }else {
                                ztreeNodesBean.setCheck(true);
                            }
                        }else {
                            ztreeNodesBean.setCheck(false);
                        }
                        mAdapter.setNodeData(mDatas, 8);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Any other leaf has its children requested by id and type, with the type sent
                    // as a string. Its position and id are stored first so the response can use
                    // them.
                    mPosition = position;
                    parentId = ztreeNodesBean.getId();
                    getRgionData(ztreeNodesBean.getId(), ztreeNodesBean.getType() + "");
                } else if (node.getChildren().size() > 0) {

                    // The collapse is posted to the UI thread because it edits mDatas and
                    // refreshes the adapter.
                    LKCommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteNodes(node);
                        }
                    });
                }
            }
        });
        // Empty id and type request the root level of the tree.
        getRgionData("", "");
    }

    /**
     * Removes the loaded descendants of node from mDatas, but only while node reports not
     * expanded. For each child it scans mDatas for an entry with the same id, removes it and
     * recurses into that child. The child's own expand state then decides whether its children go
     * too, and the adapter is refreshed after each level.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (mDatas.get(j) != null && node.getChildren().get(i) != null && mDatas.get(j).getId().equals(node.getChildren().get(i).getId())) {
                        if (!node.isExpand()) {
                            mDatas.remove(j);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
            mAdapter.setNodeData(mDatas, 8);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_assigen_chose_org;
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rightRl.setOnClickListener(this);

    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * 获取组织架构树
     */
    private void getRgionData(String nodeId, String nodeType) {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionid);

        // Besides the node id and type, the request carries only the session id and the fixed
        // action value MSG.
        params.put("nodeId", nodeId);
        params.put("nodeType", nodeType);
        params.put("action", "MSG");

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/getTreeNodesByPid", params, OrgQueryListObj.class, new CallBack<OrgQueryListObj>() {

            @Override
            public void onSuccess(String url, OrgQueryListObj obj) {
                super.onSuccess(url, obj);

                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesBean> ztreeNodesObjs = obj.getZtreeNodes();

                        // A missing or empty node list leaves mDatas and the view untouched.
                        if (ztreeNodesObjs != null && ztreeNodesObjs.size() > 0) {
                            for (int i = 0; i < ztreeNodesObjs.size(); i++) {
                                // Each returned bean is wrapped in a Node whose parent is parentId
                                // and appended at the end of mDatas. The whole list is then handed
                                // back to the adapter.
                                Node node = new Node(ztreeNodesObjs.get(i).getId(), parentId, ztreeNodesObjs.get(i));
                                mDatas.add(node);
                            }
                            mAdapter.setNodeData(mDatas, 8);
                            mAdapter.notifyDataSetChanged();
                            assigen_list.setSelection(mPosition);
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;

                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // On network failure only a toast is shown, and the tree keeps what was loaded.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                // This intent is not started; it only carries the result data passed to setResult
                // below.
                Intent intent = new Intent(ChoseNotifyOrgMemberActivity.this, TaskAssignedActivity.class);


                StringBuffer selectUserId = new StringBuffer();
                StringBuffer selectUser = new StringBuffer();

                for (int i = 0; i < mDatas.size(); i++) {
                    ZtreeNodesBean ztreeNodesObj = mDatas.get(i).getZtreeNodesBean();
                    // Only checked type-11 nodes are collected, and checked nodes of any other
                    // type are skipped.
                    if (ztreeNodesObj != null && ztreeNodesObj.isCheck()) {
                        if (ztreeNodesObj.getType() == 11) {
                            selectUserId.append(ztreeNodesObj.getId());
                            selectUserId.append(",");
                            selectUser.append(ztreeNodesObj.getName());
                            selectUser.append(",");
                        }
                    }
                }

                if (selectUserId.length() > 0) {
                    // Each entry is followed by a comma, so one trailing character is cut from
                    // both buffers, e.g. ids a and b give a,b, and then a,b. Both buffers receive
                    // the same number of entries, so a non-empty id buffer means the name buffer
                    // is non-empty too.
                    selectUserId.delete(selectUserId.length() - 1, selectUserId.length());
                    selectUser.delete(selectUser.length() - 1, selectUser.length());

                    intent.putExtra(IntentKey.PARTY_MEMBER_NAME, selectUser.toString());
                    intent.putExtra(IntentKey.PARTY_MEMBER_ID, selectUserId.toString());
                    // NOTICE_ORG_REQUEST is passed as the result code, not RESULT_OK.
                    setResult(LKOtherFinalList.NOTICE_ORG_REQUEST, intent);

                    finish();

                } else {
                    // With nothing selected, a toast is shown and the screen stays open.
                    LKToastUtil.showToastShort("请选择内容");
                }


                break;
        }
    }
}
