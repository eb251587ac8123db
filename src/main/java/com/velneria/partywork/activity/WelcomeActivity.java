/*
 * Shows a splash screen for about two seconds, then sends the user to login, the main screen or
 * today's learning page. initData builds today's date string. When a SESSIONID is stored, it also
 * fires an asynchronous request for today's learning item. It then starts a thread that sleeps
 * 2000 ms and posts message 1 to mHandler. The callback for that message reads stored preferences
 * and the fields the request may have filled (mobilHtmlPath, creatDate) to pick the next activity.
 * onDestroy interrupts the thread and drops a queued message 1, so no navigation happens after the
 * activity is gone.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.SmoothListView.HeaderAdViewView.WeakRefHandler;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends IBaseActivity {
    private ImageView iv_weclome;

    private String mobilHtmlPath;
    private String date, creatDate;
    private int year;
    private int day;
    private int month;
    /**
     * Message 1 picks the destination. With no stored ACCOUNT it goes to login and sets FRISTLOGIN
     * true; with ISEXITLOGIN true it goes to login. TadayLearnActivity opens only when a path was
     * fetched, that path differs from the stored TADAY_LEARN value, and its creation date equals
     * today's date string. Every other case opens MainActivity, and each branch finishes this
     * activity so back does not return to the splash.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // EXCHANGE_ACCOUNT is reset to false on every launch, before any routing
                    // decision.
                    LPPrefUtils.putBoolean("EXCHANGE_ACCOUNT", false);
                    if (!TextUtils.isEmpty(LPPrefUtils.getString("ACCOUNT", ""))) {
                        if (!LPPrefUtils.getBoolean("ISEXITLOGIN", false)) {
                            // If the request has not answered within the 2000 ms delay, or
                            // returned a level other than "A", mobilHtmlPath is still null here
                            // and the main screen is chosen.
                            if (TextUtils.isEmpty(mobilHtmlPath)) {
                                Intent in = new Intent(WelcomeActivity.this, MainActivity.class);
                                startActivity(in);
                                finish();
                                LPPrefUtils.putBoolean("FRISTLOGIN", false);
                                LPPrefUtils.putBoolean("ISLOGINING", false);
                            } else {
                                if (!LPPrefUtils.getString("TADAY_LEARN", "").equals(mobilHtmlPath)) {
                                    // creatDate is set whenever mobilHtmlPath is non-empty,
                                    // because the success callback assigns creatDate first, and
                                    // date was set in initData.
                                    if (date.equals(creatDate)) {
                                        Intent in = new Intent(WelcomeActivity.this, TadayLearnActivity.class);
                                        startActivity(in);
                                        finish();
                                        LPPrefUtils.putBoolean("ISLOGINING", false);
                                        LPPrefUtils.putBoolean("FRISTLOGIN", false);
                                    } else {
                                        Intent in = new Intent(WelcomeActivity.this, MainActivity.class);
                                        startActivity(in);
                                        finish();
                                        LPPrefUtils.putBoolean("ISLOGINING", false);
                                        LPPrefUtils.putBoolean("FRISTLOGIN", false);
                                    }
                                } else {
                                    Intent in = new Intent(WelcomeActivity.this, MainActivity.class);
                                    startActivity(in);
                                    finish();
                                    LPPrefUtils.putBoolean("ISLOGINING", false);
                                    LPPrefUtils.putBoolean("FRISTLOGIN", false);
                                }
                            }
                        } else {
                            Intent in = new Intent(WelcomeActivity.this, LoginActivity.class);
                            startActivity(in);
                            finish();
                            LPPrefUtils.putBoolean("ISLOGINING", false);
                            LPPrefUtils.putBoolean("FRISTLOGIN", false);
                        }
                    } else {
                        Intent in = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                        LPPrefUtils.putBoolean("FRISTLOGIN", true);
                    }
                    break;

            }
            return true;
        }
    };
    /**
     * Messages sent to this handler are processed by mCallback, so the delay thread only posts a
     * message and does not navigate itself.
     */
    private Handler mHandler = new WeakRefHandler(
            mCallback
    );


    @Override
    public int getContentView() {
        return R.layout.activity_weclome;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        iv_weclome = (ImageView) findViewById(R.id.iv_weclome);
    }

    @Override
    public void initData() {
        LPPrefUtils.putInt("frist", 1);
        Calendar cal = Calendar.getInstance();//使用日历类
        year = cal.get(Calendar.YEAR);//得到年
        month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        // Only the day is zero-padded: month 3, day 5 gives "year-3-05", and day 15 gives
        // "year-3-15". This string is compared as-is with the date part of the server's
        // showCreateTime.
        if (day < 10) {
            date = year + "-" + month + "-0" + day;
        } else {
            date = year + "-" + month + "-" + day;
        }

        Log.e("系统的日期", date);
        // Without a stored SESSIONID no request is made, so mobilHtmlPath stays null and routing
        // never picks today's learning page.
        if (!TextUtils.isEmpty(SPUtils.getString(this, "SESSIONID", ""))) {
            getData();
        }
        // The delay thread starts whether or not a request was sent, and does not wait for the
        // response.
        delayThread = new MyThread();
        delayThread.start();
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions from the push SDK's resume hook are printed and swallowed so the splash still
        // resumes; onPause calls its counterpart without a guard.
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

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(WelcomeActivity.this, "SESSIONID", ""));
        // The success callback fills the fields only when level is "A"; a failure callback or a
        // JSONException leaves them unchanged.
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findTodayLearning", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    if (level.equals("A")) {
                        JSONObject obj = jsonObject.getJSONObject("todayLearning");
                        // Only the text before the first space is kept, so a value like "D T"
                        // yields "D" as creatDate for the equality check against date.
                        String[] createTimeParts = obj.getString("showCreateTime").split(" ");
                        creatDate = createTimeParts[0];
                        mobilHtmlPath = obj.getString("mobilHtmlPath");
                        // The fetched path and date are also persisted under TODAR_LEARN_LOGIN and
                        // TODAR_LEARN_TIME.
                        LPPrefUtils.putString("TODAR_LEARN_LOGIN", mobilHtmlPath);
                        LPPrefUtils.putString("TODAR_LEARN_TIME", creatDate);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    protected void onStop() {
        if (iv_weclome != null) {
            iv_weclome.setVisibility(View.GONE);
        }
        super.onStop();
    }

    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // An interrupt during the sleep returns without posting message 1; onDestroy
                // relies on this to cancel navigation.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    private MyThread delayThread;

    @Override
    protected void onDestroy() {
        // Interrupting stops a pending sleep, and removeMessages(1) drops a message already queued
        // but not yet handled, so both timings are covered.
        if (mHandler != null) {
            if (delayThread != null) {
                delayThread.interrupt();
                mHandler.removeCallbacks(delayThread);
            }
            mHandler.removeMessages(1);
        }
        super.onDestroy();
    }
}
