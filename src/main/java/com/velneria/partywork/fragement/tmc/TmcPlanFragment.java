/*
 * Shows a paged list of TMCPlanListEntity records for one branch and opens the audit screen with
 * the tapped entity. Users with the branch role see an add button that opens the report screen.
 * The fragment registers with the ChoseQuestionRegion singleton, so a region choice calls
 * confirmButton, which reloads page 1 for that branch. Refresh and load-more change currentPage
 * one second later and call getData. Its callback clears mData on page 1, appends rows, toggles
 * load-more by comparing the server page count with currentPage, and lowers currentPage by one on
 * an abnormal or failed reply.
 */
package com.velneria.partywork.fragement.tmc;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.plan.PlanReportActivity;
import com.velneria.partywork.activity.threeclass.plan.TMCPlanAuditActivity;
import com.velneria.partywork.adapter.tmc.TMCPlanListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.response.tmc.TMCPlanListResponseEntity;
import com.velneria.partywork.bean.tmc.TMCPlanListEntity;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 三会一课计划
 */
public class TmcPlanFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener, ChoseQuestionRegion.QuestionRegion {
    @LKViewInject(R.id.lv_ftmca_list)
    private SmoothListView smoothListView;
    /**
     * Created in initData and passed to the adapter; it is changed only in place, each change
     * followed by notifyDataSetChanged.
     */
    private ArrayList<TMCPlanListEntity> mData;
    private TMCPlanListAdapter mAdapter;
    @LKViewInject(R.id.iv_ftal_add)
    private ImageView iv_ftal_add;
    //当前页
    private int currentPage=1;
    //总页数
    private int totlePage=1;

    /**
     * Set in initData and replaced by confirmButton whenever that receives a non-empty id.
     */
    private String branchID;

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
        // Registering here lets region choices made elsewhere reach confirmButton; onDestroy
        // removes the registration if it still points here.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
    }

    @Override
    protected void initData() {
        // The add button is shown only for the branch role; otherwise its visibility comes from
        // the layout.
        if(LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0) == InfoFinlist.ROLE_TYPE_PARTYBRANCH){
            iv_ftal_add.setVisibility(View.VISIBLE);
        }
        // The id stored under "THREE_CLASS_BRANCH_ID" is tried first and BRANCH_ID only when that
        // is empty. Any id set by confirmButton before initData runs is overwritten here.
        branchID = LKPrefUtil.getString("THREE_CLASS_BRANCH_ID","");
        if(TextUtils.isEmpty(branchID)){
            branchID=LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        }
        mData=new ArrayList<>();
        mAdapter=new TMCPlanListAdapter(mData,mActivity);
        smoothListView.setAdapter(mAdapter);

        getData(true);
    }

    @LKEvent(value = R.id.lv_ftmca_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, TMCPlanAuditActivity.class);
        // The whole entity is passed as an extra, so the audit screen receives the row's data
        // directly and no id lookup is needed. The index is shifted by one to skip the header row.
        intent.putExtra("TMC_PLAN_DATA", mData.get(position-1));
        mActivity.startActivity(intent);
    }

    @LKEvent(R.id.iv_ftal_add)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ftal_add:
                Intent intent = new Intent(mActivity, PlanReportActivity.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * showDialog is true only for the first load and for region changes; refresh and load-more
     * pass false.
     */
    private void getData(boolean showDialog){
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", SESSIONID);
        params.put("pageNum", currentPage);
        params.put("partyBranchId",branchID);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findThreelessonsPutRecordList", params, TMCPlanListResponseEntity.class,new BaseCallBack<TMCPlanListResponseEntity>(this){
            @Override
            public void onSuccess(String url, TMCPlanListResponseEntity entity) {
                super.onSuccess(url, entity);

                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Clearing happens before the null and status checks, so a page-1 reply that is
                // null or not successful leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // A null entity stops here with the indicators already stopped and currentPage
                // unchanged.
                if (entity == null) return;

                int status = entity.getStatus();
                String msg = entity.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageInfo = entity.getPageInfo();
                        // Without pageInfo the result is treated as a single page, so the check
                        // below turns load-more off.
                        if (pageInfo != null)
                            totlePage = pageInfo.getPages();
                        else//暂无更多数据
                            totlePage = 1;
                        List<TMCPlanListEntity> tmcPlanListEntityList = entity.getDataList();
                        if (tmcPlanListEntityList != null && tmcPlanListEntityList.size() > 0) {
                            mData.addAll(tmcPlanListEntityList);
                        }
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // Example: if the server reports 4 pages, pages 1 to 3 leave load-more on
                        // and page 4 gives 4 <= 4, which turns it off. An empty page is not rolled
                        // back here.
                        if (totlePage <= currentPage) {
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
                        // This undoes the increment made by onLoadMore; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // The rows already loaded stay in place, and the next load-more asks for the same
                // page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        },showDialog,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;//重置
                // currentPage is reset one second later on mHandler, and the list is then reloaded
                // without a dialog.
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment happens before the request; a failed or abnormal reply lowers
                // currentPage again.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void confirmButton(String id, String name) {
        // An empty id keeps the current branch, but the list still reloads from page 1 with the
        // loading dialog.
        currentPage=1;
        if(!TextUtils.isEmpty(id)) branchID=id;
        getData(true);
    }

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_tmc_activitis_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration is cleared only if this instance is still the listener, so a newer
        // registration is not removed.
        if (ChoseQuestionRegion.getInstance().getRegion() == this) {
            ChoseQuestionRegion.getInstance().setQuestionRegion(null);
        }
    }
}
