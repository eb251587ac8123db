/*
 * Shows a paged, pull-to-refresh list of learning statistics for one branch, loaded from a server
 * endpoint. initData registers with the SearchBranchInterfaces singleton, reads the stored branch
 * id and requests page 1. Replies reach getData or requestFail through the base fragment's
 * handler, and those methods append rows to mData, keep currentPage in step and toggle load-more.
 * Refresh, load-more and branch selection all call requestXXData with the shared currentPage and
 * branchID. onDestroy drops the registration only while it still refers to this fragment.
 */
package com.velneria.partywork.fragement.statistical;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.SearchLearnBranchActivity;
import com.velneria.partywork.adapter.StudyAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.StudyStatisObj;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 学习统计
 */
public class StudyFragement extends LKBaseFragment implements SearchBranchInterfaces.SearchBranch,SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.lv_exam)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.tv_input_branch)
    private TextView tv_input_branch;//支部
    /**
     * Page of the latest request. It is raised before a load-more and lowered again when that page
     * fails.
     */
    private int currentPage = 1;//当前页
    /**
     * Branch filter for every request. It is seeded from the stored branch id and replaced by
     * confirmButton.
     */
    private String branchID;
    /**
     * Page count from the last successful reply, compared with currentPage to enable or disable
     * load-more.
     */
    private int totalPage;
    /**
     * Rows backing mAdapter. Pages are appended in order, and a page-1 reply empties the list
     * first.
     */
    private ArrayList<StudyStatisObj.StudyStatisDataBean> mData = new ArrayList<StudyStatisObj.StudyStatisDataBean>();
    private StudyAdapter mAdapter;
    @Override
    protected int initFragmentView() {
        return R.layout.fragment_exam_statical;
    }

    @Override
    protected void initData() {
        // Registered before the first request, so a branch picked later reaches this fragment's
        // confirmButton.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);

        // Role 0, which is also the default when no role is saved, hides the branch picker.
        if(LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0) == 0) {
            tv_input_branch.setVisibility(View.GONE);
        }
        ((PartyBaseActivity) mActivity).showLoder();
        branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        requestXXData(1, branchID);
        // mAdapter is used by getData, so it must be in place before any reply is handled.
        mAdapter = new StudyAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        // Refresh and load-more indicators and the loader are stopped before the reply is
        // inspected, so they end on every outcome.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        ((PartyBaseActivity) mActivity).dismissLoder();
        if(message.obj instanceof StudyStatisObj){
            // Runs before the status check, so even a failed page-1 reply leaves the list empty.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            StudyStatisObj bean = (StudyStatisObj) message.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String msg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // No paging info is treated as one page, which disables load-more below.
                    CurrentPageObjBean pageBean = bean.pageInfo;
                    if (pageBean != null) {
                        totalPage = pageBean.getPages();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<StudyStatisObj.StudyStatisDataBean> dataBeanList = bean.dataList;
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        mData.addAll(dataBeanList);
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: pages = 2 disables load-more once page 2 has loaded, and keeps it
                    // enabled after page 1.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                    // An expired session ends the login through the application object.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Reverts the load-more increment so the same page is requested next time.
                    // currentPage never goes below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        // Network failure handling mirrors an abnormal reply: the indicators stop and a load-more
        // page is rolled back for retry.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (currentPage > 1) {
            currentPage--;
        }
        ((PartyBaseActivity) mActivity).dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.tv_input_branch})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_branch:
                Intent intent = new Intent(mActivity, SearchLearnBranchActivity.class);
                mActivity.startActivityForResult(intent, LKOtherFinalList.LEARN_CHOSE_BRANCH_CODE);
                break;
        }
    }

    /**
     * 请求网络
     */
    private void requestXXData(int id, String partyBranchId) {
        // Posts the stored session id, page number and branch id. The reply is parsed into
        // StudyStatisObj and handed to mHandler, which leads to getData or requestFail.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", id);
        map.put("partyBranchId", partyBranchId);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findLearningProfiles",
                map, StudyStatisObj.class, false);
    }

    @Override
    public void confirmButton(String branchId, String branchName) {
        // Switches to the picked branch and restarts at page 1, so the old branch's rows are
        // replaced rather than appended to.
        tv_input_branch.setText(branchName);
        branchID = branchId;
        currentPage = 1;
        requestXXData(1,branchID);
    }

    @Override
    public void onRefresh() {
        // The page reset and request run one second later on the handler, so currentPage changes
        // only when the request goes out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestXXData(currentPage,branchID);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        // Requests the following page. getData and requestFail step currentPage back if it fails.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage ++;
                requestXXData(currentPage,branchID);
            }
        },1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the singleton alone if another fragment has registered since this one.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }
}
