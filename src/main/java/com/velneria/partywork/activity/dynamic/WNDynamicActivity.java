/*
 * Shows a paged server list of posts in one of three modes, chosen by boolean extras on the
 * launching intent, and opens a detail screen for the tapped row. getData fetches the page held in
 * currentPage; onRefresh and onLoadMore change that page number before calling it, and the
 * callbacks roll it back on failure. While no audio is playing, touches log the seconds spent on
 * screen since startTime through RecordTimesUtils. onPause logs the last stretch and submits the
 * stored total for the active mode through recordTime once it reaches 60.
 */
package com.velneria.partywork.activity.dynamic;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.dynamic.WNDynamicAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.RedRevolutionListDataObj;
import com.velneria.partywork.bean.RedRevolutionListObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @ClassName: WNDynamicActivity
 * @Description: 动态，学习交流，学习心得列表
 */
@LKContentView(R.layout.activity_wn_dyamic)
public class WNDynamicActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    /**
     * The adapter wraps the same mData list that getData fills, so every change to mData must be
     * followed by notifyDataSetChanged.
     */
    private WNDynamicAdapter mAdapter;
    private ArrayList<RedRevolutionListObj> mData;

    /**
     * Read from the intent in initView; the checks here and elsewhere test them in the order
     * dynamic, learn, mind, so only the first true flag takes effect. If none is set, no time is
     * tracked or submitted.
     */
    private boolean isWNDynamic;
    private boolean isWNLearn;
    private boolean isWNMind;

    /**
     * Start of the stretch of screen time not yet recorded. It is reset on resume and after each
     * recorded touch.
     */
    private long startTime;//当前的开始时间
    private long touchTime;//最近一次触摸的时间

    /**
     * One-based page requested by getData; totlePage is the page count last reported by the
     * server.
     */
    private int currentPage = 1;//默认为的第一页
    private int totlePage = 1;//默认获取数据的总页数

    /**
     * Sent as the "type" request field; initView sets it to 1, 2 or 3 from the intent flags.
     */
    private int type = 1;//动态为1，学习交流2,学习心得3；

    @LKViewInject(R.id.rl_anwd_top)
    private JniTopBar rl_anwd_top;

    /**
     * Restarts time tracking each time the screen returns, so time spent paused is never counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @LKViewInject(R.id.lv_anwd_learn)
    private SmoothListView smoothListView;

    /**
     * Opens the detail screen with the same mode flag that this screen received, plus the clicked
     * row's object.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_anwd_learn)
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The list's positions run one ahead of the mData index: position 1 maps to mData.get(0).
        position = position - 1;
        Intent intent = new Intent(this, WNDynamicDetialActivity.class);
        if (isWNDynamic) {
            intent.putExtra("IS_WN_DYNAMIC", true);
        } else if (isWNLearn) {
            intent.putExtra("IS_WN_LEARN_ALTERNATING", true);
        } else if (isWNMind) {
            intent.putExtra("IS_WN_PARTY_MIND", true);
        }
        intent.putExtra("REVOLUATION_DATA", mData.get(position));
        startActivity(intent);
    }

    /**
     * Reads the mode flags, picks the request type and title from them, and makes the top bar's
     * left button close the screen.
     */
    @Override
    protected void initView() {
        super.initView();
        smoothListView.setSmoothListViewListener(this);
        isWNDynamic = getIntent().getBooleanExtra("IS_WN_DYNAMIC", false);
        isWNLearn = getIntent().getBooleanExtra("IS_WN_LEARN_ALTERNATING", false);
        isWNMind = getIntent().getBooleanExtra("IS_WN_PARTY_MIND", false);
        if (isWNDynamic) {
            type = 1;
            rl_anwd_top.setTitle(getResources().getString(R.string.string_dynamic_wn));
        } else if (isWNLearn) {
            type = 2;
            rl_anwd_top.setTitle(getResources().getString(R.string.string_learn_alternating));
        } else if (isWNMind) {
            type = 3;
            rl_anwd_top.setTitle(getResources().getString(R.string.string_learn_mind));
        }
        rl_anwd_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
            }
        });
    }


    /**
     * Runs on every touch before normal dispatch, so each interaction logs the seconds since
     * startTime for the active mode. The event itself is never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isWNDynamic) {//动态
            //是否有正在播放音频
            boolean isPlaying = AudioPlayer.get().isPlaying();
            // While audio plays, startTime is not reset, so the whole span is counted at the first
            // touch after playback stops, subject to the 3-minute cap.
            if (!isPlaying) {
                touchTime = System.currentTimeMillis();
                // Any gap over 180000 ms is logged as exactly 180 seconds. For example, a touch
                // after 5 idle minutes records 180, not 300.
                if ((touchTime - startTime) > 3 * 60000) {
                    //大于3分钟统一存3分钟
                    RecordTimesUtils.operatingWNDynamicTime(180);
                    startTime = System.currentTimeMillis();
                } else {
                    // Whole seconds, truncated: a touch 2.7 s after startTime records 2.
                    long diff = (touchTime - startTime) / 1000;
                    // Under one second the diff is 0, so nothing is logged and startTime is kept.
                    // Short gaps therefore build up until they reach a full second.
                    if (diff > 0) {
                        RecordTimesUtils.operatingWNDynamicTime(diff);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (isWNLearn) {//学习交流
            boolean isPlaying = AudioPlayer.get().isPlaying();
            if (!isPlaying) {
                touchTime = System.currentTimeMillis();
                if ((touchTime - startTime) > 3 * 60000) {
                    //大于3分钟统一存3分钟
                    RecordTimesUtils.operatingCommunicationTime(180);
                    startTime = System.currentTimeMillis();
                } else {
                    long diff = (touchTime - startTime) / 1000;
                    if (diff > 0) {
                        RecordTimesUtils.operatingCommunicationTime(diff);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (isWNMind) {//学习心得
            boolean isPlaying = AudioPlayer.get().isPlaying();
            if (!isPlaying) {
                touchTime = System.currentTimeMillis();
                if ((touchTime - startTime) > 3 * 60000) {
                    //大于3分钟统一存3分钟
                    RecordTimesUtils.operatingPartyMindTime(180);
                    startTime = System.currentTimeMillis();
                } else {
                    long diff = (touchTime - startTime) / 1000;
                    if (diff > 0) {
                        RecordTimesUtils.operatingPartyMindTime(diff);
                        startTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The list and adapter must exist before the first request, because the callbacks write into
     * mData.
     */
    @Override
    protected void initData() {
        mData = new ArrayList<RedRevolutionListObj>();
        mAdapter = new WNDynamicAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);
        getData(true);//获取数据
    }

    /**
     * @param showProgress 是否显示diglog
     */
    private void getData(boolean showProgress) {
        // Posts the session id, page number and type, then merges the reply into mData.
        // showProgress is true only for the first load; refresh and load-more pass false.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("SESSIONID", sessionId);
        data.put("pageNum", currentPage);
        data.put("type", type);//请求数据的类型
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/findRemainAspirationList", data, RedRevolutionListDataObj.class, new BaseCallBack<RedRevolutionListDataObj>(this) {
            @Override
            public void onSuccess(String url, RedRevolutionListDataObj revolutionListObj) {
                super.onSuccess(url, revolutionListObj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Clearing happens before the null check, so a refresh that gets a null reply
                // leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (revolutionListObj == null) return;
                int status = revolutionListObj.getStatus();
                String msg = revolutionListObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean currentPageObjBean = revolutionListObj.getPageInfo();
                        if (currentPageObjBean != null) {
                            // Without page info the list is treated as a single page, which
                            // disables load-more below.
                            totlePage = currentPageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<RedRevolutionListObj> dataList = revolutionListObj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // The toast is shown only when the whole list is empty, not when a later
                        // page adds no rows.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // For example, with 3 pages and currentPage 3, load-more is turned off;
                        // with currentPage 2 it stays on.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    // An expired session logs the user out; currentPage is not rolled back here.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // This undoes the increment from onLoadMore, so the next load-more asks
                        // for the same page again. Page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Same rollback as the abnormal status, for network or transport failures.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, showProgress, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // Waits one second on the base class handler before going back to page 1. getData replaces
        // the list because currentPage is 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; the callbacks step it back if the
                // request fails.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    /**
     * Logs the seconds since startTime for the active mode, then submits the stored total if it
     * has reached a minute.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //离开页面时记录并提交学习时长
        long currentTime = System.currentTimeMillis();
        if (isWNDynamic) {//动态
            boolean playing = AudioPlayer.get().isPlaying();
            if (!playing) {
                // Unlike the touch path, this final stretch is not capped at 180 seconds. It is
                // also skipped entirely if audio is still playing.
                long diff = (currentTime - startTime) / 1000;
                if (diff > 0) {
                    RecordTimesUtils.operatingWNDynamicTime(diff);
                }
            }
        } else if (isWNLearn) {//学习交流
            boolean playing = AudioPlayer.get().isPlaying();
            if (!playing) {
                long diff = (currentTime - startTime) / 1000;
                if (diff > 0) {
                    RecordTimesUtils.operatingCommunicationTime(diff);
                }
            }
        } else if (isWNMind) {//学习心得
            boolean playing = AudioPlayer.get().isPlaying();
            if (!playing) {
                long diff = (currentTime - startTime) / 1000;
                if (diff > 0) {
                    RecordTimesUtils.operatingPartyMindTime(diff);
                }
            }
        }
        if (isWNDynamic) {//动态
            long wnDynamicTime = LKPrefUtil.getLong(LKOtherFinalList.WN_DYNAMIC_TIME, 0L);
            // Submits only when the stored seconds are at least 60: 59 is kept for later, 60 or
            // more is sent. Zero and negative values are never sent.
            if (wnDynamicTime != 0 && (wnDynamicTime / 60 >= 1)) {
                recordTime("DYN", wnDynamicTime);
            }
        } else if (isWNLearn) {//学习交流
            long communicationTime = LKPrefUtil.getLong(LKOtherFinalList.LEARN_COMMUNICATION_TIME, 0L);
            if (communicationTime != 0 && (communicationTime / 60 >= 1)) {
                recordTime("COU", communicationTime);
            }
        } else if (isWNMind) {//学习心得
            long partyMind = LKPrefUtil.getLong(LKOtherFinalList.PARTY_MIND_TIME, 0L);
            if (partyMind != 0 && (partyMind / 60 >= 1)) {
                recordTime("SOU", partyMind);
            }
        }
    }

    /**
     * @Title: recordTime
     * @Description: 提交动态、学习交流和学习心得的学习时长
     */
    public void recordTime(String learningType, long time) {
        // Posts the session id, platform, app version, device model, the mode code and the
        // seconds. On success the stored total for the active mode is cleared.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("SESSIONID", sessionId);
        data.put("app", "Android");
        data.put("learningType", learningType);
        data.put("diff", time);
        data.put("version", SystemUtil.checkVersionCode() + "");
        data.put("device", SystemUtil.getSystemModel());
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/submitLearningStatistics", data, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitSuccess) {
                super.onSuccess(url, submitSuccess);
                // A null reply leaves the stored total in place, so it is sent again on the next
                // pause.
                if (submitSuccess == null) return;
                int status = submitSuccess.getStatus();
                String msg = submitSuccess.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Clearing only after the server accepts means a failed or abnormal submit
                        // keeps the seconds for a later try.
                        if (isWNDynamic) {//动态
                            LKPrefUtil.clearSP(LKOtherFinalList.WN_DYNAMIC_TIME);
                        } else if (isWNLearn) {//学习交流
                            LKPrefUtil.clearSP(LKOtherFinalList.LEARN_COMMUNICATION_TIME);
                        } else if (isWNMind) {//学习心得
                            LKPrefUtil.clearSP(LKOtherFinalList.PARTY_MIND_TIME);
                        }
                        // Tells whatever listener is registered on the shared RefreshDataInterface
                        // instance that new time was submitted; the payload is null.
                        RefreshDataInterface.RefreshData refreshData = RefreshDataInterface.getInstance().getmRefresh();
                        if (refreshData != null) {
                            refreshData.onRefreshData(null);
                        }
                        break;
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
                // The network failure path also leaves the stored total untouched, so it is
                // resubmitted on a later pause once it is 60 or more.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
