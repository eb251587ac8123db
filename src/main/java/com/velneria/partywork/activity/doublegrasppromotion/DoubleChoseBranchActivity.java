/*
 * Lets the user pick one party branch from a tree that is loaded from the server level by level.
 * initData requests the first level with empty id and type. Tapping a node flagged as leaf stores
 * its id in parentId and fetches its children, and getData appends them to mDatas as Nodes under
 * that parent before re-feeding the adapter. Tapping a node that already has children removes its
 * descendants from mDatas. The confirm button returns the first checked node's id and name through
 * setResult; the IS_PRACTICABLE extra only changes which activity class the result Intent names.
 */
package com.velneria.partywork.activity.doublegrasppromotion;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.practicable.PracticableFourListActivity;
import com.velneria.partywork.activity.threeclass.range.TMCSearchBranchActicity;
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
 * 以树结构选择支部范围
 */
@LKContentView(R.layout.activity_tree)
public class DoubleChoseBranchActivity extends PartyBaseActivity {
    @LKViewInject(R.id.lv_pmstatis_list)
    private ListView lv_pmstatis_list;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_input_pmsta)
    private TextView tv_input_pmsta;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    /**
     * Flat list of every node on screen, used as the adapter's data; getData appends to it and
     * deleteNodes removes from it.
     */
    private ArrayList<Node> mDatas;
    private OrgQueryListAdapter mAdapter;
    /**
     * Id of the node whose children were last requested; getData makes it the parent of every node
     * in the reply, so it is set before requeData is called. It stays null for the first-level
     * load.
     */
    private String parentId;
    /**
     * Row the list scrolls back to once children arrive; 0 for the first-level load.
     */
    private int mPosition;
    private boolean isPracticable;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择范围");
        rl_back.setVisibility(View.VISIBLE);
        tv_input_pmsta.setVisibility(View.VISIBLE);
    }

    @LKEvent({R.id.tv_ensure,R.id.back,R.id.tv_input_pmsta})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ensure:
                // Because of the break, only the first checked node in list order is returned.
                String id = "";
                String name = "";
                for(int i = 0;i<mDatas.size();i++){
                    if(mDatas.get(i).getZtreeNodesBean().isCheck()){
                        id = mDatas.get(i).getZtreeNodesBean().getId();
                        name = mDatas.get(i).getZtreeNodesBean().getName();
                        break;
                    }
                }
                // An empty id or name on the checked node, or no checked node at all, counts as no
                // selection.
                if(TextUtils.isEmpty(id) || TextUtils.isEmpty(name)){
                    LKToastUtil.showToastShort("选择内容不能为空");
                }else{
                    if(isPracticable){
                        Intent intent = new Intent(this, PracticableFourListActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID", id);
                        intent.putExtra("PARTY_BRANCH_NAME", name);
                        // The Intent is handed back to the caller by setResult, so the class it
                        // names is not started here; both branches send the same extras and result
                        // code.
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE, intent);
                    }else{
                        Intent intent = new Intent(this, DoubleGraspPromotionListActivity.class);
                        intent.putExtra("PARTY_BRANCH_ID", id);
                        intent.putExtra("PARTY_BRANCH_NAME", name);
                        setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE, intent);
                    }
                    finish();
                }
                break;
            case R.id.tv_input_pmsta:
                // 搜索
                startActivity(new Intent(this, TMCSearchBranchActicity.class));
                break;
        }
    }

    @Override
    protected void initData() {
        if(getIntent() != null){
            isPracticable = getIntent().getBooleanExtra("IS_PRACTICABLE",false);
        }
        mDatas = new ArrayList();
        showLoder();
        requeData("","");
        try {
            // The same value 8 is passed again on every later setNodeData call.
            mAdapter = new OrgQueryListAdapter(lv_pmstatis_list,this,mDatas,8);
            lv_pmstatis_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // A tap on a leaf node requests children using that node's id and its type turned
                // into a string by concatenation.
                if(node.isLeaf()){
                    mPosition = position;
                    showLoder();
                    parentId = node.getZtreeNodesBean().getId();
                    requeData(node.getZtreeNodesBean().getId(),node.getZtreeNodesBean().getType()+"");
                }else{
                    // A non-leaf node with children is pruned on the UI thread; a non-leaf node
                    // without children does nothing.
                    if(node.getChildren().size()>0){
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
        if(message.obj instanceof OrgQueryListObj){
            OrgQueryListObj orgQueryListObj = null;
            try {
                orgQueryListObj = (OrgQueryListObj)message.obj;
            }catch (Exception e){}
            if(orgQueryListObj==null)return;
            int status = orgQueryListObj.getStatus();
            String msg = orgQueryListObj.getMsg();
            switch (status){
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ZtreeNodesBean> ztreeNodes = orgQueryListObj.getZtreeNodes();
                    // Each returned bean becomes a Node keyed by its own id with parentId as its
                    // parent. Nodes are appended rather than replacing the list, so the tree grows
                    // with each expansion; a null or empty reply changes nothing.
                    if(ztreeNodes != null && ztreeNodes.size()>0){
                        for(int i = 0;i<ztreeNodes.size();i++){
                            Node node =new Node(ztreeNodes.get(i).getId(),parentId, ztreeNodes.get(i));
                            mDatas.add(node);
                        }
                        mAdapter.setNodeData(mDatas, 8);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls back to the tapped row so the newly added children stay near it.
                        lv_pmstatis_list.setSelection(mPosition);
                    }
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * initData calls this with empty id and type for the first level; node taps pass the node's id
     * and type instead.
     */
    private void requeData(String id,String type) {
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> map = new HashMap<>();
        map.put("SESSIONID",sessionId);
        map.put("type",type);
        map.put("id",id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getPartyBranchNodesByPid",map, OrgQueryListObj.class,false);
    }

    /**
     * Removes each child of the given node from mDatas by matching ids, then recurses into that
     * child so its own children go too. Removal at each level happens only while that level's node
     * reports isExpand() false, and afterwards the adapter is reset with the pruned list.
     */
    private void deleteNodes(Node node) {
        if(node.getChildren().size()>0){
            for(int i = 0;i<node.getChildren().size();i++){
                for(int j = 0;j<mDatas.size();j++){
                    if(mDatas.get(j) != null && node.getChildren().get(i) != null && mDatas.get(j).getId().equals(node.getChildren().get(i).getId())){
                        if(!node.isExpand()){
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
}
