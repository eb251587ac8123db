/*
 * Shows a paged list of branch activities, fetched from the server for the branch and type passed
 * in the launching intent, and lets the user pick one to hand back to the caller. initData loads
 * page 1 through getList. Pulling the header reloads page 1, and pulling the footer loads the next
 * page until the server's sum page count is reached. getList's callback appends rows to totelList
 * and to the parallel isCheck flag list, and the adapter shares both lists. The handler given to
 * the adapter handles message 101 to mark a selection, and the right title-bar button returns the
 * checked row with result code GET_MON_OK.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.activitis.PartyActivitsDetailActivity;
import com.velneria.partywork.adapter.MoniActivitiesAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class MoniActivitiesActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout right;
    private TextView rightTv;
    private ListView smoothListView;
    /**
     * Selection flags meant to line up with totelList by index; the adapter holds this same list
     * instance.
     */
    private List<Boolean> isCheck = new ArrayList<>();
    /**
     * Index of the chosen row, written by message 101 and by the scan in onClick.
     */
    private int checkPostion;
    private List<PartyActivitisBean.DataListBean> totelList;
    private MoniActivitiesAdapter mAdapter;
    private Intent intent;
    private BallSpinDialog dialog;

    //判断当前是哪一个支部活动
    private String branchId = null;
    private String activityTypeId = null;
    /**
     * Page last requested. getList's callback reads this field, not its own argument, to decide
     * whether to clear the list, and the failure paths step it back.
     */
    private int currnetPages;
    private PullToRefreshView serialRefresh;
    /**
     * Paging info from the last successful response; while it is still null, footer pulls send no
     * request.
     */
    private CurrentPageObjBean currentPageObjBean;
    private static final int UPDATE_PAGERDATE = 1; //更新
    /**
     * Result code passed to setResult when a row is confirmed.
     */
    private static final int GET_MON_OK = 2; //完成

    @Override
    public int getContentView() {
        return R.layout.activity_moni_activities;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        right = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        rightTv = (TextView) findViewById(R.id.titel_bar_right_text);
        smoothListView = (ListView) findViewById(R.id.mon_activities_smooth_list);
        serialRefresh = (PullToRefreshView) findViewById(R.id.serial_refresh);

        titel.setText("会议选择");
        rightTv.setText("完成");
        rightTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Kept so onClick can reuse it as the result intent, which then still carries the Branch
        // and Type extras alongside the chosen bean.
        intent = getIntent();
        branchId = intent.getStringExtra("Branch");
        activityTypeId = intent.getStringExtra("Type");
        currnetPages = 1;
        totelList = new ArrayList<>();
        // The adapter receives the handler and the same list objects, so rows added here show up
        // after notifyDataSetChanged.
        mAdapter = new MoniActivitiesAdapter(MoniActivitiesActivity.this, handler, totelList, isCheck);
        smoothListView.setAdapter(mAdapter);
        // The dialog is dismissed in both the success and the failure callback of getList.
        dialog.show();
        getList(currnetPages, branchId, activityTypeId);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        serialRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 before the request makes the success callback clear the old
                // rows instead of appending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currnetPages = 1;
                        getList(currnetPages, branchId, activityTypeId);
                    }
                }, 1000);
            }
        });
        serialRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For example, with a sum page count of 3 and currnetPages at 3, no request is
                // sent and only the footer spinner is stopped.
                if (currentPageObjBean == null || currnetPages >= currentPageObjBean.getSumPageCount()) {
                    serialRefresh.onFooterRefreshComplete();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page is incremented before the request; on failure, or on level
                            // E, it is decremented again so the next pull asks for the same page.
                            currnetPages++;
                            getList(currnetPages, branchId, activityTypeId);
                        }
                    }, 1000);
                }
            }
        });
        right.setOnClickListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens its detail screen. Picking a row for return is separate and
                // goes through the adapter and handler.
                Log.e("支部活动测试", totelList.get(position).toString());
                Intent intent = new Intent(MoniActivitiesActivity.this, PartyActivitsDetailActivity.class);
                intent.putExtra("PartyActivitisBean", totelList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                boolean ishaveChose = false;
                // If several rows report isCheck true, the last one wins, because each match
                // overwrites checkPostion.
                for (int i = 0; i < totelList.size(); i++) {
                    if (totelList.get(i).isCheck()) {
                        checkPostion = i;
                        ishaveChose = true;
                    }

                }

                if (!ishaveChose) {
                    Toast.makeText(MoniActivitiesActivity.this, "请选择会议类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("PartyActivityBean", totelList.get(checkPostion));
                // putExtras adds to the intent that started this screen, which is then handed to
                // setResult.
                intent.putExtras(bundle);
                setResult(GET_MON_OK, intent);
                finish();
                break;
        }
    }

    //分页获取支部活动列表
    public void getList(int currentPage, String partyBranchId, String typeId) {
        RequestParams params = new RequestParams();
        // The session id comes from shared preferences, with an empty string if none is stored.
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage", currentPage);
        params.put("partyBranchId", partyBranchId);
        params.put("typeId", typeId);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findActivitys", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                LKLogUtil.e(body);
                dialog.dismiss();
                serialRefresh.onHeaderRefreshComplete();
                serialRefresh.onFooterRefreshComplete();
                // Clearing happens before the body is parsed, so a page-1 reply that fails to
                // parse leaves the list empty.
                if (currnetPages == 1) {
                    totelList.clear();
                    isCheck.clear();
                    mAdapter.notifyDataSetChanged();
                }

                final PartyActivitisBean partyActivitisBean = LKJsonUtil.parseJsonToBean(body, PartyActivitisBean.class);
                if (null != partyActivitisBean) {
                    String level = partyActivitisBean.getLevel();
                    if (level.equals("A")) {
                        currentPageObjBean = partyActivitisBean.getCurrentPageObj();
                        List<PartyActivitisBean.DataListBean> dataList = partyActivitisBean.getDataList();
                        if (null != dataList && dataList.size() > 0) {
                            totelList.addAll(dataList);
                            // Adds one false flag per new row, so the flags grow in step with
                            // totelList.
                            for (int i = 0; i < dataList.size(); i++) {
                                isCheck.add(false);
                            }
                        } else {
                            // An empty page still reaches notifyDataSetChanged below, so a cleared
                            // page 1 is redrawn as empty.
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        // Only pages above 1 are rolled back, so the counter never drops below 1.
                        if (currnetPages > 1) {
                            currnetPages--;
                        }
                        Toast.makeText(MoniActivitiesActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(MoniActivitiesActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                serialRefresh.onHeaderRefreshComplete();
                serialRefresh.onFooterRefreshComplete();
                // This rolls back the page in the same way as the level E branch, so the next
                // footer pull retries the same page.
                if (currnetPages > 1) {
                    currnetPages--;
                }
                Toast.makeText(MoniActivitiesActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // The adapter is expected to put the tapped row index under the key "pos".
                    checkPostion = msg.getData().getInt("pos");
                    // Rebuilds the flags as one false per row in totelList, then inserts true at
                    // the chosen index.
                    isCheck.clear();
                    for (int i = 0; i < totelList.size(); i++) {
                        isCheck.add(false);
                    }
                    isCheck.add(checkPostion, true);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

}
