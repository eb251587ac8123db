/*
 * Shows a unit-distribution page for an area or a company inside a WebView. initData sets the
 * title from the intent, shows the loader and posts the session id with either regionId or
 * companyId; both requests go to the same endpoint. The response comes back through mHandler to
 * getData, which dismisses the loader and acts on the status. On success with a non-empty page
 * path, setWebView loads that path under the server's resource directory.
 */
package com.velneria.partywork.activity.databrace;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OutlineStatisBean;

import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 单位分布情况
 */
@LKContentView(R.layout.activity_web_view)
public class PartyUnitStratisActivity extends PartyBaseActivity {
    /**
     * Back button, made visible in initView and handled by onClick.
     */
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;//返回键
    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题
    /**
     * Displays the statistics page once the request succeeds.
     */
    @LKViewInject(R.id.web_view)
    private WebView wvWeb;

    @Override
    protected void initView() {
        super.initView();
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            String countryName = getIntent().getStringExtra("UNIT_STRATISE_NAME");
            String regionId = getIntent().getStringExtra("UNIT_STRATISE_ID");
            // COMPANY_TYPE 1, the default, queries by region and 2 queries by company. Any other
            // value sends no request, so the loader shown below stays up.
            int companyType = getIntent().getIntExtra("COMPANY_TYPE", 1);

            tv_title.setText(countryName);

            // The loader is shown before the request and dismissed in getData or requestFail.
            showLoder();
            if (companyType == 1) {
                requestREGIONData(regionId);

            } else if (companyType == 2) {
                requestUidData(regionId);
            }
        }
    }

    @LKEvent(value = {R.id.back})
    private void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }


    @Override
    protected void getData(Message msg) {
        // The loader is dismissed whatever the result, before the message type is checked.
        super.getData(msg);
        dismissLoder();
        // Only OutlineStatisBean results are handled; other message objects are ignored.
        if (msg.obj instanceof OutlineStatisBean) {
            OutlineStatisBean statisBean = (OutlineStatisBean) msg.obj;

            if (statisBean == null) {
                return;
            }
            int status = statisBean.getStatus();
            String statusMsg = statisBean.getMsg();
            // Status values other than the three handled cases are ignored without feedback.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    OutlineStatisBean.OutlineStatisDataBean statisSubject = statisBean.statistics;
                    if (statisSubject != null && !TextUtils.isEmpty(statisSubject.mobilHtmlPath)) {
                        // A null statistics object or an empty mobilHtmlPath counts as no data and
                        // shows a toast instead of a page.
                        setWebView("http://203.0.113.9:8087/res/" + statisSubject.mobilHtmlPath);
                    } else {
                        LKToastUtil.showToastShort("暂无数据!");
                    }

                    break;

//                登录过期
                case StatusUtils.LOGIN_OVERTIME:
                    // An expired session shows the login-expired string and logs the user out
                    // through the application object.
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // For an abnormal status, the server's own message is shown.
                    LKToastUtil.showToastShort(statusMsg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // A network failure clears the loader and shows a fixed network-error toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 加载数据显示在屏幕
     *
     * @param url 加载页面url
     */
    private void setWebView(String url) {
        // Caching is off, so each load fetches the page from the network; file access and database
        // storage are enabled for the page.
        WebSettings ws = wvWeb.getSettings();
        // 设置WebView属性
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setDatabaseEnabled(true);
        ws.setNeedInitialFocus(true);
        ws.setLoadsImagesAutomatically(true);

        // 加载需要显示的网页
        wvWeb.loadUrl(url);
        // Dismisses the loader again when the page finishes, in case it is still shown.
        wvWeb.setWebViewClient(new WebViewClient() {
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
        // 设置Web视图
        wvWeb.setWebChromeClient(new WebChromeClient() {
            // Progress updates are received but not used.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }


    /**
     * @see 请求单位分布情况数据(城市)
     */
    private void requestREGIONData(String regionId) {
        // The session id saved at login is sent with each request; an empty string is used if none
        // is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("regionId", regionId);

        // The result is posted to mHandler as OutlineStatisBean and reaches getData or
        // requestFail.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findOutlineStatisByRegionId", map,
                OutlineStatisBean.class, false);
    }

    /**
     * @see 请求单位分布情况数据(单位)
     */
    private void requestUidData(String companyId) {
        // Same request as requestREGIONData except the id is sent under the companyId key.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("companyId", companyId);

        // Uses the same endpoint as the region query; only the parameter name differs.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findOutlineStatisByRegionId", map,
                OutlineStatisBean.class, false);
    }
}
