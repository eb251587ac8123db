/*
 * Lets the user pick one organization node for online statistics from a tree that is fetched from
 * the server one level at a time. initData binds the adapter to mData, a flat list of Node objects
 * that the click listener, the HTTP callback and the confirm button all share, and then asks for
 * the root level. Clicking a leaf records its row and id in mPosition and parentId and requests
 * its children, which the callback appends under that parent. Clicking a node that has children
 * prunes its descendants from mData. Confirm passes the first checked node to the statistics
 * screen.
 */
package com.velneria.partywork.activity.onlinestatical;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.onlinestatical.OnlineStaticalRangeAdapter;
import com.velneria.partywork.app.InfoFinlist;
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

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * The annotation binds the layout, and the annotated fields receive the views from it; the plain
 * fields below hold the tree state across asynchronous requests.
 */
@LKContentView(R.layout.activity_statical_range)
public class StaticalRangeActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_asr_top)
    private JniTopBar rl_asr_top;

    @LKViewInject(R.id.lv_asr_list)
    private ListView lv_asr_list;

    /**
     * Builds the visible tree rows from mData; it is rebuilt with setNodeData after every change
     * to the list.
     */
    private OnlineStaticalRangeAdapter mAdapter;
    /**
     * This one list instance is read and changed by the click listener, deleteNodes, the HTTP
     * callback and the confirm handler.
     */
    private ArrayList<Node> mData;
    /**
     * Id of the last leaf clicked, used as the parent of every node built from the next response;
     * it is still null for the first, root-level request, so root nodes get a null parent.
     */
    private String parentId;
    /**
     * Row of the last clicked leaf, so the list can scroll back to it once its children arrive; 0
     * for the root load.
     */
    private int mPosition;

    @Override
    protected void initView() {
        super.initView();
        rl_asr_top.setTitle(getResources().getString(R.string.string_oline_range));
        // The left button closes the screen and the right button has no action.
        rl_asr_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // The list must exist before the adapter is built, because the adapter is given this
        // instance.
        mData = new ArrayList<Node>();
        try {
            // The value 8 is passed again, unchanged, to every later setNodeData call.
            mAdapter = new OnlineStaticalRangeAdapter(lv_asr_list, StaticalRangeActivity.this, mData, 8);
            lv_asr_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {

                //点击叶子节点时加载其下级节点,否则收起已展开的子节点
                if (node.isLeaf()) {
                    // Both fields are set before the request because the asynchronous response
                    // reads them to attach and scroll to the new children; a second leaf click
                    // before the first reply arrives overwrites them.
                    mPosition = position;
                    parentId = node.getZtreeNodesBean().getId();
                    // The numeric type is turned into a string by concatenating it with "".
                    httpData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType() + "");
                } else {
                    // A non-leaf node with an empty child list is ignored.
                    if (node.getChildren().size() > 0) {
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            public void run() {
                                deleteNodes(node);
                                // The adapter is rebuilt after pruning so the removed rows
                                // disappear.
                                mAdapter.setNodeData(mData, 8);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
        //请求数据
        httpData("", "");
    }

    /**
     * Walks mData in order and takes the first checked node, for example [A, B checked, C checked]
     * sends B; if nothing is checked, id stays "" and nothing opens.
     */
    @LKEvent({R.id.tv_asr_btn})
    private void onClick(View v) {
        if (v.getId() == R.id.tv_asr_btn) {
            String id = "";
            String name = "";
            int type = 1;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getZtreeNodesBean().isCheck()) {
                    id = mData.get(i).getZtreeNodesBean().getId();
                    name = mData.get(i).getZtreeNodesBean().getName();
                    type = mData.get(i).getZtreeNodesBean().getType();
                    break;
                }
            }
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(StaticalRangeActivity.this, OnlineStatisticsActivity.class);
                // The receiving screen reads the node's id, type and name under these three keys.
                intent.putExtra("REQUEST_ID", id);
                intent.putExtra("REQUEST_TYPE", type);
                intent.putExtra("REQUEST_NAME", name);
                startActivity(intent);
            }

        }
    }

    /**
     * For each child of node, finds the entry in mData with an equal getId and removes it, then
     * recurses so that grandchildren are removed too; removal only happens while node reports
     * itself as not expanded.
     */
    private void deleteNodes(Node node) {
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if (mData.get(j) != null && node.getChildren().get(i) != null && mData.get(j).getId().equals(node.getChildren().get(i).getId())) {
                        if (node.isExpand()) {

                        } else {
                            mData.remove(j);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }

        }
    }

    /**
     * Sends the session id, type and id as form fields; empty id and type ask for the top level,
     * otherwise the children of that node are returned.
     */
    private void httpData(final String id, final String type) {

        // Reads the stored session id and falls back to "" when none is saved.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("type", type);
        map.put("id", id);

        String url = "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesByPid";
        LKHttp.post(url, map, OrgQueryListObj.class, new BaseCallBack<OrgQueryListObj>(this) {
            @Override
            public void onSuccess(String url, OrgQueryListObj object) {
                super.onSuccess(url, object);
                // A null response changes nothing.
                if (object == null) {
                    return;
                }
                int status = object.getStatus();
                String mes = object.getMsg();
                // Success appends the nodes, a login timeout shows a toast and logs the user out,
                // an abnormal status shows the server message, and any other status is ignored.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesBean> ztreeNodes = object.getZtreeNodes();
                        // An empty result leaves the list unchanged, so the clicked node stays a
                        // leaf and clicking it again repeats the request.
                        if (ztreeNodes != null && ztreeNodes.size() > 0) {
                            for (int i = 0; i < ztreeNodes.size(); i++) {
                                // Each new node takes its own id and the current parentId and is
                                // appended to the end of mData; the rebuilt adapter decides where
                                // it appears.
                                Node node = new Node(ztreeNodes.get(i).getId(), parentId, ztreeNodes.get(i));
                                mData.add(node);
                            }
                            mAdapter.setNodeData(mData, 8);
                            mAdapter.notifyDataSetChanged();
                            // Scrolls back to the row that was clicked, or to the top after the
                            // root load.
                            lv_asr_list.setSelection(mPosition);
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

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Any transport failure shows the same network-error toast.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }

}
