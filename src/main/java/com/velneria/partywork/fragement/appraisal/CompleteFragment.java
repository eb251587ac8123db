/*
 * Lists the user's completed appraisal forms page by page and opens a form's detail screen on tap.
 * requestData posts the session id and a page number; the reply reaches getData, which resets the
 * list on page one, appends on later pages and turns load-more on or off from the page total.
 * Refresh, load-more and onUpdate change currentPage before calling requestData, and requestFail
 * undoes a load-more step. initData registers the fragment with UpdateAssessmentDataUtils so that
 * other screens can force a reload through onUpdate, and onDestroy drops that registration.
 */
package com.velneria.partywork.fragement.appraisal;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.oneself.JXAppraisalInfoActivity;
import com.velneria.partywork.adapter.AppraisalListAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.JXAppraisForm;
import com.velneria.partywork.bean.JXAppraisalBean;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class CompleteFragment extends LKBaseFragment implements UpdateAssessmentDataUtils.UpdateCompleteAssesssmentInfer, SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.lv_org_relation)
    private SmoothListView smoothListView;

    private AppraisalListAdapter mAdapter;

    /**
     * One-based page counter; getData compares it with totalPage and with 1 to decide between
     * replacing and appending.
     */
    private int currentPage = 1;//默认显示第一页
    private int totalPage;
    /**
     * Created with the field so the adapter and getData never see a null list.
     */
    private ArrayList<JXAppraisalBean.JXAppraisalDataBean> mData = new ArrayList<>();


    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        // Registered before the first request so an update signal arriving during the initial load
        // is not missed.
        UpdateAssessmentDataUtils.getInstance().setUpdateCompleteAssesssmentInfer(this);
        ((PartyBaseActivity)mActivity).showLoder();
        requestData(1);
        mAdapter = new AppraisalListAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        ((PartyBaseActivity)mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (message.obj instanceof JXAppraisalBean) {
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            JXAppraisalBean appraisalFinalListBean = (JXAppraisalBean) message.obj;
            if (appraisalFinalListBean == null) {
                return;
            }

            int status = appraisalFinalListBean.getStatus();
            String msg = appraisalFinalListBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = appraisalFinalListBean.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getPages();
                    } else {
                        // A reply without page info counts as a single page, so load-more is
                        // switched off.
                        totalPage = 1;
                    }
                    ArrayList<JXAppraisalBean.JXAppraisalDataBean> dataList = appraisalFinalListBean.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                    } else {
                        // Shown whenever the returned page is empty, including an empty later
                        // page.
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // With totalPage 4, pages 1 to 3 keep load-more enabled and page 4 disables
                    // it.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes a load-more step so the next swipe asks for the same page; a failed
                    // page 3 puts the counter back to 2.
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
        ((PartyBaseActivity)mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one in the list view, so position 1 maps to mData index 0; a row
        // without a form opens nothing.
        JXAppraisForm jxAppraisForm = mData.get(position - 1).form;
        if (jxAppraisForm != null) {
            Intent intent = new Intent(mActivity, JXAppraisalInfoActivity.class);
            intent.putExtra("FINAL_ASSESSMENT_ID", jxAppraisForm.getId());
            mActivity.startActivity(intent);
        }

    }

    private void requestData(int pageNum) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", pageNum);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMyToedFinalAchievementsForms", map,
                JXAppraisalBean.class, false);


    }

    @Override
    public void onUpdate(boolean isRefresh) {
        // A false flag is ignored; a true flag restarts from page one with the loader shown, which
        // clears the list when the reply arrives.
        if (isRefresh) {
            currentPage = 1;
            ((PartyBaseActivity)mActivity).showLoder();
            requestData(1);
        }

    }

    @Override
    public void onRefresh() {

        // The page is reset inside the delayed task, one second after the pull gesture.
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
                // The counter moves before the request so getData treats the reply as an append.
                currentPage++;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration only when it still points at this instance, leaving a newer
        // registrant alone.
        if (UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() == this) {
            UpdateAssessmentDataUtils.getInstance().setUpdateCompleteAssesssmentInfer(null);
        }
    }
}
