/*
 * Shows a paged list of a branch's party members with pull-to-refresh and load-more, and opens
 * StudyStatisticsActivity for the tapped member. The branch id and name arrive as intent extras,
 * and initData loads page 1. onRefresh and onLoadMore change currentPage after a one-second delay
 * and request that page. getData clears mDataList only when currentPage is 1 and otherwise
 * appends, then enables load-more while pages remain. On a network failure or abnormal status, a
 * page number raised by load-more is stepped back so the same page is asked for next time.
 */
package com.velneria.partywork.activity.learn.statistical;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.StudyStatisticsActivity;
import com.velneria.partywork.adapter.PartyLearnStaticalAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.bean.BranchPartyBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党支部统计页面
 */
@LKContentView(R.layout.activity_serial_talk)
public class PartyStaticalListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.lv_party_serial)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * 1-based page last requested; shared by onRefresh, onLoadMore, getData and both failure
     * paths.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server, or 1 when no page info comes back.
     */
    private int totalPage;
    private ArrayList<BranchMemberDataListObj> mDataList = new ArrayList<>();
    private PartyLearnStaticalAdapter mAdapter;
    private String partyBranchId;

    @Override
    protected void initView() {
        super.initView();
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            partyBranchId = getIntent().getStringExtra("PARTY_BRANCH_ID");
            String partyBranchName = getIntent().getStringExtra("PARTY_BRANCH_NAME");
            tv_title.setText(partyBranchName);
            showLoder();
            requestMemberData(1, partyBranchId);
            mAdapter = new PartyLearnStaticalAdapter(mDataList, this,partyBranchName);
            smoothListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void requestFail(Message result) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Undo the increment from onLoadMore so the next load-more asks for the same page again;
        // page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message result) {
        super.getData(result);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (result.obj instanceof BranchPartyBean) {
            // On page 1 the list is cleared before the status is checked, so a refresh answered
            // with an error still empties the list.
            if (currentPage == 1) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            BranchPartyBean obj = (BranchPartyBean) result.obj;
            if (obj == null) return;
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = obj.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getPages();
                    } else {
                        // Without page info the list counts as a single page, which turns
                        // load-more off below.
                        totalPage = 1;
                    }
                    ArrayList<BranchMemberDataListObj> dataList = obj.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mDataList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        LKToastUtil.showToastShort("暂无数据!");
                    }
                    //判断是否到最后一页
                    if (totalPage <= currentPage) {
                        // Load-more stays on only while pages remain: with pages = 3, it stays on
                        // after page 2 and turns off after page 3 since 3 <= 3; a reported 0 pages
                        // also turns it off.
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.LOGIN_OVERTIME: //登录过期
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @LKEvent(R.id.back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_party_serial)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, StudyStatisticsActivity.class);
        // position is shifted by one: the code treats row 0 of the SmoothListView as a non-data
        // row, so row 1 opens mDataList[0].
        intent.putExtra("PARTY_MEMBER_ID", mDataList.get(position-1).getId());
        startActivity(intent);
    }
    /**
     * 获取支部党员列表
     */
    private void requestMemberData(int pageNum, String partyBranchId) {
        // Sends the stored session id, the 1-based pageNum and the branch id, with
        // BranchPartyBean.class as the expected result type that getData checks for.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("pageNum", pageNum);
        param.put("id", partyBranchId);

        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findMemberListByPartyBranchId", param, BranchPartyBean.class, false);
    }

    @Override
    public void onRefresh() {
        // The refresh request runs 1000 ms later on mHandler; currentPage is reset inside the
        // runnable, so the reset happens only when the request is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestMemberData(currentPage, partyBranchId);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // currentPage is raised inside the delayed runnable; if that request fails, requestFail or
        // the abnormal-status branch lowers it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                requestMemberData(currentPage, partyBranchId);
            }
        }, 1000);
    }
}
