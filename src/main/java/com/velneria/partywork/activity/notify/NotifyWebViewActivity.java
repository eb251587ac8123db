/*
 * Shows one notice page in a WebView and reports the notice as read. There are two entry paths.
 * When a push extra holds a non-empty JSON string, its detailId is stored and used to fetch the
 * notice record. The success callback then sends the read record and loads the record's mobile
 * HTML path. Otherwise, the intent's WEB_URL path is loaded at once and its NOTIFY_WEB_ID is
 * reported read. The WebView is created in code and added to a container. Its settings and client
 * are applied at the end of initData, and onDestroy detaches and destroys it.
 */
package com.velneria.partywork.activity.notify;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.push.NotifyNoticeDetialDataObj;
import com.velneria.partywork.bean.push.NotifyNoticeDetialObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class NotifyWebViewActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    /**
     * Created in initView rather than inflated, and it lives inside rl_notify_web, so teardown
     * must remove it from that container.
     */
    private WebView mWebView;
    private LinearLayout rl_notify_web;
    /**
     * Filled only on the push path, and read again inside the detail request's success callback.
     */
    private String detialId;

    public int getContentView() {
        return R.layout.activity_notify_web_view;
    }

    @Override
    public void initView() {
        // Built from the application context instead of the activity, then attached to the layout
        // container on the next lines.
        mWebView = new WebView(PartyApplication.getInstance().getApplicationContext());
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        rl_notify_web = findViewById(R.id.rl_notify_web);
        rl_notify_web.addView(mWebView);

        titel.setText("详情");
        back.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // The push path needs a non-empty extra string. A null Bundle or an empty string falls
            // through to the plain WEB_URL and NOTIFY_WEB_ID extras.
            if (extras != null && !TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))) {
                try {
                    // A malformed string lands in the empty catch, so no request is sent and no
                    // page loads. A JSON object without detailId gives optString's empty string,
                    // which is still posted as the id.
                    JSONObject jsonObject = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                    detialId = jsonObject.optString("detailId");
                    getDetialData(detialId);
                } catch (JSONException e) {
                }
            } else {
                // The relative page path is appended to a fixed resource base. The read record is
                // posted without waiting for the page, and the loader stays up until
                // onPageFinished.
                String url = "http://203.0.113.9:8087/res/" + getIntent().getStringExtra("WEB_URL");
                changeState(getIntent().getStringExtra("NOTIFY_WEB_ID"));
                showLoder();
                mWebView.loadUrl(url);
            }
        }
        // Runs after either branch has started. On the push path the page only loads later in the
        // callback, so the client set here is already in place for it.
        initWebView(mWebView);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void updateUI(Message message) {

    }

    /**
     * Posts the notice id and the stored session id as form data and parses the reply into
     * NotifyNoticeDetialObj. The status then decides between a toast, loading the page, or logging
     * out.
     */
    private void getDetialData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMsgNotifyById",
                params, NotifyNoticeDetialObj.class,
                new BaseCallBack<NotifyNoticeDetialObj>(this) {
                    @Override
                    public void onSuccess(String url, NotifyNoticeDetialObj entity) {
                        super.onSuccess(url, entity);
                        // A null entity ends the callback silently, and nothing is loaded.
                        if (entity == null) {
                            return;
                        }
                        int status = entity.getStatus();
                        String msg = entity.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            case StatusUtils.REQUEST_SUCCESS:
                                NotifyNoticeDetialDataObj msgNotify = entity.getMsgNotify();
                                if (msgNotify != null) {
                                    // The read record is sent only once a notice payload has
                                    // arrived, using the detialId field set in initData.
                                    changeState(detialId);
                                    String noticeUrl = "http://203.0.113.9:8087/res/" + msgNotify.getMobilHtmlPath();
                                    mWebView.loadUrl(noticeUrl);
                                }
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                // An expired login toasts and exits the login. Status codes not
                                // listed in the switch are ignored.
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);

                        // Every transport failure shows the same generic network message, whatever
                        // msg says.
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    private void initWebView(WebView webView) {
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        //设置不可访问本地文件
        webSettings.setAllowFileAccess(false);
        // These two calls stop scripts in file URLs from reading other files or other origins, as
        // well as blocking direct file access.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        // The only client override. It hides the loader whenever any page in this WebView
        // finishes, including pages reached by following links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoder();
            }
        });
    }

    //  回传当前用户查看了那几条信息
    public void changeState(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("SESSIONID", sessionId);
        params.put("msgNotifyId", id);
        // Reports the viewed notice id with the session. Only the error statuses and an expired
        // login produce visible effects.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/addMsgNotifyReadedRecord",
                params, BaseBean.class,
                new CallBack<BaseBean>() {
                    @Override
                    public void onSuccess(String url, BaseBean entity) {
                        super.onSuccess(url, entity);
                        if (entity == null) {
                            return;
                        }
                        int status = entity.getStatus();
                        String msg = entity.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            // Success leaves the screen unchanged.
                            case StatusUtils.REQUEST_SUCCESS:

                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);

                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onDestroy() {

        // Order matters: detach from the parent, stop any load, drop child views, then destroy.
        // This way the destroyed view is no longer part of the layout.
        if (mWebView != null) {
            if (rl_notify_web != null) {
                rl_notify_web.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Swaps in an empty layout so the old view hierarchy is released before the base class's
        // onDestroy runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back control, registered in initView, is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
