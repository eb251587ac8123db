/*
 * Lists party regulation items page by page and measures reading time. getList posts the page
 * number, parses the reply into partList and CurrentPageObjBean, and posts UPDATE_PAGERDATE. The
 * handler then appends the page to totelList and sets the footer state. Pulling down the header
 * reloads from page 1, pulling up the footer fetches the next page, and tapping a row opens
 * PRAndSTWebActivity with that row's HTML path. Timing starts when the view is built; touches and
 * LEARN_TIME broadcasts update timeZ, and leaving via the back button or back key submits a capped
 * interval through recordTime. A failed submission is saved under userId-prefixed preference keys
 * and resent by the next initView.
 */
package com.velneria.partywork.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PartyRegulationAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartRegulationBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyRegulationActivity extends IBaseActivity implements View.OnClickListener {

    private ListView partlearnList;
    private PullToRefreshView partlearnRefresh;
    private RelativeLayout back;
    private TextView titel;
    private PartyRegulationAdapter adapter;
    /**
     * Rows of the page just fetched; set in the network callback and consumed by the handler.
     */
    private List<PartRegulationBean> partList;
    private BallSpinDialog dialog;
    /**
     * Last requested page, 1-based, shared by getList callers, the refresh listeners and the
     * failure rollback.
     */
    private int currnetPages;
    private CurrentPageObjBean currentPageObjBean;
    /**
     * All rows loaded so far. Row clicks index into this list, so it must stay in the same order
     * as what the adapter shows.
     */
    private List<PartRegulationBean> totelList = new ArrayList<PartRegulationBean>();
    private static final int UPDATE_PAGERDATE = 1;
    /**
     * Appends the fetched page and pushes the whole list to the adapter. The footer is marked
     * finished once the total page count is at most the current page; for example, sumPageCount 3
     * with currnetPages 3 gives setLastLoad.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case UPDATE_PAGERDATE:
                    totelList.addAll(partList);
                    adapter.getDates(totelList);

                    if (currentPageObjBean.getSumPageCount() <= currnetPages) {
                        partlearnRefresh.setLastLoad();
                    } else {
                        partlearnRefresh.setStartLoad();
                    }
                    break;
            }
        }
    };

    private LearnReceiver receir;
    /**
     * timeZ holds the time of the last list touch or LEARN_TIME broadcast. istouch is set to true
     * on the first touch and never cleared. starTime is the start of the interval being measured.
     */
    private long webTime;
    private boolean istouch;
    private long timeTouch;
    private long timeZ;
    private long starTime;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_party_regulation;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        receir = new LearnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LEARN_TIME");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receir, intentFilter);
        //开始计时
        starTime = System.currentTimeMillis();
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        partlearnRefresh = (PullToRefreshView) findViewById(R.id.partlearn_refresh);
        partlearnList = (ListView) findViewById(R.id.partlearn_list);


        titel.setText("党章党规学习");
        adapter = new PartyRegulationAdapter(this);
        partlearnList.setAdapter(adapter);
        currnetPages = 1;
        dialog.show();
        // The list load and the retry of any saved interval below are both started from initView;
        // initData is empty.
        getList(currnetPages);
        //提交之前的统计时间
        String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
        String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
        String beginTime = LPPrefUtils.getString(key, "");
        String endTime = LPPrefUtils.getString(key1, "");
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            recordTime(beginTime, endTime);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        partlearnList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                timeZ = System.currentTimeMillis();
                istouch = true;
                // Whole minutes by integer division. 239 s gives 3, so starTime is kept; 240 s
                // gives 4, so the measured interval restarts at this touch.
                if ((timeZ - starTime) / (1000 * 60) > 3) {
                    starTime = System.currentTimeMillis();
                }
                // Returning false leaves the touch to the ListView, so scrolling and row clicks
                // still work.
                return false;
            }
        });
        back.setOnClickListener(this);
        partlearnRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            public void onHeaderRefresh(PullToRefreshView view) {

                // After a 1000 ms delay, the accumulated list is cleared and page 1 is fetched.
                // The adapter keeps the old rows until the handler delivers the new ones.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        totelList.clear();
                        currnetPages = 1;
                        getList(currnetPages);
                    }
                }, 1000);
            }
        });
        partlearnRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                // With no page metadata yet, or already on the last page, the footer simply stops.
                // Otherwise the page number is raised only inside the delayed task.
                if (currentPageObjBean == null || currnetPages >= currentPageObjBean.getSumPageCount()) {
                    partlearnRefresh.onFooterRefreshComplete();

                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            currnetPages++;

                            getList(currnetPages);
                        }
                    }, 1000);

                }
            }
        });

        partlearnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in = new Intent(PartyRegulationActivity.this, PRAndSTWebActivity.class);
                in.putExtra("url", totelList.get(position).getMobilHtmlPath());
                in.putExtra("PARTY_REGULATION", "REGULATION");
                // Request code 12; the row's mobilHtmlPath goes out as "url", along with a
                // REGULATION marker.
                PartyRegulationActivity.this.startActivityForResult(in, 12);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * 获取数据
     *
     * @param currentPage 页码
     */
    public void getList(final int currentPage) {

        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        // The page number travels as an int parameter; the session id comes from SPUtils with an
        // empty default.
        params.put("currentPage", currentPage);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyConstits", params, new LPNetCallBack() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(str);
                    String level = object.getString("level");
                    // The reply is parsed twice: org.json reads the level, and Gson maps
                    // currentPageObj and each dataList element into beans.
                    if (level.equals("A")) {
                        JsonParser parser = new JsonParser();
                        JsonObject jo = (JsonObject) parser.parse(str);

                        JsonArray jsonArr = jo.getAsJsonArray("dataList");

                        Gson gson = new Gson();
                        JsonObject current = jo.getAsJsonObject("currentPageObj");
                        currentPageObjBean = gson.fromJson(current, CurrentPageObjBean.class);

                        partList = new ArrayList<PartRegulationBean>();
                        for (int i = 0; i < jsonArr.size(); i++) {

                            PartRegulationBean news = gson.fromJson(jsonArr.get(i), PartRegulationBean.class);

                            partList.add(news);

                        }
                        // UI changes are left to the handler; this callback only builds the new
                        // page and the page metadata.
                        handler.sendEmptyMessage(UPDATE_PAGERDATE);
                    } else if (level.equals("E")) {
                        Toast.makeText(PartyRegulationActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyRegulationActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                    // Both header and footer are completed whatever gesture started the request,
                    // and also for E and D replies.
                    partlearnRefresh.onHeaderRefreshComplete();
                    partlearnRefresh.onFooterRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    partlearnRefresh.onHeaderRefreshComplete();
                    partlearnRefresh.onFooterRefreshComplete();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Rolls back a failed next-page load so the following footer pull asks for the
                // same page again. For example, requesting page 3 with currnetPages at 3 drops it
                // to 2. Page 1 is never rolled back.
                if (currentPage > 1 && currnetPages == currentPage) {
                    currnetPages--;
                }
                partlearnRefresh.onHeaderRefreshComplete();
                partlearnRefresh.onFooterRefreshComplete();
                dialog.dismiss();
                Toast.makeText(PartyRegulationActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The submitted interval is capped at three minutes past starTime if there was no
                // touch, or past the last touch if there was one. For example, a touch at 10:05
                // resets starTime there (five minutes after a 10:00 start); pressing back at 10:10
                // then sends 10:05 to 10:08.
                long timeEnd = System.currentTimeMillis();
                long touch = timeZ - starTime;
                if (!istouch) {//没有触摸
                    if ((timeEnd - starTime) / (1000 * 60) >= 3) {
                        recordTime(getTime(starTime), getTime(starTime + (3 * 60 * 1000)));
                    } else {
                        recordTime(getTime(starTime), getTime(timeEnd));
                    }
                } else {//触摸了
                    if ((timeEnd - timeZ) / (1000 * 60) >= 3) {
                        recordTime(getTime(starTime), getTime(timeZ + (3 * 60 * 1000)));
                    } else {
                        recordTime(getTime(starTime), getTime(timeEnd));
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    private void recordTime(final String startTime, final String endtTime) {

        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("column", "PC");
        params.put("beginTime", startTime);
        params.put("endTime", endtTime);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitLearningStatistics", params, new LPNetCallBack() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String str = new String(bytes);
                try {
                    JSONObject object = new JSONObject(str);
                    String level = object.getString("level");
                    if (level.equals("A")) {
                        String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(key, "");
                        LPPrefUtils.putString(key1, "");
                        PartyRegulationActivity.this.sendBroadcast(new Intent("REFRISH_DATA"));
                    } else if (level.equals("E")) {
                        String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(key, startTime);
                        LPPrefUtils.putString(key1, endtTime);
                    } else if (level.equals("D")) {
                        String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(key, startTime);
                        LPPrefUtils.putString(key1, endtTime);
                        Toast.makeText(PartyRegulationActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
                    String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
                    LPPrefUtils.putString(key, startTime);
                    LPPrefUtils.putString(key1, endtTime);
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                String key = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_START";
                String key1 = (String) SPUtils.get(PartyRegulationActivity.this, "userId", "") + "SERIAL_TIME_END";
                LPPrefUtils.putString(key, startTime);
                LPPrefUtils.putString(key1, endtTime);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same capped-interval rule as the back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long timeEnd = System.currentTimeMillis();
            long touch = timeZ - starTime;
            if (!istouch) {//没有触摸
                if ((timeEnd - starTime) / (1000 * 60) >= 3) {
                    recordTime(getTime(starTime), getTime(starTime + (3 * 60 * 1000)));
                } else {
                    recordTime(getTime(starTime), getTime(timeEnd));
                }
            } else {//触摸了
                if ((timeEnd - timeZ) / (1000 * 60) >= 3) {
                    recordTime(getTime(starTime), getTime(timeZ + (3 * 60 * 1000)));
                } else {
                    recordTime(getTime(starTime), getTime(timeEnd));
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onLowMemory() {

        super.onLowMemory();

        // On low memory, cleanCache is run with this activity as context.
        ClearCacheUtils.getInstance().cleanCache(PartyRegulationActivity.this);
    }


    @SuppressLint("SimpleDateFormat")
    private String getTime(Long time) {

        // 24-hour local time with seconds, the format recordTime sends as beginTime and endTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = new Date(time);
        String timeAll = format.format(d1);
        return timeAll;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in initView.
        unregisterReceiver(receir);
    }

    class LearnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A LEARN_TIME broadcast moves timeZ like a touch, but it leaves istouch unchanged and
            // never resets starTime.
            if ("LEARN_TIME".equals(intent.getAction())) {
                timeZ = System.currentTimeMillis();
            }
        }
    }
}
