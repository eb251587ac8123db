/*
 * Lists completed final assessment forms page by page, with pull-to-refresh, load-more and a
 * reload that UpdateAssessmentDataUtils can trigger. requestData sends the page number, getData
 * merges the parsed KHNoCompleteBean into mData, and requestFail reports network errors.
 * currentPage ties these paths together: it is raised before a load-more request and lowered again
 * when that page fails. Each row opens KHPartyMemberListActivity for its form with
 * ASSESSMENT_STATE set to "Y".
 */
package com.velneria.partywork.fragement.appraisal.finalp;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.last.KHPartyMemberListActivity;
import com.velneria.partywork.adapter.KHCompleteAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.KHNoCompleteBean;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 已完成
 */
public class KHCompleteFragment extends LKBaseFragment implements SwipeRefreshLayout.OnRefreshListener, UpdateAssessmentDataUtils.UpdateCompleteAssesssmentInfer, SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_org_relation)
    private SmoothListView smoothListView;
    /**
     * Created in initData after the first request is sent; getData refreshes it after each
     * successful page.
     */
    private KHCompleteAdapter mAdapter;
    /**
     * Rows for all pages loaded so far, changed in place by clear and addAll.
     */
    private ArrayList<KHNoCompleteBean.KHNoCompleteDataBean> mData = new ArrayList<>();
    /**
     * Last page requested, starting at 1, and shared by refresh, load-more, onUpdate and the
     * response handlers.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response, or 1 when page info is missing.
     */
    private int totalPage;

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        ((PartyBaseActivity) mActivity).showLoder();
        requestData(1);
        // Registration happens here in initData, after the first request has been sent; onDestroy
        // removes it.
        UpdateAssessmentDataUtils.getInstance().setUpdateCompleteAssesssmentInfer(this);
        mAdapter = new KHCompleteAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Both spinners stop whatever the outcome, because this response may answer either
        // gesture.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof KHNoCompleteBean) {
            KHNoCompleteBean obj = (KHNoCompleteBean) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String serverMsg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // Unlike the other two lists, the rows are cleared for page 1 only on a
                    // success status, so an error answer to a refresh keeps the rows already
                    // shown.
                    if (currentPage == 1) {
                        mData.clear();
                    }
                    CurrentPageObjBean pageInfo = obj.pageInfo;
                    if (pageInfo != null) {
                        // The page count is read from getSumPageCount here, not getPages; missing
                        // pageInfo counts as a single page.
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<KHNoCompleteBean.KHNoCompleteDataBean> dataList = obj.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                    } else {
                        // An empty page still falls through to the load-more check and the adapter
                        // refresh below.
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: with a page count of 4, load-more is turned off once currentPage
                    // reaches 4 and stays on at page 2.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                    // On an expired session the user is logged out, and the page counter is left
                    // unchanged.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the increment from onLoadMore; for example, a failed page 3 returns
                    // currentPage to 2, and page 1 never drops below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(serverMsg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Network failures roll back the page counter the same way as an abnormal status.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, KHPartyMemberListActivity.class);
        // List positions run one ahead of mData indexes, so position 1 reads mData[0].
        String assessmentId = mData.get(position - 1).id;
        intent.putExtra("FINAL_ASSESSMENT_ID", assessmentId);
        // KHNoCompleteFragment opens the same screen with "N"; startActivity asks for no result,
        // so returning from that screen does not reload this list.
        intent.putExtra("ASSESSMENT_STATE", "Y");
        mActivity.startActivity(intent);
    }

    /**
     * 获取已完成列表
     *
     * @param currentPage
     */
    private void requestData(int currentPage) {
        // The int parameter shadows the field, so the value passed in is sent as pageNum; the
        // session id defaults to empty when none is stored.
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> map = new HashMap();
        map.put("SESSIONID", sessionid);
        map.put("pageNum", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findDoedFinalAchievementsForms", map, KHNoCompleteBean.class, false);
    }


    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    /**
     * One method serves both SwipeRefreshLayout.OnRefreshListener and the SmoothListView listener;
     * it resets to page 1 only when the delayed runnable runs, one second later.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage);
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before sending; getData and requestFail lower it again if the page fails.
                currentPage++;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onUpdate(boolean isUpdated) {
        // A false flag is ignored; a true one resets paging, shows the loader and reloads page 1.
        if (isUpdated) {
            currentPage = 1;
            ((PartyBaseActivity) mActivity).showLoder();
            requestData(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the completed-list listener only while it still refers to this instance, so a
        // later instance's registration survives.
        if (UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() == this) {
            UpdateAssessmentDataUtils.getInstance().setUpdateCompleteAssesssmentInfer(null);
        }
    }
}
