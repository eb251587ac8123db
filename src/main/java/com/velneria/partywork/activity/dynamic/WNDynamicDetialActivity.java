/*
 * Shows one content item, passed as a serialized object in the launching intent, in one of three
 * modes chosen by boolean extras. The mode sets the top bar title, the learning-type tag given to
 * the audio view, and which RecordTimesUtils counter receives reading time. initView reads the
 * flags and registers the media listeners. initData then fills the header texts, loads the item's
 * HTML page into the WebView, attaches the audio view to the shared AudioPlayer, sets up the first
 * video and posts a view-count request. Touches, onPause and playback callbacks all share
 * startTime to measure reading time, and no reading time is reported while AudioPlayer is playing.
 */
package com.velneria.partywork.activity.dynamic;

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
import com.velneria.partywork.inter.MedioPlayStateInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.util.media.model.Music;
import com.velneria.partywork.view.AudioMediaView;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_wn_dynamic_detial)
public class WNDynamicDetialActivity extends PartyBaseActivity implements JKMediaPlayerListener, MedioPlayStateInterface {

    @LKViewInject(R.id.rl_anwdd_top)
    private JniTopBar rl_anwdd_top;
    @LKViewInject(R.id.srl_awndd_refresh)
    private SwipeRefreshLayout srl_awndd_refresh;
    @LKViewInject(R.id.tv_awndd_title)
    private TextView tv_awndd_title;
    @LKViewInject(R.id.tv_awndd_date)
    private TextView tv_awndd_date;
    @LKViewInject(R.id.tv_awndd_degree)
    private TextView tv_awndd_degree;
    @LKViewInject(R.id.tv_awndd_branch)
    private TextView tv_awndd_branch;
    @LKViewInject(R.id.wv_awndd_web)
    private WebView wv_awndd_web;
    @LKViewInject(R.id.av_awndd_audio)
    private AudioMediaView av_awndd_audio;
    @LKViewInject(R.id.vps_awndd_video)
    private JZVideoPlayerStandard vps_awndd_video;

