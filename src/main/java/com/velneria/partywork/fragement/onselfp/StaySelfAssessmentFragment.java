/*
 * Lists, page by page, the appraisal forms waiting for the user's own self-assessment, and opens
 * the submit screen for a tapped row. Pull-down and onUpdate reload from page 1, and pull-up asks
 * for the next page until totalPage is reached. Replies fill mData through getData: page 1
 * replaces the list and later pages append to it. A failed request rolls currentPage back. The
 * submit screen is started for a result, so the host activity receives that outcome.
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
import com.velneria.partywork.activity.appraisal.SubmitAppraisalActivity;
import com.velneria.partywork.adapter.SelfAssessmentListAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.JXSelfAssessmentVBean;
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
 * 记录提交成绩Fragment*****待自我评价
 */
public class StaySelfAssessmentFragment extends LKBaseFragment
        implements UpdateAssessmentDataUtils.UpdateSelfAssesssmentInfer {
    @LKViewInject(R.id.lv_org_relation)
    private ListView lv_org_relation;
    @LKViewInject(R.id.PullV_refresh)
    private PullToRefreshView PullV_refresh;   //加载更多
    private ProgressBar pull_to_refresh_progress;
    private TextView tv_refresh_title;

    private boolean isLoad = false;
    private SelfAssessmentListAdapter mAdapter;
    /**
     * Rows are JXSelfAssessmentVBean items, so the list type, the reply class in requestData and
     * the instanceof check in getData must all match.
     */
    private ArrayList<JXSelfAssessmentVBean.JXAppraisalDataBean> mData = new ArrayList<>();
    private int count;
    private int currentPage = 1;
    /**
     * Zero until a reply sets it; with currentPage at 1 the footer check stops at once before any
     * data has loaded.
     */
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

                // The delayed task resets and reloads one second after the pull-down, on the
                // thread whose Handler is created here.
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

                // Example: totalPage 5, currentPage 4 → 5 is requested; at 5 the spinner simply
                // closes.
                if (currentPage >= totalPage) {
                    PullV_refresh.onFooterRefreshComplete();
                } else {
                    currentPage++;
                    requestData(currentPage);
                }

            }
        });
        // Registered in initView, so a callback can arrive before initData has created the
        // adapter; onUpdate itself only sends a request, and the adapter is used only once a reply
        // is handled.
        UpdateAssessmentDataUtils.getInstance().setUpdateSelfAssesssmentInfer(this);
    }

    @Override
    protected void initData() {
        ((PartyBaseActivity) mActivity).showLoder();
        // The loader is shown through a cast that requires a PartyBaseActivity host.
        requestData(1);

        mAdapter = new SelfAssessmentListAdapter(mData, mActivity);
        lv_org_relation.setAdapter(mAdapter);

    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;

        ((PartyBaseActivity) mActivity).dismissLoder();
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();

        if (msg.obj instanceof JXSelfAssessmentVBean) {
            // Page 1 replies empty the list and redraw it before the level is read, so even an
            // error reply on page 1 clears what was shown.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            JXSelfAssessmentVBean jxAppraisalBean = (JXSelfAssessmentVBean) msg.obj;
            String level = jxAppraisalBean.level;
            if (level.equals("A")) {
                CurrentPageObjBean currentPageObj = jxAppraisalBean.currentPageObj;
                if (currentPageObj!=null){
                    // The server's total page count limits pull-up; if the paging object is absent
                    // the list is treated as one page.
                    totalPage = currentPageObj.getSumPageCount();
                }else {
                    totalPage=1;
                }
                ArrayList<JXSelfAssessmentVBean.JXAppraisalDataBean> dataList = jxAppraisalBean.dataList;
                // New rows are appended only when the page has items; an empty page shows a toast
                // and keeps the existing rows.
                if(dataList!=null && dataList.size()>0){
                    mData.addAll(dataList);
                }else{
                    LKToastUtil.showToastShort("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            } else if (level.equals("D")) {
                // "D" ends the login through ExitManager; "E" shows the server's msgContent; other
                // levels change nothing beyond the cleared spinners.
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
        // Stepping back keeps currentPage equal to the last page that loaded, so a failed pull-up
        // from 2 to 3 retries page 3 next time.
        if (currentPage > 1) {
            currentPage--;
        }
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(mActivity, SubmitAppraisalActivity.class);
        // This list passes the row's id, not a formId, under its own extra key; position indexes
        // mData, the list the adapter draws from.
        intent.putExtra("SELF_ASSESSMENT_ID", mData.get(position).id);
        // Started for a result with request code 63, so the outcome comes back through the host
        // activity's onActivityResult.
        mActivity.startActivityForResult(intent, 63);

    }

    /*********
     * 分页获取待自我评价列表
     ********/
    private void requestData(int currentPage) {
        // The session id falls back to an empty string when none is stored; the page argument
        // shadows the field of the same name.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("currentPage", currentPage);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findMySelfAchievementsForms", params, JXSelfAssessmentVBean.class, false);
    }

    /**
     * 外部改变了本页面数据 更新数据
     */
    @Override
    public void onUpdate(boolean isUpdate) {
        if (isUpdate) {
            // A true flag resets to page 1 and shows the loader so the refreshed list replaces the
            // old one; false does nothing.
            currentPage = 1;
            ((PartyBaseActivity) mActivity).showLoder();
            requestData(currentPage);
        }
    }
}
