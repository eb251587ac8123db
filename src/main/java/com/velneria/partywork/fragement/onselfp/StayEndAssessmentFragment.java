/*
 * Lists, page by page, the final appraisals still waiting to be ended, and opens the
 * final-assessment detail screen for a tapped row. A pull-down reloads page 1 after a short delay.
 * A pull-up advances currentPage until it reaches totalPage. The same restart happens when
 * UpdateAssessmentDataUtils calls onUpdate. getData and requestFail share currentPage and mData
 * with these triggers, so a reply is read as a fresh first page or as one more page to append.
 */
package com.velneria.partywork.fragement.onselfp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.MyFinalDetialAssessmentActivity;
import com.velneria.partywork.adapter.AssessmentListAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.JXAppraisalBean;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;
import com.velneria.partywork.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 记录提交成绩Fragment*******待结束评价
 */
public class StayEndAssessmentFragment extends LKBaseFragment
        implements UpdateAssessmentDataUtils.UpdateEndAssesssmentInfer {
    @LKViewInject(R.id.lv_org_relation)
    private ListView lv_org_relation;
    @LKViewInject(R.id.PullV_refresh)
    private PullToRefreshView PullV_refresh;   //加载更多
    private ProgressBar pull_to_refresh_progress;
    private TextView tv_refresh_title;

    private boolean isLoad = false;
    private AssessmentListAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference; rows change here and are then announced
     * with notifyDataSetChanged.
     */
    private ArrayList<JXAppraisalBean.JXAppraisalDataBean> mData = new ArrayList<>();
    private int count;
    private int currentPage = 1;
    private int totalPage;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }


    @Override
    protected void initView() {
        PullV_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // The one-second wait happens before currentPage is reset, so the footer still
                // sees the old page number until the task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        requestData(currentPage);
                    }
                }, 1000);

            }
        });

        PullV_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                // totalPage is 0 before the first reply, so this branch also stops a pull-up made
                // before anything has loaded.
                if (currentPage >= totalPage) {
                    PullV_refresh.onFooterRefreshComplete();
                } else {
                    currentPage++;
                    requestData(currentPage);
                }

            }
        });

    }

    @Override
    protected void initData() {
        ((PartyBaseActivity) mActivity).showLoder();
        requestData(1);

        // The "END_ASSESSMENT" tag is passed to the shared adapter so it can render rows for this
        // list.
        mAdapter = new AssessmentListAdapter(mData, mActivity, "END_ASSESSMENT");
        lv_org_relation.setAdapter(mAdapter);
        // Registered only after the adapter is set, so an onUpdate arriving through the singleton
        // finds mAdapter ready.
        UpdateAssessmentDataUtils.getInstance().setUpdateEndAssesssmentInfer(this);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;

        ((PartyBaseActivity) mActivity).dismissLoder();
        PullV_refresh.onFooterRefreshComplete();
        PullV_refresh.onHeaderRefreshComplete();

        if (msg.obj instanceof JXAppraisalBean) {
            // The list is emptied and redrawn before the level is checked, so a page-1 reply with
            // level "D" or "E" also leaves the list blank.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            JXAppraisalBean jxAppraisalBean = (JXAppraisalBean) msg.obj;
            String level = jxAppraisalBean.level;
            if (level.equals("A")) {
                CurrentPageObjBean currentPageObj = jxAppraisalBean.currentPageObj;
                if (currentPageObj!=null){
                    // The server's page count caps pull-up; a missing paging object is treated as
                    // a single page.
                    totalPage = currentPageObj.getSumPageCount();
                }else {
                    totalPage=1;
                }
                ArrayList<JXAppraisalBean.JXAppraisalDataBean> dataList = jxAppraisalBean.dataList;
                // A null or empty page adds nothing and only shows a toast; rows already loaded
                // for earlier pages stay visible.
                if(dataList!=null && dataList.size()>0){
                    mData.addAll(dataList);
                }else{
                    LKToastUtil.showToastShort("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            } else if (level.equals("D")) {
                // Level "D" logs the user out; "E" shows the server text, and the "" + prefix
                // turns a null message into the text "null".
                ExitManager.getInstance().exitLogin();
            } else if (level.equals("E")) {
                LKToastUtil.showToastShort("" + jxAppraisalBean.msgContent);
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        isLoad = false;
        // Undoes the increment made by the pull-up: e.g. failing to load page 4 leaves currentPage
        // at 3 so the same page is retried next time.
        if (currentPage > 1) {
            currentPage--;
        }
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, MyFinalDetialAssessmentActivity.class);
        // Passes the row's formId, not its id, to the detail screen; position maps straight into
        // mData because the adapter shares that list.
        intent.putExtra("FINAL_ASSESSMENT_ID", mData.get(position).formId);
        mActivity.startActivity(intent);
    }

    /*********
     * 分页获取待结束的评价列表
     ********/
    private void requestData(int currentPage) {
        // Every page request carries the saved session id and the requested page number.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("currentPage", currentPage);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findMyToFinalAchievementsForms", params, JXAppraisalBean.class, false);
    }

    /**
     * 更新待评价数据，从第一页重新加载
     */
    @Override
    public void onUpdate(boolean isUpdate) {
        if (isUpdate) {
            // Only a true flag triggers a reload; it goes back to page 1 and shows the loader, and
            // getData then clears and refills the list.
            currentPage = 1;
            ((PartyBaseActivity) mActivity).showLoder();
            requestData(currentPage);
        }
    }
}
