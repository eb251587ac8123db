/*
 * Shows a paged list of branch activities for one party branch, fetched by a POST that carries the
 * stored session ID, a page number and the branch ID. Pull-to-refresh, load-more, a branch chosen
 * in the region picker and an outside refresh request each set currentPage and call requestData.
 * The response is merged into mList in getData, which also turns load-more on or off, and
 * requestFail rolls the page back. Tapping a row opens the detail screen. The fragment registers
 * itself with two shared singletons in initView and removes itself from them in onDestroy.
 */
package com.velneria.partywork.fragement.tmcandactivitis;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.TMCDetialActivity;
import com.velneria.partywork.adapter.BranchActivitisAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisListObj;
import com.velneria.partywork.bean.BranchActivitisObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.inter.RefreshTMCAndActivitisInterface;
import com.velneria.partywork.util.ChoseRegionUtil;
import com.velneria.partywork.util.RefreshActivitisDataUtil;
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
 * 支部活动
 */

public class BranchActivitisFragment extends LKBaseFragment implements SmoothListView.ISmoothListViewListener, ChoseRegionUtil.QuestionRegion, RefreshTMCAndActivitisInterface{
    /**
     * Pull-to-refresh list that reports its refresh and load-more gestures back to this fragment
     * through ISmoothListViewListener.
     */
    @LKViewInject(R.id.lv_mtc_activits)
    private SmoothListView smoothListView;
    private BranchActivitisAdapter mAdapter;
    /**
     * One-based page sent as pageNum; it goes up just before a load-more request and is rolled
     * back on failure, never below 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful pageInfo. It stays 0 until one arrives, so a first
     * response without pageInfo disables load-more.
     */
    private int totalPage;
    /**
     * Rows behind mAdapter; emptied when a page-1 response arrives and appended to for later
     * pages.
     */
    private ArrayList<BranchActivitisListObj> mList = new ArrayList<>();
    private String branchID, zBranchID;
    /**
     * isVisibleTost gates the no-data toast: true while resumed or after a user gesture, false
     * after onPause.
     */
    private boolean isVisibles,isVisibleTost;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_tmc_and_activitis;
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // Makes this fragment the receiver for region choices and outside refresh requests;
        // onDestroy undoes both.
        ChoseRegionUtil.getInstance().setQuestionRegion(this);
        RefreshActivitisDataUtil.getInstance().setRefreshData(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LKLogUtil.e("可见========");
        isVisibleTost = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleTost = false;
    }

    @Override
    protected void initData() {
        isVisibleTost = isVisibles = true;

        // Both branch IDs start from the stored user branch, or an empty string if none is saved.
        zBranchID = branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        ((PartyBaseActivity) mActivity).showLoder();
        requestData();
        mAdapter = new BranchActivitisAdapter(mList, mActivity);
        smoothListView.setAdapter(mAdapter);
    }




    @Override
    protected void getData(Message message) {
        super.getData(message);
        ((PartyBaseActivity) mActivity).dismissLoder();
        smoothListView.stopLoadMore();
        smoothListView.stopRefresh();
        // Other response types get only the loader dismissal and the stopped list animations
        // above.
        if (message.obj instanceof BranchActivitisObj) {
            // A page-1 response replaces the list. It is cleared before the status is checked, so
            // even a failed first page leaves the list empty.
            if (currentPage==1){
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            BranchActivitisObj obj = (BranchActivitisObj) message.obj;
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageObjBean = obj.getPageInfo();
                    // If pageInfo is missing, totalPage keeps its earlier value.
                    if (pageObjBean!=null){
                        totalPage = pageObjBean.getPages();
                    }
                    ArrayList<BranchActivitisListObj> dataList = obj.getDataList();
                    if (dataList!=null&&dataList.size()>0){
                        mList.addAll(dataList);
                    }
                    if (mList.size()==0&&isVisibleTost) {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: with totalPage 3, currentPage 3 disables load-more and currentPage
                    // 2 keeps it on.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // An expired session shows a toast and then logs the user out through the
                // application object.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undo the increment made in onLoadMore so that the next load-more asks for
                    // the same page again.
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
        smoothListView.stopLoadMore();
        smoothListView.stopRefresh();
        // Same rollback as REQUEST_ABNORMAL: after page 3 fails, currentPage returns to 2 and the
        // next load-more retries page 3.
        if (currentPage > 1) {
            currentPage--;
        }
        ((PartyBaseActivity) mActivity).dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 跳转详细信息页
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_mtc_activits)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is reduced by one before indexing mList, so position 1 opens
        // mList.get(0).
        position = position -1;
        Intent intent = new Intent(mActivity, TMCDetialActivity.class);
        intent.putExtra("TMC_DETIAL_ID", mList.get(position).getId());
        intent.putExtra(LKOtherFinalList.IS_SUPERVISION,true);
        startActivity(intent);
    }


    /**
     * Builds the form from the current session, page and branch; the reply is parsed as
     * BranchActivitisObj, which getData handles.
     */
    private void requestData() {
        String session_id = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", session_id);
        map.put("pageNum", currentPage);
        map.put("partyBranchId", branchID);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findBranchActivitieList", map, BranchActivitisObj.class, false);
    }

    @Override
    public void onRefresh() {
        isVisibleTost = true;
       // Both the page reset and the request run after a one-second delay on mHandler.
       mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {
               currentPage=1;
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
                // The page advances only inside the delayed task, right before the request that
                // uses it.
                currentPage++;
                requestData();
            }
        },1000);
    }

    @Override
    public void confirmButton(String branchID, String name,int type) {
        LKLogUtil.e("支部活动===========" + name);
        currentPage = 1;
        this.zBranchID = branchID;
        this.branchID = branchID;
        ((PartyBaseActivity) mActivity).showLoder();
        requestData();
    }

    @Override
    public void onRefreshData() {
        currentPage = 1;
        ((PartyBaseActivity) mActivity).showLoder();
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each shared registration is cleared only if it still points at this fragment, so a newer
        // fragment's registration is left in place.
        if (ChoseRegionUtil.getInstance().getRegion() == this) {
            ChoseRegionUtil.getInstance().setQuestionRegion(null);
        }
        if (RefreshActivitisDataUtil.getInstance().getmRefresh() == this) {
            RefreshActivitisDataUtil.getInstance().setRefreshData(null);
        }
    }
}
