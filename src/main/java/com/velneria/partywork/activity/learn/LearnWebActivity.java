package com.velneria.partywork.activity.learn;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.push.PartyConstitutionBean;
import com.velneria.partywork.bean.push.SeriesSpeechBean;
import com.velneria.partywork.util.RecordTimesUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_web_view)
public class LearnWebActivity extends PartyBaseActivity {
    @LKViewInject(R.id.web_view)
    private WebView wvWeb;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.ll_all_web)
    private LinearLayout ll_all_web;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("详情");
        rl_back.setVisibility(View.VISIBLE);
    }

    private long startTime;
    private long touchTime;
    private String learnType = "";


    @Override
    protected void onResume() {
        super.onResume();
        // 开始时间
        startTime = System.currentTimeMillis();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        //软件交互 ，屏幕点击事件
        if (TextUtils.equals("1", learnType)) {

            touchTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (touchTime - startTime) / (1000 * 60);
            if (time >= 3) {
                RecordTimesUtils.operatingPartyRegulationTime(180);
                startTime = System.currentTimeMillis();
            }
        }else if (TextUtils.equals("2", learnType)) {

            touchTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (touchTime - startTime) / (1000 * 60);
            if (time >= 3) {
                RecordTimesUtils.operatingSerialTalkTime(180);
                startTime = System.currentTimeMillis();
            }
        }
        else if (TextUtils.equals("3", learnType)) {

            touchTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (touchTime - startTime) / (1000 * 60);
            if (time >= 3) {
                RecordTimesUtils.operatingMicroEncyclopediaTime(180);
                startTime = System.currentTimeMillis();
            }
        }
        else if (TextUtils.equals("4", learnType)) {

            touchTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (touchTime - startTime) / (1000 * 60);
            if (time >= 3) {
                RecordTimesUtils.operatingPartyDisciplineTime(180);
                startTime = System.currentTimeMillis();
            }
        }

        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        String message = bundle != null ? bundle.getString("cn.jpush.android.EXTRA") : null;
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(message)) {
            try {
                jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String detailId = jsonObject.optString("detailId");
                String msgType = jsonObject.optString("msgType");

                // 党章
                if (msgType.equals("CONSTIT")) {
                    showLoder();
                    requestConstitData(detailId);
                    learnType = "1";
                }

                //理论研究--系列讲话
                else if (msgType.equals("SPEECH")) {
                    showLoder();
                    requestSpeechData(detailId);
                    learnType = "2";
                }
            } catch (JSONException e) {
            }
        } else {
            String htmlPath = getIntent().getStringExtra("MSG_NOTICE_WEB_URL");
            setWebView("http://203.0.113.10:8087/res/" + htmlPath);
            // 判断是哪个啊
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("CONSTIT_LIST_ID"))) {
                getIntent().getStringExtra("CONSTIT_LIST_ID");
                learnType = "1";
            }
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("SERISESPEECH_LIST_ID"))) {
                getIntent().getStringExtra("SERISESPEECH_LIST_ID");
                learnType = "2";
            }
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("PUBLIC_CLASS_LIST_ID"))) {
                learnType = "3";
            }
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(" DISCIPLINE_LIST_ID"))) {
                learnType = "4";
            }
        }
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        if(message.obj instanceof PartyConstitutionBean){
            PartyConstitutionBean result = (PartyConstitutionBean) message.obj;
            if ( null == result ) {
                return;
            }
            int status = result.getStatus();
            String msg = result.getMsg();
            switch ( status ) {
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.REQUEST_SUCCESS:
                    PartyConstitutionBean.PartyConstitutionData patyConstitution = result.partyConstitution;
                    if ( null == patyConstitution ) {
                        return;
                    }
                    setWebView("http://203.0.113.10:8087/res/"+patyConstitution.mobilHtmlPath);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
        else if(message.obj instanceof SeriesSpeechBean){
            SeriesSpeechBean result = (SeriesSpeechBean) message.obj;
            if ( null == result ) {
                return;
            }
            int status = result.getStatus();
            String msg = result.getMsg();
            switch ( status ) {
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.REQUEST_SUCCESS:
                    SeriesSpeechBean.SeriesSpeechData seriesSpeech = result.seriesSpeech;
                    if ( null == seriesSpeech ) {
                        return;
                    }
                    setWebView("http://203.0.113.10:8087/res/"+seriesSpeech.mobilHtmlPath);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
    }

    @LKEvent(value = {R.id.back})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


    private void setWebView(String url){

        WebSettings webSettings = wvWeb.getSettings();

        // 不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片

        wvWeb.loadUrl(url);
        wvWeb.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoder();
            }
        });
        wvWeb.setWebChromeClient(new MyWebChromeClient());



    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    }


    private void requestSpeechData(String id) {
        String session_id = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", session_id);
        map.put("id", id);
        LKPostRequest.getData(mHandler,"http://203.0.113.10:8087/wn/mobile/findSeriesSpeechDetailById", map, SeriesSpeechBean.class, false);
    }

    private void requestConstitData(String id) {
        String session_id = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", session_id);
        map.put("id", id);
        LKPostRequest.getData(mHandler,"http://203.0.113.10:8087/wn/mobile/findPartyConstitDetailById", map, PartyConstitutionBean.class, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //软件交互 ，屏幕点击事件
        if (TextUtils.equals("1", learnType)) {


            long endTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (endTime - startTime) / 1000;
            if (time > 0) {
                RecordTimesUtils.operatingPartyRegulationTime(time);

            }
        }else if (TextUtils.equals("2", learnType)) {


            long endTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (endTime - startTime) / 1000;
            if (time > 0) {
                RecordTimesUtils.operatingSerialTalkTime(time);

            }
        }
        else if (TextUtils.equals("3", learnType)) {


            long endTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (endTime - startTime) / 1000;
            if (time > 0) {
                RecordTimesUtils.operatingMicroEncyclopediaTime(time);

            }
        }
        else if (TextUtils.equals("4", learnType)) {


            long endTime = System.currentTimeMillis();

            // 触摸屏幕的结束时间 与 开始时间之间的时间差
            long time = (endTime - startTime) / 1000;
            if (time > 0) {
                RecordTimesUtils.operatingPartyDisciplineTime(time);

            }
        }
    }
}
