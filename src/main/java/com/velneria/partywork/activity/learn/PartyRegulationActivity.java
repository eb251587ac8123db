/*
 * Shows a paged list of regulation entries fetched from the server, and opens a tapped entry in
 * LearnWebActivity. initView wires the SmoothListView pull-to-refresh and load-more callbacks to
 * this activity. onRefresh and onLoadMore adjust currentPage and call requestData, whose response
 * comes back through mHandler to getData or requestFail. Reading time is tracked at the same time:
 * startTime is set in onResume, and dispatchTouchEvent credits 180 seconds whenever three or more
 * minutes have passed since it. onPause credits the rest and uploads the stored total through
 * recordTime once that total reaches a minute.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PartyRegulationAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.SerailTalkListObj;
import com.velneria.partywork.bean.SerailTalkObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党章党规
 */
@LKContentView(R.layout.activity_party_regulation)
public class PartyRegulationActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener{
    private boolean isLoad=false;
    private PartyRegulationAdapter mAdapter;
    @LKViewInject(R.id.lv_party_regulation)
    private SmoothListView smoothListView;
    /**
     * Backing list shared with the adapter. It is created in the constructor so initData can hand
     * this same instance to the adapter, and getData then changes it in place and calls
     * notifyDataSetChanged.
     */
    private ArrayList<SerailTalkListObj> mDataList;
    /**
     * startTime marks the start of the current timing window and is reset in onResume and after
     * each three-minute credit; touchTime holds the time of the latest touch.
     */
    private long startTime,touchTime;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * currentPage is the 1-based page last requested. totalPage is the page count from the last
     * successful response and stays 0 until a response carries page info.
     */
    private int currentPage=1,totalPage;

    public PartyRegulationActivity() {
        mDataList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("党章党规");
        rl_back.setVisibility(View.VISIBLE);
        // Both gestures start enabled; getData turns load-more off once the last page has been
        // reached.
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchTime=System.currentTimeMillis();
        // Integer division by 60000 gives whole minutes since startTime. For example, 179999 ms
        // yields 2 and nothing is credited, while 200000 ms yields 3 and a fixed 180 seconds is
        // recorded; the extra 20 seconds are dropped when startTime is reset.
        if((touchTime-startTime)/(60*1000)>=3){
            RecordTimesUtils.operatingPartyRegulationTime(180l);
            startTime=System.currentTimeMillis();
        }else {
            LogOperate.e("触摸时长小于三分钟===================================="+(touchTime-startTime)/(60*1000));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the window here means time spent in the background is not counted by either
        // dispatchTouchEvent or onPause.
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        showLoder();
        requestData();
        // requestData is asynchronous, so the adapter is attached right after the request goes out
        // and before getData, which relies on mAdapter being set, can run.
        mAdapter=new PartyRegulationAdapter(mDataList, this);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        // Undoes the increment made by onLoadMore so that a retry asks for the same page; page 1
        // stays at 1.
        if(currentPage>1){
            currentPage--;
        }
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if(msg.obj instanceof SerailTalkObj){
            // On page 1 the old rows are cleared before the status is checked, so a refresh that
            // returns an error status leaves the list empty.
            if(currentPage==1){
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            SerailTalkObj bean= (SerailTalkObj) msg.obj;
            if(null==bean){
                return;
            }
            int state=bean.getStatus();
            String statusmsg=bean.getMsg();
            switch (state) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo=bean.getPageInfo();
                    if(null!=pageInfo){
                        // When page info is missing, totalPage keeps its previous value.
                        totalPage=pageInfo.getPages();
                    }
                    ArrayList<SerailTalkListObj> dataList=bean.getDataList();
                    if(null!=dataList&&dataList.size()>0){
                        mDataList.addAll(dataList);
                    }
                    if(mDataList.size()==0){
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // With 3 pages, page 2 keeps load-more on and page 3 turns it off; a totalPage
                    // still at 0 also turns it off.
                    if(totalPage<=currentPage){
                        smoothListView.setLoadMoreEnable(false);
                    }else{
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Same rollback as in requestFail, so a rejected load-more page can be
                    // requested again.
                    if(currentPage>1){
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(statusmsg);
                    break;
            }
        }
    }

    @LKEvent(value = R.id.back)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                this.finish();
                break;
        }
    }
    @LKEvent(value = R.id.lv_party_regulation,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
        // List positions run one ahead of mDataList indices, so position 1 opens element 0.
        int index=position-1;
        Intent intent=new Intent(this, LearnWebActivity.class);
        intent.putExtra("MSG_NOTICE_WEB_URL", mDataList.get(index).getMobilHtmlPath());
        intent.putExtra("CONSTIT_LIST_ID", mDataList.get(index).getId());
        startActivity(intent);
    }
    private void requestData(){
        // An empty string is sent when no session id is stored.
        String sessionId=LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        // Sends the current 1-based page, so callers must set currentPage before calling this
        // method.
        params.put("pageNum", currentPage);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyConstits", params, SerailTalkObj.class,false);
    }
    @Override
    public void onRefresh() {
        // The one-second delay runs on mHandler, and currentPage is reset inside the runnable, so
        // it changes only when the request is actually sent.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage=1;
                requestData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Incremented before the request is sent; requestFail and the REQUEST_ABNORMAL
                // branch step it back.
                currentPage++;
                requestData();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Converts to whole seconds since startTime. For example, 2500 ms credits 2 seconds, and
        // anything under 1000 ms credits nothing.
        long time=System.currentTimeMillis()-startTime;
        if((time/1000)>0){
            RecordTimesUtils.operatingPartyRegulationTime(time/1000);
        }
        // The stored total is read back after crediting. It is uploaded as type "PC" only when it
        // holds at least 60 seconds: 59 waits, 125 is sent.
        long timecurrent=LKPrefUtil.getLong(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME,0);
        LogOperate.e("学习时长===================================="+timecurrent);
        if(timecurrent!=0&&(timecurrent/60)>=1){
            recordTime("PC",timecurrent);
        }
    }
    /**
     * Posts a learning duration in seconds as form data. On a success status the stored total is
     * cleared and any registered RefreshData listener is notified. On an error status or a network
     * failure the stored total is left in place, so a later onPause tries the upload again.
     */
    public void recordTime(String studyRecord,long diff){
        String sessionId=LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("app","Android");
        params.put("learningType", studyRecord);
        params.put("diff", diff);//单位：秒
        params.put("version",SystemUtil.checkVersionCode()+"");//当前版本号
        params.put("device",SystemUtil.getSystemModel());//机型
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitLearningStatistics",params, SubmitSuccessObj.class,new BaseCallBack<SubmitSuccessObj>(this){
            @Override
            public void onSuccess(String url, SubmitSuccessObj response) {
                super.onSuccess(url, response);
                if(null==response){
                    return;
                }
                int state=response.getStatus();
                String msg=response.getMsg();
                switch (state) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Clearing happens only here, after the server accepts the upload, so the
                        // total restarts from zero only once it has been reported.
                        LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME);
                        RefreshDataInterface.RefreshData refresh=RefreshDataInterface.getInstance().getmRefresh();
                        if(null!=refresh){
                            refresh.onRefreshData(null);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        // The outer activity is named explicitly because this code runs inside the
                        // anonymous callback.
                        LKToastUtil.showToastShort(PartyRegulationActivity.this.getResources().getString(R.string.string_login_overtime)+"");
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
                LKToastUtil.showToastShort(PartyRegulationActivity.this.getResources().getString(R.string.string_network_anomaly)+"");
            }
        },false,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
