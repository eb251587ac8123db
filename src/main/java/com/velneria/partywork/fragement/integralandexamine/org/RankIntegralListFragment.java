/*
 * Shows a paged ranking of party branches by points, with a header for the user's own branch.
 * initData binds the adapter to the shared mData list and requests the own-branch rank and page 1.
 * The rank response fills and attaches the header, while list responses replace or append rows.
 * Refresh and load-more set currentPage and call getData after a one-second delay, and error paths
 * roll the page back. Tapping a row opens the detail screen for that branch, and a branch picked
 * through the ChoseQuestionRegion singleton restarts the list at page 1.
 */
package com.velneria.partywork.fragement.integralandexamine.org;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralDetialActivity;
import com.velneria.partywork.adapter.integr.org.OrganizationIntegralListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.response.integral.MyIntegralResponseObj;
import com.velneria.partywork.bean.response.integral.OrgIntegralListObj;
import com.velneria.partywork.bean.response.integral.OrgIntegralListResponse;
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

//组织积分排行榜
public class RankIntegralListFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener, ChoseQuestionRegion.QuestionRegion {
    @LKViewInject(R.id.lv_fril_list)
    private SmoothListView smoothListView;
    /**
     * Adapter over mData; list changes appear only after notifyDataSetChanged.
     */
    private OrganizationIntegralListAdapter mAadapter;
    private ArrayList<OrgIntegralListObj> mData;
    /**
     * Inflated in initView but added to the list only after a successful rank response.
     */
    private View headView;
    /**
     * 1-based page sent as pageNum; while it is 1, the next response replaces the rows instead of
     * appending.
     */
    private int currentPage = 1;
    /**
     * Page count from the last response, 1 when no page info came back; compared with currentPage
     * to switch load-more.
     */
    private int totlePage = 1;
    /**
     * Selected branch id, filled from preferences in initData and replaced by confirmButton when a
     * non-empty id arrives.
     */
    private String branchID;//党支部的id

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_rank_integral_list;
    }

    @Override
    protected void initView() {
        // The header is inflated before any request, so setData always has a view to fill.
        initHeadView();
        smoothListView.setSmoothListViewListener(this);
        // Makes confirmButton receive branch picks until onDestroy clears the registration.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAadapter = new OrganizationIntegralListAdapter(mData,mActivity);
        smoothListView.setAdapter(mAadapter);
        // The rank and list requests are issued first; branchID is read from preferences
        // afterwards, and only if still empty.
        getMyData();
        getData(true);
        if(TextUtils.isEmpty(branchID)){
            branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID,"");
        }
    }
    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_fril_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // With the header attached, tapping it gives position 0 and -1 here; position 1 maps to
        // mData index 0.
        int currentPosition = position-smoothListView.getHeaderViewsCount();
        if(currentPosition == -1) return;
        //进入组织详情
        PartyBranchObj partyBranch = mData.get(currentPosition).getPartyBranch();
        if(partyBranch != null){
            //跳转至组织详情界面
            Intent intent = new Intent(mActivity,IntegralDetialActivity.class);
            // Only the branch id is passed; a row whose entry has no branch object does nothing on
            // tap.
            intent.putExtra("BRANCH_ID_DATA",partyBranch.getId());
            mActivity.startActivity(intent);
        }
    }
    private void initHeadView(){
        headView = View.inflate(mActivity,R.layout.layout_organization_integral_head,null);

    }
    private void setData(MyIntegralResponseObj bean){
        // Skips filling when there is no header view to fill.
        if(headView == null)return;
        TextView integral = (TextView) headView.findViewById(R.id.tv_loih_integral);
        TextView ranking = (TextView) headView.findViewById(R.id.tv_loih_rank);
        TextView name = (TextView) headView.findViewById(R.id.tv_loih_branch);
        String branchName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME,"");
        // The branch total comes from the nested log object when present, else "0"; the branch
        // name comes from preferences.
        String totalIntegral = bean.getPartyBranchTotalIntegralLog() != null ? bean.getPartyBranchTotalIntegralLog().getIntegral() : "0";
        integral.setText(totalIntegral);
        name.setText(branchName);
        ranking.setText(bean.getRank());
        // Attaching here means the header appears only after a successful rank response, and
        // getHeaderViewsCount in onItemClick counts it from then on.
        smoothListView.addHeaderView(headView);

    }

    //获取党支部列表的信息
    private void getData(final boolean isShow){
        // Each page request carries only the session id and the page number as form fields.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String,Object> mMap = new HashMap<>();
        mMap.put("SESSIONID",sessionId);
        mMap.put("pageNum",currentPage);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyBranchIntegralList",mMap,OrgIntegralListResponse.class,new BaseCallBack<OrgIntegralListResponse>(this){
            @Override
            public void onSuccess(String url, OrgIntegralListResponse response) {
                super.onSuccess(url, response);
                // Both spinners are stopped whichever gesture started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page 1 the old rows are dropped before the status is checked, so a null or
                // failed refresh leaves the list empty.
                if(currentPage == 1){
                    mData.clear();
                    mAadapter.notifyDataSetChanged();
                }
                if(response==null)return;
                int statu = response.getStatus();
                String msg = response.getMsg();
                switch (statu){
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageInfo = response.getPageInfo();
                        if(pageInfo != null){
                            totlePage = pageInfo.getPages();
                        }else{
                            totlePage = 1;
                        }
                        List<OrgIntegralListObj> list = response.getDataList();
                        if(list!= null && list.size()>0){
                            mData.addAll(list);
                        }
                        // The empty toast fires only when no rows are listed at all.
                        if(mData.size() ==0){
                            LKToastUtil.showToastShort("暂无更多数据!");

                        }
                        // Example: pages 4 with currentPage 4 turns load-more off; with
                        // currentPage 3 it stays on.
                        if(totlePage <= currentPage){
                            smoothListView.setLoadMoreEnable(false);
                        }else{
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAadapter.notifyDataSetChanged();
                        break;
                    // An expired session shows the overtime message and logs out through the
                    // application instance.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+ mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment from onLoadMore so a later load-more requests the
                        // same page again; page 1 is never stepped below 1.
                        if(currentPage > 1){
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A network failure rolls the page back the same way and keeps the rows already
                // shown.
                if(currentPage > 1){
                    currentPage--;
                }
                LKToastUtil.showToastShort(""+ mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        },isShow,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }

    //获取自己分支的排名
    private void getMyData(){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String,Object> mMap = new HashMap<>();
        mMap.put("SESSIONID",sessionId);
        // Asks for the own-branch rank with just the session id; the display flag is always true
        // here.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyPartyBranchIntegralRank",mMap,MyIntegralResponseObj.class,new BaseCallBack<MyIntegralResponseObj>(this){
            @Override
            public void onSuccess(String url, MyIntegralResponseObj response) {
                super.onSuccess(url, response);
                if(response==null)return;
                int statu = response.getStatus();
                String msg = response.getMsg();
                switch (statu){
                    // Only a success fills and attaches the header; other statuses leave it off
                    // the list.
                    case StatusUtils.REQUEST_SUCCESS:
                        setData(response);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+ mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(""+ mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        },true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }
    @Override
    public void onRefresh() {
        // Waits one second on the base class handler, then reloads page 1 with the display flag
        // off.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; the error paths in getData step it
                // back.
                currentPage ++;
                getData(false);
            }
        },1000);
    }

    @Override
    public void confirmButton(String branchID, String branchName) {
        // A branch pick restarts at page 1, so the response replaces the rows; an empty id keeps
        // the previous branch.
        currentPage = 1;
        if(!TextUtils.isEmpty(branchID)){//分支id
            this.branchID = branchID;
        }
        getData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton only if it still points here, so a fragment registered later keeps
        // its registration.
        if (ChoseQuestionRegion.getInstance().getRegion() == this) {
            ChoseQuestionRegion.getInstance().setQuestionRegion(null);
        }
    }
}
