/*
 * Shows the user's not-yet-completed assessment forms as a paged list, using the same page
 * bookkeeping as the completed list. The data comes from the findMyFinalAchievementsForms
 * endpoint. Header refresh, footer refresh and onUpdate request a page number, and getData
 * replaces rows for page 1 and appends them for later pages. totalPage comes from each successful
 * response and limits how far footer paging can go. Rows open KHPartyMemberListActivity with state
 * "N".
 */
package com.velneria.partywork.fragement.onselfp.kh;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.last.KHPartyMemberListActivity;
import com.velneria.partywork.adapter.KHNoCompleteAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.KHNoCompleteBean;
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
 * Registers as UpdateEndAssesssmentInfer so another screen can force a reload through onUpdate.
 */
public class KHNoCompleteFragment extends LKBaseFragment implements UpdateAssessmentDataUtils.UpdateEndAssesssmentInfer {
    @LKViewInject(R.id.lv_org_relation)
    private ListView lv_org_relation;
    @LKViewInject(R.id.PullV_refresh)
    private PullToRefreshView PullV_refresh;
    private TextView tv_refresh_title;
    private ProgressBar pull_to_refresh_progress;
    private boolean isLoad = false;
    private KHNoCompleteAdapter mAdapter;
    private int count;
    /**
     * Page last requested, starting at 1; getData reads it to decide between replacing and
     * appending rows.
     */
    private int currentPage = 1;
    private int totalPage;

    private ArrayList<KHNoCompleteBean.KHNoCompleteDataBean> mData = new ArrayList<>();

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    @Override
    protected void initView() {
        PullV_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Waits one second before reloading page 1 so the header animation is visible.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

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
                // Once the last reported page is loaded, the footer closes without a request;
                // before any response totalPage is 0, so no paging happens.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Registering first means an update signal can arrive while the first page is still
        // loading.
        UpdateAssessmentDataUtils.getInstance().setUpdateEndAssesssmentInfer(this);
        ((PartyBaseActivity) mActivity).showLoder();
        requestData(1);
        mAdapter = new KHNoCompleteAdapter(mData, mActivity);
        lv_org_relation.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;
        ((PartyBaseActivity) mActivity).dismissLoder();
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        if (msg.obj instanceof KHNoCompleteBean) {
            KHNoCompleteBean jxAppraisalBean = (KHNoCompleteBean) msg.obj;
            String level = jxAppraisalBean.level;
            // Level "A" fills the list; "D" logs out, "E" shows msgContent, and other levels only
            // end the spinners.
            if (level.equals("A")) {
                // Page 1 clears earlier rows, so a refresh replaces the list instead of
                // duplicating it.
                if (currentPage == 1) {
                    mData.clear();
                }
                CurrentPageObjBean currentPageObj = jxAppraisalBean.currentPageObj;
                if (currentPageObj != null) {
                    // A missing page object is taken as one page, which blocks further footer
                    // paging.
                    totalPage = currentPageObj.getSumPageCount();
                } else {
                    totalPage = 1;
                }
                ArrayList<KHNoCompleteBean.KHNoCompleteDataBean> dataList = jxAppraisalBean.dataList;
                // Empty or null data leaves existing rows and shows a short "no data" toast.
                if (dataList != null && dataList.size() > 0) {
                    mData.addAll(dataList);
                } else {
                    LKToastUtil.showToastShort("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            } else {
                if (level.equals("D")) {
                    ExitManager.getInstance().exitLogin();
                } else {
                    if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + jxAppraisalBean.msgContent);
                    }
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        isLoad = false;
        // Rolls back a failed later page so the next footer pull retries it; page 2 failing
        // returns to 1. Page 1 never goes below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(value = R.id.lv_org_relation, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, KHPartyMemberListActivity.class);
        // The position indexes mData directly and is sent with state "N" for the unfinished list.
        intent.putExtra("FINAL_ASSESSMENT_ID", mData.get(position).id);
        intent.putExtra("ASSESSMENT_STATE", "N");
        mActivity.startActivity(intent);

    }

    /**
     * Sends the stored session id, empty if unset, and the page number; the result is parsed as
     * KHNoCompleteBean and delivered through mHandler.
     */
    private void requestData(int currentPage) {

        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("SESSIONID", sessionId);
        maps.put("currentPage", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8080/pmc/mobile/findMyFinalAchievementsForms", maps, KHNoCompleteBean.class, false);

    }


    @Override
    public void onUpdate(boolean isUpdate) {
        // A false flag is ignored; true resets paging and reloads page 1 with the loader shown.
        if (isUpdate) {
            currentPage = 1;
            ((PartyBaseActivity) mActivity).showLoder();
            requestData(1);
        }
    }
}
