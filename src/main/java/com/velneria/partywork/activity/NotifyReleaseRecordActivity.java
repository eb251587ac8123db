/*
 * Shows a paged list of released notification records and grows it as the user pulls up.
 * getAllList posts the session id and a page number, and its success callback reads the JSON
 * "level" field. On "A" it parses the page's rows and paging info, then messages the handler,
 * which appends the rows to beanList1, passes that list to the adapter and switches the footer
 * between "last" and "more". Pull-down clears the list and refetches page 1; pull-up asks for the
 * next page only while more remain. Tapping a row opens WebViewActivity with that row's mobile
 * HTML path.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.velneria.partywork.adapter.NotifyReCordAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyReleaseRecordActivity extends IBaseActivity implements SmoothListView.ISmoothListViewListener, View.OnClickListener {
    private SmoothListView smoothListView;
    private PullToRefreshView notify_record_refresh;
    private RelativeLayout back;
    private TextView titel;
    private ListView assigen_record_list;
    private BallSpinDialog dialog;
    private NotifyReCordAdapter mAdapter;
    /**
     * Rows of the most recent successful page only; replaced on each "A" response before the
     * handler appends it.
     */
    private List<TheCylBean> beanList;
    /**
     * Paging info from the last "A" response; null until one arrives, which the footer listener
     * checks.
     */
    private CurrentPageObjBean currentPageObjBean;
    /**
     * One-based number of the page last requested; raised before a pull-up request and lowered
     * again if that request fails.
     */
    private int currnetPages = 1;
    /**
     * All rows loaded so far, in page order; list positions index into it on item clicks.
     */
    private List<TheCylBean> beanList1 = new ArrayList<>();
    private static final int UPDATE_PAGERDATE = 1;
    /**
     * The handler is only messaged when the page has at least one row, so empty pages never reach
     * the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_PAGERDATE) {
                beanList1.addAll(beanList);
                mAdapter.setDatas(beanList1);
                    // With a page count of 3, page 3 ends loading (setLastLoad) while page 2
                    // re-enables it (setStartLoad).
                    if (currentPageObjBean.getSumPageCount() <= currnetPages) {
                        notify_record_refresh.setLastLoad();
                    } else {
                        notify_record_refresh.setStartLoad();
                    }
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_notify_release_record;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        ExitManager.addActivity(this);
        //加载动画
        dialog = new BallSpinDialog(this);
        notify_record_refresh = (PullToRefreshView) findViewById(R.id.notify_record_refresh);
        assigen_record_list = (ListView) findViewById(R.id.notify_record_list);
        titel.setText("发布记录");
        // The spinner is dismissed in both the success and the failure callback.
        dialog.show();
        //拿到各个通知
        getAllList(1);
        // The handler uses mAdapter, so it must exist before the first page message is handled.
        mAdapter = new NotifyReCordAdapter(this);
        assigen_record_list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        assigen_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent in = new Intent(NotifyReleaseRecordActivity.this,WebViewActivity.class);
                // The position matches beanList1 because the handler gives the adapter exactly
                // that list.
                in.putExtra("url", beanList1.get(position).getMobilHtmlPath());
                startActivity(in);

            }
        });

        //下拉刷新
        notify_record_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {
                // Clearing the rows and resetting to page 1 makes the refetched first page replace
                // the list rather than add to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        beanList1.clear();
                        currnetPages = 1;
                        getAllList(currnetPages);
                    }
                }, 1000);
            }
        });

        //上拉加载
        notify_record_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                    // Pull-up only closes the footer when paging is unknown or the last page is
                    // reached; for example, with 2 pages while on page 2.
                    if (currentPageObjBean == null || currnetPages >= currentPageObjBean.getSumPageCount()) {
                        notify_record_refresh.onFooterRefreshComplete();
                    }else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page is raised before the request, and onRequestFailure
                                // rolls it back.
                                currnetPages++;
                                getAllList(currnetPages);
                            }
                        }, 1000);

                    }
            }
        });


    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts one page request; the page number is captured as cur so the failure path can compare
     * it with currnetPages.
     */
    public void getAllList(final int cur) {
        RequestParams params = new RequestParams();
        // An empty session id is sent when none is stored.
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage", cur);
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/findMsgNotifysRecord", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                // Both header and footer are completed whichever gesture started the request.
                notify_record_refresh.onHeaderRefreshComplete();
                notify_record_refresh.onFooterRefreshComplete();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(contentString);
                    // getString throws JSONException when "level" is missing; that is caught below
                    // and nothing else happens.
                    String level = jo.getString("level");
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        // The body is parsed a second time as a Gson tree so Gson can map the rows
                        // and paging object to beans.
                        JsonObject jo1 = (JsonObject) jsonParser.parse(contentString);
                        JsonArray jsonArr = jo1.getAsJsonArray("dataList");
                        Gson gson = new Gson();
                        // Paging info is updated even when dataList turns out empty.
                        currentPageObjBean = gson.fromJson(jo1.getAsJsonObject("currentPageObj"), CurrentPageObjBean.class);
                        beanList = new ArrayList<>();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            TheCylBean bean = gson.fromJson(jsonArr.get(i), TheCylBean.class);
                            beanList.add(bean);
                        }
                        //判断dataList集合是否有数据
                        if (jsonArr.size() > 0) {
                            handler.sendEmptyMessage(UPDATE_PAGERDATE);
                        }else {
                            Toast.makeText(NotifyReleaseRecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }

                    }else if(level.equals("E")){
                        Toast.makeText(NotifyReleaseRecordActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(NotifyReleaseRecordActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        // Level "D" shows a toast and then calls exitLogin.
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This undoes the pull-up's increment. For example, if page 3 fails while
                // currnetPages is still 3, it goes back to 2 so the next pull-up retries page 3.
                // Page 1 is never rolled back.
                if (cur > 1 && currnetPages == cur) {
                    currnetPages = cur - 1;
                }
                dialog.dismiss();
                notify_record_refresh.onHeaderRefreshComplete();
                notify_record_refresh.onFooterRefreshComplete();
                Toast.makeText(NotifyReleaseRecordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
