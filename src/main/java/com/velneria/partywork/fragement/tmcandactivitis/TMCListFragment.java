/*
 * Shows a paged list of TMC records for one party branch, fetched by a POST that carries the
 * stored session ID, a page number and the branch ID. The branch comes from a supervision
 * preference when one is set, or else from the user's own branch. Refresh, load-more, a
 * region-picker choice and an outside refresh call set currentPage and call requestData. getData
 * merges each reply into mList and toggles load-more, and requestFail rolls the page back. It
 * registers with two shared singletons in initView and clears them in onDestroy.
 */
package com.velneria.partywork.fragement.tmcandactivitis;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.TMCDetialActivity;
import com.velneria.partywork.adapter.TMCListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TMCDataListObj;
import com.velneria.partywork.bean.TMCListsBean;
import com.velneria.partywork.inter.RefreshTMCAndActivitisInterface;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.RefreshTmcDataUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 三会一课
 */

public class TMCListFragment extends LKBaseFragment implements SmoothListView.ISmoothListViewListener, ChoseQuestionRegion.QuestionRegion, RefreshTMCAndActivitisInterface{
    /**
     * List that sends pull-to-refresh and load-more events to this fragment.
     */
    @LKViewInject(R.id.lv_mtc_activits)
    private SmoothListView smoothListView;
    /**
     * One-based page number for pageNum; incremented before load-more and decremented on failure,
     * but never below 1.
     */
    private int currentPage = 1;
    /**
     * Pages reported by the last successful pageInfo; 0 before any arrives.
     */
    private int totalPage;
    /**
     * Backing rows for mAdapter; reset on every page-1 response.
     */
    private ArrayList<TMCDataListObj> mList = new ArrayList<>();
    private TMCListAdapter mAdapter;
    private String branchID, zBranchID;
    /**
     * isVisibleTost starts true and is switched off in onPause, so the empty-list toast only shows
     * while the fragment is in front or after a gesture.
     */
    private boolean isVisibles,isVisibleTost=true;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_tmc_and_activitis;
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // Registers for branch choices and outside refresh calls; onDestroy removes both
        // registrations.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
        RefreshTmcDataUtil.getInstance().setRefreshData(this);
    }

    /**
     * 跳转详细信息页
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_mtc_activits)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one to index mList, so row 1 maps to
        // mList.get(0).
        position = position - 1;
        Intent intent = new Intent(mActivity, TMCDetialActivity.class);
        intent.putExtra("TMC_DETIAL_ID", mList.get(position).getId());
        // Unlike the branch-activities list, the detail screen here also gets IS_TMC set to true.
        intent.putExtra("IS_TMC", true);
        intent.putExtra(LKOtherFinalList.IS_SUPERVISION,true);
        startActivity(intent);
    }




    @Override
    protected void initData() {
        isVisibles = true;
        // A non-empty supervision branch takes priority; an empty or missing one falls back to the
        // user's own stored branch.
        branchID = LKPrefUtil.getString("SUPERVISION_BRANCH_ID","");
        if (TextUtils.isEmpty(branchID)) {
            branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        }
        zBranchID = branchID;
        ((PartyBaseActivity) mActivity).showLoder();
        requestData();
        mAdapter = new TMCListAdapter(mList, mActivity);
        smoothListView.setAdapter(mAdapter);
    }


    @Override
    protected void requestFail(Message message) {
        smoothListView.stopLoadMore();
        smoothListView.stopRefresh();
        // Roll back the page advanced by onLoadMore: if page 4 fails, currentPage returns to 3 and
        // the next load-more retries 4.
        if (currentPage > 1) {
            currentPage--;
        }
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Unlike getData, this path shows the network-error string resource.
        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_abnormal));
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);

        ((PartyBaseActivity) mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Replies of any other type only dismiss the loader and stop the refresh and load-more
        // animations.
        if (message.obj instanceof TMCListsBean) {
            // Page 1 clears the list before the status is read, so a failed first page still shows
            // an empty list.
            if (currentPage==1){
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            TMCListsBean obj = (TMCListsBean) message.obj;
            if (obj==null){
                return;
            }
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageObjBean = obj.pageInfo;
                    // Without pageInfo, totalPage keeps its previous value.
                    if (pageObjBean!=null){
                        totalPage = pageObjBean.getPages();
                    }
                    ArrayList<TMCDataListObj> dataList = obj.dataList;
                    if (dataList!=null&&dataList.size()>0){
                        mList.addAll(dataList);
                    }
                    if (mList.size()==0&&isVisibleTost) {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: totalPage 2 with currentPage 2 turns load-more off, and currentPage
                    // 1 leaves it on.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    // Session expired: toast, then the application logs the user out.
                    LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Keeps the page where it was before the failed load-more, so it can be
                    // requested again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
            }


        }
    }

    /**
     * Posts session, page and branch; the reply is parsed as TMCListsBean, which getData checks
     * for.
     */
    private void requestData() {
        String session_id = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", session_id);
        map.put("pageNum", currentPage);
        map.put("partyBranchId", branchID);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findThreelessonsList", map, TMCListsBean.class, false);
    }

    @Override
    public void onRefresh() {
        isVisibleTost = true;
        // The reset to page 1 and the request are delayed by one second on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData();
            }
        },1000);

    }

    @Override
    public void onLoadMore() {
        isVisibleTost = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment happens inside the delayed task, together with the request that
                // uses it.
                currentPage++;
                requestData();
            }
        },1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleTost= true;
    }

    @Override
    public void confirmButton(String branchID, String name) {
        LKLogUtil.e("三会一课===========" + name);
        this.branchID = branchID;
        this.zBranchID = branchID;
        ((PartyBaseActivity) mActivity).showLoder();
        currentPage = 1;
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleTost = false;
    }

    @Override
    public void onRefreshData() {
        ((PartyBaseActivity) mActivity).showLoder();
        currentPage = 1;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registrations only if they still refer to this fragment, leaving any newer
        // fragment's registration in place.
        if (ChoseQuestionRegion.getInstance().getRegion() == this) {
            ChoseQuestionRegion.getInstance().setQuestionRegion(null);
        }
        if (RefreshTmcDataUtil.getInstance().getmRefresh() == this) {
            RefreshTmcDataUtil.getInstance().setRefreshData(null);
        }
    }
}
