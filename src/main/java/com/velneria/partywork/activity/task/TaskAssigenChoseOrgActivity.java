/*
 * Shows a lazily loaded organisation tree and lets the user pick member nodes to send back to the
 * calling screen. initData builds an adapter over the shared flat list mDatas and asks the server
 * for the root level. Tapping a leaf that is not of type 11 fetches its children, which
 * getRgionData appends to mDatas under the id held in parentId. Tapping a type 11 leaf toggles its
 * check mark, and tapping a parent with children removes them through deleteNodes. The confirm
 * button joins the checked type 11 ids and names into comma-separated strings and returns them
 * with result code 11.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TaskAssigenChoseOrgAdpter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class TaskAssigenChoseOrgActivity extends IBaseActivity implements View.OnClickListener{
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout rightRl;
    private TextView rightTv;
    private ListView assigen_list;

    private List<Node> mDatas;
    private TaskAssigenChoseOrgAdpter mAdapter;
    /**
     * Id of the node whose children are being fetched; it is set before the request and read only
     * when the response arrives, so new nodes are attached to it. On the first root load it is
     * still null.
     */
    private String parentId;
    private int mPosition;//当前位置
    private String userId;//当前用户ID
    private String orgMyDutues;//组织职务

    /**
     * Binds the title bar and the tree list, and shows the right-hand confirm button that onClick
     * handles as R.id.titel_bar_right_rel.
     */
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
        // User id and own duty code come from preferences with "" as the default; in the shown
        // code only setLimit reads them.
        userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        orgMyDutues = LKPrefUtil.getString("ORG_DUTIES", "");
        mDatas = new ArrayList<Node>();
        try {
            // The adapter is given the same list instance as mDatas, so later additions and
            // removals show once setNodeData and notifyDataSetChanged are called; the value 8 is
            // passed again on every refresh.
            mAdapter = new TaskAssigenChoseOrgAdpter(assigen_list, this, mDatas, 8);
            assigen_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(final Node node, int position) {
                // Leaves are split by bean type: type 11 nodes are selectable, while any other
                // leaf is treated as a branch whose children have not been loaded yet.
                if (node.isLeaf()){
                    ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
                    if (ztreeNodesBean.getType() == 11){
                        // Only a node whose pTerminalNocheck is 1 can change state; for example a
                        // checked node with value 1 becomes unchecked, while a node with value 0
                        // is forced unchecked whatever its state was.
                        if (ztreeNodesBean.getpTerminalNocheck() == 1){
                            if (ztreeNodesBean.isCheck()){
                                ztreeNodesBean.setCheck(false);
                            }else {
                                ztreeNodesBean.setCheck(true);
                            }
                        }else {
                            ztreeNodesBean.setCheck(false);
                        }

                        // Rebuilding from mDatas is what makes the changed check mark appear on
                        // screen.
                        mAdapter.setNodeData(mDatas, 8);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // The tapped position is kept so the list can scroll back to this row when
                        // the children arrive.
                        mPosition = position;
                        showLoder();
                        parentId = ztreeNodesBean.getId();
                        getRgionData(ztreeNodesBean.getId(),""+ztreeNodesBean.getType());
                    }
                } else {
                    // A non-leaf node with an empty child list is ignored; otherwise its loaded
                    // descendants are removed on the UI thread.
                    if (node.getChildren().size()>0){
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
        // The initial request sends empty nodeId and nodeType, which asks for the top level of the
        // tree.
        showLoder();
        getRgionData("","");

    }

    //根据当前用户职务预选节点
    private void setLimit(Node node){
        // Pre-sets a type 11 node's check mark from the user's own duty code compared with the
        // node's duty code, then refreshes the list.
        ZtreeNodesBean ztreeNodesBean = node.getZtreeNodesBean();
        // A node without a bean returns at once, with no refresh.
        if (ztreeNodesBean == null){
            return;
        }
        // The current user's own node keeps its check state and also returns without a refresh.
        if (TextUtils.equals(userId,ztreeNodesBean.getId())){
            return;
        }
        String orgDuties = ztreeNodesBean.getOrgDuties();
        // Only type 11 nodes get a check state here; nodes of any other type go straight to the
        // refresh below.
        if (ztreeNodesBean.getType() == 11) {
            // The branch is chosen by the user's duty code, and inside it the node is checked only
            // if its own code is in that branch's list. For example, with orgMyDutues "CYMR", a
            // node with "CTMR" is checked and one with "MR" is unchecked. If orgMyDutues matches
            // no branch, such as the "" default, the check state is left unchanged.
            if ("CYMR".equals(orgMyDutues)){
                if ("CYMR".equals(orgDuties) || "CYNTMR".equals(orgDuties) || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties)
                        ||"CYCK".equals(orgDuties)|| "CTMR".equals(orgDuties)|| "CYDR".equals(orgDuties) || "CYNDR".equals(orgDuties)
                        ||"CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties) || "CYBDCK".equals(orgDuties)
                        ||"CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("CYNTMR".equals(orgMyDutues)){
                if ("CYMR".equals(orgDuties) || "CYNTMR".equals(orgDuties) || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties)
                        ||"CYCK".equals(orgDuties)|| "CTMR".equals(orgDuties)|| "CTNTMR".equals(orgDuties)|| "CYDR".equals(orgDuties)
                        || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties)
                        || "CYBDCK".equals(orgDuties) ||"CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("CYSN".equals(orgMyDutues) || "CYNTSN".equals(orgMyDutues) || "CYCK".equals(orgMyDutues)|| "CYDR".equals(orgMyDutues)
                    || "CYNDR".equals(orgMyDutues) ||"CYITR".equals(orgMyDutues) || "CYNITR".equals(orgMyDutues) ||"CYDCK".equals(orgMyDutues)
                    || "CYBDCK".equals(orgMyDutues) ||"CYNCMM".equals(orgMyDutues) || "CYNOTM".equals(orgMyDutues)){
                if ("CYMR".equals(orgDuties) || "CYNTMR".equals(orgDuties)
                        || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties) || "CYCK".equals(orgDuties)|| "CYDR".equals(orgDuties)
                        || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties)
                        || "CYBDCK".equals(orgDuties) ||"MR".equals(orgDuties) || "SY".equals(orgDuties)|| "CTMR".equals(orgDuties)|| "CTNTMR".equals(orgDuties)
                        || "NTSY".equals(orgDuties) ||  "GP".equals(orgDuties) ||"CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)
                        || "CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTGLR".equals(orgDuties)|| "CTNDR".equals(orgDuties)|| "CTDR".equals(orgDuties)
                        || "CTCK".equals(orgDuties)
                        || "CFPL".equals(orgDuties)||"OEDR".equals(orgDuties)||"CYOEDR".equals(orgDuties)
                        ||"CYCFPL".equals(orgDuties)
                        ||"CSHUJI".equals(orgDuties)||"CFUSHUJI".equals(orgDuties)
                        ||"CYSHUJI".equals(orgDuties)||"CYFUSHUJI".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                } else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("CTMR".equals(orgMyDutues)){
                if ("CTMR".equals(orgDuties) || "CTNTMR".equals(orgDuties) || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties)
                        ||"CYCK".equals(orgDuties)|| "CYDR".equals(orgDuties) || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties)
                        || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties) || "CYBDCK".equals(orgDuties) ||"CYNCMM".equals(orgDuties)
                        || "CYNOTM".equals(orgDuties)
                        || "CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTCK".equals(orgDuties)|| "CTGLR".equals(orgDuties)
                        || "CTNDR".equals(orgDuties) || "CTDR".equals(orgDuties)
                        || "MR".equals(orgDuties) || "SY".equals(orgDuties) || "NTSY".equals(orgDuties) ||  "GP".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }

            }else if ("CTNTMR".equals(orgMyDutues)){
                if ("CTMR".equals(orgDuties) || "CTNTMR".equals(orgDuties) || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties)
                        ||"CYCK".equals(orgDuties)|| "CYDR".equals(orgDuties) || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties)
                        || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties) || "CYBDCK".equals(orgDuties) ||"CYNCMM".equals(orgDuties)
                        || "CYNOTM".equals(orgDuties)
                        || "CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTCK".equals(orgDuties)|| "CTGLR".equals(orgDuties)
                        || "CTNDR".equals(orgDuties) || "CTDR".equals(orgDuties)
                        || "MR".equals(orgDuties) || "SY".equals(orgDuties) || "NTSY".equals(orgDuties) ||  "GP".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }

            }else if ("CTSN".equals(orgMyDutues) || "CTNTSN".equals(orgMyDutues) || "CTGLR".equals(orgMyDutues)|| "CTNDR".equals(orgMyDutues)
                        || "CTDR".equals(orgMyDutues)|| "CTCK".equals(orgMyDutues)){
                if ("CTMR".equals(orgDuties) || "CTNTMR".equals(orgDuties)
                        || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties) || "CYCK".equals(orgDuties)|| "CYDR".equals(orgDuties)
                        || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties)
                        || "CYBDCK".equals(orgDuties) ||"CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)
                        || "CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTCK".equals(orgDuties)|| "CTGLR".equals(orgDuties)
                        || "CTNDR".equals(orgDuties) || "CTDR".equals(orgDuties)
                        ||"MR".equals(orgDuties) || "SY".equals(orgDuties)|| "NTSY".equals(orgDuties) ||  "GP".equals(orgDuties)
                        ||"CYOEDR".equals(orgDuties)||"CYCFPL".equals(orgDuties)
                        ||"CYSHUJI".equals(orgDuties)||"CYFUSHUJI".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("MR".equals(orgMyDutues) || "SY".equals(orgMyDutues) || "NTSY".equals(orgMyDutues) ||  "GP".equals(orgMyDutues)){
                if ("MR".equals(orgMyDutues) || "SY".equals(orgMyDutues) || "NTSY".equals(orgMyDutues) ||  "GP".equals(orgMyDutues)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("OEDR".equals(orgMyDutues)){

                if ("CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties) || "CYCK".equals(orgDuties)|| "CYDR".equals(orgDuties)
                        || "CYNDR".equals(orgDuties) ||"CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) ||"CYDCK".equals(orgDuties)
                        || "CYBDCK".equals(orgDuties) ||"CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }else if ("CYOEDR".equals(orgMyDutues)){

                if ("CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTGLR".equals(orgDuties)|| "CTNDR".equals(orgDuties)
                        || "CTDR".equals(orgDuties)|| "CTCK".equals(orgDuties)){
                    ztreeNodesBean.setCheck(true);
                }else {
                    ztreeNodesBean.setCheck(false);
                }
            }
        }
        // The refresh runs on every path past the two guards, including for nodes that are not
        // type 11.
        mAdapter.setNodeData(mDatas, 8);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes a node's loaded descendants from mDatas by matching each child's id against every
     * entry, then recursing into the matched child so deeper levels go too.
     */
    private void deleteNodes(Node node){
        if (node.getChildren().size()>0){
            for (int i = 0; i < node.getChildren().size(); i++) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (mDatas.get(j) != null && node.getChildren().get(i) != null && mDatas.get(j).getId().equals(node.getChildren().get(i).getId())){
                        // Entries are removed only while the tapped node reports it is not
                        // expanded; when it reports expanded, the loop finds the children but
                        // leaves mDatas as it is.
                        if (!node.isExpand()){
                            mDatas.remove(j);
                            deleteNodes(node.getChildren().get(i));
                        }
                    }
                }
            }
            // One refresh after all removals at this level; each recursive call that has children
            // also refreshes.
            mAdapter.setNodeData(mDatas, 8);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rightRl.setOnClickListener(this);
    }


    /**
     * Posts a form-encoded request with the session id, the node id and type, and the fixed action
     * "TASK". A successful reply adds one Node per returned bean to the end of mDatas, with
     * parentId as the parent.
     */
    private void getRgionData(String nodeId,String nodeType){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("nodeId", nodeId);
        params.put("nodeType",nodeType);
        params.put("action","TASK");
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/getTreeNodesByPid", params, OrgQueryListObj.class, new BaseCallBack<OrgQueryListObj>(this) {

            @Override
            public void onSuccess(String url, OrgQueryListObj obj) {
                super.onSuccess(url, obj);
                // A null reply leaves the tree and the selection as they are.
                if (obj == null)
                    return;
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<ZtreeNodesBean> ztreeNodes = obj.getZtreeNodes();
                        // A null or empty node list adds nothing and does not refresh, so tapping
                        // a leaf with no children shows no visible change.
                        if (ztreeNodes != null && ztreeNodes.size()>0){
                            for (int i = 0;i<ztreeNodes.size();i++){
                                // Each node takes the bean's id as its own id and the current
                                // parentId as its parent, so the adapter can place it under the
                                // tapped node.
                                Node node = new Node(ztreeNodes.get(i).getId(),parentId,ztreeNodes.get(i));
                                mDatas.add(node);
                            }
                            mAdapter.setNodeData(mDatas, 8);
                            mAdapter.notifyDataSetChanged();
                            // Scrolls back to the row that was tapped; on the root load mPosition
                            // is still 0, so the list starts at the top.
                            assigen_list.setSelection(mPosition);
                        }
                        break;
                    // An expired session shows a toast and then logs the user out through the
                    // application instance.
                    case StatusUtils.LOGIN_OVERTIME://retLogin
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    // For an abnormal status the server's own message is shown; any other status
                    // code is silently ignored.
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }



    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_assigen_chose_org;
    }

    /**
     * Back closes the screen without setting a result, so the caller gets no member list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                Intent intent = new Intent(this, TaskAssignedActivity.class);
                StringBuffer memberIds = new StringBuffer();
                StringBuffer memberNames = new StringBuffer();
                // Only checked type 11 entries are collected, in list order, so the id and name
                // strings stay parallel; checked nodes of other types are skipped.
                for (int i = 0; i < mDatas.size(); i++) {
                    ZtreeNodesBean ztreeNodesBean = mDatas.get(i).getZtreeNodesBean();
                    if (ztreeNodesBean != null && ztreeNodesBean.isCheck()){
                        if (ztreeNodesBean.getType()==11){
                            memberIds.append(ztreeNodesBean.getId()).append(",");
                            memberNames.append(ztreeNodesBean.getName()).append(",");
                        }
                    }
                }
                // With nothing selected the user is prompted and the screen stays open, and no
                // result is set.
                if (memberIds.length()<=0){
                    LKToastUtil.showToastShort("请选择内容");
                    return;
                }

                // Each append left a trailing comma, which is removed here; for example ids "a"
                // and "b" build "a,b," and become "a,b".
                memberIds.delete(memberIds.length()-1, memberIds.length());
                memberNames.delete(memberNames.length()-1, memberNames.length());

                intent.putExtra(IntentKey.PARTY_MEMBER_NAME, memberNames.toString());
                intent.putExtra(IntentKey.PARTY_MEMBER_ID, memberIds.toString());

                // Result code 11 together with the PARTY_MEMBER_ID and PARTY_MEMBER_NAME extras is
                // what the caller receives before the screen closes.
                setResult(11, intent);
                finish();
                break;
        }
    }
}
