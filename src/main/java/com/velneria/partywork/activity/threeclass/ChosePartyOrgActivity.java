/*
 * Lets the user browse a party-organisation tree one level at a time and return a checked
 * organisation to the caller. initData requests the root level with an empty id and type 0.
 * Tapping a leaf saves its id in parentId and its position in mPosition, then requests its
 * children. getData adds the returned nodes to the shared list under that parentId and rebuilds
 * the adapter. Tapping a node that already has children collapses it by removing its descendants
 * from the list. The confirm button returns the id and name of a checked node through setResult.
 */
package com.velneria.partywork.activity.threeclass;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.plan.ThreeClassPlanActivity;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgChoseBean;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 组织查询二级联动
 */
@LKContentView(R.layout.activity_tree)
public class ChosePartyOrgActivity extends PartyBaseActivity {
    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;

    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    /**
     * Flat list of every loaded node. The adapter is rebuilt from it after each change, and the
     * confirm button scans it for checked nodes.
     */
    private ArrayList<Node> list=new ArrayList<>();//数据源集合
    private OrgQueryListAdapter mAdapter;
    /**
     * Id of the node whose children were last requested. getData reads it when the response
     * arrives, so the new nodes are tagged with that parent; for the first root request it is
     * still null.
     */
    private String parentId;
    /**
     * Position of the last tapped leaf; the list scrolls back to it after the children are added.
     */
    private int mPosition;

    private boolean isOrgThrough;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("组织查询");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        showLoder();
        // The request is sent before the adapter is built. Because getData uses mAdapter, the
        // adapter must exist by the time mHandler delivers the result.
        requeData("",0);

        try {
            mAdapter = new OrgQueryListAdapter(lv_pmstatis_list, this,
                    list, 4);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // For a leaf, its id and type become the next request's parameters. A non-leaf
                // with children is collapsed instead: its descendants are deleted from list and
                // the adapter is rebuilt.
                if (node.isLeaf()) {
                    mPosition=position;
                    showLoder();
                    parentId=node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(),node.getZtreeNodesBean().getType());
                } else {
                    if (node.getChildren().size()>0){
                        deleteNodes(node);
                        mAdapter.setNodeData(list, 4);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof OrgChoseBean){
            OrgChoseBean obj = (OrgChoseBean) msg.obj;
            if (obj==null){
                return;
            }
            int status = obj.getStatus();
            String messageMsg = obj.getMsg();
            switch (status){
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> ztreeNodes = obj.ztreeNodes;
                    // A missing or empty node list leaves the tree as it is.
                    if (ztreeNodes!=null&&ztreeNodes.size()>0){
                        for (int i = 0; i < ztreeNodes.size(); i++) {
                        // Each returned bean becomes a Node keyed by its own id and linked to
                        // parentId, which is the node tapped before this request.
                        Node node = new Node(ztreeNodes.get(i).getId(), parentId, ztreeNodes.get(i));
                            list.add(node);
                        }
                        mAdapter.setNodeData(list, 4);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls back to the position of the tapped node.
                        lv_pmstatis_list.setSelection(mPosition);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(messageMsg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back, R.id.tv_ensure, R.id.tv_input_pmsta})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                 finish();
                break;
            case R.id.tv_ensure:
                String orgId="";
                String orgName="";
                // Every node is scanned and the last checked one wins. If the nodes at positions 2
                // and 5 are both checked, the id and name of position 5 are returned.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getZtreeNodesBean().isCheck()){
                    orgId=list.get(i).getZtreeNodesBean().getId();
                    orgName=list.get(i).getZtreeNodesBean().getName();
                    }
                }

                // An empty id means no node is checked, so the screen stays open and a toast asks
                // for a selection.
                if (!TextUtils.isEmpty(orgId)){
                Intent intent = new Intent(this,ThreeClassPlanActivity.class);
                intent.putExtra("TMC_ORG_ID",orgId);
                intent.putExtra("TMC_ORG_NAME",orgName);
                // The request-code constant is used here as the result code, and the intent
                // carries the id and name as extras.
                setResult(LKOtherFinalList.TMC_ORG_REQUEST_CODE, intent);
                finish();
                }else {
                    LKToastUtil.showToastShort("所选内容不能为空");
                }
                break;

        }
    }


    /**
     * 请求数据  查询组织
     */
    private void requeData(String id, int type) {
        // Posts the session id, the node type and the parent id. The response comes back through
        // mHandler, and getData reads it as an OrgChoseBean.
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("type",type);
        params.put("id",id);

        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesByPid",params, OrgChoseBean.class,false);

    }

    /**
     * 递归删除节点
     */
    private void deleteNodes( Node n) {
        // For each child of n, removes the list entries with that child's id, then recurses into
        // the child so its own descendants go too. Entries are removed only when n is not
        // expanded.
        if (n.getChildren().size()>0){
            for (int i = 0; i < n.getChildren().size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId().equals(n.getChildren().get(i).getId())){
                        if (!n.isExpand()){
                            list.remove(j);
                            deleteNodes(n.getChildren().get(i));
                        }
                    }
                }
            }
        }
    }
}
