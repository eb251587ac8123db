/*
 * Shows the detail page of one vote activity and lets the user cast a single vote for one of its
 * options. initData takes the vote id from the push-notification extra JSON (its detailId) or from
 * the RECOMMEND_ID intent extra and posts the detail request. getData dispatches on the response
 * bean type: a detail result fills the header, banner, video and option grid and submits a heat
 * record, and a vote result updates the counts. Grid items send a message with code 123 through
 * mHandler to start a vote. A TimerLeftThread posts a countdown to the UI once per second until
 * the end date.
 */
package com.velneria.partywork.activity.recommende;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.BannerAdpter;
import com.velneria.partywork.adapter.RecommendeDetailAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.RecommendDetialBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.VoteObj;
import com.velneria.partywork.util.DetailImgurlsUtilMove;
import com.velneria.partywork.util.RefreshDataInterface;
import com.velneria.partywork.view.BannerViewPager;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.ShareDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 先锋投票活动详情
 */
@LKContentView(R.layout.activity_recommende_detial)
public class RecommendeDetialActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_rda_top)
    private JniTopBar rl_rda_top;


    @LKViewInject(R.id.tv_activits_name)
    private TextView tv_activits_name;

    @LKViewInject(R.id.tv_initiate_people)
    private TextView tv_initiate_people;

    @LKViewInject(R.id.tv_belongs_branch)
    private TextView tv_belongs_branch;

    @LKViewInject(R.id.tv_heat)
    private TextView tv_heat;

    @LKViewInject(R.id.tv_votes_num)
    private TextView tv_votes_num;

    @LKViewInject(R.id.tv_candidate)
    private TextView tv_candidate;

    @LKViewInject(R.id.tv_remaining_day)
    private TextView tv_remaining_day;

    @LKViewInject(R.id.tv_remaining_hour)
    private TextView tv_remaining_hour;

    @LKViewInject(R.id.tv_remaining_minutes)
    private TextView tv_remaining_minutes;

    @LKViewInject(R.id.tv_remaining_seconds)
    private TextView tv_remaining_seconds;

    @LKViewInject(R.id.tv_introduce)
    private TextView tv_introduce;

    @LKViewInject(R.id.rl_point)
    private RelativeLayout rl_point;

    @LKViewInject(R.id.ll_point)
    private LinearLayout ll_point;
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;


    @LKViewInject(R.id.gv_commende)
    private NoScrollgridView gv_commende;

    @LKViewInject(R.id.vp_head)
    private BannerViewPager pagerHead;

    @LKViewInject(R.id.rl_head_line)
    private RelativeLayout rl_head_line;

    @LKViewInject(R.id.tv_rules)
    private TextView tv_rules;

    @LKViewInject(R.id.videoplayer)
    private JZVideoPlayerStandard videoplayer;

    /**
     * Activity type from the server; "IMG" gives a two-column option grid, anything else gives one
     * column.
     */
    private String mType;

    /**
     * Vote id used by every request on this page; it stays null if the push extra JSON fails to
     * parse.
     */
    private String listID;

    private RecommendeDetailAdapter mAdapter;

    private ArrayList<BannerBean> mDataList = new ArrayList<>();

    private ArrayList<RecommendDetialBean.VoteOptionBean> mData = new ArrayList<>();

    private ShareDialog shareDialog;

    private String state;

    /**
     * Overall vote total, seeded from the RECOMMEND_VOTE_COUNT extra (0 if absent), raised by one
     * on each successful vote and passed back through RefreshDataInterface.
     */
    private int voteCount;
    /**
     * Countdown thread, created only when the end date is at least one second away; onDestroy
     * stops it.
     */
    private TimerLeftThread thread;
    private String partyMemberId;

    /**
     * Server flag read from the detail response; "N" marks the option the user already voted for.
     */
    private String isCanVote;

    private String myVotedOptionId;

    /**
     * Index of the option being voted on, taken from the arg1 of the grid's vote message and used
     * when the vote response arrives.
     */
    private int mPosition;

    /**
     * Once set true it is never cleared, so every later vote attempt on this screen is refused.
     */
    private boolean isVote;

    /**
     * 轮播
     */
    private DetailImgurlsUtilMove banner;

    @Override
    protected void initView() {
        super.initView();
        rl_rda_top.setRightBtnImage(R.mipmap.icon_share);
        rl_rda_top.setTitle("先锋投票");
        rl_rda_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                if (shareDialog != null) {
                    shareDialog.show(getFragmentManager(), "share");
                }
            }
        });

        rl_head_line.setBackgroundColor(0);
        gv_commende.setFocusable(false);
        // Keeps the indicator dots in step with the banner as it is swiped or auto-advanced.
        pagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mDataList != null && mDataList.size() > 0){
                    // The page index can run past the number of images, so it is reduced modulo
                    // the image count; e.g. page 7 with 3 images lights dot 1.
                    int realCurrentItem = i % mDataList.size();
                    if (banner != null) {
                        banner.changeColorVpgPoint(realCurrentItem);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Sizes the banner to full screen width at a 5:2 ratio; e.g. a 1080 px wide screen gives a
        // height of 1080 * 2 / 5 = 432 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerHead.getLayoutParams();
        params.width = LKCommonUtil.getScreenWidth(this);
        params.height = LKCommonUtil.getScreenWidth(this) * 2 / 5;
        pagerHead.setLayoutParams(params);
        partyMemberId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        Bundle extras = getIntent().getExtras();
        // A push extra takes priority over the RECOMMEND_ID extra; a parse failure is swallowed
        // and leaves listID null.
        if (extras != null && !TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))) {
            try {
                JSONObject object = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                listID = object.optString("detailId");
            } catch (JSONException e) {

            }
        } else if (getIntent() != null) {
            listID = getIntent().getStringExtra("RECOMMEND_ID");
        }

        if (getIntent() != null) {
            voteCount = getIntent().getIntExtra("RECOMMEND_VOTE_COUNT", 0);
        }
        showLoder();
        requestData(listID);
        // The grid adapter shares mData and mHandler, so it can post vote messages back to
        // dataUpdating.
        mAdapter = new RecommendeDetailAdapter(mData, RecommendeDetialActivity.this, mHandler);
        gv_commende.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            case 100:
                // Code 100 advances the banner one page, unless arg1 carries the excluded value.
                if (msg.arg1 != 2147483646) {
                    if (pagerHead != null) {
                        pagerHead.setCurrentItem(pagerHead.getCurrentItem() + 1);
                    }
                }
                break;

            case 123:
                if (msg.obj instanceof String) {
                    // An option flagged isCanVote is the one already voted for, so any flagged
                    // option blocks a second vote.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isCanVote) {
                            isVote = true;
                        }
                    }

                    if (isVote) {
                        LKToastUtil.showToastShort("您已投过票了");
                        return;
                    }
                    // msg.obj carries the chosen option id and arg1 its grid position.
                    String id = (String) msg.obj;
                    mPosition = msg.arg1;
                    subMitVoteData(listID, id);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();

        if (msg.obj instanceof RecommendDetialBean) {
            RecommendDetialBean obj = (RecommendDetialBean) msg.obj;
            if (obj == null) return;

            int status = obj.getStatus();
            String text = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // The share dialog is created only after a successful detail load, so the
                    // share button does nothing before then.
                    shareDialog = ShareDialog.newIntance();
                    shareDialog.setShareTitle("渭南先锋风采");
                    shareDialog.setShareUrl("http://203.0.113.10:8087/wn/mobile/findVoteDetailInfo");

                    //状态码200获取热度码
                    subMitDegreeData(listID, partyMemberId);
                    // On success a heat record for this member and vote is submitted first; its
                    // SubmitSuccessObj reply shows a toast only on abnormal status or logout.
                    isCanVote = obj.isCanVote;
                    myVotedOptionId = obj.myVotedOptionId;

                    RecommendDetialBean.ActivityVoteDataBean activityVote = obj.activityVote;
                    if (activityVote == null) return;
                    mType = activityVote.type;
                    // The column count must be set before the options are added, so the grid lays
                    // out image or text cards.
                    if (TextUtils.equals(mType, "IMG")) {
                        gv_commende.setNumColumns(2);
                    } else {
                        gv_commende.setNumColumns(1);
                    }

                    setData(activityVote);
                    ArrayList<RecommendDetialBean.VoteOptionBean> data = obj.voteOption;
                    if (data != null && data.size() > 0) {
                        tv_candidate.setText("" + data.size());
                        mAdapter.setmType(mType);
                        // Options are appended to the list the adapter already holds, so
                        // notifyDataSetChanged below is enough to show them.
                        mData.addAll(data);

                        // If the user has already voted, the option whose id matches
                        // myVotedOptionId is flagged so the adapter can show it as chosen.
                        if (isCanVote.equals("N")) {
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).id.equals(myVotedOptionId)) {
                                    mData.get(i).isCanVote = true;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    break;

                // An expired session shows a toast and logs the user out through the application
                // instance.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(text);
                    break;

                default:
                    break;
            }

        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if (obj == null) return;
            int status = obj.getStatus();
            String text = obj.getMsg();
            switch (status) {
                // A successful heat submission needs no UI change.
                case StatusUtils.REQUEST_SUCCESS:

                    break;

                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;

                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(text);
                    break;

                default:
                    break;
            }

        } else if (msg.obj instanceof VoteObj) {
            VoteObj obj = (VoteObj) msg.obj;

            if (obj == null) return;

            int status = obj.getStatus();
            String text = obj.getMsg();

            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // Only the option at mPosition is flagged as voted and has its count raised by
                    // one.
                    for (int i = 0; i < mData.size(); i++) {
                        if (i == mPosition) {
                            mData.get(i).isCanVote = true;
                            mData.get(i).voteCount = mData.get(i).voteCount + 1;
                        }
                    }

                    mAdapter.notifyDataSetChanged();

                    voteCount = voteCount + 1;
                    //更新页面数据
                    if (RefreshDataInterface.getInstance().getRegion() != null) {
                        // The listener registered in RefreshDataInterface receives the new total
                        // and this vote id, so another screen can show the updated count.
                        RefreshDataInterface.getInstance().getRegion().confirmButton(0, 0, voteCount, 0, listID);
                    }

                    break;

                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;

                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(text);
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * 请求先锋推介详情
     */
    private void requestData(String id) {
        // Each request reads the session id from preferences and names the bean class that getData
        // later receives for it.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("voteId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findVoteDetailInfo", map, RecommendDetialBean.class, false);
    }

    /**
     * 提交热度
     */
    private void subMitDegreeData(String voteId, String partyMemberId) {
        // Records one view (heat) of this vote for the given member; it is called only after a
        // successful detail load.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("partyMemberId", partyMemberId);
        map.put("voteId", voteId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitVoteDegree", map, SubmitSuccessObj.class, false);
    }


    /**
     * 提交投票
     */
    private void subMitVoteData(String voteId, String optionId) {
        // The reply arrives as a VoteObj; mPosition must already point at the chosen option.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("optionId", optionId);
        map.put("voteId", voteId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitVoteOption", map, VoteObj.class, false);
    }


    private void setData(RecommendDetialBean.ActivityVoteDataBean activityDataBean) {
        // An empty state is left unchanged here, but setJsonTime may still set the adapter to "A"
        // or "E" afterwards.
        if (!TextUtils.isEmpty(activityDataBean.state)) {
            mAdapter.setState(activityDataBean.state);
        }
        tv_activits_name.setText(activityDataBean.title);
        rl_rda_top.setTitle(activityDataBean.title);
        UserObj user = activityDataBean.user;
        // The branch name is filled in only when a user is present as well.
        if (user != null) {
            tv_initiate_people.setText(user.getName());
            PartyBranchObj partyBranch = activityDataBean.partyBranch;
            if (partyBranch != null) {
                tv_belongs_branch.setText(partyBranch.getName());
            }
        }

        tv_introduce.setText(activityDataBean.describe);
        tv_rules.setText(activityDataBean.ruleInfo);
        tv_votes_num.setText(activityDataBean.voteCount + "");
        tv_heat.setText(activityDataBean.degreeCount + "");

        //时间转换
        if (!TextUtils.isEmpty(activityDataBean.endDate) && !TextUtils.isEmpty(activityDataBean.beginDate)) {
            // The countdown starts only when both dates are present.
            setJsonTime(activityDataBean.endDate, activityDataBean.beginDate);
        }

        ArrayList<String> imgPaths = activityDataBean.imgPaths;
        ArrayList<String> videoPaths = activityDataBean.videoPaths;
        // Each image path becomes a BannerBean; DetailImgurlsUtilMove builds the dots and touch
        // handling for the same list the pager adapter shows.
        if (imgPaths != null && imgPaths.size() > 0) {
            for (int i = 0; i < imgPaths.size(); i++) {
                BannerBean item = new BannerBean();
                item.setImgPath(imgPaths.get(i));
                mDataList.add(item);
            }

            BannerAdpter bannerAdpter = new BannerAdpter(this, mDataList);
            banner = new DetailImgurlsUtilMove(mDataList, ll_point, this,mHandler,pagerHead);
            banner.addViewpgPoint();
            //把设定手动触摸viewpager
            banner.viewpagerTouch();
            pagerHead.setAdapter(bannerAdpter);
            pagerHead.setVisibility(View.VISIBLE);
            rl_point.setVisibility(View.VISIBLE);

        } else {
            pagerHead.setVisibility(View.GONE);
            rl_point.setVisibility(View.GONE);
        }

        if (videoPaths != null && videoPaths.size() > 0) {
            // Only the first video path is played, prefixed with the server's resource base.
            String url = "http://203.0.113.10:8087/res/" + videoPaths.get(0);
            videoplayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            videoplayer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 返回时间
     */
    private void setJsonTime(String endJsonTime, String beginJsonTime) {
        // Both dates must match yyyy-MM-dd HH:mm:ss; if the end date fails, beginDate stays null
        // as well.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        Date beginDate = null;

        try {
            endDate = format.parse(endJsonTime);
            beginDate = format.parse(beginJsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Without a valid end date, the day, hour and minute fields show 0 and no timer starts.
        if (endDate == null) {
            tv_remaining_day.setText("0");
            tv_remaining_hour.setText("0");
            tv_remaining_minutes.setText("0");
        }


        long systemCurrentTime = System.currentTimeMillis();

        // A begin date still in the future sets the adapter state to "A".
        if (beginDate != null && beginDate.getTime() - systemCurrentTime > 0) {
            mAdapter.setState("A");
        }

        if (endDate == null) return;
        long leftTime = endDate.getTime() - systemCurrentTime;
        // At least one whole second must remain for the timer to start; e.g. 999 ms left gives 999
        // / 1000 = 0, so the state becomes "E" instead.
        if (leftTime / 1000 > 0) {
            thread = new TimerLeftThread(leftTime);
            thread.start();

        } else {
            mAdapter.setState("E");
        }
    }

    /**
     * 格式化时间
     */
    public void formatTime(Long leftTime) {
        // Splits milliseconds into day, hour, minute and second; e.g. 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = leftTime / dd;
        Long hour = (leftTime - day * dd) / hh;
        Long minute = (leftTime - day * dd - hour * hh) / mi;
        Long second = (leftTime - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = leftTime - day * dd - hour * hh - minute * mi - second * ss;
        // Negative fields are skipped; e.g. -1000 ms gives day 0, hour 0 and minute 0, which are
        // shown, and second -1, which is not.
        if (day >= 0) {
            tv_remaining_day.setText(day + "");
        }
        if (hour >= 0) {
            tv_remaining_hour.setText(hour + "");

        }
        if (minute >= 0) {
            tv_remaining_minutes.setText(minute + "");

        }
        if (second >= 0) {
            tv_remaining_seconds.setText(second + "");

        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removes any runnable queued on mHandler under the thread object.
        mHandler.removeCallbacks(thread);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ll_rootView != null) {
            LKCommonUtil.removeSelfFromParent(ll_rootView);
        }
        if (null != banner) {
            banner.removePriority();
        }
        if (thread != null) {
            // Clearing the flag ends the loop, and interrupting wakes the thread from sleep so run
            // exits through the catch.
            thread.running = false;
            thread.interrupt();
        }
    }

    /**
     * Counts down from the given milliseconds on a background thread and hands each new value to
     * formatTime on the handler's thread.
     */
    class TimerLeftThread extends Thread {
        private long leftTime;
        boolean running = true;

        TimerLeftThread(long time) {
            this.leftTime = time;
        }

        @Override
        public void run() {
            super.run();

            try {
                while (running) {
                    // The check comes before the sleep, so after reaching zero one more tick is
                    // subtracted and posted, which can leave a negative value that formatTime
                    // partly skips.
                    if (leftTime <= 0) {
                        running = !running;
                    }
                    Thread.sleep(1000);
                    leftTime = leftTime - 1000;
                    // Views are updated only through mHandler, not from this background thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            formatTime(leftTime);
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