    /**
     * Set only inside dispatchTouchEvent, where it is the end of the interval being measured.
     */
    private long touchTime;
    /**
     * Start of the reading interval that has not yet been reported. It is set in onResume and
     * reset after each report. onTimeChenge and isPlaying also reset it, so time spent with video
     * or audio is not counted again by touches or onPause.
     */
    private long startTime;
    /**
     * The three mode flags are always tested in the order dynamic, learn, mind with else-if, so
     * only the first true flag takes effect. If none is set, the title, data and time tracking are
     * all skipped.
     */
    private boolean isWNDynamic;
    private boolean isWNLearn;
    private boolean isWNMind;
    /**
     * Stays zero until the first onPrepared, and onTimeChenge reports nothing while it is zero.
     */
    private long lastVideoRecordTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground starts a fresh interval, so time spent in the background
        // is not counted.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        super.initView();
        // Pulling is disabled, so the layout serves only as a loading spinner.
        srl_awndd_refresh.setEnabled(false);
        // Registers this activity on the JZMediaSystem singleton. onDestroy clears it again, so a
        // destroyed activity gets no further callbacks.
        JZMediaSystem.instance().setJKMediaPlayerListener(this);
        // The spinner stays on until the page finishes or its progress reaches 100, whichever
        // comes first.
        setRefresh(true);
        // The flags are read here only to choose the title. initData reads them again before it
        // fills the data.
        isWNDynamic = getIntent().getBooleanExtra("IS_WN_DYNAMIC", false);
        isWNLearn = getIntent().getBooleanExtra("IS_WN_LEARN_ALTERNATING", false);
        isWNMind = getIntent().getBooleanExtra("IS_WN_PARTY_MIND", false);
        av_awndd_audio.setMedioPlayStateInterface(this);
        if (isWNDynamic) {
            rl_anwdd_top.setTitle(getResources().getString(R.string.string_dynamic_wn));
        } else if (isWNLearn) {
            rl_anwdd_top.setTitle(getResources().getString(R.string.string_learn_alternating));
        } else if (isWNMind) {
            rl_anwdd_top.setTitle(getResources().getString(R.string.string_learn_mind));
        }
        // The left button closes the screen and the right button does nothing.
        rl_anwdd_top.setEventInterface(new JniTopBar.EventInterface() {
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event passes through here, including move events, so this check runs many
        // times during one gesture. The event is never consumed: the call to super at the end
        // always runs.
        if (isWNDynamic) {
            if (!AudioPlayer.get().isPlaying()) {
                touchTime = System.currentTimeMillis();
                long elapsed = touchTime - startTime;
                long minutes = elapsed / (1000 * 60);
                // Integer division decides the branch. After 100 s, minutes is 1, so sec is 100
                // and 100 is reported. After 5 idle minutes, minutes is 5 and a flat 180 s is
                // reported.
                if (minutes >= 3) {
                    RecordTimesUtils.operatingWNDynamicTime(3 * 60);
                    startTime = System.currentTimeMillis();
                } else {
                    long sec = (touchTime - startTime) / 1000;
                    // After less than one second, sec is 0, so nothing is reported and startTime
                    // is kept. Fractions of a second therefore add up until they pass a whole
                    // second.
                    if (sec > 0) {
                        RecordTimesUtils.operatingWNDynamicTime(sec);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (isWNLearn) {
            // Same rules as the dynamic branch, but the time goes to operatingCommunicationTime.
            if (!AudioPlayer.get().isPlaying()) {
                touchTime = System.currentTimeMillis();
                long elapsed = touchTime - startTime;
                long minutes = elapsed / (1000 * 60);
                if (minutes >= 3) {
                    RecordTimesUtils.operatingCommunicationTime(3 * 60);
                    startTime = System.currentTimeMillis();
                } else {
                    long sec = (touchTime - startTime) / 1000;
                    if (sec > 0) {
                        RecordTimesUtils.operatingCommunicationTime(sec);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (isWNMind) {
            // Same rules again, with the time going to operatingPartyMindTime.
            if (!AudioPlayer.get().isPlaying()) {
                touchTime = System.currentTimeMillis();
                long elapsed = touchTime - startTime;
                long minutes = elapsed / (1000 * 60);
                if (minutes >= 3) {
                    RecordTimesUtils.operatingPartyMindTime(3 * 60);
                    startTime = System.currentTimeMillis();
                } else {
                    long sec = (touchTime - startTime) / 1000;
                    if (sec > 0) {
                        RecordTimesUtils.operatingPartyMindTime(sec);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        // If the extra is missing or the cast fails, the exception is swallowed and the object
        // stays null. Each set*AudioData method then returns before it touches any view.
        RedRevolutionListObj revolutionObj = null;
        if (getIntent() != null) {
            try {
                revolutionObj = (RedRevolutionListObj) getIntent().getSerializableExtra("REVOLUATION_DATA");
            } catch (Exception e) {

            }
        }
        isWNDynamic = getIntent().getBooleanExtra("IS_WN_DYNAMIC", false);
        isWNLearn = getIntent().getBooleanExtra("IS_WN_LEARN_ALTERNATING", false);
        isWNMind = getIntent().getBooleanExtra("IS_WN_PARTY_MIND", false);
        // Each mode maps to one fill method: dynamic to setPublicAudioData, learn to
        // setCommunicationAudioData, mind to setVoiceAudioData.
        if (isWNDynamic) {
            setPublicAudioData(revolutionObj);
        } else if (isWNLearn) {
            setCommunicationAudioData(revolutionObj);
        } else if (isWNMind) {
            setVoiceAudioData(revolutionObj);
        }
    }

    private void setWebView(String url) {
        WebSettings webSettings = wv_awndd_web.getSettings();
        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of the WebView
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        // With file access off, the page cannot load file URLs from the device.
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);// 开启 database storage 功能
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        wv_awndd_web.loadUrl(url);
        wv_awndd_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both this callback and the progress callback below stop the spinner, so it goes
                // away on whichever arrives first.
                super.onPageFinished(view, url);
                // 结束加载网页时隐藏进度条
                srl_awndd_refresh.setRefreshing(false);
            }
        });
        wv_awndd_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 载入进度改变而触发
                // Intermediate progress values leave the spinner running.
                if (newProgress == 100) {
                    srl_awndd_refresh.setRefreshing(false);
                }
            }
        });
    }

    //是否加载中
    private void setRefresh(final boolean refresh) {
        // The spinner color comes from the app's color resources and is set on each call.
        srl_awndd_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_DD381C));
        // Posting defers setRefreshing until the view's message queue runs, after the current
        // initialization pass.
        srl_awndd_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_awndd_refresh.setRefreshing(refresh);
            }
        });
    }

    private void setPublicAudioData(RedRevolutionListObj redObj) {
        // Both guards return before submitData, so a missing item posts no view count.
        if (redObj == null) {
            return;
        }
        if (av_awndd_audio == null) {
            return;
        }
        av_awndd_audio.setLearnType("WN_DYNAMIC");
        String id = redObj.getId();
        // The view count is posted each time this method runs, that is, once per initData.
        submitData(id);
        // The page path from the item is appended to the fixed resource base URL.
        setWebView("http://203.0.113.1:8087/res/" + redObj.getMobilHtmlPath());
        tv_awndd_title.setText(redObj.getTitle());
        tv_awndd_date.setText(redObj.getShowCreateTime());
        // The label is followed by the item's degree count.
        tv_awndd_degree.setText("浏览量：" + redObj.getDegreeCount());
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                tv_awndd_branch.setText(branchObj.getName());
            }
        }
        int duration = redObj.getVoiceDuration();
        String voicePath = redObj.getVoicePath();
        // With an empty path or a duration of zero or less, the audio view is hidden and no Music
        // is built. Example: a duration of 0 with a valid path still hides it.
        if (TextUtils.isEmpty(voicePath) || duration <= 0) {
            av_awndd_audio.setVisibility(View.GONE);
        } else {
            av_awndd_audio.setVisibility(View.VISIBLE);
            String audioPath = "http://203.0.113.1:8087/res/" + voicePath;
            // An empty notifyType takes the normal path, which builds a new Music for this item. A
            // non-empty notifyType only binds to music that is already loaded in the player. If
            // nothing is loaded, the audio view stays visible with no music set.
            if (TextUtils.isEmpty(redObj.getNotifyType())) {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                Music music = new Music();
                music.setPath(audioPath);
                // The item gives the duration in seconds and Music holds milliseconds, so 95
                // becomes 95000.
                music.setDuration(duration * 1000);
                music.setWnDynamic(redObj);
                music.setWnDynamicType("WN_DYNAMIC");
                String voiceRealName = redObj.getVoiceRealName();
                if (!TextUtils.isEmpty(voiceRealName)) {
                    // The name is cut at the first literal dot: "talk.mp3" gives "talk" and
                    // "a.b.mp3" gives "a". ".mp3" gives an empty first part, so no title is set.
                    // "..." splits to an empty array, which is why the length is checked.
                    String[] parts = voiceRealName.split("\\.");
                    if (parts != null && parts.length > 0) {
                        String name = parts[0];
                        if (!TextUtils.isEmpty(name)) {
                            music.setTitle(name);
                            av_awndd_audio.setTitle(name);
                        }
                    }
                }
                if (redObj.getUser() != null) {
                    PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
                    if (branchObj != null) {
                        music.setArtist(branchObj.getName());
                        tv_awndd_branch.setText(branchObj.getName());
                    }
                }
                // If the shared player has nothing loaded, the view is initialized with the new
                // Music.
                if (playMusic == null) {
                    av_awndd_audio.setMusic(music);
                    av_awndd_audio.initImpl(music);
                } else {
                    // The two are matched by full audio URL. On a match, the player's own Music is
                    // shown through onChange, so the view reflects its current state instead of
                    // starting over. Any other path replaces it with the new Music.
                    if (TextUtils.equals(music.getPath(), playMusic.getPath())) {
                        av_awndd_audio.setMusic(playMusic);
                        av_awndd_audio.onChange(playMusic);
                    } else {
                        av_awndd_audio.setMusic(music);
                        av_awndd_audio.initImpl(music);
                    }
                }
            } else {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                if (playMusic != null) {
                    String voiceRealName = redObj.getVoiceRealName();
                    if (!TextUtils.isEmpty(voiceRealName)) {
                        String[] parts = voiceRealName.split("\\.");
                        if (parts != null && parts.length > 0) {
                            String name = parts[0];
                            if (!TextUtils.isEmpty(name)) {
                                av_awndd_audio.setTitle(name);
                            }
                        }
                    }
                    av_awndd_audio.setMusic(playMusic);
                    av_awndd_audio.onChange(playMusic);
                }
            }
        }
        // This label is set whether or not audio exists, as long as the item has a user with a
        // branch.
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                av_awndd_audio.setBranchName("来自" + branchObj.getName());
            }
        }
        // Only the first video path is used, and any others are ignored. An empty or null list
        // hides the player.
        ArrayList<String> videoPaths = redObj.getVideoPaths();
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_awndd_video.setVisibility(View.VISIBLE);
            // The title expression always yields a single space, because TextUtils.isEmpty only
            // checks for null or zero length.
            vps_awndd_video.setUp("http://203.0.113.1:8087/res/" + videoPaths.get(0),
                    0, TextUtils.isEmpty(" ") ? "" : " ");
        } else {
            vps_awndd_video.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as setPublicAudioData, but the item is tagged "PARTY_VOICE" both on the view and
     * on the Music. This method serves the mind mode, whose time goes to operatingPartyMindTime.
     */
    private void setVoiceAudioData(RedRevolutionListObj redObj) {
        if (redObj == null) {
            return;
        }
        if (av_awndd_audio == null) {
            return;
        }
        // This tag is passed to the audio view, and the Music built below carries the same tag.
        av_awndd_audio.setLearnType("PARTY_VOICE");
        String id = redObj.getId();
        submitData(id);
        setWebView("http://203.0.113.1:8087/res/" + redObj.getMobilHtmlPath());
        tv_awndd_title.setText(redObj.getTitle());
        tv_awndd_date.setText(redObj.getShowCreateTime());
        tv_awndd_degree.setText("浏览量：" + redObj.getDegreeCount());
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                tv_awndd_branch.setText(branchObj.getName());
            }
        }
        int duration = redObj.getVoiceDuration();
        String voicePath = redObj.getVoicePath();
        if (TextUtils.isEmpty(voicePath) || duration <= 0) {
            av_awndd_audio.setVisibility(View.GONE);
        } else {
            av_awndd_audio.setVisibility(View.VISIBLE);
            String audioPath = "http://203.0.113.1:8087/res/" + voicePath;
            // An empty notifyType builds new Music. Otherwise the view only binds to music already
            // loaded in the shared player.
            if (TextUtils.isEmpty(redObj.getNotifyType())) {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                Music music = new Music();
                music.setPath(audioPath);
                music.setDuration(duration * 1000);
                music.setWnDynamic(redObj);
                music.setWnDynamicType("PARTY_VOICE");
                String voiceRealName = redObj.getVoiceRealName();
                if (!TextUtils.isEmpty(voiceRealName)) {
                    String[] parts = voiceRealName.split("\\.");
                    if (parts != null && parts.length > 0) {
                        String name = parts[0];
                        if (!TextUtils.isEmpty(name)) {
                            music.setTitle(name);
                            av_awndd_audio.setTitle(name);
                        }
                    }
                }
                if (redObj.getUser() != null) {
                    PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
                    if (branchObj != null) {
                        music.setArtist(branchObj.getName());
                        tv_awndd_branch.setText(branchObj.getName());
                    }
                }
                // Same reuse rule as the other fill methods: the player's Music is kept when the
                // paths are equal, and otherwise the new one replaces it.
                if (playMusic == null) {
                    av_awndd_audio.setMusic(music);
                    av_awndd_audio.initImpl(music);
                } else {
                    if (TextUtils.equals(music.getPath(), playMusic.getPath())) {
                        av_awndd_audio.setMusic(playMusic);
                        av_awndd_audio.onChange(playMusic);
                    } else {
                        av_awndd_audio.setMusic(music);
                        av_awndd_audio.initImpl(music);
                    }
                }
            } else {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                if (playMusic != null) {
                    String voiceRealName = redObj.getVoiceRealName();
                    if (!TextUtils.isEmpty(voiceRealName)) {
                        String[] parts = voiceRealName.split("\\.");
                        if (parts != null && parts.length > 0) {
                            String name = parts[0];
                            if (!TextUtils.isEmpty(name)) {
                                av_awndd_audio.setTitle(name);
                            }
                        }
                    }
                    av_awndd_audio.setMusic(playMusic);
                    av_awndd_audio.onChange(playMusic);
                }
            }
        }
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                av_awndd_audio.setBranchName("来自" + branchObj.getName());
            }
        }
        // Only the first video is set up, and an empty list hides the player.
        ArrayList<String> videoPaths = redObj.getVideoPaths();
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_awndd_video.setVisibility(View.VISIBLE);
            vps_awndd_video.setUp("http://203.0.113.1:8087/res/" + videoPaths.get(0),
                    0, TextUtils.isEmpty(" ") ? "" : " ");
        } else {
            vps_awndd_video.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as setPublicAudioData with the tag "LEARN_COMMNICATION". This method serves the
     * learn mode, whose time goes to operatingCommunicationTime.
     */
    private void setCommunicationAudioData(RedRevolutionListObj redObj) {
        if (redObj == null) {
            return;
        }
        if (av_awndd_audio == null) {
            return;
        }
        av_awndd_audio.setLearnType("LEARN_COMMNICATION");
        String id = redObj.getId();
        submitData(id);
        setWebView("http://203.0.113.1:8087/res/" + redObj.getMobilHtmlPath());
        tv_awndd_title.setText(redObj.getTitle());
        tv_awndd_date.setText(redObj.getShowCreateTime());
        tv_awndd_degree.setText("浏览量：" + redObj.getDegreeCount());
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                tv_awndd_branch.setText(branchObj.getName());
            }
        }
        int duration = redObj.getVoiceDuration();
        String voicePath = redObj.getVoicePath();
        if (TextUtils.isEmpty(voicePath) || duration <= 0) {
            av_awndd_audio.setVisibility(View.GONE);
        } else {
            av_awndd_audio.setVisibility(View.VISIBLE);
            String audioPath = "http://203.0.113.1:8087/res/" + voicePath;
            // The branch on notifyType and the path comparison below follow the same rules as in
            // setPublicAudioData.
            if (TextUtils.isEmpty(redObj.getNotifyType())) {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                Music music = new Music();
                music.setPath(audioPath);
                music.setDuration(duration * 1000);
                music.setWnDynamic(redObj);
                music.setWnDynamicType("LEARN_COMMNICATION");
                String voiceRealName = redObj.getVoiceRealName();
                if (!TextUtils.isEmpty(voiceRealName)) {
                    String[] parts = voiceRealName.split("\\.");
                    if (parts != null && parts.length > 0) {
                        String name = parts[0];
                        if (!TextUtils.isEmpty(name)) {
                            music.setTitle(name);
                            av_awndd_audio.setTitle(name);
                        }
                    }
                }
                if (redObj.getUser() != null) {
                    PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
                    if (branchObj != null) {
                        music.setArtist(branchObj.getName());
                        tv_awndd_branch.setText(branchObj.getName());
                    }
                }
                if (playMusic == null) {
                    av_awndd_audio.setMusic(music);
                    av_awndd_audio.initImpl(music);
                } else {
                    // Equal URLs keep the player's current Music and its state, while different
                    // URLs start the view with the new one.
                    if (TextUtils.equals(music.getPath(), playMusic.getPath())) {
                        av_awndd_audio.setMusic(playMusic);
                        av_awndd_audio.onChange(playMusic);
                    } else {
                        av_awndd_audio.setMusic(music);
                        av_awndd_audio.initImpl(music);
                    }
                }
            } else {
                Music playMusic = AudioPlayer.get().getPlayMusic();
                if (playMusic != null) {
                    String voiceRealName = redObj.getVoiceRealName();
                    if (!TextUtils.isEmpty(voiceRealName)) {
                        String[] parts = voiceRealName.split("\\.");
                        if (parts != null && parts.length > 0) {
                            String name = parts[0];
                            if (!TextUtils.isEmpty(name)) {
                                av_awndd_audio.setTitle(name);
                            }
                        }
                    }
                    av_awndd_audio.setMusic(playMusic);
                    av_awndd_audio.onChange(playMusic);
                }
            }
        }
        if (redObj.getUser() != null) {
            PartyBranchObj branchObj = redObj.getUser().getPartyBranch();
            if (branchObj != null) {
                av_awndd_audio.setBranchName("来自" + branchObj.getName());
            }
        }
        // Only the first video path is used.
        ArrayList<String> videoPaths = redObj.getVideoPaths();
        if (videoPaths != null && videoPaths.size() > 0) {
            vps_awndd_video.setVisibility(View.VISIBLE);
            vps_awndd_video.setUp("http://203.0.113.1:8087/res/" + videoPaths.get(0),
                    0, TextUtils.isEmpty(" ") ? "" : " ");
        } else {
            vps_awndd_video.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 界面消失时调用一下
        JZVideoPlayer.releaseAllVideos();
        // Reports the time since startTime with no 3-minute limit: 10 idle minutes report 600 s.
        // Nothing is reported while audio is playing, and startTime is left alone because onResume
        // resets it.
        long currentTimeMillis = System.currentTimeMillis();
        if (isWNDynamic) {
            if (AudioPlayer.get().isPlaying()) {

            } else {
                // Under one second gives 0, which is skipped.
                long currentTime = (currentTimeMillis - startTime) / 1000;
                if (currentTime > 0) {
                    RecordTimesUtils.operatingWNDynamicTime(currentTime);
                }
            }
        } else if (isWNLearn) {
            if (AudioPlayer.get().isPlaying()) {

            } else {
                long currentTime = (currentTimeMillis - startTime) / 1000;
                if (currentTime > 0) {
                    RecordTimesUtils.operatingCommunicationTime(currentTime);
                }
            }
        } else if (isWNMind) {
            if (AudioPlayer.get().isPlaying()) {

            } else {
                long currentTime = (currentTimeMillis - startTime) / 1000;
                if (currentTime > 0) {
                    RecordTimesUtils.operatingPartyMindTime(currentTime);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The singleton listener is cleared before super.onDestroy.
        JZMediaSystem.instance().setJKMediaPlayerListener(null);
        super.onDestroy();
    }

    @Override
    public void onPrepared() {
        // Starts the 10-second video reporting window used by onTimeChenge.
        lastVideoRecordTime = System.currentTimeMillis();
        if (av_awndd_audio != null) {
            // A video getting ready stops the audio view's player, so audio and video do not play
            // together. The view is then refreshed from whatever music is still loaded.
            av_awndd_audio.stopPlayer();
            Music playMusic = AudioPlayer.get().getPlayMusic();
            if (playMusic != null) {
                av_awndd_audio.onChangeImpl(playMusic);
            }
        }
    }

    @Override
    public void onCompletion() {

    }

    /***
     * 视频播放时间改变的监听
     */
    @Override
    public void onTimeChenge(int currentProgress, int duration, int percent) {
        // Each progress tick moves startTime to now, so touches and onPause do not count time
        // spent watching as well. Video time is counted only through the 10-second steps below.
        startTime = System.currentTimeMillis();
        if (isWNDynamic) {
            long now = System.currentTimeMillis();
            // Reports in fixed 10-second steps measured by wall clock. With prepare at t=0 and
            // ticks at 4 s, 8 s and 10.5 s, the 10.5 s tick reports 10 and restarts the window
            // there.
            if (lastVideoRecordTime > 0 && now - lastVideoRecordTime >= 10000) {
                RecordTimesUtils.operatingWNDynamicTime(10);
                lastVideoRecordTime = System.currentTimeMillis();
            }
        } else if (isWNLearn) {
            long now = System.currentTimeMillis();
            if (lastVideoRecordTime > 0 && now - lastVideoRecordTime >= 10000) {
                RecordTimesUtils.operatingCommunicationTime(10);
                lastVideoRecordTime = System.currentTimeMillis();
            }
        } else if (isWNMind) {
            long now = System.currentTimeMillis();
            if (lastVideoRecordTime > 0 && now - lastVideoRecordTime >= 10000) {
                RecordTimesUtils.operatingPartyMindTime(10);
                lastVideoRecordTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void isPlaying(boolean isPlaying) {
        // Called by the audio view registered in initView whenever its play state changes.
        // Resetting startTime here drops the interval that ran before the change, so it is never
        // reported.
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean goToOtherListener() {
        // Always returns false.
        return false;
    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public void autoQuitFullscreen() {

    }

    @Override
    public void autoFullscreenLeft() {

    }

    @Override
    public void autoFullscreenRight() {

    }

    /**
     * 当前音频/视频播放结束
     */
    @Override
    public void onAutoCompletion() {

    }

    /**
     * 提交浏览量
     */
    private void submitData(String dynamicId) {
        // The session id is read from preferences, with "" when none is stored. It is sent with
        // the item id as a form-encoded POST.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", dynamicId);
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/saveRemainAspirationDegreeCount", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                // Only two statuses are handled. LOGIN_OVERTIME shows a toast and logs the user
                // out, and REQUEST_ABNORMAL shows the server message. Any other status, and a null
                // response, show nothing.
                switch (status) {
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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
                // Any transport failure shows a generic network error toast after the base
                // callback runs.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
