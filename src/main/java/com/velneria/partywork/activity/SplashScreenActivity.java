/*
 * Splash screen that decides, after a short pause, whether to open login, the main tabs or today's
 * learning page. initData computes today's date as zero-padded text and, when a session id exists,
 * starts fetching the latest learning item into mobilHtmlPath, creatDate and todayLearning. It
 * then posts message 1000 with a 2000 ms delay, which dataUpdating turns into a call to judgeJump.
 * judgeJump reads the stored account, login flag and last-shown learning path and starts exactly
 * one next screen before finishing.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.TodayLearnObj;
import com.velneria.partywork.bean.TodayLearningDataObj;
import com.velneria.partywork.util.FinalList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * desc ：启动页
 */
public class SplashScreenActivity extends IBaseActivity {

    private ImageView iv_weclome;
    private int year, month, day;
    /**
     * currentDate is built locally in yyyy-MM-dd form, while creatDate is the date part of the
     * server's create time. The two are compared as plain strings.
     */
    private String currentDate,creatDate;
    /**
     * This stays null until the learning request succeeds, so a reply slower than the 2-second
     * timer leaves the main screen as the choice.
     */
    private String mobilHtmlPath;
    private TodayLearningDataObj todayLearning;

    @Override
    public int getContentView() {
        //设置状态栏透明
        if (Build.VERSION.SDK_INT > 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_weclome;
    }

    @Override
    public void initView() {
        iv_weclome = (ImageView) findViewById(R.id.iv_weclome);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.wecome)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        // The alternate welcome image is used only when the IS_HC_APP preference is true.
        // Otherwise the layout's own image stays, and the failure drawable covers a bad asset
        // load.
        if (LKPrefUtil.getBoolean("IS_HC_APP", false)) {

            LK.image().bind(iv_weclome, "assets://icon_hc_wecome.png", imageOptions);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // 1000 is the same code that initData posts with a two-second delay, and any other code is
        // ignored here.
        switch (msg.what) {
            case 1000:
                judgeJump();
                break;
        }
    }

    /**
     * 判断跳转页面
     */
    private void judgeJump() {
        String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        boolean loginingState = LKPrefUtil.getBoolean(InfoFinlist.LOGINING_STATE, false);
        String todayLearn = LKPrefUtil.getString(FinalList.TODAR_LEARN_LOGIN, "");
        // An empty or missing account always leads to login, whatever the stored login flag says.
        if (TextUtils.isEmpty(account)) {
            //账号不存在，跳转到登陆界面
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            //账号存在，登陆状态为ture跳转主界面;账号存在，登陆状态为false跳转登陆界面
            if (loginingState) {
                //true
                if (!TextUtils.isEmpty(mobilHtmlPath)) {
                    // The learning page is skipped when its path equals the one TadayLearnActivity
                    // last stored under TODAR_LEARN_LOGIN, so each item is shown at most once.
                    if (!TextUtils.equals(mobilHtmlPath,todayLearn)) {
                        // The item must also have been created today. An older unseen item still
                        // sends the user to the main screen.
                        if (TextUtils.equals(currentDate,creatDate)){
                            startActivity(new Intent(this, TadayLearnActivity.class).putExtra("TODAY_LEARN_DATA", todayLearning));
                            finish();
                        }else {
                            startActivity(new Intent(this, MainTableActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(this, MainTableActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(this, MainTableActivity.class));
                    finish();
                }
            } else {
                //false
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);           //获取年份
        month = calendar.get(Calendar.MONTH) + 1;     // 获取月份，因为默认从 0 开始，所以需要 +1
        day = calendar.get(Calendar.DAY_OF_MONTH);    //获取日
        // Months and days under 10 get a leading zero, so month 3 and day 7 give the year followed
        // by -03-07, matching a server date written in the same padded form.
        if (month < 10) {
            if (day < 10) {
                currentDate = year + "-0" + month + "-0" + day;
            } else {
                currentDate = year + "-0" + month + "-" + day;
            }
        } else {
            if (day < 10) {
                currentDate = year + "-" + month + "-0" + day;
            } else {
                currentDate = year + "-" + month + "-" + day;
            }
        }
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        // Without a session id the learning data is never fetched, which leaves mobilHtmlPath
        // empty and rules out the learning page.
        if (!TextUtils.isEmpty(sessionid)) {
            getData();
        }
        // The jump is delayed 2000 ms whether or not the fetch has finished, so there is no wait
        // on the network.
        mHandler.sendEmptyMessageDelayed(1000, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    private void getData() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        String todayLearningUrl = "http://203.0.113.9:8087/wn/mobile/findTodayLearning";
        LKHttp.post(todayLearningUrl, map, TodayLearnObj.class, new BaseCallBack<TodayLearnObj>(this) {
            @Override
            public void onSuccess(String url, TodayLearnObj obj) {
                super.onSuccess(url, obj);
                if (obj==null){
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<TodayLearningDataObj> list = obj.getContentInfo();
                        // Only the first element of the list is used, as the most relevant
                        // learning item.
                        if (list!=null&&list.size()>0){
                            TodayLearningDataObj todayLearningDataObj = list.get(0);
                            if (todayLearningDataObj!=null){
                                String createTime = todayLearningDataObj.getShowCreateTime();
                                if (!TextUtils.isEmpty(createTime)){
                                    // The create time is split on its first space so that only the
                                    // date part is kept, e.g. "2-part text" becomes its left half.
                                    // When the time is empty, creatDate stays null and never
                                    // matches today.
                                    String []times = createTime.split(" ");
                                    creatDate=times[0];
                                }
                                mobilHtmlPath = todayLearningDataObj.getMobilHtmlPath();
                                todayLearning = todayLearningDataObj;
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // A failed fetch only shows a toast, and the scheduled jump still runs with no
                // learning data.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onStop() {
        // The welcome image is hidden when the splash stops, so it does not show again if the user
        // returns to this screen.
        if (iv_weclome != null) {
            iv_weclome.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
