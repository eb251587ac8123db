/*
 * Lists assignment records page by page, with pull-to-refresh and load-more, and opens
 * AssigenRecordDetialActivity for a tapped row. getList posts the session id and the current page
 * number as a form. Its callback clears recordList on page 1, appends the returned dataList, and
 * turns load-more on or off by comparing totalPage with currnetPages. onRefresh and onLoadMore
 * change currnetPages after a one second delay before fetching, and failures step the page back so
 * it can be requested again. When the system asks to trim memory, the app cache is cleared.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TaskAssigenRecordAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AssigenedObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.modle.AssigenedRecordBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AssignedRecordActivity extends IBaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private SmoothListView smoothListView;
    private RelativeLayout back;
    private TextView titel;
    /**
     * Rows shared with mAdapter; the item click handler also indexes into this list.
     */
    private ArrayList<AssigenedRecordBean> recordList;
    /**
     * One-based page of the latest request; the callbacks read it to decide whether to clear the
     * list and whether more pages remain.
     */
    private int currnetPages = 1;
    private TaskAssigenRecordAdapter mAdapter;
    /**
     * Reported page count; it stays 0 until a response carries page info.
     */
    private int totalPage;
    private static final int UPDATE_PAGERDATE = 1;

    @Override
    public void initView() {
        smoothListView = (SmoothListView) findViewById(R.id.assigen_record_list);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        titel.setText("查看记录");
    }

    @Override
    public void initData() {
        recordList = new ArrayList();
        getList(true);
        mAdapter = new TaskAssigenRecordAdapter(this, recordList);
        smoothListView.setAdapter(mAdapter);
    }


    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AssignedRecordActivity.this, AssigenRecordDetialActivity.class);
                // The clicked position is one higher than the recordList index, so position 1
                // opens recordList.get(0); the record goes out as a Serializable extra under the
                // key the detail screen reads.
                intent.putExtra("ASSIGENRECORD", (Serializable) recordList.get(position - 1));
                startActivity(intent);
            }
        });
    }

    private void getList(boolean isLoad) {
        final String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap hashMap = new HashMap();
        hashMap.put("SESSIONID", sessionid);
        // Only the session id and the page number are sent.
        hashMap.put("pageNum", currnetPages);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findTaskAssignedList", hashMap, AssigenedObj.class, new BaseCallBack<AssigenedObj>(this) {
            @Override
            public void onSuccess(String url, AssigenedObj result) {
                super.onSuccess(url, result);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 marks a first load or a refresh, so earlier rows are dropped first, even
                // if result is null.
                if (currnetPages == 1) {
                    recordList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (result == null) {
                    return;
                }
                String msg = result.getMsg();
                int status = result.getStatus();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS: {
                        CurrentPageObjBean currentPageObj = result.getCurrentPageObj();
                        if (currentPageObj != null) {
                            totalPage = currentPageObj.getPages();
                        }
                        ArrayList<AssigenedRecordBean> dataList = result.getDataList();
                        // Here the no-data toast depends on this page alone, so an empty later
                        // page shows it even while earlier rows remain.
                        if (dataList != null && dataList.size() > 0) {
                            recordList.addAll(dataList);
                        } else {
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data)+"");
                        }
                        mAdapter.notifyDataSetChanged();
                        // Example: totalPage 4 with currnetPages 4 disables load-more, while
                        // currnetPages 3 keeps it enabled.
                        if (totalPage <= currnetPages) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                    case StatusUtils.LOGIN_OVERTIME: {
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                        // A timed-out session leaves the list as it is and calls the application's
                        // exitLogin.
                        PartyApplication.getInstance().exitLogin();
                    }
                    break;
                    case StatusUtils.REQUEST_ABNORMAL: {
                        // Restores the page number raised by onLoadMore; page 1 is left unchanged.
                        if (currnetPages > 1) {
                            currnetPages--;
                        }
                        LKToastUtil.showToastShort(msg);
                    }
                    break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A network failure rolls back the same way, so the next load-more asks for the
                // same page again.
                if (currnetPages > 1) {
                    currnetPages--;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
            }
        }, isLoad, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_assigned_record;
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // This runs at every trim level, not only the severe ones.
        ClearCacheUtils.getInstance().cleanCache(this);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset and the fetch both happen after the one second delay.
                currnetPages = 1;
                getList(false);
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 1, this asks for page 2; if that fails, the callbacks bring
                // the counter back to 1.
                currnetPages++;
                getList(false);
            }
        }, 1000);

    }

}
