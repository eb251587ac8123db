/*
 * Shows the party-branch tree so the user can pick a range, and loads it in levels. initData
 * requests the top level with an empty id and type. Each tap on a node the adapter reports as a
 * leaf requests that node's children. In getData every returned ZtreeNodesBean becomes a Node,
 * parented to the last requested id and appended to mDatas, and the adapter rebuilds from that
 * list. Tapping a non-leaf that has children runs deleteNodes to take its descendants out of
 * mDatas. Confirm returns the first checked node with result code CHOSE_BRANCH_REQUEST_CODE; the
 * launch flags only change which activity class the result intent names.
 */
package com.velneria.partywork.activity.threeclass.range;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.activitis.PartyActivitiesActivity;
import com.velneria.partywork.activity.activitis.TMCAndActivitisActivity;
import com.velneria.partywork.activity.threeclass.TMCListActivity;
import com.velneria.partywork.activity.threeclass.plan.ThreeClassPlanActivity;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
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
 * 三会一课-选择范围
 * 选择树
 */
@LKContentView(R.layout.activity_tree)
public class TMCChoseBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;

    private ArrayList<Node> mDatas;
    private OrgQueryListAdapter mAdapter;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    //搜索编辑
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;
    /**
     * Id of the node whose children were last requested; initData never sets it, so the top-level
     * Nodes are built with a null parent id.
     */
    private String parentId;
    //判断是否是选择督查台账
    private boolean isSupervision;
    /**
     * These launch flags are read in initData; when more than one is true, onClick checks
     * supervision first, then activities, then plan, and falls back to TMCListActivity.
     */
    private boolean isPartyActivitis;
    private boolean isTmcPlan;//三会一课计划
    /**
     * List position of the last tapped leaf; after its children arrive, getData scrolls back to it
     * with setSelection. It stays 0 for the first load.
     */
    private int mPosition;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择范围");
        rl_back.setVisibility(View.VISIBLE);
        tv_input_pmsta.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // Without extras all three flags stay false, so confirm takes the default TMCListActivity
        // branch.
        if(getIntent() != null)
        {
            isSupervision = getIntent().getBooleanExtra("IS_SUPERVISION_JUMP",false);
            isPartyActivitis = getIntent().getBooleanExtra("IS_ACTIVITIS",false);
            isTmcPlan = getIntent().getBooleanExtra("IS_TMC_PLAN",false);
        }
        showLoder();
        // Empty id and empty type ask for the top level; the response is delivered through
        // mHandler to getData.
        requeData("","");
        try {
            // The constructor declares IllegalAccessException, which is only printed; the 8 here
            // is the same value passed to every later setNodeData call.
            mAdapter = new OrgQueryListAdapter(lv_pmstatis_list, this, mDatas, 8);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // For a leaf, mPosition and parentId are set before the request so getData can
                // link the new nodes to this node and restore the scroll position.
                if(node.isLeaf()){
                    //刷新node
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(),node.getZtreeNodesBean().getType()+"");
                }else {
                    // A non-leaf with children is collapsed by removing its descendants on the UI
                    // thread; a non-leaf with no children is ignored.
                    if(node.getChildren().size() > 0)
                    {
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
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
            // Messages of any other type, and statuses other than the three handled cases, leave
            // the list and view unchanged.
            if(message.obj instanceof OrgQueryListObj){
                OrgQueryListObj orgQueryListObj = null;
                try {
                    orgQueryListObj = (OrgQueryListObj) message.obj;
                }catch (Exception e)
                {

                }
                if(orgQueryListObj != null)
                {
                    int status = orgQueryListObj.getStatus();
                    String msg = orgQueryListObj.getMsg();//消息
                    switch (status)
                    {
                        case StatusUtils.REQUEST_SUCCESS:
                            ArrayList<ZtreeNodesBean> ztreeNodesBeen = orgQueryListObj.getZtreeNodes();
                            // New nodes are appended, not swapped in, so earlier levels stay in
                            // the tree. For example, a top level of 3 nodes gives size 3, and a
                            // tapped leaf returning 2 children makes it 5, with those 2 parented
                            // to the tapped id. An empty or null list adds nothing.
                            if(ztreeNodesBeen != null && ztreeNodesBeen.size() > 0)
                            {
                                for(int i = 0; i < ztreeNodesBeen.size(); i++)
                                {
                                    Node mNode = new Node(ztreeNodesBeen.get(i).getId(), parentId , ztreeNodesBeen.get(i));
                                    mDatas.add(mNode);
                                }
                                // setNodeData gets the whole list each time, and the view is then
                                // refreshed and scrolled to the tapped row.
                                mAdapter.setNodeData(mDatas, 8);
                                mAdapter.notifyDataSetChanged();
                                lv_pmstatis_list.setSelection(mPosition);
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
            }

    }

    @Override
    protected void requestFail(Message message) {
        // Closes the loader opened before requeData so a failed request does not leave it on
        // screen.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.tv_input_pmsta,R.id.back,R.id.tv_ensure})
    private void onClick(View v){
        switch (v.getId())
        {
            case R.id.tv_ensure:
                String id = "";
                String name = "";

                // The first checked node in mDatas order wins; if none is checked, id and name
                // stay empty and the branch below shows a toast instead of returning.
                for(int i = 0; i < mDatas.size(); i++)
                {
                    if(mDatas.get(i).getZtreeNodesBean().isCheck())
                    {
                        id = mDatas.get(i).getZtreeNodesBean().getId();
                        name = mDatas.get(i).getZtreeNodesBean().getName();
                        break;
                    }
                }
                // All four branches put the same two extras and the same result code; only the
                // class named in the intent differs.
                if(isSupervision)//如果来源  监督问题区域
                {
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name))
                    {
                        Intent intent = new Intent(TMCChoseBranchActivity.this,TMCAndActivitisActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID",id);
                        intent.putExtra("PARTY_BRANCH_NAME",name);
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE,intent);
                        finish();
                    }else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }

                }else if(isPartyActivitis)//如果是党建活动选择范围
                {
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name))
                    {
                        Intent intent = new Intent(TMCChoseBranchActivity.this,PartyActivitiesActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID",id);
                        intent.putExtra("PARTY_BRANCH_NAME",name);
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE,intent);
                        finish();
                    }else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }
                }
                else if(isTmcPlan){
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name))
                    {
                        Intent intent = new Intent(TMCChoseBranchActivity.this,ThreeClassPlanActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID",id);
                        intent.putExtra("PARTY_BRANCH_NAME",name);
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE,intent);
                        finish();
                    }else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }
                }
                else {
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name))
                    {
                        Intent intent = new Intent(TMCChoseBranchActivity.this,TMCListActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID",id);
                        intent.putExtra("PARTY_BRANCH_NAME",name);
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE,intent);
                        finish();
                    }else {
                        LKToastUtil.showToastShort("选择内容不能为空");
                    }
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_input_pmsta:
                // Opened with startActivity, not for a result; a branch picked there goes back
                // through SearchBranchInterfaces to the registered receiver.
                Intent intent = new Intent(TMCChoseBranchActivity.this,TMCSearchBranchActicity.class);
                startActivity(intent);
               break;
        }
    }
    /**
     * 懒加载树的方法
     * @param branchId
     * @param type
     */
    private void requeData(String branchId,String type) {
        // Session id comes from the SESSIONID preference with an empty default; type is the node
        // type turned into a string, and both the id and the type are empty for the top level.
        String sessionid = LKPrefUtil.getString("SESSIONID","");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID",sessionid);
        params.put("type",type);
        params.put("id",branchId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid", params, OrgQueryListObj.class, false);
    }
    //删除树
    private void deleteNodes(Node node) {
        // For each child of node, finds the entry in mDatas with the same id and, while node is
        // not expanded, removes it and recurses into that child so its own descendants are removed
        // too. The adapter is rebuilt from mDatas afterwards.
        if (node.getChildren().size() > 0) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int k = 0; k < mDatas.size(); k++) {
                    if(mDatas.get(k) != null &&  node.getChildren().get(i) != null && mDatas.get(k).getId().equals(node.getChildren().get(i).getId())){
                        if(!node.isExpand()){
                            mDatas.remove(k);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
            mAdapter.setNodeData(mDatas, 8);
            mAdapter.notifyDataSetChanged();
        }
    }
}
