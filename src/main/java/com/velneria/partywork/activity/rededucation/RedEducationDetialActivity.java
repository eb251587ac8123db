/*
 * Shows one article passed in through the intent: its web page, title, time, view count, branch
 * name, an optional audio clip and the first of its videos. An intent flag picks one of two setup
 * paths and one of two study-time recorders. Opening the article posts a view-count request.
 * Reading time is credited when the user touches the page while no audio plays, and video time is
 * credited from the player's progress callbacks, which reach this activity because it registers as
 * the media listener in initView and onResume and unregisters in onPause.
 */
package com.velneria.partywork.activity.rededucation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jzvd.JKMediaPlayerListener;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.RedRevolutionListObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.util.media.model.Music;
import com.velneria.partywork.view.AudioMediaView;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_red_education_detial)
public class RedEducationDetialActivity extends PartyBaseActivity implements JKMediaPlayerListener {
    /**
     * Set on each qualifying touch and used only to measure the time elapsed since startTime.
     */
    private long touchTime;// 用户拖拽时间
    /**
     * Start of the reading interval not yet credited; reset on every resume and every time reading
     * time is credited, so time spent paused is never counted.
     */
    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again after each onPause, which clears the listener.
        JZMediaSystem.instance().setJKMediaPlayerListener(this);
        startTime = System.currentTimeMillis();
    }

    @LKViewInject(R.id.wv_ared_web)
    private WebView wv_ared_web;
    @LKViewInject(R.id.rl_ared_top)
    private JniTopBar rl_ared_top;
    @LKViewInject(R.id.srl_ared_refresh)
    private SwipeRefreshLayout srl_ared_refresh;
    @LKViewInject(R.id.vps_ared_video)
    private JZVideoPlayerStandard vps_ared_video;
    @LKViewInject(R.id.av_ared_audio)
    private AudioMediaView av_ared_audio;
    @LKViewInject(R.id.tv_ared_title)
    private TextView tv_ared_title;
    @LKViewInject(R.id.tv_ared_time)
    private TextView tv_ared_time;
    @LKViewInject(R.id.tv_ared_drgree)
    private TextView tv_ared_drgree;
    @LKViewInject(R.id.tv_ared_branch)
    private TextView tv_ared_branch;
    /**
     * Read from the IS_XL_SPIRIST extra, false by default; it chooses both the setup method and
     * which RecordTimesUtils recorder gets reading and video time.
     */
    boolean isXLSpirit = false;

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is disabled, so the layout serves only as a loading spinner, which
        // setRefresh(true) starts and the web clients stop.
        srl_ared_refresh.setEnabled(false);
        // Set here as well so callbacks are received before the first onResume.
        JZMediaSystem.instance().setJKMediaPlayerListener(this);
        setRefresh(true);
        rl_ared_top.setTitle(getResources().getString(R.string.string_red_education_detial));
        rl_ared_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // Stays null when the intent is missing or the extra cannot be cast; each setup method
        // then returns at once, so nothing is shown and no view count is posted, although the
        // touch listener is still installed.
        RedRevolutionListObj redRevolutionListObj = null;
        if (getIntent() == null) {
        } else {
            try {
                redRevolutionListObj = (RedRevolutionListObj) getIntent().getSerializableExtra("REVOLUATION_DATA");
            } catch (Exception e) {
            }
            isXLSpirit = getIntent().getBooleanExtra("IS_XL_SPIRIST", false);
        }

        if (isXLSpirit) {
            setPublicAudioData(redRevolutionListObj);
            // Credits reading time only while AudioPlayer is not playing. Example: a touch 95 s
            // after startTime credits 95; one 250 s after credits the 180 cap; one 400 ms after
            // gives count 0, credits nothing and keeps startTime, so the fraction carries into the
            // next touch. Returning false leaves scrolling and clicks to the WebView.
            wv_ared_web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!AudioPlayer.get().isPlaying()) {
                        touchTime = System.currentTimeMillis();
                        // 3 * 60000 ms is three minutes, so an idle stretch longer than that
                        // credits at most 180 seconds.
                        if ((touchTime - startTime) > 3 * 60000) {
                            RecordTimesUtils.operatingXLSpiritTime(3 * 60);
                            startTime = System.currentTimeMillis();
                        } else {
                            long count = (touchTime - startTime) / 1000;
                            if (count > 0) {
                                RecordTimesUtils.operatingXLSpiritTime(count);
                                startTime = System.currentTimeMillis();
                            }
                        }
                    }

                    return false;
                }
            });
        } else {
            setCommunicationAudioData(redRevolutionListObj);
            // Same crediting rule as the other branch, sent to the other recorder.
            wv_ared_web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!AudioPlayer.get().isPlaying()) {
                        touchTime = System.currentTimeMillis();
                        if ((touchTime - startTime) > 3 * 60000) {
                            RecordTimesUtils.operatingUPrisingTime(3 * 60);
                            startTime = System.currentTimeMillis();
                        } else {
                            long count = (touchTime - startTime) / 1000;
                            if (count > 0) {
                                RecordTimesUtils.operatingUPrisingTime(count);
                                startTime = System.currentTimeMillis();
                            }
                        }
                    }

                    return false;
                }
            });
        }
    }


    /**
     * 设置web
     *
     * @param url
     */
    private void setWebView(String url) {

        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of the WebView
        // cache.
        WebSettings webSettings = wv_ared_web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        wv_ared_web.loadUrl(url);
        // Clients are set right after loadUrl on the same thread, before any page callback is
        // delivered; either onPageFinished or progress reaching 100 stops the spinner.
        wv_ared_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                srl_ared_refresh.setRefreshing(false);
            }
        });
        wv_ared_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) { //网页加载完成
                    srl_ared_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 设置刷新
     */
    private void setRefresh(final boolean refresh) {
        // The spinner color is set on each call, and the state change is posted to the view's
        // queue so it is applied after the layout is attached.
        srl_ared_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_DD381C));
        srl_ared_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_ared_refresh.setRefreshing(refresh);
            }
        });
    }

    /**
     * 设置音频数据
     */
    private void setPublicAudioData(RedRevolutionListObj redRevolutionListObj) {
        // Returning on null also skips submitData, so no view count is posted.
        if (redRevolutionListObj == null) {
            return;
        }
        String id = redRevolutionListObj.getId();
        // The view-count request is sent before the page and text are set; its reply only shows
        // toasts and never changes this screen.
        submitData(id);
        setWebView("http://203.0.113.9:8087/res/" + redRevolutionListObj.getMobilHtmlPath());
        tv_ared_title.setText(redRevolutionListObj.getTitle());
        tv_ared_time.setText(redRevolutionListObj.getShowCreateTime());
        tv_ared_drgree.setText("浏览量：" + redRevolutionListObj.getDegreeCount());
        UserObj user = redRevolutionListObj.getUser();
        if (user != null) {
            PartyBranchObj partyBranch = user.getPartyBranch();
            if (partyBranch != null) {
                LogOperate.d("支部名称===================" + partyBranch.getName());
                tv_ared_branch.setText(partyBranch.getName());
            }
        }

        // Audio is shown whenever a voice path exists. The duration is given in seconds and stored
        // in milliseconds (e.g. 42 becomes 42000); a value of 0 or below leaves the Music default.
        if (!TextUtils.isEmpty(redRevolutionListObj.getVoicePath())) {
            av_ared_audio.setVisibility(View.VISIBLE);
            String musicAudioPath = "http://203.0.113.9:8087/res/" + redRevolutionListObj.getVoicePath();
            int duration = redRevolutionListObj.getVoiceDuration();
            Music music = new Music();
            music.setPath(musicAudioPath);
            if (duration > 0) {
                music.setDuration(duration * 1000);
            }

            av_ared_audio.setMusic(music);
            av_ared_audio.initImpl(music);
            String voiceRealName = redRevolutionListObj.getVoiceRealName();
            if (!TextUtils.isEmpty(voiceRealName)) {
                // The title is the text before the first dot, so "intro.mp3" gives "intro" and
                // "a.b.mp3" gives "a"; a name that starts with a dot yields an empty first part,
                // and no title is set.
                String[] parts = voiceRealName.split("\\.");
                if (parts != null && parts.length > 0) {
                    String title = parts[0];
                    if (!TextUtils.isEmpty(title)) {
                        music.setTitle(title);
                        av_ared_audio.setTitle(title);
                    }
                }
            }
            // Artist is the branch name; the branch label is written again with the same value.
            if (user != null) {
                PartyBranchObj partyBranch = user.getPartyBranch();
                if (partyBranch != null) {
                    music.setArtist(partyBranch.getName());
                    tv_ared_branch.setText(partyBranch.getName());
                }
            }

        } else {
            av_ared_audio.setVisibility(View.GONE);
        }
        // The source label on the audio view is set even when the audio view is hidden.
        if (user != null) {
            PartyBranchObj partyBranch = user.getPartyBranch();
            if (partyBranch != null) {
                av_ared_audio.setBranchName("来自" + partyBranch.getName());
            }
        }
        // Only the first video path is played; any further entries are ignored.
        ArrayList<String> videoPaths = redRevolutionListObj.getVideoPaths();
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_ared_video.setVisibility(View.VISIBLE);
            vps_ared_video.setUp("http://203.0.113.9:8087/res/" + videoPaths.get(0)
                    , 0, " ");
        } else {
            vps_ared_video.setVisibility(View.GONE);
        }
    }

    /**
     * 设置音频数据
     *
     * @param redRevolutionListObj
     */
    private void setCommunicationAudioData(RedRevolutionListObj redRevolutionListObj) {
        // Unlike the other setup path, this also returns when the audio view was not injected.
        if (redRevolutionListObj == null || av_ared_audio == null) {
            return;
        }
        av_ared_audio.setLearnType("HW_UPRISING");
        String id = redRevolutionListObj.getId();
        submitData(id);
        setWebView("http://203.0.113.9:8087/res/" + redRevolutionListObj.getMobilHtmlPath());
        tv_ared_title.setText(redRevolutionListObj.getTitle());
        tv_ared_time.setText(redRevolutionListObj.getShowCreateTime());
        tv_ared_drgree.setText("浏览量：" + redRevolutionListObj.getDegreeCount());
        if (redRevolutionListObj.getUser() != null) {
            PartyBranchObj partyBranch = redRevolutionListObj.getUser().getPartyBranch();
            if (partyBranch != null) {
                tv_ared_branch.setText(partyBranch.getName());
            }
        }
        int duration = redRevolutionListObj.getVoiceDuration();
        // Here a missing duration hides the audio view, while the other path still shows it with
        // the default duration.
        if (TextUtils.isEmpty(redRevolutionListObj.getVoicePath()) || duration <= 0) {
            av_ared_audio.setVisibility(View.GONE);
        } else {
            av_ared_audio.setVisibility(View.VISIBLE);
            String musicAudioPath = "http://203.0.113.9:8087/res/" + redRevolutionListObj.getVoicePath();
            // An empty notify type means the article was opened from the list. A new Music is
            // built with the article and its learn type attached, so the player can tell which
            // article the sound belongs to.
            if (TextUtils.isEmpty(redRevolutionListObj.getNotifyType())) {//正常点击
                Music playMusic = AudioPlayer.get().getPlayMusic();
                Music music = new Music();
                music.setPath(musicAudioPath);
                music.setDuration(duration * 1000);
                music.setWnDynamic(redRevolutionListObj);
                music.setWnDynamicType("HW_UPRISING");
                String voiceRealName = redRevolutionListObj.getVoiceRealName();
                if (!TextUtils.isEmpty(voiceRealName)) {
                    String[] parts = voiceRealName.split("\\.");
                    if (parts != null && parts.length > 0) {
                        String title = parts[0];
                        if (!TextUtils.isEmpty(title)) {
                            music.setTitle(title);
                            av_ared_audio.setTitle(title);
                        }
                    }
                }
                if (redRevolutionListObj.getUser() != null) {
                    PartyBranchObj partyBranch = redRevolutionListObj.getUser().getPartyBranch();
                    if (partyBranch != null) {
                        music.setArtist(partyBranch.getName());
                        tv_ared_branch.setText(partyBranch.getName());
                    }
                }

                // If AudioPlayer is already playing the same file, its Music is reused and
                // onChange is called, so the view follows the running playback instead of loading
                // a new one; otherwise the new Music is loaded with initImpl.
                if (playMusic == null) {
                    av_ared_audio.setMusic(music);
                    av_ared_audio.initImpl(music);
                } else {
                    if (TextUtils.equals(music.getPath(), playMusic.getPath())) {
                        av_ared_audio.setMusic(playMusic);
                        av_ared_audio.onChange(playMusic);
                    } else {
                        av_ared_audio.setMusic(music);
                        av_ared_audio.initImpl(music);
                    }
                }
            } else {//通知进来的
                // Opened from a notification: only music that AudioPlayer already holds is
                // attached; if there is none, the audio view stays visible with nothing set.
                Music playMusic = AudioPlayer.get().getPlayMusic();
                if (playMusic != null) {
                    String voiceRealName = redRevolutionListObj.getVoiceRealName();
                    if (!TextUtils.isEmpty(voiceRealName)) {
                        String[] parts = voiceRealName.split("\\.");
                        if (parts != null && parts.length > 0) {
                            String title = parts[0];
                            if (!TextUtils.isEmpty(title)) {
                                av_ared_audio.setTitle(title);
                            }
                        }
                    }

                    av_ared_audio.setMusic(playMusic);
                    av_ared_audio.onChange(playMusic);
                }
            }
        }
        if (redRevolutionListObj.getUser() != null) {
            PartyBranchObj partyBranch = redRevolutionListObj.getUser().getPartyBranch();
            if (partyBranch != null) {
                av_ared_audio.setBranchName("来自" + partyBranch.getName());
            }
        }
        ArrayList<String> videoPaths = redRevolutionListObj.getVideoPaths();
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_ared_video.setVisibility(View.VISIBLE);
            vps_ared_video.setUp("http://203.0.113.9:8087/res/" + videoPaths.get(0)
                    , 0, " ");
        } else {
            vps_ared_video.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video and clearing the listener stops playback and time-crediting
        // callbacks once the screen is left.
        JZVideoPlayer.releaseAllVideos();
        JZMediaSystem.instance().setJKMediaPlayerListener(null);
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer iMediaPlayer, int width, int height) {
    }

    /**
     * Holds 0 until the first onPrepared, so progress ticks that arrive before the video is
     * prepared credit nothing.
     */
    private long lastVideoRecordTime;

    /**
     * When a video becomes ready, this starts the 10-second crediting window, calls stopPlayer on
     * the audio view and then re-syncs that view with whatever AudioPlayer reports as the current
     * music.
     */
    @Override
    public void onPrepared() {
        lastVideoRecordTime = System.currentTimeMillis();
        if (av_ared_audio != null) {
            av_ared_audio.stopPlayer();
            Music playMusic = AudioPlayer.get().getPlayMusic();
            if (playMusic != null) {
                av_ared_audio.onChangeImpl(playMusic);
            }
        }
    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer iMediaPlayer, int percent) {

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

    /**
     * Uses wall-clock time, not the currentSecond argument. Example: ticks 4 s, 9 s and 11 s after
     * the last credit credit 10 s at the 11 s tick and move the base there; a tick 13 s after
     * credits only 10, and the other 3 s are not carried forward.
     */
    @Override
    public void onTimeChenge(int duration, int loadRate, int currentSecond) {
        // 视频播放期间每满10秒记录一次学习时长
        if (isXLSpirit) {
            long currentTimeMillis = System.currentTimeMillis();
            if (lastVideoRecordTime > 0 && currentTimeMillis - lastVideoRecordTime >= 10 * 1000) {
                RecordTimesUtils.operatingXLSpiritTime(10);
                lastVideoRecordTime = System.currentTimeMillis();
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (lastVideoRecordTime > 0 && currentTimeMillis - lastVideoRecordTime >= 10 * 1000) {
                RecordTimesUtils.operatingUPrisingTime(10);
                lastVideoRecordTime = System.currentTimeMillis();
            }
        }

    }

    @Override
    public void autoFullscreenRight() {
    }

    @Override
    public void autoFullscreenLeft() {
    }

    @Override
    public void autoQuitFullscreen() {
    }

    /**
     * 提交数据
     */
    private void submitData(String id) {
        // The session id comes from preferences and is empty when none is saved; it is sent with
        // the article id as a form-encoded POST.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("id", id);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/saveRedRevolutionDegreeCount ", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj submitSuccessObj) {
                        super.onSuccess(url, submitSuccessObj);
                        // A null body is ignored. A login timeout shows a toast and logs the user
                        // out, an abnormal-request status shows the server's message, and other
                        // statuses show nothing.
                        if (submitSuccessObj == null) {
                            return;
                        }
                        int status = submitSuccessObj.getStatus();
                        String msg = submitSuccessObj.getMsg();
                        if (status == StatusUtils.LOGIN_OVERTIME) {
                            LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                            PartyApplication.getInstance().exitLogin();
                        } else if (status == StatusUtils.REQUEST_ABNORMAL) {
                            LKToastUtil.showToastShort(msg);
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }
                , false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
