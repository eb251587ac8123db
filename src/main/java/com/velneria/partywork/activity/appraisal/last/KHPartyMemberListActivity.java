/*
 * Shows a paged list of party members for one assessment form, whose id and state come from the
 * launching intent. Pages are fetched by POST through LKPostRequest, and getData and requestFail
 * both end the loader and the two pull-to-refresh animations. Pulling down reloads page 1, and
 * pulling up asks for the next page until totalPage is reached. State "Y" sets the adapter mode
 * and makes a tapped row open an info screen. Any other state opens a submit screen, and a result
 * code of 64 from it reloads the list from page 1.
 */
package com.velneria.partywork.activity.appraisal.last;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.JXAppraisalInfoActivity;
import com.velneria.partywork.activity.appraisal.finalp.FinalSubmitAssessmentActivity;
import com.velneria.partywork.adapter.KHPartyMemberListAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.KHPartyMemberBean;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;
import com.velneria.partywork.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_kh_member_list)
public class KHPartyMemberListActivity extends PartyBaseActivity {
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.puv_kh_refresh)
    private PullToRefreshView puv_kh_refresh;
    @LKViewInject(R.id.lv_kh_party)
    private ListView lv_kh_party;

    /**
     * The 1-based page last requested. A footer load raises it before the request, and a failure
     * or level-E answer lowers it again, so after each answer it matches the last page actually
     * loaded.
     */
    private int currentPage = 1;
    /**
     * Taken from the server's sumPageCount, or 1 when no page object is returned. It is 0 until
     * the first success, so a footer pull before then ends at once.
     */
    private int totalPage;
    private boolean isLoad = false;  //判断是否是刷新
    private String listID;
    private String mState;
    private int count;
    private KHPartyMemberListAdapter mAdapter;
    /**
     * Rows shared with mAdapter: cleared on a page-1 response and appended to on later pages.
     */
    private ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> mData = new ArrayList<>();
    private ProgressBar pull_to_refresh_progress;
    private TextView tv_refresh_title;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);

        puv_kh_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {
                // Both refresh listeners wait 1000 ms before requesting, and currentPage is
                // changed only inside the delayed task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        requestData(currentPage,listID,mState);
                    }
                }, 1000);
            }
        });

        puv_kh_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // Example: with totalPage 3 and currentPage 3, the footer animation ends with no
                // request; at currentPage 2, the delayed task asks for page 3.
                if (currentPage >= totalPage) {
                    puv_kh_refresh.onFooterRefreshComplete();
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        requestData(currentPage,listID,mState);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Both extras are read once here and reused for every refresh, page load and reload after
        // a result.
        listID = getIntent().getStringExtra("FINAL_ASSESSMENT_ID");
        mState = getIntent().getStringExtra("ASSESSMENT_STATE");
        showLoder();
        requestData(1, listID,mState);
        // The adapter flag is true only for state "Y", and the same mData list is passed either
        // way.
        if (mState.equals("Y")) {
            mAdapter = new KHPartyMemberListAdapter(mData, this, true);
            lv_kh_party.setAdapter(mAdapter);
        } else {
            mAdapter = new KHPartyMemberListAdapter(mData, this, false);
            lv_kh_party.setAdapter(mAdapter);
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;
        dismissLoder();
        // Both refresh animations are ended whichever one started the load, before the level is
        // checked, so they also stop on error levels.
        puv_kh_refresh.onFooterRefreshComplete();
        puv_kh_refresh.onHeaderRefreshComplete();

        if(msg.obj instanceof KHPartyMemberBean){
            // Clearing happens for any page-1 response of this type, before the level is checked,
            // so a pull-down refresh replaces rows rather than appending them.
            if (currentPage == 1) {
                mData.clear();
            }
            KHPartyMemberBean khPartyMemberBean = (KHPartyMemberBean) msg.obj;
            String level = khPartyMemberBean.level;
            // Level A carries data, E rolls the page back and shows msgContent, and any other
            // level changes nothing beyond the cleanup above.
            if (level.equals("A")) {
                CurrentPageObjBean currentPageObj = khPartyMemberBean.currentPageObj;
                if (currentPageObj != null) {
                    totalPage = currentPageObj.getSumPageCount();
                } else {
                    totalPage = 1;
                }
                ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> dataList = khPartyMemberBean.dataList;
                // An empty or missing list, even on a later page, marks the AssessmentListActivity
                // lists stale through confirmButton and tells both update listeners to refresh at
                // once, before the toast.
                if (dataList != null && dataList.size() > 0) {
                    mData.addAll(dataList);
                } else {
                    if(ChoseQuestionRegion.getInstance().getRegion() != null){
                        ChoseQuestionRegion.getInstance().getRegion().confirmButton("","");
                    }
                    if(UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() != null){
                        UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer().onUpdate(true);
                    }
                    if (UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer() != null) {
                        UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer().onUpdate(true);
                    }
                    LKToastUtil.showToastShort("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            } else if (level.equals("D")) {
                // 这个是退出登录
                ExitManager.getInstance().exitLogin();
            } else if (level.equals("E")) {
                // Example: at page 3, a footer pull makes currentPage 4, and an E answer puts it
                // back to 3, so the next pull asks for page 4 again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + khPartyMemberBean.msgContent);
            }

        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        isLoad = false;
        // The same rollback as for level E, so a failed footer load can be retried for the same
        // page.
        if (currentPage > 1) {
            currentPage--;
        }
        puv_kh_refresh.onFooterRefreshComplete();
        puv_kh_refresh.onHeaderRefreshComplete();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_kh_party)
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is used directly as an index into mData. The "Y" path sends formId as
        // FINAL_ASSESSMENT_ID, while the other path sends formId as FINAL_ASSESSMENT_PM_ID and id
        // as FINAL_ASSESSMENT_ID.
        if (mState.equals("Y")) {
            Intent intent = new Intent(KHPartyMemberListActivity.this, JXAppraisalInfoActivity.class);
            intent.putExtra("FINAL_ASSESSMENT_ID",mData.get(position).formId);
            intent.putExtra("FINAL_ASSESSMENT_MEMBER_ID",mData.get(position).partyMemberId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(KHPartyMemberListActivity.this, FinalSubmitAssessmentActivity.class);
            intent.putExtra("FINAL_ASSESSMENT_PM_ID",mData.get(position).formId);
            intent.putExtra("FINAL_ASSESSMENT_ID",mData.get(position).id);
            intent.putExtra("FINAL_ASSESSMENT_MEMBER_ID",mData.get(position).partyMemberId);
            // Request code 0x40 is checked again in onActivityResult, where only result code 64
            // triggers a reload.
            startActivityForResult(intent, 0x40);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0x40:
                if(resultCode == 64){
                    // Rows are cleared and the adapter is notified before the request, so the old
                    // list is not shown while page 1 reloads.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    showLoder();
                    currentPage = 1;
                    requestData(currentPage,listID,mState);
                }
                break;
            default:
                break;
        }
    }

    @LKEvent(R.id.back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void requestData(int currentPage,String id,String state){
        // SESSIONID comes from preferences with an empty default and is sent with the page number,
        // form id and state on every call. mHandler is passed along, and getData expects the
        // parsed KHPartyMemberBean as msg.obj.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String,Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("currentPage",currentPage);
        params.put("id",id);
        params.put("state",state);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findPartyMembersByAchievementsForm", params, KHPartyMemberBean.class, false);
    }
}
