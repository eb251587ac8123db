/*
 * Shows a server page in a WebView. initData builds the address by prefixing the base URL to the
 * "url" extra, enables JavaScript, turns off caching and reveals the WebView once a page finishes.
 * Each touch on the WebView broadcasts LEARN_TIME_S when the PARTY_REGULATION extra is
 * "SERIALTALK", otherwise LEARN_TIME. onDestroy stops and detaches the WebView before destroying
 * it.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;

public class PRAndSTWebActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    protected WebView mWebView;
    private LinearLayout ll_pr_web;
    /**
     * starTime is set when a page finishes loading; timeZ on every touch.
     */
    private long starTime, timeZ;

    /**
     * Taken from the PARTY_REGULATION extra and may be null.
     */
    private String pageType;

    @Override
    public int getContentView() {
        return R.layout.activity_prand_stweb;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        ll_pr_web = (LinearLayout) findViewById(R.id.ll_pr_web);
        mWebView = (WebView) findViewById(R.id.wv_pr_st);
        titel.setText("详情");
        back.setOnClickListener(this);
    }


    @Override
    public void initData() {
        //取出srcpath
        String url = "http://203.0.113.1:8080/pmc" + getIntent().getStringExtra("url");
        pageType = getIntent().getStringExtra("PARTY_REGULATION");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                starTime = System.currentTimeMillis();
                //获取网页加载服务结束时间
                mWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void initEvent() {
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取用户手指触摸时间
                timeZ = System.currentTimeMillis() ;
                // Calling equals on the literal keeps a null pageType safe; null falls to the
                // LEARN_TIME branch.
                if ("SERIALTALK".equals(pageType)){
                    sendBroadcast(new Intent("LEARN_TIME_S"));
                }else {
                    sendBroadcast(new Intent("LEARN_TIME"));
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles taps.
                return false;
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and removed from its parent before destroy, all before
        // super.onDestroy.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            ll_pr_web.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }


}
