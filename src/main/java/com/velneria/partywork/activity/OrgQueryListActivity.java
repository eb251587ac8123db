/*
 * Shows the organization tree as an expandable list that is loaded from the server one level at a
 * time. initData reads the HC flag from preferences, requests the first level with an empty id and
 * type, and binds the shared mDatas list to the tree adapter. Tapping a leaf stores its id and
 * row, then requests its children; queryList's success path appends them to mDatas as Nodes under
 * that id, rebuilds the adapter and scrolls back to the row. Tapping a non-leaf node with children
 * runs deleteNodes to trim its descendants from mDatas. The query button passes the checked node's
 * id and name to OrgSearchActivity.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.org.SearchOrgBranchActivity;
import com.velneria.partywork.adapter.OrgQureListAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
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

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 组织查询具体实现类
 */
public class OrgQueryListActivity extends IBaseActivity implements View.OnClickListener {
    private ListView orgList;
    private RelativeLayout back;
    private OrgQureListAdapter mAdapter;
    /**
     * Flat list of every loaded Node, shared by the adapter, queryList's append step, deleteNodes
     * and the query button's scan.
     */
    private List<Node> mDatas;
    private LinearLayout ll_go_org_qure;
    private TextView tite;//标题
    private TextView tv_qurey;
    private int roleMarker;//人员角色
    /**
     * Read from preferences in initData; it picks which of the two node endpoints queryList posts
     * to.
     */
    private boolean isHC;
    /**
     * Id of the last tapped leaf, used as the parent of every Node queryList builds; it is still
     * null for the first load, so first-level nodes get a null parent.
     */
    private String parentId;
    /**
     * Row of the last tapped leaf; queryList scrolls back to it after appending, and it is 0 for
     * the first load.
     */
    private int mPosition;

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tite = (TextView) findViewById(R.id.titel);
        tv_qurey = (TextView) findViewById(R.id.tv_qurey);
        tite.setText("组织查询");
        orgList = (ListView) findViewById(R.id.lv_org_qure_list);
        ll_go_org_qure = (LinearLayout) findViewById(R.id.ll_go_org_qure);


    }

    @Override
    public void initData() {
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        mDatas = new ArrayList<Node>();
        roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // The first request goes out before mAdapter is created, and its success callback uses
        // mAdapter, so the adapter must exist by the time the response is handled.
        queryList("", "");
        try {
            // The constructor can throw IllegalAccessException, which is only printed. The same 8
            // is passed to every later setNodeData call so the list is always rebuilt with the
            // same argument.
            mAdapter = new OrgQureListAdapter<Node>(orgList, this, mDatas, 8);
            orgList.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // Tapping a leaf fetches its children; position and id are stored first because
                // queryList's callback reads mPosition and parentId.
                if (node.isLeaf()) {
                    mPosition = position;
                    showLoder();
                    ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
                    parentId = ztreeNodesBean.getId();
                    queryList(ztreeNodesBean.getId(), ztreeNodesBean.getType() + "");
                } else {
                    // Both steps are posted to the UI thread in this order, so the removal
                    // finishes before the adapter is rebuilt from the trimmed mDatas.
                    if (node.getChildren().size() > 0) {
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
                                    mAdapter.setNodeData(mDatas, 8);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }

                }
            }
        });
    }

    /**
     * 删除所有的节点
     */
    private void deleteNodes(Node node) {
        // For each child it finds the matching entry in mDatas by id, removes it, then recurses
        // into that child's own children. Nothing is removed while node.isExpand() is true,
        // because that check is part of the match.
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (mDatas.get(j) != null && node.getChildren().get(i) != null &&
                            mDatas.get(j).getId().equals(node.getChildren().get(i).getId()) && !node.isExpand()) {
                        mDatas.remove(j);
                        deleteNodes(node.getChildren().get(i));
                    }
                }

            }
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        ll_go_org_qure.setOnClickListener(this);
        tv_qurey.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_go_org_qure:
                startActivity(new Intent(this, SearchOrgBranchActivity.class));
                break;
            case R.id.tv_qurey:
                String qureyBanrchId = "";
                String queryBranchName = "";
                // Keeps the last checked node in list order. If rows 2 and 5 are both checked, row
                // 5's id and name are sent. Nodes without a bean are skipped.
                for (int i = 0; i < mDatas.size(); i++) {
                    ZtreeNodesBean ztreeNodesBean = mDatas.get(i).getZtreeNodesBean();
                    if (ztreeNodesBean != null) {
                        boolean check = ztreeNodesBean.isCheck();
                        if (check) {
                            qureyBanrchId = ztreeNodesBean.getId();
                            queryBranchName = ztreeNodesBean.getName();
                        }
                    }
                }

                // An empty id means no checked node was found, or its id was empty; a toast is
                // shown instead of opening the search page.
                if (!TextUtils.isEmpty(qureyBanrchId)) {
                    Intent intent = new Intent(this, OrgSearchActivity.class);
                    intent.putExtra("QUERY_BRANCH_ID", qureyBanrchId);
                    intent.putExtra("QUERY_BRANCH_NAME", queryBranchName);
                    startActivity(intent);
                } else {
                    LKToastUtil.showToastShort("所选内容不能为空");
                }
                break;
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_org_query_list;
    }


    /**
     * Posts a form with the session id, node type and node id; initData passes empty strings for
     * the first load, and a leaf tap passes the leaf's id and type.
     */
    public void queryList(String ids, String type) {
        String url = "";
        if (isHC) {
            url = "http://203.0.113.1:8087/wn/mobile/getPartyBranchNodesByPid";
        } else {
            url = "http://203.0.113.1:8087/wn/mobile/getPartyBranchNodesNoAuthByPid";
        }
        String sesionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sesionId);
        map.put("type", type);
        map.put("id", ids);
        LKHttp.post(url, map, OrgQueryListObj.class, new BaseCallBack<OrgQueryListObj>(this) {
            @Override
            public void onSuccess(String url, OrgQueryListObj orgQueryListObj) {
                super.onSuccess(url, orgQueryListObj);
                if (null == orgQueryListObj) {
                    return;
                }
                int status = orgQueryListObj.getStatus();
                String msg = orgQueryListObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://查询成功
                        ArrayList<ZtreeNodesBean> ztreeNodes = orgQueryListObj.getZtreeNodes();
                        // Each returned bean becomes a Node keyed by its own id, with parentId as
                        // its parent, and is appended to the end of mDatas. An empty or missing
                        // list leaves the tree and scroll position unchanged.
                        if (null != ztreeNodes && ztreeNodes.size() > 0) {
                            for (int i = 0; i < ztreeNodes.size(); i++) {
                                Node node = new Node(ztreeNodes.get(i).getId(), parentId, ztreeNodes.get(i));
                                mDatas.add(node);
                            }
                            mAdapter.setNodeData(mDatas, 8);
                            mAdapter.notifyDataSetChanged();
                            orgList.setSelection(mPosition);
                        }
                        break;
                    // An expired session shows a toast and logs the user out through the
                    // application object.
                    case StatusUtils.LOGIN_OVERTIME://token过期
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
                // Any request failure only shows the network error toast; mDatas is left as it
                // was.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }
}
