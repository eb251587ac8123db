/*
 * Shows one video and an H5 page, either for an activity headline with a vote button or for
 * party-member learning content, and credits learning time for the learning case. The content
 * comes either from a push extra holding JSON with a detailId, which is fetched from the server,
 * or from plain intent extras. Learning time is measured from startLearnTime: touches credit 180
 * seconds per full 180 seconds, and onPause credits the remaining seconds. This happens only while
 * no video progress has been seen. Video progress ticks credit 10 seconds per full 10 seconds
 * since videoTimeOption. isBX decides whether the required-course or the elective-course counter
 * receives each credit.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JKMediaPlayerListener;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.push.PartyMemberLearnDataObj;
import com.velneria.partywork.bean.push.PartyMemberLearnObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.view.MyScrollview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class NewsDetailVideoActivity extends IBaseActivity implements View.OnClickListener, JKMediaPlayerListener {

    private JZVideoPlayerStandard videoplayer;
    private MyScrollview scr_video;
    private LinearLayout dianzan;
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout rl_title_top;
    private ImageView praise;
    private ArrayList<String> path;
    private RelativeLayout video_rel;
    private WebView video_webview;
    private long touchTime;
    /**
     * Start, in epoch milliseconds, of the stretch of non-video time not yet credited. It is reset
     * on resume, after each touch credit and on every video progress tick.
     */
    private long startLearnTime;
    private boolean isPartyLearn;
    /**
     * Set to true on the first video progress tick of learning content. No shown code sets it
     * back, so after that point only video ticks credit time.
     */
    private boolean isLookingVideo;
    /**
     * Start of the current 10-second video window. It stays 0 until onPrepared runs, and while it
     * is 0 no video time is credited.
     */
    private long videoTimeOption;
    /**
     * Chooses the required-course counter when true and the elective-course counter when false.
     * Only the learning branch of initData sets it.
     */
    private boolean isBX;
    private TextView dianzanTv;
    /**
     * Activity id sent with a vote. It is read only from the plain-intent path, so it stays null
     * when content comes from a push extra.
     */
    private String dzId;

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initView() {
        videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        scr_video = (MyScrollview) findViewById(R.id.scr_video);
        dianzan = (LinearLayout) findViewById(R.id.dianzan);
        dianzanTv = (TextView) findViewById(R.id.dianzan_tv);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        rl_title_top = (RelativeLayout) findViewById(R.id.rl_title_top);
        praise = (ImageView) findViewById(R.id.praise);
        video_rel = (RelativeLayout) findViewById(R.id.video_rel);
        video_webview = (WebView) findViewById(R.id.video_webview);
        // Registers with the shared media-system instance so this activity receives playback
        // callbacks. onDestroy removes the registration.
        JZMediaSystem.instance().setJKMediaPlayerListener(NewsDetailVideoActivity.this);
        //将属性设置给WebView
        video_webview.getSettings().setJavaScriptEnabled(true);
        video_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        video_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loader that the push path shows before fetching, once the page has
                // finished loading.
                dismissLoder();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch anywhere in the window runs the time check first and then passes the event
        // on as usual.
        recordLearnTime();
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new timing stretch, so time spent in the background is not counted.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // For a push launch, the extras carry a JSON string and its detailId drives a server
            // fetch. The early return skips all plain extras. If the JSON cannot be parsed,
            // nothing is loaded. isPartyLearn stays false on this path, so no time is credited.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                try {
                    JSONObject object = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    String detailId = object.optString("detailId");
                    dianzan.setVisibility(View.VISIBLE);
                    showLoder();
                    getDetialData(detailId);
                } catch (JSONException e) {
                }
                return;
            }
            dzId = getIntent().getStringExtra("DZID");
            boolean isHeadNews = getIntent().getBooleanExtra("IS_ACTIVITIS", false);
            int isPraise = getIntent().getIntExtra("VIDEO_ISPRAISE", -1);

            if (isHeadNews) {//活动头条
                path = getIntent().getStringArrayListExtra("VIDEO_PATH");
                //是否已投票
                if (isPraise == InfoFinlist.IS_YES) {//已经参与
                    dianzanTv.setText("已投票");
                } else {
                    dianzanTv.setText("投票");
                }
                dianzan.setVisibility(View.VISIBLE);
                titel.setText("活动头条");
                // A headline is not learning content, so it never adds time.
                isPartyLearn = false;
            } else {
                path = getIntent().getStringArrayListExtra("PARTY_VIDEO");
                isBX = getIntent().getBooleanExtra("IS_BX_CLASS", false);
                isPartyLearn = true;
                dianzan.setVisibility(View.GONE);
                titel.setText("党员学习");
            }

            //H5
            String web = null;
            // The first non-empty of three extras is used. Only the learning-page path is relative
            // and gets the server base. If all three are empty, null is passed on.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("VIDEO_VEBVIEW"))) {
                web = getIntent().getStringExtra("VIDEO_VEBVIEW");
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("PARTY_LEARN_WEBVIEW"))) {
                web = "http://203.0.113.9:8087/res/" + getIntent().getStringExtra("PARTY_LEARN_WEBVIEW");
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("CHAT_VIDEO_WEB"))) {
                web = getIntent().getStringExtra("CHAT_VIDEO_WEB");
            }
            loadWebview(path, web);
        }

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        dianzan.setOnClickListener(this);
        praise.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_news_video_list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        long endLearnTime = System.currentTimeMillis();
        // Credits the whole seconds since startLearnTime. For example, a stretch from 0 to 95,400
        // ms credits 95. A stretch under one second gives 0, and nothing is recorded.
        if (isPartyLearn && !isLookingVideo) {
            if (isBX) {//必修课
                long operatingTime = (endLearnTime - startLearnTime) / 1000;
                if (operatingTime > 0) {
                    RecordTimesUtils.operatingRequiredCourseTime(operatingTime);
                }
            } else {
                long operatingTime = (endLearnTime - startLearnTime) / 1000;
                if (operatingTime > 0) {
                    RecordTimesUtils.operatingElectiveCourseTime(operatingTime);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZMediaSystem.instance().setJKMediaPlayerListener(null);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        // back closes the screen and dianzan sends a vote. praise also has this listener but has
        // no matching case, so it does nothing here.
        switch (view.getId()) {
            case R.id.back:
                NewsDetailVideoActivity.this.finish();
                break;
            case R.id.dianzan:
                showLoder();
                getDZ(dzId);
                break;

            default:
                break;
        }
    }

    private void loadWebview(ArrayList<String> path, String web) {
        // Only the first path in the list is played. A null or empty list hides the player.
        if (path != null && path.size() > 0) {
            videoplayer.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty(" ") is false for a one-space string, so the title argument is
            // always " ".
            videoplayer.setUp("http://203.0.113.9:8087/res/" + path.get(0), JZVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,
                    TextUtils.isEmpty(" ") ? "" : " ");
        } else {
            videoplayer.setVisibility(View.GONE);
        }
        if (video_webview != null) {
            video_webview.loadUrl(web);
        }
    }

    private void getDetialData(String refPkid) {
        // The session id comes from preferences, with an empty string as the default.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", refPkid);
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMemberLearnDetailById", params, PartyMemberLearnObj.class, new BaseCallBack<PartyMemberLearnObj>(NewsDetailVideoActivity.this) {
            @Override
            public void onSuccess(String url, PartyMemberLearnObj resData) {
                super.onSuccess(url, resData);
                if (resData == null) {
                    return;
                }

                int status = resData.getStatus();
                String msg = resData.getMsg();
                // On success, the video and page are loaded. On session timeout, a toast appears
                // and the user is logged out. On an abnormal status, the server message is shown.
                // Any other status is silently ignored.
                if (status == StatusUtils.REQUEST_SUCCESS) {
                    PartyMemberLearnDataObj learnObj = resData.getPartyMemberLearn();
                    if (learnObj != null) {
                        //视频地址
                        ArrayList<String> videos = learnObj.getVideoPaths();
                        //网页
                        String webUrl = "http://203.0.113.9:8087/res/" + learnObj.getMobilHtmlPath();
                        loadWebview(videos, webUrl);

                    }
                } else if (status == StatusUtils.LOGIN_OVERTIME) {
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                } else if (status == StatusUtils.REQUEST_ABNORMAL) {
                    LKToastUtil.showToastShort(msg);
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }

    private void getDZ(String id) {
        // 1、SESSIONID，session标识
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        // 2、branchActivityId,活动主键
        params.put("branchActivityId", id);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/pointPraiseBranchActivity", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(NewsDetailVideoActivity.this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj resData) {
                super.onSuccess(url, resData);
                if (resData == null) return;
                int status = resData.getStatus();
                String msg = resData.getMsg();
                if (status == StatusUtils.REQUEST_SUCCESS) {
                    // After a successful vote, the label is marked as voted and any registered
                    // refresh callback is told with a null argument.
                    dianzanTv.setText("已投票");
                    LKToastUtil.showToastShort("投票成功!");
                    RefreshDataInterface.RefreshData refresh = RefreshDataInterface.getInstance().getmRefresh();
                    if (refresh != null)
                        refresh.onRefreshData(null);
                } else if (status == StatusUtils.LOGIN_OVERTIME) {
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                } else if (status == StatusUtils.REQUEST_ABNORMAL) {
                    LKToastUtil.showToastShort(msg);
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));// 访问网络
    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void onPrepared() {
        // Opens the first 10-second video window.
        videoTimeOption = System.currentTimeMillis();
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
    public void onTimeChenge(int duration, int currentPosition, int bufferPercent) {
        // Every tick moves startLearnTime forward, so watched time is never also counted by
        // touches or by onPause.
        startLearnTime = System.currentTimeMillis();
        if (isPartyLearn) {
            isLookingVideo = true;
            if (isBX) {
                long curTime = System.currentTimeMillis();
                // For example, if prepared at 0, a tick at 10,300 ms credits 10 and restarts the
                // window at 10,300. A tick at 25,000 (14.7 s later) credits 10 again, and the
                // extra 4.7 s is dropped. The log shows the real elapsed seconds, while the credit
                // is always 10.
                if (videoTimeOption > 0 && (curTime - videoTimeOption) >= 10 * 1000) {
                    long time = (curTime - videoTimeOption) / 1000;
                    LKLogUtil.e("存储时间========" + time);
                    RecordTimesUtils.operatingRequiredCourseTime(10);//每隔10s累加
                    videoTimeOption = System.currentTimeMillis();
                }
            } else {
                long curTime = System.currentTimeMillis();
                if (videoTimeOption > 0 && (curTime - videoTimeOption) >= 10 * 1000) {
                    long time = (curTime - videoTimeOption) / 1000;
                    LKLogUtil.e("存储时间========" + time);
                    RecordTimesUtils.operatingElectiveCourseTime(10);//每隔10s累加
                    videoTimeOption = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void autoFullscreenLeft() {

    }

    @Override
    public void autoFullscreenRight() {

    }

    @Override
    public void autoQuitFullscreen() {

    }

    /**
     * Checks on every touch. For example, with a start at 0, a touch at 200,000 ms gives 200
     * seconds, which is at least 180, so 180 is credited and the stretch restarts, and the extra
     * 20 seconds are not carried over. Touches under 180 seconds credit nothing, and onPause
     * credits what is left.
     */
    private void recordLearnTime() {
        if (isPartyLearn && !isLookingVideo) {
            if (isBX) {
                touchTime = System.currentTimeMillis();
                long operatingTime = (touchTime - startLearnTime) / 1000;
                if (operatingTime >= 3 * 60) {//触摸累计时间达到3分钟
                    RecordTimesUtils.operatingRequiredCourseTime(3 * 60);//每隔3分钟累加一次
                    //重新赋值
                    startLearnTime = System.currentTimeMillis();
                }
            } else {
                touchTime = System.currentTimeMillis();
                long operatingTime = (touchTime - startLearnTime) / 1000;
                if (operatingTime >= 3 * 60) {//触摸累计时间达到3分钟
                    RecordTimesUtils.operatingElectiveCourseTime(3 * 60);//每隔3分钟累加一次
                    //重新赋值
                    startLearnTime = System.currentTimeMillis();
                }
            }
        }
    }
}
