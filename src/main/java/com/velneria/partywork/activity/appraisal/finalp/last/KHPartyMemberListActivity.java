/*
 * Shows a paged, pull-to-refresh list of party members for one appraisal form, using the form id
 * and state passed in the launching intent. requestData posts a page request carrying the stored
 * session id, and the reply comes back through mHandler to getData, or to requestFail on network
 * error. currentPage is set before each request, reset to 1 by refresh, raised by load-more, and
 * rolled back when a request fails. State "Y" puts the screen in finished mode, where tapping a
 * row opens a read-only detail screen. In any other state, tapping a row opens a submission screen
 * for a result, and a matching result reloads from page 1.
 */
package com.velneria.partywork.activity.appraisal.finalp.last;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.FinalSubmitAssessmentActivity;
import com.velneria.partywork.activity.appraisal.oneself.JXAppraisalInfoActivity;
import com.velneria.partywork.adapter.KHPartyMemberListAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.JXAppraisForm;
import com.velneria.partywork.bean.KHPartyMemberBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_kh_member_list)
public class KHPartyMemberListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener{
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.lv_kh_party)
    private SmoothListView smoothListView;
    private KHPartyMemberListAdapter mAdapter;
    private ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> mData = new ArrayList<>();
    /**
     * mState is "Y" for finished and anything else for unfinished. listID is the appraisal form
     * id, and both are sent with every request.
     */
    private String mState,listID;
    /**
     * currentPage is the page most recently requested. totalPage comes from the server's page info
     * and decides whether load-more stays enabled.
     */
    private int currentPage = 1,totalPage;
    private boolean isLoad = false;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void initData() {
        listID = getIntent().getStringExtra("FINAL_ASSESSMENT_ID");
        mState = getIntent().getStringExtra("ASSESSMENT_STATE");
        showLoder();
        requestData(1,listID,mState);
        if(mState.equals("Y")){//已完成
            // The boolean passed to the adapter tells it whether it is showing finished members.
            mAdapter = new KHPartyMemberListAdapter(mData,KHPartyMemberListActivity.this,true);
            smoothListView.setAdapter(mAdapter);
        }else{//未完成
            mAdapter = new KHPartyMemberListAdapter(mData,KHPartyMemberListActivity.this,false);
            smoothListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loading dialog and both list indicators are stopped for every reply, whatever its
        // type or status.
        isLoad = false;
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if(msg.obj instanceof KHPartyMemberBean){
            // A page-1 reply replaces the list instead of appending to it. The clear happens
            // before the status is checked, so a failed page-1 reply also leaves the list empty.
            if(currentPage == 1){
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            KHPartyMemberBean khPartyMemberBean = (KHPartyMemberBean) msg.obj;
            if(khPartyMemberBean == null){
                return;
            }
            int status = khPartyMemberBean.getStatus();
            String mgs = khPartyMemberBean.getMsg();
            switch (status){
                case StatusUtils.REQUEST_SUCCESS://成功
                    CurrentPageObjBean pageInfo = khPartyMemberBean.pageInfo;
                    if(pageInfo != null){
                        totalPage = pageInfo.getPages();
                    }else{
                        // Without page info the result is treated as a single page, which turns
                        // off load-more below.
                        totalPage = 1;
                    }
                    ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> dataList = khPartyMemberBean.dataList;
                    if(dataList != null && dataList.size() > 0){
                        mData.addAll(dataList);
                    }else{
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    //当前页为最后一页时，不显示‘加载更多’布局
                    if(totalPage <= currentPage){
                        smoothListView.setLoadMoreEnable(false);
                    }else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // An expired session shows a notice and logs the user out, and the list is left as
                // it is.
                case StatusUtils.LOGIN_OVERTIME://登陆异常，重新登陆
                    LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL://失败提示
                    // Rolling back means the next load-more asks for the same page again. For
                    // example, a load-more sets the page to 3, the request fails, the page returns
                    // to 2, and the next load-more requests 3 again.
                    if(currentPage > 1){
                        currentPage -= 1;
                    }
                    LKToastUtil.showToastShort(mgs);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        isLoad = false;
        // The rollback follows the same rule as the abnormal-status case in getData.
        if(currentPage > 1){
            currentPage -= 1;
        }
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(value = R.id.lv_kh_party, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are offset by one from mData, so position 1 maps to the first member.
        JXAppraisForm form = mData.get(position-1).form;
        UserObj user = mData.get(position-1).user;
        if(form != null && user != null){
            if(mState.equals("Y")){
                Intent infoIntent = new Intent(KHPartyMemberListActivity.this, JXAppraisalInfoActivity.class);
                infoIntent.putExtra("FINAL_ASSESSMENT_ID",form.getId());
                infoIntent.putExtra("FINAL_ASSESSMENT_MEMBER_ID",user.getId());
                startActivity(infoIntent);
            }else{
                Intent intent = new Intent(KHPartyMemberListActivity.this, FinalSubmitAssessmentActivity.class);
                intent.putExtra("FINAL_ASSESSMENT_PM_ID",form.getId());
                intent.putExtra("FINAL_ASSESSMENT_ID",mData.get(position-1).id);
                intent.putExtra("FINAL_ASSESSMENT_MEMBER_ID",user.getId());
                // The same constant is used as the request code and as the result code that
                // onActivityResult expects back.
                startActivityForResult(intent,LKOtherFinalList.FINAL_ASSESSMENT_REFESH_REQUEST_CODE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the submission screen returns that same constant as its
        // result code.
        if(requestCode == LKOtherFinalList.FINAL_ASSESSMENT_REFESH_REQUEST_CODE && resultCode == LKOtherFinalList.FINAL_ASSESSMENT_REFESH_REQUEST_CODE){
            mData.clear();
            mAdapter.notifyDataSetChanged();
            showLoder();
            // Resetting to page 1 makes getData replace the list, not append to it.
            currentPage = 1;
            requestData(1,listID,mState);
        }
    }
    /**
     * 请求数据
     */
    private void requestData(int pageNum,String listID,String state) {
        // If no session id is stored, an empty string is sent.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String,Object> parm = new HashMap<>();
        parm.put("SESSIONID",sessionID);
        parm.put("pageNum",pageNum);
        parm.put("id",listID);
        parm.put("state",state);
        // The reply is parsed into KHPartyMemberBean and delivered to mHandler, which passes it on
        // to getData or requestFail.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findPartyMembersByAchievementsForm",parm, KHPartyMemberBean.class,false);
    }
    @LKEvent(R.id.back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset only when the delayed task runs one second later, not when the pull
        // begins.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage,listID,mState);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request, and getData or requestFail moves
                // it back if the request fails.
                currentPage += 1;
                requestData(currentPage,listID,mState);
            }
        },1000);
    }
}
