/*
 * Lists party members page by page in a grid and shows one selected member's details in a panel.
 * getPartyList posts the current page number, and each successful page is appended to
 * partyMemberList, which the grid adapter reads. The first non-empty page also selects item 0 and
 * fills the panel. Tapping a grid item moves the selection flag to that item and refills the
 * panel. The look-more link advances currentPage, and failed requests roll it back. initUiData
 * sets the empty text, the look-more link and the floating container from the list size and the
 * page counts.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.FloatingMembersAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.FloatMemberObj;
import com.velneria.partywork.bean.FlowMemberListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 流动党员
 */

public class FloatingMembersActivity extends IBaseActivity implements View.OnClickListener {
    private FloatingMembersAdapter adapter;
    private LinearLayout floating,floatingList;
    private TextView noData,titel;
    private RelativeLayout back;
    private TextView lookMore,floatingPartyName,floatingPartyWhere,floatingPartyTime,floatingPartyAddress,floatingPartyTel;
    private NoScrollgridView floatingGrid;
    /**
     * Holds every loaded page in request order. The adapter holds this same instance, so the list
     * is only appended to and never replaced.
     */
    private ArrayList<FlowMemberListObj> partyMemberList;
    /**
     * currentPage is 1-based and is the page the next or in-flight request asks for. totalPage
     * comes from the last successful response's page info, and is 1 when that info is absent.
     */
    private int currentPage=1,totalPage;
    @Override
    public int getContentView() {
        return R.layout.activity_floating_members;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        floating = (LinearLayout) findViewById(R.id.floating);
        floatingGrid = (NoScrollgridView) findViewById(R.id.floating_grid);
        floatingList = (LinearLayout) findViewById(R.id.floating_list);
        lookMore = (TextView) findViewById(R.id.floating_look_more_tv);
        floatingPartyName = (TextView) findViewById(R.id.floating_party_name);
        floatingPartyWhere = (TextView) findViewById(R.id.floating_party_where);
        floatingPartyTime = (TextView) findViewById(R.id.floating_party_time);
        floatingPartyAddress = (TextView) findViewById(R.id.floating_party_address);
        floatingPartyTel = (TextView) findViewById(R.id.floating_party_tel);
        noData = (TextView) findViewById(R.id.no_data);
        titel.setText("流动党员");
    }

    @Override
    public void initData() {
        partyMemberList = new ArrayList<>();
        // The request starts before the adapter is attached; the grid then gets an adapter over
        // the same list instance that the callback appends to.
        getPartyList();
        adapter = new FloatingMembersAdapter(FloatingMembersActivity.this,partyMemberList);
        floatingGrid.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        lookMore.setOnClickListener(this);
        back.setOnClickListener(this);
        floatingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an item shows that member's name, phone, position, province and
                // formatted creation date in the detail panel.
                FlowMemberListObj bean = partyMemberList.get(i);
                if(bean==null){
                    return;
                }
                UserObj user = partyMemberList.get(i).getUser();
                if(user!=null){
                    floatingPartyName.setText(user.getName());
                    floatingPartyTel.setText(user.getCellPhoneNum());
                }
                // Position and province are written only when non-empty, so otherwise those fields
                // keep their current text.
                if(!TextUtils.isEmpty(bean.getPosition())){
                    floatingPartyAddress.setText(bean.getPosition());

                }
                if(!TextUtils.isEmpty(bean.getProvince())){
                    floatingPartyWhere.setText(bean.getProvince());
                }
                String formatTime = FuzzyTimeUtils.handleTime(bean.getCreateTime(),"yyyy-MM-dd");
                floatingPartyTime.setText(formatTime);
                // Single selection: the tapped index gets chose=true, every other item gets false,
                // and the grid redraws.
                for(int k=0;k<partyMemberList.size();k++){
                    if(k==i){
                      partyMemberList.get(k).setChose(true);
                    }else{
                        partyMemberList.get(k).setChose(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }
    /**
     * Example with totalPage=3: after pages 1 and 2, currentPage is below 3, so look-more and the
     * floating container are shown. After page 3, currentPage equals totalPage and look-more is
     * hidden. An empty list hides the container and shows the no-data text.
     */
    private void initUiData(){
        if(partyMemberList.size()>0){
            noData.setVisibility(View.GONE);
            //查看更多
            lookMore.setVisibility(View.VISIBLE);
            if(totalPage>1&&currentPage<totalPage){
                floating.setVisibility(View.VISIBLE);
            }else{
                lookMore.setVisibility(View.GONE);
            }
        }else{
            floating.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.back:
                finish();
                break;
            case R.id.floating_look_more_tv:
                // The page is advanced before the request so it asks for the next page; the
                // callbacks undo this if the request fails.
                ++currentPage;
                getPartyList();
                break;
            default:break;
        }
    }

    private void getPartyList(){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String url= "http://203.0.113.9:8087/wn/mobile/getFlowPartyMembers";
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("SESSIONID", sessionId);
        mParams.put("pageNum", currentPage);

        LKHttp.post(url, mParams,FloatMemberObj.class,new BaseCallBack<FloatMemberObj>(this){
            @Override
            public void onSuccess(String url, FloatMemberObj data) {
                super.onSuccess(url, data);
                if(data==null){
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageInfo = data.getPageInfo();
                        if(pageInfo!=null){
                            // Page count from this response drives whether look-more stays
                            // visible.
                            totalPage = pageInfo.getPages();
                        }else{
                            totalPage = 1;
                        }
                        ArrayList<FlowMemberListObj>members = data.getDataList();
                        if(members!=null&&members.size()>0){
                            // firstLoad is checked before addAll, so the panel is filled and item
                            // 0 selected only from the first non-empty page; later pages keep the
                            // current selection.
                            boolean firstLoad = partyMemberList.isEmpty();
                            partyMemberList.addAll(members);
                        if(firstLoad){
                        FlowMemberListObj flow = partyMemberList.get(0);
                        UserObj user = flow.getUser();
                        flow.setChose(true);
                        if(user!=null){
                            floatingPartyName.setText(user.getName());
                            floatingPartyTel.setText(user.getCellPhoneNum());
                        }
                        if(!TextUtils.isEmpty(flow.getPosition())){
                            floatingPartyAddress.setText(flow.getPosition());

                        }
                        if(!TextUtils.isEmpty(flow.getProvince())){
                            floatingPartyWhere.setText(flow.getProvince());
                        }
                        String formatTime = FuzzyTimeUtils.handleTime(flow.getCreateTime(),"yyyy-MM-dd");
                        floatingPartyTime.setText(formatTime);
                        }
                        }
                        // Runs even when the page brought no members, so the visibility rules are
                        // reapplied after every successful response.
                        adapter.notifyDataSetChanged();
                        initUiData();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // A failed page is rolled back so the next tap asks for the same page
                        // again; page 1 is never decremented. Example: a failed request for page 3
                        // leaves currentPage at 2.
                        if(currentPage>1){
                            --currentPage;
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
                // Same rollback as for a server error, so look-more retries the page that failed.
                if(currentPage>1){
                    --currentPage;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");

            }
        },true,new Settings( MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
