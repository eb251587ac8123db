/*
 * Lets the user pick one party branch from a tree that loads level by level, and returns it to the
 * caller. initData requests the top level with empty id and type. getData turns each AreaNodeObj
 * response into Node entries appended to the shared list, which QuestionChoseRegionAdapter
 * renders. Tapping a node the tree reports as a leaf fetches its children, and tapping a node that
 * has children removes its descendants through deleteNodes. The confirm button returns the first
 * checked node's name, id and type as a result, and the image button clears a check.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.QuestionChoseRegionAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AreaNodeObj;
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
public class QuestionChoseRegionActivity extends PartyBaseActivity {
    @LKViewInject(R.id.rl_aschose_top)
    private JniTopBar rl_aschose_top;

    @LKViewInject(R.id.et_input_dues_statical)
    private TextView et_input_dues_statical;
    @LKViewInject(R.id.lv_dues_statical_list)
    private NoScrollListView lv_dues_statical_list;
    @LKViewInject(R.id.iv_click)
    private ImageView iv_click;

    @LKViewInject(R.id.rl_city)
    private RelativeLayout rl_city;
    /**
     * The id of the last leaf tapped; setData makes it the parent of every node from the next
     * response. On the first load it is still null, so top-level nodes get a null parent.
     */
    private String parentId;


    private QuestionChoseRegionAdapter mAdapter;
    /**
     * The flattened tree the adapter shows: setData appends to it, deleteNodes prunes it, and the
     * confirm and clear buttons scan it for the checked node.
     */
    private ArrayList<Node> list = new ArrayList<>();
    // 选中的是第几个
    private int mPosition;
    /**
     * Collects every raw bean received, in arrival order; deleteNodes never removes from it.
     */
    private ArrayList<AreaNodeObj.AreaNodeListBean> mData = new ArrayList<>();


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
        et_input_dues_statical.setVisibility(View.VISIBLE);
    }


    @LKEvent({R.id.tv_ensure, R.id.iv_click, R.id.et_input_dues_statical, R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            // The search field opens PWAreaSerachActivity with startActivity, not for a result.
            case R.id.et_input_dues_statical:
                Intent intent = new Intent(this, PWAreaSerachActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_ensure:
                String questionWallId = "";
                String questionWallName = "";
                int type = 0;
                // The first checked node wins. If none is checked, the id and name stay empty, the
                // check below fails, and the screen stays open with no result.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).ztreeNodesBean.isCheck()) {
                        questionWallId = list.get(i).ztreeNodesBean.getId();
                        questionWallName = list.get(i).ztreeNodesBean.getName();
                        type = list.get(i).ztreeNodesBean.getType();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(questionWallId) && !TextUtils.isEmpty(questionWallName)) {
                    Intent intentType = new Intent(this, PWTypeChoseActivity.class);
                    intentType.putExtra("QUESTION_WALL_NAME", questionWallName);
                    intentType.putExtra("QUESTION_WALL_ID", questionWallId);
                    intentType.putExtra("QUESTION_WALL_TYPE", type);
                    // setResult does not start PWTypeChoseActivity; the Intent only carries the
                    // extras back to the caller with result code 51.
                    setResult(51, intentType);
                    finish();
                }

                break;
            case R.id.iv_click:
                // Only the first checked node is unchecked, because the loop breaks after one
                // match; the adapter is then refreshed and iv_click is marked selected.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).ztreeNodesBean.isCheck()) {
                        list.get(i).ztreeNodesBean.setCheck(false);
                        break;
                    }
                }
                mAdapter.setNodeData(list, 8);
                mAdapter.notifyDataSetChanged();
                iv_click.setSelected(true);
                break;
        }
    }


    @Override
    protected void initData() {
        showLoder();
        // Empty id and type ask for the top level of the tree.
        requeData("", "");
        //添加适配器
        try {
            // The adapter is given the same list reference and iv_click, so later changes to list
            // show after setNodeData and notifyDataSetChanged.
            mAdapter = new QuestionChoseRegionAdapter(lv_dues_statical_list,
                    QuestionChoseRegionActivity.this, list, 8, iv_click);
            lv_dues_statical_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // A leaf's children are not loaded yet, so they are requested with the leaf's id
                // and type. mPosition and parentId are set first, because setData reads them when
                // the response arrives.
                if (node.isLeaf()) {
                    mPosition = position;
                    showLoder();
                    parentId = node.ztreeNodesBean.getId();
                    requeData(node.ztreeNodesBean.getId(), "" + node.ztreeNodesBean.getType());

                } else if (node.getChildren().size() > 0) {
                    LKCommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Collapsing changes list, so the adapter is re-fed and refreshed in
                            // the same UI-thread run.
                            deleteNodes(node);
                            mAdapter.setNodeData(list, 8);
                            mAdapter.notifyDataSetChanged();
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
        // Only AreaNodeObj responses are handled. A null or empty ztreeNodes on success leaves the
        // list as it was.
        if (msg.obj instanceof AreaNodeObj) {
            AreaNodeObj areaNodeObj = (AreaNodeObj) msg.obj;
            int status = areaNodeObj.getStatus();
            String msg1 = areaNodeObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<AreaNodeObj.AreaNodeListBean> ztreeNodes = areaNodeObj.ztreeNodes;
                    if (ztreeNodes != null && ztreeNodes.size() > 0) {
                        setData(ztreeNodes, parentId);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                    // A login timeout shows the toast and then calls exitLogin on the application.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg1);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Any request failure hides the loader and shows a fixed network-error toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }


    // 发送请求
    private void requeData(String departmentId, String type) {
        // The session id comes from preferences, with an empty string if none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("type", type);
        map.put("id", departmentId);
        // The request goes out through the base activity's mHandler, with the reply parsed as
        // AreaNodeObj, the type getData checks for.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", map,
                AreaNodeObj.class, false);
    }


    /**
     * 添加数据
     * @param areaNodes areaNodes
     * @param parentId  parentId
     *
     */
    private void setData(ArrayList<AreaNodeObj.AreaNodeListBean> areaNodes, String parentId) {
        // Each bean is copied into a ZtreeNodesBean. The Node's parent is the parentId argument,
        // not the bean's pId: after tapping a leaf with id X, every child in the reply becomes
        // Node(childId, X, bean).
        for (int i = 0; i < areaNodes.size(); i++) {
            ZtreeNodesBean ztreeNodesBean = new ZtreeNodesBean();
            ztreeNodesBean.setId(areaNodes.get(i).id);
            ztreeNodesBean.setpId(areaNodes.get(i).pId);
            ztreeNodesBean.setType(areaNodes.get(i).type);
            ztreeNodesBean.setName(areaNodes.get(i).name);
            Node node = new Node(areaNodes.get(i).id, parentId, ztreeNodesBean);
            list.add(node);
            mData.add(areaNodes.get(i));
        }
        mAdapter.setNodeData(list, 8);
        // Scrolls back to the row that was tapped, so the list does not jump to the top after new
        // children arrive.
        lv_dues_statical_list.setSelection(mPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 递归删除
     *
     * @param node
     */
    private void deleteNodes(Node node) {
        // For each child of the node, list is scanned for an entry with the same id, which is
        // removed while the node is not expanded, and the child's own descendants are then removed
        // the same way.
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId().equals(node.getChildren().get(i).getId())
                            && !node.isExpand()) {
                        list.remove(j);
                        deleteNodes(node.getChildren().get(i));
                    }
                }
            }
        }
    }
}
