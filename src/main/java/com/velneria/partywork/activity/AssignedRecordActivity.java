/*
 * Shows a paged, pull-to-refresh list of task-assignment records fetched from the server, and
 * opens a detail screen for a tapped record. initView finds the views and requests page 1.
 * initEvent wires the back button, item taps, and header and footer pulls; the pulls reset or
 * advance currnetPages and then call getList. getList posts the session id and page number. Its
 * callback stores totalPage, appends the returned records to recordList (clearing it first on page
 * 1) and notifies the adapter. The pull listeners and the callback share currnetPages, totalPage
 * and recordList, and item taps read recordList by position.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TaskAssigenRecordAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AssigenedObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.modle.AssigenedRecordBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 已指派的任务列表页面
 */
public class AssignedRecordActivity extends IBaseActivity implements View.OnClickListener {

    private TextView titel;
    private RelativeLayout back;
    private ListView assigen_record_list;
    private PullToRefreshView assigen_record_refresh;
    private TaskAssigenRecordAdapter mAdapter;
    private BallSpinDialog dialog;
    /**
     * Page count from the response's currentPageObj. It stays 0 until the first successful "A"
     * response, so a footer pull before then sees 1 >= 0 and only closes the indicator.
     */
    private int totalPage;
    /**
     * 1-based number of the most recently requested page. The header pull resets it to 1, and the
     * footer pull increments it before calling getList.
     */
    private int currnetPages = 1;
    private static final int UPDATE_PAGERDATE = 0x01;
    /**
     * Records gathered across all loaded pages, in the order the server returned them. The item
     * click handler indexes it by list position.
     */
    private ArrayList<AssigenedRecordBean> recordList;

    @Override
    public int getContentView() {
        return R.layout.activity_assigned_record;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        recordList = new ArrayList<AssigenedRecordBean>();
        assigen_record_refresh = (PullToRefreshView) findViewById(R.id.assigen_record_refresh);
        assigen_record_list = (ListView) findViewById(R.id.assigen_record_list);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("查看记录");
        // Loads the first page as soon as the views exist; the results are handled in getList's
        // callback.
        getList(currnetPages);
        mAdapter = new TaskAssigenRecordAdapter(this);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(AssignedRecordActivity.this, AssigenRecordDetialActivity.class);
                // The same record is passed under two extra keys. The cast requires
                // AssigenedRecordBean to implement Parcelable, or a ClassCastException is thrown
                // on tap.
                in.putExtra("ASSIGENRECORD", (Parcelable) recordList.get(position));
                in.putExtra("ASSIGENRECORD_IMAGE", (Parcelable) recordList.get(position));
                Log.e("图片地址", recordList.get(position).getImgPaths().toString());
                startActivity(in);
            }
        });
        assigen_record_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // 延迟1秒刷新完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the success callback clear recordList before
                        // adding, so a header refresh replaces the list instead of appending to
                        // it.
                        currnetPages = 1;
                        getList(currnetPages);
                    }
                }, 1000);
            }
        });
        assigen_record_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: with totalPage 3, pulls made at pages 1 and 2 load pages 2 and 3; a
                // pull at page 3 just closes the footer indicator.
                if (currnetPages >= totalPage) {
                    // 如果页数大于总页数，就不请求网络，并且加载完成
                    assigen_record_refresh.onFooterRefreshComplete();
                } else {
                    /*
                    延迟1秒刷新完成
                     */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page advances only when the delayed Runnable fires, just before
                            // the request, and the new page is appended to the existing records.
                            currnetPages++;
                            getList(currnetPages);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
    }

    /**
     * The request uses the parameter cur, but the success callback checks the field currnetPages
     * to decide whether to clear the list.
     */
    private void getList(int cur) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(AssignedRecordActivity.this, "SESSIONID", ""));
        params.put("currentPage", cur);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findTaskAssignedRecords", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                // Both the header and footer indicators are closed, whichever pull started the
                // request.
                assigen_record_refresh.onHeaderRefreshComplete();
                assigen_record_refresh.onFooterRefreshComplete();
                try {
                    // The parsed object is discarded. This call only makes a malformed body throw
                    // JSONException, which the catch turns into a failure toast.
                    new JSONObject(contentString);
                    // Only page 1 clears the list, and it does so before the level is examined;
                    // later pages append to what is already there.
                    if (currnetPages == 1) {
                        recordList.clear();
                    }
                    AssigenedObj assigenedObj = LKJsonUtil.parseJsonToBean(contentString, AssigenedObj.class);
                    if (assigenedObj != null) {
                        String level = assigenedObj.level;
                        if (level.equals("A")) {
                            CurrentPageObjBean currentPageObj = assigenedObj.getCurrentPageObj();
                            totalPage = currentPageObj.getSumPageCount();
                            ArrayList<AssigenedRecordBean> dataList = assigenedObj.getDataList();
                            // A missing or empty page leaves recordList unchanged and shows the
                            // no-data toast; the adapter is notified either way.
                            if (null != dataList && dataList.size() > 0) {
                                recordList.addAll(dataList);
                            } else {
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (level.equals("E")) {
                            Toast.makeText(AssignedRecordActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        } else if (level.equals("D")) {
                            Toast.makeText(AssignedRecordActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                            // After the timeout toast, ExitManager ends the session. Any level
                            // other than A, E or D gets no feedback.
                            ExitManager.getInstance().exitLogin();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AssignedRecordActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                assigen_record_refresh.onHeaderRefreshComplete();
                assigen_record_refresh.onFooterRefreshComplete();
                Toast.makeText(AssignedRecordActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs on every trim-memory callback, whatever the level value.
        ClearCacheUtils.getInstance().cleanCache(this); //在低内存的时候清除缓存


    }
}
