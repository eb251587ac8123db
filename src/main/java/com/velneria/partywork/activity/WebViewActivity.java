/*
 * initView sets the title and shows the back button. initData picks the address, configures the
 * WebView, shows the loader and starts loading. The page client hides the loader when the page
 * finishes, and the back button closes the screen.
 */
package com.velneria.partywork.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 详情网页：显示调用方传入的页面（WEB_URL，旧页面用 url；服务器 res 下的路径或完整地址），标题为 WEB_TITLE。
 */
@LKContentView(R.layout.activity_web_view)
public class WebViewActivity extends PartyBaseActivity {
    @LKViewInject(R.id.web_view)
    private WebView wvWeb;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("WEB_TITLE");
        // A missing or empty title falls back to "详情".
        tv_title.setText(TextUtils.isEmpty(title) ? "详情" : title);
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("WEB_URL");
        // Only a missing WEB_URL falls back to url. An empty WEB_URL does not fall back; it shows
        // the toast.
        if (path == null) {
            path = getIntent().getStringExtra("url");
        }
        if (TextUtils.isEmpty(path)) {
            LKToastUtil.showToastShort("暂无详情");
            return;
        }
        WebSettings webSettings = wvWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every open fetch the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoder();
            }
        });
        showLoder();
        // A path not starting with "http", which also covers "https", is treated as relative and
        // appended to the server's res base, as in news/1.html.
        wvWeb.loadUrl(path.startsWith("http") ? path : "http://203.0.113.10:8087/res/" + path);
    }

    @LKEvent({R.id.back})
    private void onClick(View view) {
        finish();
    }
}
