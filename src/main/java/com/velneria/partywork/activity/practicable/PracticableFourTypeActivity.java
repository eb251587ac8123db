/*
 * Lets the user pick one activity type from a paged server list and returns it to the caller.
 * initData requests page 1 through LKPostRequest. The answer is handled by getData(Message), or by
 * requestFail when the request fails. Refresh and load-more change currentPage and request again.
 * Tapping a row makes it the only checked entry in mList, and the confirm button sends the checked
 * type's id and name back with result code 98.
 */
package com.velneria.partywork.activity.practicable;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TMCTypeListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTyepObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 活动类型列表
 */
@LKContentView(R.layout.activity_activitis_type)
public class PracticableFourTypeActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView titel_bar_right_text;
    @LKViewInject(R.id.lv_apta)
    private SmoothListView smoothListView;


    /**
     * Last requested page; lowered again when a later page fails, so load-more retries it.
     */
    private int currentPage = 1;
    /**
     * Starts at 0 and changes only when a response includes page info.
     */
    private int totlePage ;

    private TMCTypeListAdapter mAdapter;
    /**
     * Shared with the adapter; the check flag on each entry is the selection state.
     */
    private ArrayList<BranchActivitisTypeObj> mList;

    @Override
    protected void initView() {
        super.initView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        tv_title.setText("活动类型");
        titel_bar_right_text.setVisibility(View.VISIBLE);
        titel_bar_right_text.setText("确定");
        smoothListView.setSmoothListViewListener(this);

    }

    @LKEvent(value = R.id.lv_apta,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
        // Single choice: the tapped row at position i is index i - 1 in mList, e.g. tapping
        // position 2 checks mList.get(1) and unchecks every other entry.
        for(int a = 0;a < mList.size();a++){
            if(i - 1 == a){
                mList.get(a).setCheck(true);
            }else {
                mList.get(a).setCheck(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        // mList is created before the request because the response handler writes into it.
        mList = new ArrayList<>();
        showLoder();
        requestPData(1);
        mAdapter = new TMCTypeListAdapter(mList,this);
        smoothListView.setAdapter(mAdapter);
    }



    /**刷新数据*/
    @Override
    public void onRefresh() {
        // Reloads page 1 after a one-second delay, replacing the list when the answer arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestPData(currentPage);
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment happens before the request; requestFail or an abnormal status
                // undoes it.
                currentPage ++ ;
                requestPData(currentPage);
            }
        }, 1000);

    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        if(currentPage > 1){
            currentPage -- ;
        }
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Only responses parsed as BranchActivitisTyepObj are handled here; other messages get
        // only the base handling and the stopped indicators.
        if(msg.obj instanceof BranchActivitisTyepObj){
            // Page 1 replaces the list, clearing earlier rows together with their check marks.
            if(currentPage == 1){
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            BranchActivitisTyepObj entity = (BranchActivitisTyepObj) msg.obj;
            if(entity == null){
                return ;
            }
            int status = entity.getStatus();
            String msgContnt = entity.getMsg();
            switch (status){
                case StatusUtils.REQUEST_SUCCESS://返回成功
                    CurrentPageObjBean pageInfo = entity.getPageInfo();
                    if(pageInfo != null){
                        // When pageInfo is missing, totlePage keeps its previous value; before any
                        // page info it is 0, which turns load-more off below.
                        totlePage = pageInfo.getPages();
                    }
                    ArrayList<BranchActivitisTypeObj> activitieType = entity.getActivitieType();
                    if(activitieType != null && activitieType.size() > 0){
                        mList.addAll(activitieType);
                    }
                    // 说明还有数据可以加载
                    if (totlePage <= currentPage) {
                        // E.g. 2 pages with page 2 loaded turns load-more off; page 1 of 2 keeps
                        // it on.
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // An abnormal status on a later page undoes the increment so the same page can
                    // be requested again.
                    if(currentPage > 1){
                        currentPage -- ;
                    }
                    LKToastUtil.showToastShort(msgContnt);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    private void requestPData(int pageNum){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID",sessionId);
        map.put("pageNum",pageNum);
        // The parsed response is delivered through mHandler to getData(Message), and failures go
        // to requestFail.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findFourModerTypeList",map,BranchActivitisTyepObj.class,false);
    }

    @LKEvent({R.id.back,R.id.titel_bar_right_text})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_text:
                String id = null;
                String name = null;
                // If several entries were checked, the last one wins; the click handler keeps at
                // most one checked.
                for(int i = 0;i < mList.size();i++){
                    if(mList.get(i).isCheck()){
                        id = mList.get(i).getId();
                        name = mList.get(i).getType();
                    }
                }
                // When nothing is checked, or the checked type has an empty id or name, only a
                // toast is shown and the screen stays open.
                if(TextUtils.isEmpty(id) || TextUtils.isEmpty(name)){
                    LKToastUtil.showToastShort("所选内容不能为空");
                }else{
                    Intent intent = new Intent(this, SendPracticableFourActivity.class);
                    intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_ID,id);
                    intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME,name);
                    // The intent only carries the extras; the caller reads the type id and name
                    // under result code 98.
                    setResult(98,intent);
                    finish();
                }

                break;
        }
    }

}
