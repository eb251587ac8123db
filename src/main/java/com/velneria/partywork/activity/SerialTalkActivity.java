/*
 * Shows a paged list of serial talk items loaded from a server, opens a tapped item in a web
 * screen, and reports how long the user studied on this screen. initView shows a loading dialog,
 * requests page 1 and resends any study period left in preferences by an earlier upload that did
 * not succeed. Pull-down reloads page 1 and pull-up loads the next page until the server's page
 * count is reached. starTime, timeZ and istouch track activity on the list. Leaving by the back
 * button or the back key turns them into a start and end time capped at 3 minutes past the last
 * activity, and recordTime uploads it, clearing the stored period on success and saving it for
 * retry otherwise.
 */
package com.velneria.partywork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.SerialTalkAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.SerialTalkBean;
import com.velneria.partywork.bean.SerialTalkObj;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class SerialTalkActivity extends IBaseActivity implements View.OnClickListener {
    private static final int UPDATE_PAGERDATE = 1;

    private TextView titel;
    private RelativeLayout back;

    private PullToRefreshView serialRefresh;
    private ListView serialList;

    private BallSpinDialog dialog;

    private ArrayList<SerialTalkBean> serialTalkList;
    private SerialTalkAdapter adapter;
    /**
     * Paging info from the last successful response; null until then, and pull-up treats null as
     * no further pages.
     */
    private CurrentPageObjBean currentPageObjBean;
    /**
     * Page last requested; starts at 1, is raised before a load-more request and is lowered again
     * if that request fails.
     */
    private int currnetPages;

    /**
     * Epoch millis where the timed period begins; set on open and moved to the current time by a
     * touch that comes more than 3 whole minutes after it.
     */
    private long starTime;
    /**
     * Epoch millis of the latest list touch or LEARN_TIME_S broadcast; 0 until one happens.
     */
    private long timeZ;
    /**
     * Set by the first list touch and never cleared in this class; it selects which cap applies
     * when leaving.
     */
    private boolean istouch;
    private long webTime;

    private SLearnReceiver receir;

    @Override
    public int getContentView() {
        return R.layout.activity_serial_talk;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        starTime = System.currentTimeMillis();

        dialog = new BallSpinDialog(this);

        back = (RelativeLayout) findViewById(R.id.back);

        titel = (TextView) findViewById(R.id.titel);

        // Registered here and unregistered in onDestroy, so broadcasts refresh timeZ while the
        // activity exists.
        receir = new SLearnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LEARN_TIME_S");
        registerReceiver(receir, intentFilter);

        serialRefresh = (PullToRefreshView) findViewById(R.id.serial_refresh);
        serialList = (ListView) findViewById(R.id.serial_list);

        titel.setText("系列讲话");

        currnetPages = 1;
        // The dialog is dismissed in both request callbacks.
        dialog.show();
        getList(currnetPages);

        // The list and adapter must exist before the page-1 response callback adds to them.
        serialTalkList = new ArrayList<>();
        adapter = new SerialTalkAdapter(SerialTalkActivity.this, serialTalkList);
        serialList.setAdapter(adapter);

        // Keys are prefixed with the stored userId, so each user keeps a separate pending period;
        // it is resent only when both start and end are non-empty.
        String start = SPUtils.get(this, "userId", "") + "SERIAL_TIME_START";
        String end = SPUtils.get(this, "userId", "") + "SERIAL_TIME_END";
        String startTime = LPPrefUtils.getString(start, "");
        String endTime = LPPrefUtils.getString(end, "");
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            recordTime(startTime, endTime);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initEvent() {
        serialList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                timeZ = System.currentTimeMillis();
                istouch = true;

                // Integer division counts whole minutes, so the reset needs at least 4 minutes: 3
                // min 59 s gives 3 (no reset), 4 min gives 4 (reset).
                if ((timeZ - starTime) / (1000 * 60) > 3) {
                    starTime = System.currentTimeMillis();
                }
                // Returning false leaves scrolling and item clicks to the ListView.
                return false;
            }
        });
        back.setOnClickListener(this);
        serialRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // Reloads page 1 after a 1-second delay; the header spinner stops only when
                // getList's callback completes it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currnetPages = 1;
                        getList(currnetPages);
                    }
                }, 1000);
            }
        });

        serialRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // With a sum page count of 3 and currnetPages already 3, the footer completes at
                // once and no request is sent.
                if (currentPageObjBean == null || currnetPages >= currentPageObjBean.getSumPageCount()) {
                    serialRefresh.onFooterRefreshComplete();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Raised before the request so the callback knows which page it
                            // loaded; onRequestFailure rolls it back.
                            currnetPages++;
                            getList(currnetPages);
                        }
                    }, 1000);
                }
            }
        });

        serialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped item's mobile HTML path and the "SERIALTALK" tag, started with
                // request code 13.
                Intent in = new Intent(SerialTalkActivity.this, PRAndSTWebActivity.class);
                in.putExtra("url", serialTalkList.get(position).getMobilHtmlPath());
                in.putExtra("PARTY_REGULATION", "SERIALTALK");
                startActivityForResult(in, 13);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
    }

    /**
     * Posts the session id and page number. Level "A" stores paging info and fills the list, "E"
     * reports a load error, and "D" reports a login timeout and logs out. The refresh views are
     * completed only when the response parses to an object.
     */
    public void getList(final int page){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this,"SESSIONID",""));
        params.put("currentPage",page);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findSeriesSpeechs", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                SerialTalkObj serialTalkObj = LKJsonUtil.parseJsonToBean(contentString, SerialTalkObj.class);
                if (serialTalkObj != null) {
                    String level = serialTalkObj.level;
                    if (level.equals("A")){
                        currentPageObjBean = serialTalkObj.getCurrentPageObj();
                        // 刷新第一页时替换原有数据
                        if (page == 1) {
                            serialTalkList.clear();
                        }
                        ArrayList<SerialTalkBean> dataList =   serialTalkObj.getDataList();
                        // An empty page still reaches notifyDataSetChanged, so an empty page-1
                        // reload leaves the list empty and shows a no-data toast.
                        if(dataList!=null && dataList.size()>0){
                            serialTalkList.addAll(dataList);
                        }else{
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        adapter.notifyDataSetChanged();
                    }else if (level.equals("E")){
                        Toast.makeText(SerialTalkActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }else if (level.equals("D")){
                        Toast.makeText(SerialTalkActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                    serialRefresh.onHeaderRefreshComplete();
                    serialRefresh.onFooterRefreshComplete();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a failed load-more of the current page is undone: if page 3 fails,
                // currnetPages returns to 2 and the next pull-up asks for 3 again.
                if (page > 1 && page == currnetPages) {
                    currnetPages--;
                }
                serialRefresh.onHeaderRefreshComplete();
                serialRefresh.onFooterRefreshComplete();
                dialog.dismiss();
                Toast.makeText(SerialTalkActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Without a touch, opening at 10:00:00 and leaving at 10:05:30 gives 5 whole
                // minutes, so the period sent is 10:00:00 to 10:03:00. With a last touch at
                // 10:02:00 and leaving at 10:06:10 (4 minutes after it), the period is starTime to
                // 10:05:00.
                long timeEnd = System.currentTimeMillis();
                long touch = timeZ - starTime;
                //既无touch又无下拉刷新
                if (!istouch) {
                    // 超过3分钟，最多记3分钟
                    if ((timeEnd - starTime) / (1000 * 60) >= 3) {
                        long time = starTime + 1000 * 60 * 3;
                        recordTime(getTime(starTime), getTime(time));
                    } else {
                        recordTime(getTime(starTime), getTime(timeEnd));
                    }
                    //touch
                } else {
                    // touch 3分钟
                    if (((timeEnd - timeZ) / (1000 * 60)) >= 3) {
                        long time = timeZ + (1000 * 60 * 3);
                        recordTime(getTime(starTime), getTime(time));
                    } else {
                        recordTime(getTime(starTime), getTime(timeEnd));
                    }
            }
            // The upload is only queued here; its callback finishes after the screen closes.
            finish();
                break;

        }
    }

    /**
     * Uploads one study period for column "SS". The stored-period keys are built from userId the
     * same way as in initView.
     */
    private void recordTime(final String startTime, final String endtTime){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this,"SESSIONID",""));
        params.put("column","SS");
        params.put("beginTime",startTime);
        params.put("endTime",endtTime);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/submitLearningStatistics", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                Log.e("提交时间接口", contentString);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    // Success clears the pending period and broadcasts REFRISH_DATA.
                    if (level.equals("A")) {
                        String start = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String end = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(start, "");
                        LPPrefUtils.putString(end, "");
                        Intent broadIntent = new Intent("REFRISH_DATA");
                        sendBroadcast(broadIntent);
                    } else if (level.equals("E")) {
                        String start = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String end = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(start, startTime);
                        LPPrefUtils.putString(end, endtTime);
                    } else if (level.equals("D")) {
                        // A login timeout also keeps the period before logging out.
                        String start = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_START";
                        String end = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_END";
                        LPPrefUtils.putString(start, startTime);
                        LPPrefUtils.putString(end, endtTime);
                        Toast.makeText(SerialTalkActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed connection saves the period for retry; it overwrites any earlier
                // pending one, so at most one period per user is kept.
                String start = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_START";
                String end = SPUtils.get(SerialTalkActivity.this, "userId", "") + "SERIAL_TIME_END";
                LPPrefUtils.putString(start, startTime);
                LPPrefUtils.putString(end, endtTime);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same time calculation as the back button. super.onKeyDown still runs after
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long timeEnd = System.currentTimeMillis();
            long touch = timeZ - starTime;
            //既无touch又无下拉刷新
            if (!istouch) {
                // 超过3分钟，最多记3分钟
                if ((timeEnd - starTime) / (1000 * 60) >= 3) {
                    long time = starTime + 1000 * 60 * 3;
                    recordTime(getTime(starTime), getTime(time));
                } else {
                    recordTime(getTime(starTime), getTime(timeEnd));
                }
                //touch
            } else {
                // touch 3分钟
                if (((timeEnd - timeZ) / (1000 * 60)) >= 3) {
                    long time = timeZ + (1000 * 60 * 3);
                    recordTime(getTime(starTime), getTime(time));
                } else {
                    recordTime(getTime(starTime), getTime(timeEnd));
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 格式化时间
     */
    private String getTime(Long time) {
        // Formats in the device's local time zone to whole seconds; the long arguments are boxed
        // to Long on the call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String timeAll = format.format(d1);
        return timeAll;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receir);
    }

    /**
     * A LEARN_TIME_S broadcast refreshes timeZ but not istouch, so it changes the cap only after a
     * list touch has already happened.
     */
    class SLearnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //拿action
            String action = intent.getAction();
            //判断是否为希望处理的广播
            if ("LEARN_TIME_S".equals(action)) {
                timeZ = System.currentTimeMillis();
            }
        }
    }
}
