/*
 * Lets the user pick one activity type from a paged server list and hands the pick back to the
 * activity that started this one. Pages load through requestPData into getData or requestFail,
 * which share currentPage and totlePage with the refresh and load-more callbacks. A failed page
 * rolls currentPage back. A tap leaves only the tapped item's check flag set. The confirm text
 * then returns the checked item's id and type name with result code TMC_TYPE_REQUEST_CODE, and the
 * IS_REPORT extra only changes which class the returned Intent names.
 */
package com.velneria.partywork.activity.threeclass;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.plan.PlanReportActivity;
import com.velneria.partywork.adapter.TMCTypeListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTyepObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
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
 * 活动类型列表
 *
 */
@LKContentView(R.layout.activity_activitis_type)
public class TMCTypeListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    /**
     * Loaded types. Each item carries its own check flag, which the adapter shows and the confirm
     * button reads.
     */
    private ArrayList<BranchActivitisTypeObj> mList;
    private TMCTypeListAdapter mAdapter;
    @LKViewInject(R.id.lv_apta)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    /**
     * Page count from the last reply. It stays 0 until a reply carries pageInfo, which makes page
     * 1 count as the last page.
     */
    private int totlePage;
    /**
     * The 1-based page last requested. It is moved before each request and stepped back when a
     * request fails.
     */
    private int currentPage = 1;
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView titel_bar_right_text;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * Set from the IS_REPORT extra. It is false when the extra is absent.
     */
    private boolean isReoprt;

    @Override
    protected void initView() {
        super.initView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        tv_title.setText("活动类型");
        titel_bar_right_text.setVisibility(View.VISIBLE);
        titel_bar_right_text.setText("确定");
        smoothListView.setSmoothListViewListener(this);

    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_apta)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows run one ahead of mList, so position 3 checks mList[2] and clears the flag on every
        // other item.
        for (int i = 0; i < mList.size(); i++) {
            if (position - 1 == i) {
                mList.get(i).setCheck(true);
            } else {
                mList.get(i).setCheck(false);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isReoprt = getIntent().getBooleanExtra("IS_REPORT", false);
        }
        // The list is created before the first request so that getData and the adapter work on
        // this same instance.
        mList = new ArrayList<>();
        showLoder();
        // The first load is page 1, matching currentPage's starting value.
        requestPData(1);
        mAdapter = new TMCTypeListAdapter(mList, this);
        smoothListView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        // Refresh waits one second on mHandler, then reloads page 1. That reply replaces the list,
        // which drops any checked item.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestPData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page moves before the request, and the failure paths step it back.
                currentPage = currentPage + 1;
                requestPData(currentPage);
            }
        }, 1000);

    }

    @Override
    protected void requestFail(Message MyMsg) {
        dismissLoder();
        // Stepping back keeps the next load-more on the page that failed, for example page 2
        // retried after it fails. Page 1 is never lowered.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message MyMsg) {
        super.getData(MyMsg);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (MyMsg.obj instanceof BranchActivitisTyepObj) {
            // Page 1 replies empty the list before the status is read, even when the status is an
            // error.
            if (currentPage == 1) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            BranchActivitisTyepObj mObj = (BranchActivitisTyepObj) MyMsg.obj;
            if (mObj == null) {
                return;
            }
            int stat = mObj.getStatus();
            String msg = mObj.getMsg();
            switch (stat) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = mObj.getPageInfo();
                    if (pageInfo != null) {
                        totlePage = pageInfo.getPages();
                    }
                    ArrayList<BranchActivitisTypeObj> activitieType = mObj.getActivitieType();
                    if (activitieType != null && activitieType.size() > 0) {
                        mList.addAll(activitieType);
                    }
                    // Load-more stays enabled only while totlePage exceeds currentPage. For
                    // example, with 2 pages, loading page 2 turns it off.
                    if (totlePage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    // A session timeout logs the user out through the application object.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // A server-reported error rolls the page back and shows the server's message.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
            }


        }


    }

    /**
     * 获取网络数据
     */
    private void requestPData(int num) {
        // Sends the session id and the page number. The reply is parsed as BranchActivitisTyepObj
        // and delivered through mHandler.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", num);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findThreelessonsTypeList", params, BranchActivitisTyepObj.class, false);
    }

    @LKEvent(value = {R.id.back, R.id.titel_bar_right_text})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_text:
                String mId = null;
                String name = null;

                // If several items are checked, the last one in list order wins. A tap leaves only
                // one item checked.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isCheck()) {
                        mId = mList.get(i).getId();
                        name = mList.get(i).getType();
                    }

                }
                // If nothing is checked, or the id or name is empty, the screen stays open and
                // shows a toast.
                if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(name)) {
                    if (isReoprt) {
                        // Both branches return the same extras under TMC_TYPE_REQUEST_CODE. The
                        // class named in the Intent is never started here; the Intent is only
                        // handed back as result data.
                        Intent intent = new Intent(this, PlanReportActivity.class);
                        intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_ID, mId);
                        intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME, name);
                        setResult(LKOtherFinalList.TMC_TYPE_REQUEST_CODE, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, EditTMCActivity.class);
                        intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_ID, mId);
                        intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME, name);
                        setResult(LKOtherFinalList.TMC_TYPE_REQUEST_CODE, intent);
                        finish();
                    }

                } else {
                    LKToastUtil.showToastShort("所选内容不能为空");
                }
                break;
        }
    }

}
