/*
 * Shows one theme-education item. initData reads the item id from the launching intent and sends
 * two independent form posts: one fetches the detail, and one records a view. A successful detail
 * response goes to setDetailData, which fills in the title and time, loads the item's HTML page
 * into the WebView and sets up the first video if there is one. The swipe-refresh spinner serves
 * only as a loading indicator: initView starts it, and the page load or a failed request stops it.
 * The activity registers itself with the shared video player in initView and unregisters in
 * onDestroy.
 */
package com.velneria.partywork.activity.theme;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JKMediaPlayerListener;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ExamBaseBean;
import com.velneria.partywork.bean.theme.ThemeEduDetailBean;

import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 专题教育列表详情
 */
@LKContentView(R.layout.activity_theme_edu_detail)
public class ThemeEduDetailActivity extends PartyBaseActivity implements JKMediaPlayerListener {

    @LKViewInject(R.id.img_back)                //返回按键
    private ImageView img_back;
    @LKViewInject(R.id.srl_ared_refresh)        //下拉刷新
    private SwipeRefreshLayout srl_ared_refresh;
    @LKViewInject(R.id.wv_ared_web)             //webView
    private WebView wv_ared_web;
    @LKViewInject(R.id.tv_ared_title)           //活动标题
    private TextView tv_ared_title;
    @LKViewInject(R.id.tv_news_time)            //活动创建时间
    private TextView tv_news_time;
    @LKViewInject(R.id.vps_ared_video)          //活动视频
    private JZVideoPlayerStandard vps_ared_video;

    /**
     * Read from the intent in initData and sent as the id parameter of both requests.
     */
    private String themeListId;                      //活动Id

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases every player and clears this activity from the shared JZMediaSystem singleton
        // before super.onDestroy, so the singleton no longer holds or calls back into a destroyed
        // activity.
        JZVideoPlayerStandard.releaseAllVideos();
        JZMediaSystem.instance().setJKMediaPlayerListener(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs only on API levels above LOLLIPOP, that is 22 and up. Content is laid out behind a
        // transparent status bar, and the light-status-bar flag asks for dark status icons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Pull-to-refresh by the user is turned off. The layout is driven only from code, as a
        // loading spinner that setRefresh(true) starts here.
        srl_ared_refresh.setEnabled(false);
        // Routes player events from the shared media system to this activity's listener methods.
        // onDestroy clears it again.
        JZMediaSystem.instance().setJKMediaPlayerListener(this);
        setRefresh(true);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The extra is read as a Serializable and cast, so the caller must have put it as a
        // String. A missing extra gives null, which is passed on as the id.
        themeListId = (String) getIntent().getSerializableExtra("THEME_EDU_LIST_ID");
        // The two requests are independent, so the view count is posted without waiting for the
        // detail to load or succeed.
        getDetailData(themeListId);//获取活动详情
        postViewNumData(themeListId);//提交已阅
    }


