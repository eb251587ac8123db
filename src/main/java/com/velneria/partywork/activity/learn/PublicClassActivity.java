/*
 * Shows a grid of open-class subjects fetched in a single request, and opens OpenClassActivity for
 * a tapped item while tracking time spent on the screen. initData attaches the adapter to mData
 * and sends the request; the response comes back through mHandler to getData or requestFail.
 * startTime is set in onResume, and dispatchTouchEvent credits 180 seconds whenever three or more
 * minutes have passed since it. onPause credits the rest and uploads the stored total as type "EE"
 * through recordTime once that total reaches a minute.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.OpenClassActivity;
import com.velneria.partywork.adapter.PublicClassAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OpenClassSubBean;
import com.velneria.partywork.bean.PublicClassObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 公开课
 */
@LKContentView(R.layout.activity_public_class)
public class PublicClassActivity extends PartyBaseActivity {
    private boolean isHC;
    @LKViewInject(R.id.gv_public_class)
    private GridView gv_public_class;
    /**
     * Backing list shared with the adapter; it is created in the constructor so initData can hand
     * this same instance to the adapter, which getData later fills.
     */
    private ArrayList<OpenClassSubBean> mData;
    private PublicClassAdapter mAdapter;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * startTime marks the start of the current timing window and is reset in onResume and after
     * each three-minute credit.
     */
    private long startTime,touchTime;

    public PublicClassActivity() {
        mData = new ArrayList<OpenClassSubBean>();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getResources().getString(R.string.string_learn_online_public_class));
        rl_back.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchTime=System.currentTimeMillis();
        // Whole minutes since startTime: 200000 ms gives 3, which credits a fixed 180 seconds and
        // restarts the window; 179999 ms gives 2 and credits nothing.
        if((touchTime-startTime)/(60*1000)>=3){
            RecordTimesUtils.operatingMicroEncyclopediaTime(180l);
            startTime=System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }
    @LKEvent(value = R.id.back)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                this.finish();
                break;
        }
    }
    @LKEvent(value = R.id.gv_public_class,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent=new Intent(this, OpenClassActivity.class);
        // Grid positions map directly to mData indices, and the whole tapped element is passed
        // under "PUBLIC_DATA".
        intent.putExtra("PUBLIC_DATA", mData.get(position));
        startActivity(intent);
    }

    @Override
    protected void initData() {
        isHC=LKPrefUtil.getBoolean("IS_HC_APP", false);
        showLoder();
        requestData();
        // The request is asynchronous, so the adapter is set before any response can reach
        // getData, which relies on mAdapter.
        mAdapter=new PublicClassAdapter(this, mData);
        gv_public_class.setAdapter(mAdapter);
    }

    @Override
    protected void requestFail(Message msg) {
        // There is no paging here, so a failure only hides the loader and shows a toast; the grid
        // keeps whatever it already shows.
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if(msg.obj instanceof PublicClassObj){
            PublicClassObj bean= (PublicClassObj) msg.obj;
            if(null==bean){
                return;
            }
            int state=bean.getStatus();
            String statusmsg=bean.getMsg();
            switch (state) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<OpenClassSubBean> dataList=bean.getDataList();
                    // A missing or empty list only shows a toast and leaves the grid unchanged.
                    if(null!=dataList&&dataList.size()>0){
                        // New rows are appended after any rows already in mData.
                        mData.addAll(dataList);
                        mAdapter.notifyDataSetChanged();

                    }else{
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(statusmsg);
                    break;
            }
        }
    }

    private void requestData(){
        String sessionId=LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        // A single request with no page number, so the whole subject list arrives in one response.
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findOpenClassSubjects", params, PublicClassObj.class,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Converts to whole seconds since startTime. For example, 2500 ms credits 2 seconds, and
        // under 1000 ms credits nothing.
        long time=System.currentTimeMillis()-startTime;
        if((time/1000)>0){
            RecordTimesUtils.operatingMicroEncyclopediaTime(time/1000);
        }
        long timecurrent=LKPrefUtil.getLong(LKOtherFinalList.OPERATION_MICRO_ENCYCLOPEDIA_TIME,0);
        // Uploads only when the stored total holds at least 60 seconds: 59 waits, 125 is sent.
        if(timecurrent!=0&&(timecurrent/60)>=1){
            recordTime("EE",timecurrent);
        }
    }
    /**
     * Posts a learning duration in seconds as form data. On a success status the stored total is
     * cleared and any registered RefreshData listener is notified; otherwise the total stays
     * stored, and a later onPause tries the upload again.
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
                        // The stored total is cleared only after the server accepts the upload, so
                        // unreported time is not lost.
                        LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_MICRO_ENCYCLOPEDIA_TIME);
                        RefreshDataInterface.RefreshData refresh=RefreshDataInterface.getInstance().getmRefresh();
                        if(null!=refresh){
                            refresh.onRefreshData(null);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(PublicClassActivity.this.getResources().getString(R.string.string_login_overtime)+"");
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
                LKToastUtil.showToastShort(PublicClassActivity.this.getResources().getString(R.string.string_network_anomaly)+"");
            }
        },false,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
