/*
 * Lets the user pick recipients from an organisation tree and hands the picked members back to the
 * calling screen. initView shows a loading dialog and posts for the root nodes. Each successful
 * reply wraps the returned nodes as FileBean entries and sends message 1. The handler then
 * rebuilds a ChoseAssigenAdapter over mDatas, the list behind the ListView. Tapping a non-member
 * leaf fetches its children into mDatas, tapping a branch that reports collapsed prunes its loaded
 * descendants, and tapping a member toggles its check mark under a rule keyed on the stored
 * ORG_DUTIES value; the confirm button joins the checked members' ids and names and returns them
 * with result code CHOSE_OK.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ChoseAssigenAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.FileBean;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员
 */
public class ChoseAssigenActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back,rightRl;
    private TextView titel,rightTv;
    private List<ZtreeNodesBean> beanList;
    /**
     * Entries the tree currently shows. Every adapter rebuild reads the whole list, the collapse
     * path removes from it, and the confirm button scans only this list for checked beans.
     */
    private List<FileBean> mDatas= new ArrayList<>();
    /**
     * Root nodes from the first request, each kept under the parent id the server reported. The
     * handler copies them into mDatas only once.
     */
    private List<FileBean> AllmDatas= new ArrayList<>();
    private ListView id_tree;
    /**
     * Handed to every new adapter as its default expand level.
     */
    private int defaultExpandLeval = 4;
    /**
     * Replaced on every handler message, together with its tap listener.
     */
    private ChoseAssigenAdapter mAdapter;
    /**
     * Shared loading dialog. It is shown before each request and dismissed in both callbacks of
     * getData and getRgionData.
     */
    private BallSpinDialog dialog;
    /**
     * Read from the NICK preference in initView. A member whose display name equals it is cleared
     * after every tap, so the sender cannot pick themselves.
     */
    private String name;//发件人自己的名字
    /**
     * Result code given to setResult, and only when the confirm button finds at least one checked
     * member.
     */
    private static final int CHOSE_OK = 4;
    /**
     * Row of the last tapped node. After each rebuild the handler scrolls back to it, because a
     * new adapter would otherwise leave the list at its first row.
     */
    private int mPosition;
    private int isfrist;

    @Override
    public int getContentView() {
        return R.layout.activity_chose_assigen;
    }

    /**
     * Sets up the title bar as a confirm screen and starts the first load. After this, the screen
     * changes only through server replies and taps routed to the handler.
     */
    @Override
    public void initView() {
        // Registered with ExitManager, the same helper whose exitLogin is called when a reply
        // reports level D.
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) this.findViewById(R.id.back);
        titel = (TextView) this.findViewById(R.id.titel);
        rightRl= (RelativeLayout) this.findViewById(R.id.titel_bar_right_rel);
        rightTv= (TextView) this.findViewById(R.id.titel_bar_right_text);
        rightRl.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        name= (String) SPUtils.get(ChoseAssigenActivity.this,"NICK","");
        titel.setText("选择对象");
        rightTv.setText("确定");
        // Shown before getData starts, because that request's callbacks are what dismiss it.
        dialog.show();
        getData();
        // It is safe to look this up after getData starts: the handler that uses it runs on the
        // main thread, so it cannot process a message until initView has returned.
        id_tree = (ListView) this.findViewById(R.id.id_tree);
        back.setOnClickListener(this);
        rightRl.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Turned false once the root entries have been copied into mDatas, so later rebuilds do not
     * add them a second time.
     */
    private boolean isFrist=true;
    /**
     * Loads the top of the tree. It posts only the session id, with no nodeId or nodeType. On
     * success it stores each returned node in AllmDatas, not mDatas, and leaves the merge to the
     * handler.
     */
    private void getData() {
        SPUtils.getString(this,"ORG_NODEID","");
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(ChoseAssigenActivity.this,"SESSIONID",""));
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/getTreeNodesByPid", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String json = new String(bytes);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // The reply carries a level code. A means the node array is present, D means
                    // the session ended and triggers a login-timeout toast and
                    // ExitManager.exitLogin, and E is accepted with no action.
                    String level = jsonObject.getString("level");
                    dialog.dismiss();
                    if (level.equals("A")){
                        // The same text is parsed a second time with Gson so that each array
                        // element maps straight onto ZtreeNodesBean.
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsb = (JsonObject) jsonParser.parse(json);
                        JsonArray jsonArr = jsb.getAsJsonArray("ztreeNodes");
                        Gson gson = new Gson();
                        beanList = new ArrayList<ZtreeNodesBean>();
                        for (int s = 0; s < jsonArr.size(); s++) {
                            ZtreeNodesBean bean = gson.fromJson(jsonArr.get(s), ZtreeNodesBean.class);
                            // Keeps the server's own pId as the parent id, unlike getRgionData,
                            // which uses the tapped node's id instead.
                            FileBean fileBean=new FileBean(bean.getId(),bean.getPId(),bean);
                            AllmDatas.add(fileBean);
                            Log.e("子节点名称", bean.getName() + "");
                        }
                        // An empty array sends no message. The list is then never given an
                        // adapter, and nothing on the screen can be tapped.
                        if (jsonArr.size()>0){
                            handler.sendEmptyMessage(1);
                        }
                    }else if (level.equals("E")){

                    }else if (level.equals("D")){
                        Toast.makeText(ChoseAssigenActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only dismisses the dialog. No message is shown and the list is
                // left as it was.
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the children of a tapped leaf. regionId and type are the server id and node type of
     * the tapped bean and form the query. pid is the tree Node's id and becomes the parent of
     * every returned child, so the children attach under the node that was tapped. Results go
     * straight into mDatas, not AllmDatas.
     */
    private void getRgionData(String regionId,String type,final String pid){
        String url = "http://203.0.113.9:8080/pmc/mobile/getTreeNodesByPid";
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(ChoseAssigenActivity.this,"SESSIONID",""));
        params.put("nodeId", regionId);
        params.put("nodeType", type);
        LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String level = jsonObject.getString("level");
                    dialog.dismiss();
                    // Same level codes and handling as getData.
                    if (level.equals("A")){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsb = (JsonObject) jsonParser.parse(json);
                        JsonArray jsonArr = jsb.getAsJsonArray("ztreeNodes");
                        Gson gson = new Gson();
                        beanList = new ArrayList<ZtreeNodesBean>();
                        for (int s = 0; s < jsonArr.size(); s++) {
                            ZtreeNodesBean bean = gson.fromJson(jsonArr.get(s), ZtreeNodesBean.class);
                            // Every fetched child gets the add icon, whatever its type.
                            bean.setIcion(R.mipmap.add);
                            FileBean fileBean=new FileBean(bean.getId(),pid,bean);
                            // Because they are appended to mDatas directly, these rows appear on
                            // the next rebuild, and they are the rows the collapse path can later
                            // remove.
                            mDatas.add(fileBean);
                            Log.e("子节点名称", bean.getName() + "");
                        }
                        // An empty child list sends no message. Tapping a node that has no
                        // children therefore only shows and dismisses the dialog.
                        if (jsonArr.size()>0){
                            handler.sendEmptyMessage(1);
                        }
                    }else if (level.equals("E")){

                    }else if (level.equals("D")){
                        Toast.makeText(ChoseAssigenActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handler on the main thread. Message 1 is its only case and means mDatas changed, so the tree
     * must be rebuilt. Both load callbacks send it, and so does the branch-collapse path.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The first message always comes from getData, because no node can be tapped
                    // before an adapter exists. That is when the roots move from AllmDatas into
                    // mDatas.
                    if (isFrist){
                        mDatas.addAll(AllmDatas);
                        isFrist=false;
                    }
                    try {
                        // A fresh adapter is built over the whole of mDatas each time, so a change
                        // to mDatas shows only after this line runs. The IllegalAccessException
                        // caught below comes from this block.
                        mAdapter = new ChoseAssigenAdapter<FileBean>(id_tree, ChoseAssigenActivity.this, mDatas, defaultExpandLeval);

                        // The listener must be attached to each new adapter, because the previous
                        // adapter and its listener are dropped on every rebuild.
                        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                            @Override
                            public void onClick(Node node, int position) {
                                // Saved on every tap, so the rebuild this tap causes scrolls back
                                // to the same row.
                                mPosition=position;
                                // Member rows toggle a check mark. Any other type is treated as a
                                // branch, which is either loaded or collapsed.
                                if ("member".equals(node.getZtreeNodesBean().getType())){
                                    // Unchecking is always allowed, whatever the user's duties.
                                    if (node.getZtreeNodesBean().isCheck()){
                                        node.getZtreeNodesBean().setCheck(false);
                                        mAdapter.notifyDataSetChanged();
                                    }else{
                                        //按当前用户的职务决定可选中哪些人员
                                        String orgDuties = (String) SPUtils.get(ChoseAssigenActivity.this,"ORG_DUTIES","");
                                        if (node.getZtreeNodesBean().getType().equals("member")){//子节点为人员
                                            // Each branch below compares the user's stored duty
                                            // code with the tapped member's code. If the member's
                                            // code is in that branch's list, the member is checked
                                            // and the list redrawn; any other code leaves it
                                            // unchecked. The constant is always the receiver of
                                            // equals, so a null code on either side simply fails
                                            // to match.
                                            if ("CYMR".equals(orgDuties)){
                                                if ("CYMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }

                                            }else if ("CYNTMR".equals(orgDuties)){
                                                if ("CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }
                                            }else if ("CYSN".equals(orgDuties)||"CYNTSN".equals(orgDuties)||"CYCK".equals(orgDuties)||"CYDR".equals(orgDuties)||"CYNDR".equals(orgDuties)
                                                    ||"CYITR".equals(orgDuties)||"CYNITR".equals(orgDuties)||"CYDCK".equals(orgDuties)||"CYBDCK".equals(orgDuties)||"CYNCMM".equals(orgDuties)||"CYNOTM".equals(orgDuties)){
                                                if ("CYMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties())||"CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"MR".equals(node.getZtreeNodesBean().getOrgDuties())||"SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"NTSY".equals(node.getZtreeNodesBean().getOrgDuties())||"GP".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CFPL".equals(node.getZtreeNodesBean().getOrgDuties())||"OEDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYOEDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYCFPL".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())||"CFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())||"CYFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }

                                            }else if ("CTMR".equals(orgDuties)){
                                                if ("CTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTCK".equals(node.getZtreeNodesBean().getOrgDuties())||"CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"GP".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }
                                            }else if ("CTNTMR".equals(orgDuties)){
                                                if ("CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTCK".equals(node.getZtreeNodesBean().getOrgDuties())||"CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"GP".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }
                                            }else if ("CTSN".equals(orgDuties)||"CTNTSN".equals(orgDuties)||"CTGLR".equals(orgDuties)||"CTNDR".equals(orgDuties)
                                                    ||"CTDR".equals(orgDuties)||"CTCK".equals(orgDuties)){
                                                if ("CTMR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTSN".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CTDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"GP".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYOEDR".equals(node.getZtreeNodesBean().getOrgDuties())||"CYCFPL".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())
                                                        ||"CYFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())){
                                                    node.getZtreeNodesBean().setCheck(true);
                                                    mAdapter.notifyDataSetChanged();
                                                }else{
                                                    node.getZtreeNodesBean().setCheck(false);
                                                }
                                            }else if ("CFPL".equals(orgDuties)||"OEDR".equals(orgDuties)||"MR".equals(orgDuties)||"SY".equals(orgDuties)||"NTSY".equals(orgDuties)||"GP".equals(orgDuties)){
                                                node.getZtreeNodesBean().setCheck(false);
                                            }
                                        }
                                    }
                                    // This runs after the duty rule on checks and unchecks alike.
                                    // A member whose name equals the user's own NICK is cleared
                                    // here even if a list above had just checked it.
                                    if (node.getZtreeNodesBean().getType().equals("region")||node.getZtreeNodesBean().getType().equals("org")){//子节点为组织部
                                        node.getZtreeNodesBean().setCheck(false);
                                    }  else if (node.getZtreeNodesBean().getName().equals(name)){
                                        node.getZtreeNodesBean().setCheck(false);
                                    }

                                }else{
                                    // When the tree node reports itself a leaf, its children are
                                    // fetched from the server. getRgionData appends them, and its
                                    // message rebuilds the tree.
                                    if (node.isLeaf()){
                                        //最后一个叶子节点回调
                                        Log.e("位置==",""+mPosition);
                                        dialog.show();
                                        // Sends the bean's server id and type as the query, and
                                        // the Node id so the children are parented under this
                                        // node.
                                        getRgionData(node.getZtreeNodesBean().getId(),node.getZtreeNodesBean().getType(),node.getId());
                                    }else{
                                        Log.e("是否展开",""+node.isExpand());
                                        //收起节点时从列表中移除其下的子节点
                                        if (node.getChildren().size()>0){
                                            for (int  i=0;i<node.getChildren().size();i++){
                                                for (int j=0;j<mDatas.size();j++){
                                                    if (node.getChildren().get(i).getZtreeNodesBean().getId().equals(mDatas.get(j).getName().getId())){
                                                        Log.e("名称====",node.getChildren().get(i).getZtreeNodesBean().getName());
                                                        Log.e("名称====2",mDatas.get(j).getName().getName());
                                                        // If the tapped node reports expanded, nothing at
                                                        // this level is removed, and the tap only leads to
                                                        // the rebuild further down.
                                                        if (!node.isExpand()){
                                                            mDatas.remove(j);
                                                        }
                                                    }
                                                    // This deeper scan sits inside the j loop, so it
                                                    // runs once for every entry of mDatas.
                                                    if (node.getChildren().get(i).getChildren().size()>0){
                                                        for (int k=0;k<node.getChildren().get(i).getChildren().size();k++){
                                                            for (int l=0;l<mDatas.size();l++){
                                                                if (node.getChildren().get(i).getChildren().get(k).getZtreeNodesBean().getId().equals(mDatas.get(l).getName().getId())){
                                                                    Log.e("名称====",node.getChildren().get(i).getChildren().get(k).getZtreeNodesBean().getName());
                                                                    Log.e("名称====2",mDatas.get(l).getName().getName());
                                                                    // Grandchildren follow their own parent's expand
                                                                    // state, not the tapped node's. For example,
                                                                    // collapsing A while its child B is still expanded
                                                                    // removes B's row but keeps B's loaded children in
                                                                    // mDatas.
                                                                    if (!node.getChildren().get(i).isExpand()){
                                                                        mDatas.remove(l);
                                                                    }
                                                                }
                                                            }
                                                            // The same rule applies one level further down.
                                                            if (node.getChildren().get(i).getChildren().get(k).getChildren().size()>0){
                                                                for (int m=0;m<node.getChildren().get(i).getChildren().get(k).getChildren().size();m++){
                                                                    for (int n=0;n<mDatas.size();n++){
                                                                        if (node.getChildren().get(i).getChildren().get(k).getChildren().get(m).getZtreeNodesBean().getId().equals(mDatas.get(n).getName().getId())){
                                                                            if (!node.getChildren().get(i).getChildren().get(k).isExpand()){
                                                                                mDatas.remove(n);
                                                                            }
                                                                        }
                                                                    }
                                                                    // The last level checked. Nodes more than four
                                                                    // levels below the tapped node are never examined,
                                                                    // so their rows stay in mDatas.
                                                                    if (node.getChildren().get(i).getChildren().get(k).getChildren().get(m).getChildren().size()>0){
                                                                        for (int o=0;o<node.getChildren().get(i).getChildren().get(k).getChildren().get(m).getChildren().size();o++){
                                                                            for (int p=0;p<mDatas.size();p++){
                                                                                if (node.getChildren().get(i).getChildren().get(k).getChildren().get(m).getChildren().get(o).getZtreeNodesBean().getId().equals(mDatas.get(p).getName().getId())){
                                                                                    if (!node.getChildren().get(i).getChildren().get(k).getChildren().get(m).isExpand()){
                                                                                        mDatas.remove(p);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Rebuilds the tree from the pruned mDatas. It is sent
                                        // after expanding taps too, where nothing was removed.
                                        handler.sendEmptyMessage(1);
                                    }


                                }
                            }
                        });
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    id_tree.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Posted rather than called at once, so it runs after this message has
                    // finished and the list holds the new adapter. Before any tap, mPosition is 0
                    // and the list shows its first row.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            id_tree.setSelection(mPosition);
                        }
                    });
                    break;
            }
            ;
        }
    };



    /**
     * Handles the two title-bar buttons: back leaves with no result, and confirm returns the
     * selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // No setResult call is made here, so the caller receives the default cancelled
                // result.
                finish();
                break;
            case R.id.titel_bar_right_rel:
                // The target class plays no part here. The intent only carries the extras back
                // through setResult.
                Intent intent=new Intent(ChoseAssigenActivity.this,AddImportNotifyActivity.class);
                StringBuffer regionIds=new StringBuffer();
                StringBuffer regionNames=new StringBuffer();
                StringBuffer regionOrgIds=new StringBuffer();
                StringBuffer regionOrgNames=new StringBuffer();
                // Only entries still in mDatas are scanned. A member checked under a branch that
                // was later collapsed and pruned is therefore not returned.
                for (int i=0;i<mDatas.size();i++){
                    if (mDatas.get(i).getName().isCheck()){
                        if (mDatas.get(i).getName().getType().equals("member")){
                            regionIds.append(mDatas.get(i).getName().getId()).append(",");
                            regionNames.append(mDatas.get(i).getName().getName()).append(",");
                            Log.e("党员名字",mDatas.get(i).getName().getName());
                        }else{
                            regionOrgIds.append(mDatas.get(i).getName().getId()).append(",");
                            regionOrgNames.append(mDatas.get(i).getName().getName()).append(",");
                            Log.e("组织部名字",mDatas.get(i).getName().getName());
                        }

                    }
                }
                // Each append leaves a trailing comma, so the last character is deleted. For
                // example, ids a and b build "a,b," and end as "a,b". The org buffers are trimmed
                // only when at least one member is also checked.
                if (regionIds.length()>0){
                    regionIds.delete(regionIds.length() - 1, regionIds.length());
                    regionNames.delete(regionNames.length() - 1, regionNames.length());
                    if (regionOrgIds.length()>0){
                        regionOrgIds.delete(regionOrgIds.length() - 1, regionOrgIds.length());
                        regionOrgNames.delete(regionOrgNames.length() - 1, regionOrgNames.length());
                    }
                    // Concatenating with an empty string turns each buffer into a String for the
                    // extras.
                    String membName=regionNames+"";
                    String membId=regionIds+"";
                    intent.putExtra("PARTY_NAME",membName);
                    intent.putExtra("PARTY_ID",membId);
                    // Returns the comma-joined names and ids under PARTY_NAME and PARTY_ID with
                    // result code CHOSE_OK, which is 4, then closes the screen.
                    setResult(CHOSE_OK,intent);
                    finish();
                }else{
                    // When no member is checked, even if org entries are, the screen stays open
                    // and shows a please-select toast.
                    Toast.makeText(this,"请选择内容",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
