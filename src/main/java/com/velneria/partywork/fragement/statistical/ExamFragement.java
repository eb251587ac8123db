/*
 * Shows a paged, pull-to-refresh list of per-member exam statistics for one branch, loaded from a
 * server endpoint. initData reads the stored branch id, shows the loader and requests page 1. The
 * base fragment's handler then delivers each reply to getData or requestFail, which append rows to
 * mData, keep currentPage in step and switch load-more on or off. Refresh, load-more and branch
 * selection all go through requestData using the shared currentPage and branchID fields. The
 * fragment registers with the SearchSecondBranchInterface singleton so confirmButton receives the
 * picked branch. onDestroy removes that registration only while it still points here.
 */
package com.velneria.partywork.fragement.statistical;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.ExamStatisticalActivity;
import com.velneria.partywork.activity.learn.SearchLearnBranchActivity;
import com.velneria.partywork.adapter.ExamAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExamStaticalListBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.SearchSecondBranchInterface;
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
 * 考试统计
 */
public class ExamFragement extends LKBaseFragment implements SearchSecondBranchInterface.SearchBranch,SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.lv_exam)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.tv_input_branch)
    private TextView tv_input_branch;//支部
    /**
     * Page number of the most recent request. onLoadMore raises it before sending, and failure
     * paths lower it again, so it matches the pages actually held in mData.
     */
    private int currentPage = 1;//当前页
    /**
     * Branch filter sent with every request. It starts from the stored branch id and is replaced
     * by confirmButton.
     */
    private String branchID;
    /**
     * Page count from the last successful reply. getData compares it with currentPage to decide
     * whether load-more stays enabled.
     */
    private int totalPage;
    /**
     * Rows shared with mAdapter. Each successful page is appended, and the list is emptied
     * whenever a page-1 reply arrives.
     */
    private ArrayList<ExamStaticalListBean.ExamStatisDataBean> mData = new ArrayList<ExamStaticalListBean.ExamStatisDataBean>();
    private ExamAdapter mAdapter;
    @Override
    protected int initFragmentView() {
        return R.layout.fragment_exam_statical;
    }

    @Override
    protected void initData() {
        // Role 0, which is also the default when no role is stored, hides the branch picker, so
        // these users only see their stored branch.
        if(LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0) == 0) {
            tv_input_branch.setVisibility(View.GONE);
        }
        branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        ((PartyBaseActivity) mActivity).showLoder();
        // getData calls mAdapter, so the adapter must exist by the time any reply is handled.
        requestData(1, branchID);
        mAdapter = new ExamAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        // Registers this fragment as the receiver of confirmButton calls from the branch search
        // flow.
        SearchSecondBranchInterface.getInstance().setQuestionRegion(this);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void getData(Message message) {
        // Both list animations and the loader are stopped first, so they end whatever the reply
        // contains.
        super.getData(message);
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        ((PartyBaseActivity) mActivity).dismissLoder();
        if (message.obj instanceof ExamStaticalListBean){
            // Clearing happens before the status is checked, so a page-1 reply empties the list
            // even when it reports an error.
            if (currentPage == 1) {//第一页清除数据
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            ExamStaticalListBean bean = (ExamStaticalListBean) message.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String msg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // Missing paging info counts as a single page, which turns load-more off
                    // below.
                    CurrentPageObjBean pageBean = bean.pageInfo;
                    if (pageBean != null) {
                        totalPage = pageBean.getPages();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<ExamStaticalListBean.ExamStatisDataBean> dataBeanList = bean.dataList;
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        mData.addAll(dataBeanList);
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: with pages = 3, loading page 3 gives 3 <= 3 and disables load-more,
                    // while after page 2 load-more stays enabled.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                    // An expired session logs the user out through the application object.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the increment made by onLoadMore so the next load-more asks for the
                    // same page again. Page 1 is never decremented.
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
        ((PartyBaseActivity) mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_exam)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LKPrefUtil.putBoolean(LKOtherFinalList.IS_NO_EXIT_HOME,true);
        Intent intent = new Intent(mActivity,ExamStatisticalActivity.class);
        // 列表第一项为下拉刷新头部
        UserObj userObj = mData.get(position - 1).user;
        if(userObj != null){
            intent.putExtra("PARTY_MEMBER_ID",userObj.getId());
            mActivity.startActivity(intent);
        }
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
    private void requestData(int id, String partyBranchId) {
        // Sends the stored session id, page number and branch id as the POST body. The reply is
        // parsed into ExamStaticalListBean and handed to mHandler, which leads to getData or
        // requestFail.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", id);
        map.put("partyBranchId", partyBranchId);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findExamProfiles",
                map, ExamStaticalListBean.class, false);

    }

    @Override
    public void confirmButton(String branchId, String branchName) {
        tv_input_branch.setText(branchName);
        branchID = branchId;
        currentPage = 1;
        requestData(1, branchId);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage,branchID);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                requestData(currentPage,branchID);
            }
        },1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the registration if it still points at this fragment, so a newer registrant
        // is left in place.
        if (SearchSecondBranchInterface.getInstance().getRegion() == this) {
            SearchSecondBranchInterface.getInstance().setQuestionRegion(null);
        }
    }
}
