/*
 * Shows the signed-in user's self-assessment forms as a paged list held in mData, with
 * pull-to-refresh, load-more and a reload that UpdateAssessmentDataUtils can trigger. requestData
 * posts a page number, and the parsed JXSelfAssessmentVBean comes back in getData, which replaces
 * the rows for page 1 and appends them for later pages, while requestFail handles network errors.
 * currentPage is the paging state all these paths share: onLoadMore raises it before sending, and
 * a failed or abnormal answer lowers it again so the same page can be retried. Tapping a row opens
 * SubmitAppraisalActivity for that form.
 */
package com.velneria.partywork.fragement.appraisal;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.oneself.SubmitAppraisalActivity;
import com.velneria.partywork.adapter.SelfAssessmentListAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.JXSelfAssessmentVBean;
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
 * 自评考核表
 */
public class StaySelfAssessmentFragment extends LKBaseFragment implements UpdateAssessmentDataUtils.UpdateSelfAssesssmentInfer, SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_org_relation)
    private SmoothListView smoothListView;
    /**
     * Built in initData only after the first request has been sent; getData calls
     * notifyDataSetChanged on it, so it must exist before any response is handled.
     */
    private SelfAssessmentListAdapter mAdapter;
    /**
     * Changed in place, by clear and addAll, and each change is followed by notifyDataSetChanged
     * on the adapter.
     */
    private ArrayList<JXSelfAssessmentVBean.JXAppraisalDataBean> mData = new ArrayList<>();
    private TextView tv_refresh_title;
    private ProgressBar pull_to_refresh_progress;

    private int count;
    private boolean isLoad = false;
    /**
     * Page most recently requested, starting at 1; it is the only record of how far loading has
     * gone between requests.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response, or 1 when the server sends no page info;
     * compared with currentPage to turn load-more on or off.
     */
    private int totalPage;

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // Registers this instance as the self-assessment listener on the shared singleton so it
        // can receive onUpdate; onDestroy removes the registration.
        UpdateAssessmentDataUtils.getInstance().setUpdateSelfAssesssmentInfer(this);
    }

    @Override
    protected void initData() {
        ((PartyBaseActivity) mActivity).showLoder();
        // Starts from page 1, matching the initial value of currentPage.
        requestData(1);
        mAdapter = new SelfAssessmentListAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Both spinners are stopped whatever the outcome, because the response may answer either a
        // refresh or a load-more.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof JXSelfAssessmentVBean) {
            // For a page-1 answer the rows are cleared before the status is checked, so a page-1
            // response with a non-success status leaves the list empty rather than showing the old
            // rows.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            JXSelfAssessmentVBean obj = (JXSelfAssessmentVBean) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String serverMsg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = obj.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getPages();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<JXSelfAssessmentVBean.JXAppraisalDataBean> dataList = obj.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }

                    // Example: with 3 pages, after page 3 loads currentPage equals totalPage and
                    // load-more is switched off; after page 2 it stays on.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                    // On an expired session the user is logged out through the application object,
                    // and no retry is made.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // onLoadMore raised currentPage before sending, so it is lowered again; for
                    // example, a failed page 3 puts it back to 2 and the next load-more asks for
                    // page 3 again. It never drops below 1.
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
        isLoad = false;
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Same rollback for a network failure as for an abnormal status.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, SubmitAppraisalActivity.class);
        // List positions run one ahead of mData indexes, so position 1 maps to mData[0]; the form
        // id of that row is passed to the submit screen.
        String assessmentId = mData.get(position - 1).id;
        intent.putExtra("SELF_ASSESSMENT_ID", assessmentId);
        // Started through the activity, so the result goes to the hosting activity's
        // onActivityResult under this request code, not to this fragment.
        mActivity.startActivityForResult(intent, LKOtherFinalList.SELF_ASSESSMENT_REFESH_REQUEST_CODE);
    }

    /**
     * The parameter shadows the field, so the value passed in is what is sent as pageNum. The
     * session id comes from preferences and is empty if none was saved, and the reply is parsed
     * into JXSelfAssessmentVBean and reported through mHandler.
     */
    private void requestData(int currentPage) {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> map = new HashMap();
        map.put("SESSIONID", sessionid);
        map.put("pageNum", currentPage);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMySelfAchievementsForms", map, JXSelfAssessmentVBean.class, false);
    }


    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    @Override
    public void onUpdate(boolean isUpdated) {
        // Only a true flag reloads. It resets paging to 1 and shows the loader, which a
        // pull-to-refresh does not do.
        if (isUpdated) {
            currentPage = 1;
            ((PartyBaseActivity) mActivity).showLoder();
            requestData(1);
        }
    }

    @Override
    public void onRefresh() {
        // The request runs one second later, and currentPage is reset only when the runnable runs,
        // not when the gesture fires.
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
                // Raised before the request is sent; getData and requestFail lower it again if
                // that page does not arrive.
                currentPage++;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener only while it still points at this instance, so a newer instance
        // that registered later keeps its registration.
        if (UpdateAssessmentDataUtils.getInstance().getSelfAssesssmentInfer() == this) {
            UpdateAssessmentDataUtils.getInstance().setUpdateSelfAssesssmentInfer(null);
        }
    }
}