    /****************************************************************
     ********************下拉刷新
     ****************************************************************/
    private void setRefresh(final boolean refresh) {
        srl_ared_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_DD381C));
        // Posting setRefreshing defers it to the view's message queue, after the view is attached.
        // This lets the spinner state take effect even when this is called from initView.
        srl_ared_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_ared_refresh.setRefreshing(refresh);
            }
        });
    }

    /****************************************************************************************/
    /**
     * 获取活动详情
     *
     * @param id
     */
    private void getDetailData(String id) {
        // The session id comes from preferences, or an empty string if none is stored. The params
        // are sent form-encoded, as the Settings argument asks.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        String url = "http://203.0.113.10:8087/wn/mobile/themeEducation/getDetailById";
        LKHttp.post(url, params, ThemeEduDetailBean.class, new BaseCallBack<ThemeEduDetailBean>(this) {
            @Override
            public void onSuccess(String url, ThemeEduDetailBean obj) {
                super.onSuccess(url, obj);
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                // Only the three listed status codes get handling here. Any other status does
                // nothing in this callback.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ThemeEduDetailBean.ThemeEduDetailResult themeEduDetailResult = obj.getResult();
                        // The spinner is not stopped on this path. It stops once the WebView
                        // finishes the page that setDetailData starts loading.
                        setDetailData(themeEduDetailResult);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        srl_ared_refresh.setRefreshing(false);
                        // A session timeout stops the spinner, shows the timeout string and hands
                        // off to the application-wide logout.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        srl_ared_refresh.setRefreshing(false);
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // On a transport failure the spinner stops and the generic network-error string is
                // shown instead of any server message.
                srl_ared_refresh.setRefreshing(false);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 活动阅览数提交
     *
     * @param id
     */
    private void postViewNumData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        String url = "http://203.0.113.10:8087/wn/mobile/themeEducation/addViewNum";
        // View counting needs no reply: success only logs. Unlike the detail request, a session
        // timeout here only shows a toast and does not log out. There is no onFailure override, so
        // BaseCallBack alone deals with failures.
        LKHttp.post(url, params, ExamBaseBean.class, new BaseCallBack<ExamBaseBean>(this) {
            @Override
            public void onSuccess(String url, ExamBaseBean obj) {
                super.onSuccess(url, obj);
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        Log.e("REQUEST_SUCCESS", "请求成功");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * 详情页面设置
     *
     * @param obj
     */
    private void setDetailData(ThemeEduDetailBean.ThemeEduDetailResult obj) {
        // The result's mobile HTML path is relative, so it is joined to the server's resource base
        // before loading.
        setWebView("http://203.0.113.10:8087/res/" + obj.getMobilHtmlPath());//设置webView
        tv_ared_title.setText(obj.getTitle());
        // Keeps the first 16 characters of the creation time. A null value or one shorter than 16
        // characters throws.
        tv_news_time.setText(obj.getCreateTime().substring(0, 16));

        // Only the first video path is played. With a null or empty list the player is hidden, so
        // no empty player area stays on screen.
        List<String> videoPaths = obj.getVideoPaths();//换成视频路径数组
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_ared_video.setVisibility(View.VISIBLE);
            String videoUrl = "http://203.0.113.10:8087/res/" + videoPaths.get(0);
            vps_ared_video.setUp(videoUrl, 0, TextUtils.isEmpty(" ") ? "" : " ");
        } else {
            vps_ared_video.setVisibility(View.GONE);
        }
    }

    /**
     * 设置webView
     *
     * @param url
     */
    private void setWebView(String url) {
        //设置webView
        WebSettings webSettings = wv_ared_web.getSettings();
        //设置webView
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each load skips the cache. Local file access is off, while database storage and
        // automatic image loading are on.
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        wv_ared_web.loadUrl(url);

        // Both the page-finished callback and the 100 percent progress check stop the spinner,
        // whichever fires first. A repeat call just leaves it off.
        wv_ared_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) { // 页面载入完成调用
                super.onPageFinished(view, url);
                srl_ared_refresh.setRefreshing(false);
            }
        });

        wv_ared_web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 通过方法参数获取网页加载进度
                if (newProgress == 100) {
                    srl_ared_refresh.setRefreshing(false);
                }
            }
        });
        // Wide viewport with overview mode lets the page use its own viewport width and zoom out
        // to fit the screen width.
        wv_ared_web.getSettings().setUseWideViewPort(true);
        wv_ared_web.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Each JKMediaPlayerListener callback from here down is empty, except goToOtherListener, which
     * returns false. Registering the activity gives the player a listener without adding any
     * behaviour.
     */
    @Override
    public void onPrepared() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onTimeChenge(int cutMin, int allMin, int progress) {

    }

    @Override
    public void autoFullscreenLeft() {

    }

    @Override
    public void autoQuitFullscreen() {

    }

    @Override
    public void autoFullscreenRight() {

    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {

    }
}
