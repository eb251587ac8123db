/*
 * Shows one mailbox message in a WebView. It reads the "index.html" asset as a template, replaces
 * its placeholder tokens with HTML-escaped fields of the entity passed in under "data", and loads
 * the finished markup. A "%%%%" token becomes "visible" or "hidden" depending on whether the
 * message has a reply, and the reply fields are filled only when it does. The views are injected
 * through the LK annotations, and the page's own finish callback dismisses the loader. Two request
 * helpers post a session id and a detail id to the activity's handler.
 */
package com.velneria.partywork.activity;

import android.graphics.Bitmap;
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
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.modle.ZGxxEntity;
import com.velneria.partywork.bean.push.PartyConstitutionBean;
import com.velneria.partywork.bean.push.SeriesSpeechBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.aactivity_mail_detail)
public class MailBoxDetail extends PartyBaseActivity {


    @LKViewInject(R.id.web_view)
    private WebView wvWeb;
    @LKViewInject(R.id.ll_all_web)
    private LinearLayout ll_all_web;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    String url = "file:///android_asset/index.html";

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("详情");
        rl_back.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void initData() {
        // The "data" extra must hold a ZGxxEntity; its fields feed every replacement below.
        ZGxxEntity zGxxEntity = (ZGxxEntity) getIntent().getSerializableExtra("data");
        InputStream input = null;
        try {
            input = getAssets().open("index.html");
            // Sizes the buffer from available() and fills it with a single read. The bytes are
            // then decoded with the platform's default charset.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String html = new String(buffer);
            // htmlEncode escapes characters such as < and &, so the message text shows as text and
            // is not parsed as markup.
            html = html.replace("Content.newstitle", TextUtils.htmlEncode(zGxxEntity.getTitle()));
            html = html.replace("Content.content", TextUtils.htmlEncode(zGxxEntity.getContent()));
            html = html.replace("Content.username", TextUtils.htmlEncode(zGxxEntity.getUser().getName()));//用户名称
            html = html.replace("Content.createTime", TextUtils.htmlEncode(zGxxEntity.getCreateTime()));//时间
            if (zGxxEntity.getIsreply() == 1) {//有回复
                html = html.replace("%%%%", "visible");
                html = html.replace("Content.replyContent", TextUtils.htmlEncode(zGxxEntity.getReplycontent()));//回复的信息
                // A reply user whose id is "ADMIN" is shown as the fixed word "admin" rather than
                // by name.
                if (zGxxEntity.getReplyUser().getId().equals("ADMIN")) {
                    html = html.replace("Content.replyUser", "admin");
                } else {
                    html = html.replace("Content.replyUser", TextUtils.htmlEncode(zGxxEntity.getReplyUser().getName()));
                }
                html = html.replace("Content.replytime", TextUtils.htmlEncode(zGxxEntity.getReplytime()));
            } else {
                // Without a reply only the visibility token is replaced, so the reply tokens are
                // left in the template as they are.
                html = html.replace("%%%%", "hidden");
            }
            setWebView(html);
        } catch (IOException e) {
        }

    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);


    }

    @Override
    protected void requestFail(Message msg) {
        // On a failed request the loader is hidden and the network-error toast is shown.
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
    }


    @LKEvent({R.id.back})
    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void setWebView(String html) {
        WebSettings webSettings = wvWeb.getSettings();
        // The page is never served from cache, and JavaScript is enabled for the template.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //加载模式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        // loadData reads percent-escapes, so a literal "%" becomes "%25" first and "#" becomes
        // "%23" after. In the reverse order the "%" of every "%23" would turn into "%2523".
        wvWeb.loadData(html.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);

        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loader is dismissed only after the page has finished loading.
                dismissLoder();
            }
        });
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

    }

    /**
     * Posts the session id and the speech id. The reply is delivered to mHandler as a
     * SeriesSpeechBean, and getData hands it to the base class.
     */
    private void requestSpeechData(String id) {   //系列讲话详情
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findSeriesSpeechDetailById", params,
                SeriesSpeechBean.class, false);
    }

    /**
     * Same request pattern for a constitution detail; the reply is parsed as a
     * PartyConstitutionBean.
     */
    private void requestConstitData(String id) {  // 党章内容详情
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findPartyConstitDetailById", params,
                PartyConstitutionBean.class, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
