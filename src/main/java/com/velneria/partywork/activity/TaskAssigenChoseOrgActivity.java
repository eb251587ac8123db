/*
 * Lets the user pick party members from an organization tree that is loaded level by level from
 * the server, then returns the chosen member ids and names to the screen that opened it. Each
 * server reply is turned into FileBean rows, and handler message 1 rebuilds the tree adapter over
 * the shared list mDatas. Tapping a leaf region or org node loads its children into mDatas,
 * tapping an inner node prunes descendants of collapsed branches, and tapping a member toggles its
 * check mark subject to a role table keyed on the user's stored ORG_DUTIES. The confirm button
 * joins the checked members into comma-separated strings and sets result code 6.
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
import com.velneria.partywork.adapter.TaskAssigenChoseOrgAdpter;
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
 * 描述：任务分配选择组织
 */

public class TaskAssigenChoseOrgActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Back area in the title bar; a tap finishes the screen without setting a result.
     */
    private RelativeLayout back;

    /**
     * Right-hand title-bar area, made visible in initView and labelled as the confirm button; its
     * clicks reach onClick by view id.
     */
    private RelativeLayout rightRl;
    private TextView rightTv;
    private TextView titel;
    /**
     * Loading spinner shown before each request; the request callbacks in getData and getRgionData
     * dismiss it on success, on a JSON parse error and on network failure.
     */
    private BallSpinDialog dialog;
    /**
     * List that hosts the tree; every message 1 gives it a newly built adapter.
     */
    private ListView assigen_list;
    private List<ZtreeNodesBean> beanList;
    /**
     * Rebuilt from scratch on each message 1, so its click listener is attached again each time.
     */
    private TaskAssigenChoseOrgAdpter mAdapter;
    /**
     * Nickname read from preferences under "NICK" with "" as default; a tapped member whose name
     * equals it is forced unchecked in the click listener.
     */
    private String name;
    private int isfrist;
    /**
     * Rows currently handed to the adapter: it starts empty, gets the top level once, grows as
     * getRgionData appends children, shrinks when collapsed branches are pruned, and is the only
     * list scanned when the user confirms.
     */
    private List<FileBean> mDatas = new ArrayList<FileBean>();
    /**
     * Top-level rows from getData; copied into mDatas once, on the first message 1.
     */
    private List<FileBean> AllmDatas = new ArrayList<FileBean>();//所有数据
    /**
     * Position of the last tapped row; after each rebuild the list scrolls back to it, and it is 0
     * until the first tap.
     */
    private int mPosition;//记录点击的位置

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_task_assigen_chose_org;
    }

    /**
     * Sets up the title bar and starts the first load; the other lifecycle hooks of the base class
     * are left mostly empty.
     */
    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        rightRl = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        rightTv = (TextView) findViewById(R.id.titel_bar_right_text);
        rightRl.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        // Read before any click can happen, so the self-selection check in the listener has a
        // value to compare against.
        name = (String) SPUtils.get(this, "NICK", "");
        titel.setText("选择对象");
        rightTv.setText("确定");
        // The spinner is shown before getData starts so it covers the first load; getData's
        // callbacks dismiss it.
        dialog.show();
        // The request is started before assigen_list is looked up; this works because the reply
        // reaches the list only through handler message 1, which is queued and handled after
        // initView returns.
        getData();
        assigen_list = (ListView) findViewById(R.id.assigen_list);
    }

    @Override
    public void initData() {

    }

    /**
     * Both title-bar areas share this activity's onClick, which tells them apart by view id.
     */
    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rightRl.setOnClickListener(this);
    }

    /**
     * Left empty; list updates in this screen go through the local handler instead.
     */
    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * 初次获取的数据
     */
    private boolean isFrist = true;
    /**
     * Handler bound to the thread that creates the activity; message 1 is the only case, and it is
     * sent by getData, getRgionData, getMemberData and the collapse branch of the click listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Later loads append straight to mDatas, so the top level is copied in only on
                    // the first pass; copying again would duplicate every top-level row.
                    if (isFrist) {
                        mDatas.addAll(AllmDatas);
                        isFrist = false;
                    }
                    try {
                        // The adapter is built over the live mDatas list, so the rows the user
                        // sees are exactly what mDatas holds at this moment; if the constructor
                        // throws, mAdapter keeps its previous value for the setAdapter call below.
                        mAdapter = new TaskAssigenChoseOrgAdpter<ZtreeNodesBean>(assigen_list, TaskAssigenChoseOrgActivity.this, mDatas, 4);
                        // The listener handles three cases: a member node, a region or org node
                        // that is a leaf, and a region or org node with children.
                        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                            @Override
                            public void onClick(Node node, int position) {
                                // type有 member 成员  region 行政区划   org组织部
                                mPosition = position;
                                Log.e("点击的位置", mPosition + "");
                                // For a member, a checked node is simply unchecked; an unchecked
                                // node becomes checked only when its own duty code appears in the
                                // list allowed for the current user's duty code.
                                if ("member".equals(node.getZtreeNodesBean().getType())) {//成员
                                    if (node.getZtreeNodesBean().isCheck()) {
                                        node.getZtreeNodesBean().setCheck(false);
                                        mAdapter.notifyDataSetChanged();
                                    } else {//判断命名规则
                                        // The user's duty code comes from preferences with "" as
                                        // default; if it matches none of the branches below, no
                                        // branch runs and the member stays unchecked.
                                        String orgDuties = (String) SPUtils.get(TaskAssigenChoseOrgActivity.this, "ORG_DUTIES", "");
                                        // Worked case: with a stored duty of CYMR, tapping a
                                        // member whose duty is CYSN matches this list and checks
                                        // it, while a member whose duty is MR falls to the else
                                        // branch and stays unchecked.
                                        if ("CYMR".equals(orgDuties)) { //当前用户是常委
                                            if ("CYMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                // The adapter is refreshed only when a check is set;
                                                // in the else branch the node was already unchecked,
                                                // so nothing visible changes.
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("CYNTMR".equals(orgDuties)) {//当前用户是纳入常委
                                            // Same list as the CYMR branch above, plus CTNTMR.
                                            if ("CYMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties)
                                                || "CYCK".equals(orgDuties) || "CYDR".equals(orgDuties)
                                                || "CYNDR".equals(orgDuties)
                                                || "CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties)
                                                || "CYDCK".equals(orgDuties) || "CYBDCK".equals(orgDuties)
                                                || "CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties)) {
                                            // This group of user duty codes has the widest list,
                                            // covering the CY, CT, plain and secretary-style codes
                                            // below.
                                            if ("CYMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "MR".equals(node.getZtreeNodesBean().getOrgDuties()) || "SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "NTSY".equals(node.getZtreeNodesBean().getOrgDuties()) || "GP".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTGLR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CFPL".equals(node.getZtreeNodesBean().getOrgDuties()) || "OEDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYOEDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYCFPL".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CSHUJI".equals(node.getZtreeNodesBean().getOrgDuties()) || "CFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSHUJI".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("CTMR".equals(orgDuties)) {//当前用户是党代表
                                            // A CTMR user can check CT codes, most CY codes and
                                            // MR, SY, NTSY and GP, but not CYMR or CYNTMR.
                                            if ("CTMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "GP".equals(node.getZtreeNodesBean().getOrgDuties())) {

                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("CTNTMR".equals(orgDuties)) {//当前用户是纳入党代表
                                            // Same allowed list as the CTMR branch directly above.
                                            if ("CTMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "GP".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties)
                                                || "CTGLR".equals(orgDuties) || "CTNDR".equals(orgDuties)
                                                || "CTDR".equals(orgDuties) || "CTCK".equals(orgDuties)) {
                                            // Same list as the CTMR branch, plus CYOEDR, CYCFPL,
                                            // CYSHUJI and CYFUSHUJI.
                                            if ("CTMR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CTNTMR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "MR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "NTSY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "GP".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYOEDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCFPL".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYFUSHUJI".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("MR".equals(orgDuties) || "SY".equals(orgDuties)
                                                || "NTSY".equals(orgDuties) || "GP".equals(orgDuties)) {
                                            // Users with MR, SY, NTSY or GP can check only members
                                            // carrying one of those same four codes.
                                            if ("MR".equals(node.getZtreeNodesBean().getOrgDuties()) || "SY".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "NTSY".equals(node.getZtreeNodesBean().getOrgDuties()) || "GP".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }

                                        } else if ("OEDR".equals(orgDuties)) {
                                            // An OEDR user can check the CY codes listed here,
                                            // which leave out CYMR and CYNTMR.
                                            if ("CYSN".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYITR".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNITR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYDCK".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYBDCK".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CYNCMM".equals(node.getZtreeNodesBean().getOrgDuties()) || "CYNOTM".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }
                                        } else if ("CYOEDR".equals(orgDuties)) {
                                            // A CYOEDR user can check only members carrying one of
                                            // the six CT codes listed here.
                                            if ("CTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNTSN".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTGLR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTNDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTDR".equals(node.getZtreeNodesBean().getOrgDuties())
                                                    || "CTCK".equals(node.getZtreeNodesBean().getOrgDuties())) {
                                                node.getZtreeNodesBean().setCheck(true);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                node.getZtreeNodesBean().setCheck(false);
                                            }
                                        }
                                    }
                                    //取消行政区划和组织部的选择状态
                                    if (node.getZtreeNodesBean().getType().equals("region") || node.getZtreeNodesBean().getType().equals("org")) {
                                        node.getZtreeNodesBean().setCheck(false);
                                    } else if (node.getZtreeNodesBean().getName().equals(name)) {//当前人员不允许点击
                                        node.getZtreeNodesBean().setCheck(false);
                                    }
                                } else {//行政区划或组织部
                                    // A leaf region or org node has no loaded children yet, so its
                                    // children are fetched; the tree node's own id is passed as
                                    // the parent id so the new rows nest under it.
                                    if (node.isLeaf()) {//是子节点到底了，可以进行操作
                                        dialog.show();
                                        getRgionData(node.getZtreeNodesBean().getId(), node.getZtreeNodesBean().getType(), node.getId());
                                    } else {
                                        //将下面所有的集合全部移除
                                        if (node.getChildren().size() > 0) {
                                            // Walks up to four levels below the tapped node and
                                            // drops from mDatas any row whose bean id matches a
                                            // descendant whose direct parent is not expanded at
                                            // this moment; for example, for a collapsed node A
                                            // with child B and grandchild C, the row for B is
                                            // removed, and the row for C is removed if B is also
                                            // collapsed.
                                            for (int i = 0; i < node.getChildren().size(); i++) {
                                                for (int m = 0; m < mDatas.size(); m++) {
                                                    if (node.getChildren().get(i).getZtreeNodesBean().getId().equals(mDatas.get(m).getName().getId())) {
                                                        Log.e("名称====", node.getChildren().get(i).getZtreeNodesBean().getName());
                                                        Log.e("名称====2", mDatas.get(m).getName().getName());
                                                        if (!node.isExpand()) {//关闭
                                                            mDatas.remove(m);
                                                        }
                                                    }
                                                    // The check for the second level sits inside the
                                                    // loop over mDatas, so it runs again for every row
                                                    // index m.
                                                    if (node.getChildren().get(i).getChildren().size() > 0) {
                                                        for (int j = 0; j < node.getChildren().get(i).getChildren().size(); j++) {
                                                            for (int n = 0; n < mDatas.size(); n++) {
                                                                if (node.getChildren().get(i).getChildren().get(j).getZtreeNodesBean().getId().equals(mDatas.get(n).getName().getId())) {
                                                                    Log.e("名称====", node.getChildren().get(i).getChildren().get(j).getZtreeNodesBean().getName());
                                                                    Log.e("名称====2", mDatas.get(n).getName().getName());
                                                                    if (!node.getChildren().get(i).isExpand()) {//关闭
                                                                        mDatas.remove(n);
                                                                    }
                                                                }
                                                            }
                                                            if (node.getChildren().get(i).getChildren().get(j).getChildren().size() > 0) {//第四层
                                                                for (int g = 0; g < node.getChildren().get(i).getChildren().get(j).getChildren().size(); g++) {
                                                                    for (int f = 0; f < mDatas.size(); f++) {
                                                                        if (node.getChildren().get(i).getChildren().get(j).getChildren().get(g).getZtreeNodesBean().getId().equals(mDatas.get(f).getName().getId()) && !node.getChildren().get(i).getChildren().get(j).isExpand()) {//关闭
                                                                            mDatas.remove(f);
                                                                        }
                                                                    }

                                                                    if (node.getChildren().get(i).getChildren().get(j).getChildren().get(g).getChildren().size() > 0) {
                                                                        for (int p = 0; p < node.getChildren().get(i).getChildren().get(j).getChildren().get(g).getChildren().size(); p++) {
                                                                            for (int h = 0; h < mDatas.size(); h++) {
                                                                                if (node.getChildren().get(i).getChildren().get(j).getChildren().get(g).getChildren().get(p).getZtreeNodesBean().getId().equals(mDatas.get(h).getName().getId()) && !node.getChildren().get(i).getChildren().get(j).getChildren().get(g).isExpand()) {//关闭
                                                                                    mDatas.remove(h);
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
                                        // Rebuilds the adapter from the pruned mDatas; the leaf
                                        // branch above instead gets its rebuild from the
                                        // getRgionData callback.
                                        handler.sendEmptyMessage(1);
                                    }

                                }

                            }
                        });

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the list is given mAdapter even when the
                    // constructor threw.
                    assigen_list.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                    Log.e("位置", (mDatas.size() - 1) + "");
                    // Posting the scroll queues it behind the current message, so it runs after
                    // the list has taken the new adapter; the position restores the view to the
                    // tapped row instead of jumping back to the top.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            assigen_list.setSelection(mPosition);
                        }
                    });
                    break;
            }
        }
    };

    //获取行政区划ID
    private void getData() {
        // The first request sends only the session id and no nodeId or nodeType, and its reply is
        // treated as the top level of the tree.
        RequestParams param = new RequestParams();
        param.put("SESSIONID", SPUtils.getString(TaskAssigenChoseOrgActivity.this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getTreeNodesByPid", param, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; the reply must be a JSON
                // object with a "level" field, otherwise JSONException sends control to the catch
                // block.
                String jStr = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jStr);
                    String level = jsonObject.getString("level");
                    // Dismissed before level is checked, so the spinner closes for level A, level
                    // D and any other value.
                    dialog.dismiss();
                    // Level A carries the nodes; a level other than A or D is ignored without any
                    // message.
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        // The same text is parsed a second time with Gson so that each element of
                        // "ztreeNodes" can be mapped straight to ZtreeNodesBean.
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(jStr);
                        JsonArray zTreeNodesJson = jsonObj.getAsJsonArray("ztreeNodes");
                        Gson gson = new Gson();
                        beanList = new ArrayList<ZtreeNodesBean>();
                        for (int i = 0; i < zTreeNodesJson.size(); i++) {
                            ZtreeNodesBean ztbean = gson.fromJson(zTreeNodesJson.get(i),
                                    ZtreeNodesBean.class);
                            // Top-level rows keep the server's own id and pId, from which the tree
                            // adapter builds the hierarchy.
                            AllmDatas.add(new FileBean(ztbean.getId(), ztbean.getPId(), ztbean));
                            Log.e("子节点名称", ztbean.getName() + "");
                        }
                        // An empty array sends no message, so the list stays as it was, which on
                        // the first load means empty.
                        if (zTreeNodesJson.size() > 0) {
                            handler.sendEmptyMessage(1);
                        }
                    } else if (level.equals("D")) {
                        // Level D shows a login-timeout toast and hands over to
                        // ExitManager.exitLogin.
                        Toast.makeText(TaskAssigenChoseOrgActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(TaskAssigenChoseOrgActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only closes the spinner; no toast is shown and the list is
                // left as it was.
                dialog.dismiss();
            }
        });
    }

    //获取行政区划ID
    private void getRgionData(String id, String type, final String pid) {
        // Loads the children of one region or org node; nodeId and nodeType come from the tapped
        // bean, and pid is the tapped tree node's id.
        RequestParams param = new RequestParams();
        param.put("SESSIONID", SPUtils.getString(TaskAssigenChoseOrgActivity.this, "SESSIONID", ""));
        param.put("nodeId", id);
        param.put("nodeType", type);

        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getTreeNodesByPid", param, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jStr = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jStr);
                    String level = jsonObject.getString("level");
                    dialog.dismiss();
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(jStr);
                        JsonArray zTreeNodesJson = jsonObj.getAsJsonArray("ztreeNodes");
                        Gson gson = new Gson();
                        beanList = new ArrayList<ZtreeNodesBean>();
                        for (int i = 0; i < zTreeNodesJson.size(); i++) {
                            ZtreeNodesBean ztbean = gson.fromJson(zTreeNodesJson.get(i),
                                    ZtreeNodesBean.class);
                            // Children go straight into mDatas, not AllmDatas, and take pid from
                            // the tapped node instead of the server's pId, so they attach under
                            // the node that was tapped.
                            mDatas.add(new FileBean(ztbean.getId(), pid, ztbean));
                            Log.e("子节点名称", ztbean.getName() + "");
                        }
                        // An empty reply for a leaf sends no message, so the adapter is not
                        // rebuilt and the tap shows no change beyond the spinner closing.
                        if (zTreeNodesJson.size() > 0) {
                            handler.sendEmptyMessage(1);
                        }
                    } else if (level.equals("D")) {
                        Toast.makeText(TaskAssigenChoseOrgActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(TaskAssigenChoseOrgActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
            }
        });
    }

    //获取成员
    private void getMemberData(String id, String type, final String pid) {
        // Sends the same request as getRgionData and appends children to mDatas under pid, but
        // handles the reply more strictly and reports errors differently.
        RequestParams param = new RequestParams();
        param.put("SESSIONID", SPUtils.getString(TaskAssigenChoseOrgActivity.this, "SESSIONID", ""));
        param.put("nodeId", id);
        param.put("nodeType", type);

        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getTreeNodesByPid", param, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jStr = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jStr);
                    String level = jsonObject.getString("level");
                    // The value is discarded; a reply without "msgContent" throws JSONException
                    // before the spinner is dismissed.
                    jsonObject.getString("msgContent");
                    dialog.dismiss();
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(jStr);
                        JsonArray zTreeNodesJson = jsonObj.getAsJsonArray("ztreeNodes");
                        Gson gson = new Gson();
                        beanList = new ArrayList<ZtreeNodesBean>();
                        for (int i = 0; i < zTreeNodesJson.size(); i++) {
                            ZtreeNodesBean ztbean = gson.fromJson(zTreeNodesJson.get(i),
                                    ZtreeNodesBean.class);
                            mDatas.add(new FileBean(ztbean.getId(), pid, ztbean));
                            Log.e("子节点名称", ztbean.getName() + "");
                        }
                        if (zTreeNodesJson.size() > 0) {
                            handler.sendEmptyMessage(1);
                        }
                    } else if (level.equals("D")) {
                        Toast.makeText(TaskAssigenChoseOrgActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    // Unlike the other two loaders, this catch block only prints the stack trace,
                    // with no dismiss and no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Routes both title-bar clicks; no other view registers this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                Intent intent = new Intent(TaskAssigenChoseOrgActivity.this, TaskAssignedActivity.class);
                // Checked members fill regionIds and regionNames, while checked rows of any other
                // type fill the two org buffers; every entry is followed by a comma.
                StringBuffer regionIds = new StringBuffer();
                StringBuffer regionNames = new StringBuffer();
                StringBuffer regionOrgIds = new StringBuffer();
                StringBuffer regionOrgNames = new StringBuffer();
                // Only rows still in mDatas are scanned, so a checked member whose row was pruned
                // when its branch collapsed is not collected.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getName().isCheck()) {//是否选中状态
                        if (mDatas.get(i).getName().getType().equals("member")) {
                            regionIds.append(mDatas.get(i).getName().getId()).append(",");
                            regionNames.append(mDatas.get(i).getName().getName()).append(",");
                            Log.e("党员名字", mDatas.get(i).getName().getName());

                        } else {
                            regionOrgIds.append(mDatas.get(i).getName().getId()).append(",");
                            regionOrgNames.append(mDatas.get(i).getName().getName()).append(",");
                            Log.e("组织部名字", mDatas.get(i).getName().getName());
                        }
                    }
                }
                // Only checked members decide whether the screen can return; if only region or org
                // rows are checked the user gets the "请选择内容" toast. Removing the last character
                // drops the trailing comma, so "a,b," becomes "a,b".
                if (regionIds.length() > 0) {//长度大于0说明有ID
                    regionIds.delete(regionIds.length() - 1, regionIds.length());
                    regionNames.delete(regionNames.length() - 1, regionNames.length());

                    if (regionOrgIds.length() > 0) {
                        regionOrgIds.delete(regionOrgIds.length() - 1, regionOrgIds.length());
                        regionOrgNames.delete(regionOrgNames.length() - 1, regionOrgNames.length());
                    }
                    // Concatenating with "" turns each StringBuffer into its text.
                    String task_name = regionNames + "";
                    String task_ID = regionIds + "";

                    // The caller reads these two extras: names and ids in matching comma-separated
                    // order.
                    intent.putExtra("PARTY_ASSIGEN_NAME", task_name);
                    intent.putExtra("PARTY_ASSIGEN_ID", task_ID);
                    // The intent names TaskAssignedActivity but is not started here; it carries
                    // the extras back to whoever started this screen for a result, together with
                    // CHOSE_OK.
                    setResult(CHOSE_OK, intent);
                    finish();
                } else {
                    Toast.makeText(TaskAssigenChoseOrgActivity.this, "请选择内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Result code sent with the chosen members; the screen that started this one must compare
     * against the same value 6.
     */
    private static final int CHOSE_OK = 6;
}
