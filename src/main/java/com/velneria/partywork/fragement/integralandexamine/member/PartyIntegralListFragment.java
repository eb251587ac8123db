/*
 * Shows a paged list of party members' points for one branch, with a header row for the current
 * user's own rank. initData reads the user's branch from preferences and binds the adapter to the
 * shared mData list. It then requests the user's rank and page 1 of the list. The rank response
 * fills and attaches the header, and list responses replace or append rows in mData.
 * Pull-to-refresh resets currentPage to 1 and load-more increments it, and error paths step it
 * back. A branch picked through the ChoseQuestionRegion singleton reloads page 1 for that branch
 * and hides the header unless it is the user's own branch.
 */
package com.velneria.partywork.fragement.integralandexamine.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralDetialActivity;
import com.velneria.partywork.adapter.integr.member.PartyIntegralListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.response.integral.MemberIntegralResponse;
import com.velneria.partywork.bean.response.integral.MyIntegralResponseObj;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

//党员积分 列表的展示
public class PartyIntegralListFragment  extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener, ChoseQuestionRegion.QuestionRegion{
    @LKViewInject(R.id.lv_fpil_list)
    private SmoothListView smoothListView;
    /**
     * The adapter renders mData directly, so every change to the list must be followed by
     * notifyDataSetChanged before it shows.
     */
    private PartyIntegralListAdapter mAdapter;
    private ArrayList<MemberIntegralObj> mData;
    /**
     * Inflated in initView but added to the list only when the rank request succeeds, so it can
     * exist without being displayed.
     */
    private View headView;
    /**
     * 1-based page sent as pageNum; while it is 1, the next list response replaces the rows
     * instead of appending to them.
     */
    private int currentPage = 1;
    /**
     * Page count last reported by the server, reset to 1 when a response carries no page info;
     * load-more is enabled only while it exceeds currentPage.
     */
    private int totlePage = 1;
    /**
     * Branch whose members are listed; starts as the user's own branch and is replaced when a
     * non-empty branch is picked.
     */
    private String partyBranchId;//获取党支部的id
    /**
     * The user's own branch, set once in initData so confirmButton can tell whether the picked
     * branch is the user's.
     */
    private String partyMyBranchId;//获取当前人的党支部的Id

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_party_integral_list;
    }

    @Override
    protected void initView() {
        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
        smoothListView.setSmoothListViewListener(this);
        initHeadView();
        // Registering with the singleton lets confirmButton receive branch picks; onDestroy
        // removes the registration again.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        // Filled from preferences only if no branch was set yet; both fields start from the stored
        // branch id, or the empty string when none is stored.
        if(TextUtils.isEmpty(partyBranchId)){
            partyMyBranchId = partyBranchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID,"");
        }
        // The adapter must own mData before any request returns, because the callbacks only mutate
        // the list and notify.
        mAdapter = new PartyIntegralListAdapter(mData,mActivity);
        smoothListView.setAdapter(mAdapter);
        getMyData();//获取自己的排名
        getData(true);//获取党员积分列表
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_fpil_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Positions count header rows: with the header attached, tapping it gives position 0 and
        // -1 here, and position 1 maps to mData index 0.
        int currentPosition = position-smoothListView.getHeaderViewsCount();
        if(currentPosition == -1) return;
        UserObj userobj = mData.get(currentPosition).getUser();
        //判断不为null
        if(userobj != null){
            //跳转至党员详情界面
            Intent intent = new Intent(mActivity,IntegralDetialActivity.class);
            // Sends the tapped member's id plus a true member flag as extras; rows without a user
            // object open nothing.
            intent.putExtra("USER_ID_DATA",userobj.getId());
            intent.putExtra("IS_PARRTY_MEMBER",true);
            mActivity.startActivity(intent);
        }

    }
    private void initHeadView(){
        headView = View.inflate(mActivity,R.layout.layout_party_integral_list_head,null);
    }
    private void setData(MyIntegralResponseObj bean){
        // Skips filling when there is no header view to fill.
        if(headView==null) return;
        //展示数据
        ImageOptions imgOptions = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head).build();
        //获取ui
        LKCircleImageView lv_imgHead = (LKCircleImageView) headView.findViewById(R.id.lv_loilh_head);
        TextView lv_name = (TextView) headView.findViewById(R.id.tv_loilh_name);
        TextView lv_branch = (TextView) headView.findViewById(R.id.tv_loilh_branch);
        TextView lv_totalIntegral = (TextView) headView.findViewById(R.id.tv_loilh_total);
        TextView lv_ranking = (TextView) headView.findViewById(R.id.tv_loilh_rank);
        //获取显示的数据
        String companyName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME,"");
        // Total points and the user's name and photo come from preferences, the total defaulting
        // to "0"; only the rank text is taken from the response.
        String totalIntegral = LKPrefUtil.getString("TOTAL_INTEGRAL","0");
        String user_name = LKPrefUtil.getString(InfoFinlist.USER_NAME,"");
        String imgUrl = LKPrefUtil.getString(InfoFinlist.USER_PHOTO,"");
        //设置显示数据
        lv_totalIntegral.setText(totalIntegral);
        lv_branch.setText(companyName);
        lv_name.setText(user_name);
        // The stored photo value is appended to the server's resource path; the default head image
        // shows while loading and on failure.
        String name_url  = "http://203.0.113.9:8087/res/"+ imgUrl;
        LK.image().bind(lv_imgHead,name_url, imgOptions);
        lv_ranking.setText(bean.getRank());
        //添加至listview头部
        smoothListView.addHeaderView(headView);
    }
    //获取党员积分列表的信息
    private void getData(final boolean isShow){
        // Each list request sends the session id, the current page and the selected branch as form
        // fields.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String,Object> mMap = new HashMap<>();
        mMap.put("SESSIONID",sessionId);
        mMap.put("pageNum",currentPage);
        mMap.put("partyBranchId",partyBranchId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findUserIntegralList",mMap,MemberIntegralResponse.class,new BaseCallBack<MemberIntegralResponse>(this){
            @Override
            public void onSuccess(String url, MemberIntegralResponse response) {
                super.onSuccess(url, response);
                // Both spinners are stopped whichever gesture started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page 1 the old rows are dropped before the status is checked, so a null or
                // failed response on refresh still leaves the list empty.
                if(currentPage == 1){
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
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
                        List<MemberIntegralObj> list = response.getDataList();
                        if(list!= null && list.size()>0){
                            mData.addAll(list);
                        }
                        // The empty toast fires only when the whole list is empty, not when a
                        // later page adds no rows.
                        if(mData.size() ==0){
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // Example: pages 3 with currentPage 3 turns load-more off; with
                        // currentPage 2 it stays on.
                        if(totlePage <= currentPage){
                            smoothListView.setLoadMoreEnable(false);
                        }else{
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    // An expired session shows the overtime message and logs out through the
                    // application instance.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+ mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment made by onLoadMore so the next load-more asks for
                        // the same page again; page 1 is never stepped below 1.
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

    //获取自己的排名
    private void getMyData(){
        // Sends only the session id, so the rank returned is tied to the logged-in session rather
        // than the selected branch.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String,Object> mMap = new HashMap<>();
        mMap.put("SESSIONID",sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyIntegralRank",mMap,MyIntegralResponseObj.class,new BaseCallBack<MyIntegralResponseObj>(this){
            @Override
            public void onSuccess(String url, MyIntegralResponseObj response) {
                super.onSuccess(url, response);
                if(response==null)return;
                int statu = response.getStatus();
                String msg = response.getMsg();
                switch (statu){
                    // Only a success fills and attaches the header; the other statuses leave it
                    // off the list.
                    case StatusUtils.REQUEST_SUCCESS:
                        //展示排名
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
                currentPage++;
                getData(false);
            }
        },1000);
    }

    @Override
    public void confirmButton(String branchID, String branchName) {
        // A branch pick always restarts at page 1, so the response replaces the current rows.
        currentPage = 1;
        // An empty id keeps the previously selected branch.
        if(!TextUtils.isEmpty(branchID)){//分支id
            partyBranchId = branchID;
        }
        //是否是自己支部的展示用户的排名
        if(TextUtils.equals(partyMyBranchId,partyBranchId)){
            if(headView!= null){
                headView.setVisibility(View.VISIBLE);
            }
        }else{
            if(headView!= null){
                headView.setVisibility(View.GONE);
            }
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
