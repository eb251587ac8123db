/*
 * Lets the user pick one area from a tree of regions and returns it to the caller. initData shows
 * a loader, posts the saved session id to fetch the top regions, and binds ChoseAreaAdapter to
 * list; getData turns a successful reply into root nodes through setData. Tapping a leaf appends
 * that entry's children from mData, again through setData, so list and mData grow together in the
 * same order. Confirming scans list for a checked node and hands its id and name back with result
 * code 51.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ChoseAreaAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AreaNodeObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 问题回音墙选择区域
 */
@LKContentView(R.layout.activity_chose_pw_area)
public class PWChoseAreaActivity extends PartyBaseActivity {

    @LKViewInject(R.id.top_apw_bar)
    private JniTopBar top_apw_bar;
    @LKViewInject(R.id.lv_area_list)
    private ListView lv_area_list;
    /**
     * Raw region entries kept index-for-index with list, so a node's position in list finds the
     * entry whose children it owns.
     */
    private ArrayList<AreaNodeObj.AreaNodeListBean> mData;
    private ChoseAreaAdapter mAdapter;
    private int mPosition;
    private String parentId;
    /**
     * Tree nodes shown by the adapter; this class only appends to it, so each load adds rows after
     * the existing ones.
     */
    ArrayList<Node> list = new ArrayList<>();
    public PWChoseAreaActivity() {
        mData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        top_apw_bar.setTitle("选择区域");
        top_apw_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
            }
        });
    }

    /**
     * Only tv_ensure does anything here; the loop keeps overwriting, so if several nodes are
     * checked the one latest in list wins, and with none checked both strings stay empty and the
     * toast fires.
     */
    @LKEvent({ R.id.rl_top_back, R.id.tv_ensure })
    private void onClick(View v) {
        if (v.getId() == R.id.tv_ensure) {
            String areaId="",areaName="";
            for(int i=0;i<list.size();i++){
                if(list.get(i).ztreeNodesBean.isCheck()){
                    areaId=list.get(i).ztreeNodesBean.getId();
                    areaName=list.get(i).ztreeNodesBean.getName();
                }
            }
            if(!TextUtils.isEmpty(areaId)&&!TextUtils.isEmpty(areaName)) {
                    Intent intent  = new Intent(this,PWTypeChoseActivity.class);
                    intent.putExtra("QUESTION_WALL_NAME",areaName);
                    intent.putExtra("QUESTION_WALL_ID",areaId);
                    intent.putExtra("QUESTION_WALL_TYPE","");
                    // Result code 51 carries the area name, the area id and an empty type back to
                    // the caller.
                    setResult(51,intent);
                    finish();
            }else{
                LKToastUtil.showToastShort("选择内容不能为空");
            }
        }
    }

    @Override
    protected void initData() {
        // The loader stays up until getData or requestFail dismisses it.
        showLoder();
        requeData();
        try {
            // The adapter is built over the same list instance that setData appends to, so later
            // reloads and notifyDataSetChanged calls pick up the new rows.
            mAdapter = new ChoseAreaAdapter(lv_area_list, PWChoseAreaActivity.this,  list, 4);
            lv_area_list.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Only leaf taps load children. The node's place in list indexes mData, which
                // setData fills in step with list, so the two must keep matching order.
                if (node.isLeaf()) {
                    mPosition = position;
                    setData(mData.get(list.indexOf(node)).children,node.getId());
                }
            }
        });
    }
    @Override
    protected void getData(Message mes) {
        super.getData(mes);
        dismissLoder();
        // Replies of any other type are ignored apart from closing the loader; statuses outside
        // the three cases below are dropped without feedback.
        if (mes.obj instanceof AreaNodeObj) {
            AreaNodeObj obj = (AreaNodeObj) mes.obj;
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<AreaNodeObj.AreaNodeListBean> ztreeNodes = obj.ztreeNodes;
                    // An empty or missing node list leaves the tree as it was. Root entries get an
                    // empty parent id, e.g. a reply of two regions adds two top-level rows with
                    // parent "".
                    if (ztreeNodes != null && ztreeNodes.size() > 0) {
                        setData(ztreeNodes,"");
                        mAdapter.setNodeData(list,4);
                        mAdapter.setNodeData(list,4);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil
                            .showToastShort(""
                                    + getResources()
                                    .getString(
                                            R.string.string_login_overtime));
                    // A timed-out session is reported and the app-wide logout runs.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
            }

        }
    }

    @Override
    protected void requestFail(Message mes) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }
    private void requeData() {
        // The stored session id, or an empty string if none, is the only parameter; the reply
        // comes back through mHandler to getData or requestFail.
        String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", session);
        LKPostRequest.getData(mHandler,"http://203.0.113.10:8087/wn/mobile/getRegionZtreeNodesCountyAbove", params,
                AreaNodeObj.class, false);
    }
    /**
     * Wraps each entry in a ZtreeNodesBean copy and a Node whose parent id is nodesId rather than
     * the entry's own pId, so tapping leaf X adds rows parented to X. Both lists are appended in
     * the same order, which the click listener relies on; then the adapter is reloaded with the
     * whole list.
     */
    private void setData(ArrayList<AreaNodeObj.AreaNodeListBean> ztreeNodes,String nodesId){
        for(int i=0;i<ztreeNodes.size();i++){
            ZtreeNodesBean bean = new ZtreeNodesBean();
            bean.setId(ztreeNodes.get(i).id);
            bean.setpId(ztreeNodes.get(i).pId);
            bean.setType(ztreeNodes.get(i).type);
            bean.setName(ztreeNodes.get(i).name);
            Node node = new Node(ztreeNodes.get(i).id,nodesId, bean);

            list.add(node);
            mData.add(ztreeNodes.get(i));

        }
        mAdapter.setNodeData(list,4);
        mAdapter.notifyDataSetChanged();
    }
}
