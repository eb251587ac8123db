/*
 * Shows a paged, pull-to-refresh list of notifications fetched from a server endpoint.
 * currnetPages holds the page being requested: refresh sets it to 1 and load-more increments it,
 * each after a one-second delay, and then getTodayList posts the request with mHandler as its
 * reply target. A page-1 reply replaces the list and later pages append to it. Load-more is
 * switched off once the server's page count has been reached. A failed request rolls the page
 * number back. Tapping a row marks it read, opens its page in a web view, and records the position
 * so onResume can scroll back to it.
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.notify.NotifyWebViewActivity;
import com.velneria.partywork.adapter.ImportantNotifyAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ImportNotifyObj;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 重要通知
 */
public class NotifyFragment extends LKBaseFragment implements SmoothListView.ISmoothListViewListener {
    /**
     * 1-based page number sent as pageNum. It changes before each request and is decremented again
     * when a later page fails.
     */
    private int currnetPages = 1;
    private ArrayList<TheCylBean> totelList;
    private ImportantNotifyAdapter adapter;
    @LKViewInject(R.id.notify_refresh)
    private SmoothListView smoothListView;
    /**
     * Total pages reported by the server. It stays 0 until a reply carries page info.
     */
    private int totalPage;
    /**
     * Index in totelList of the last tapped row, reused by onResume to restore the scroll
     * position.
     */
    private int mPosition;
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // After returning from a notification, this redraws the rows, so the read flag set on
            // tap can show, and scrolls back to the tapped row.
            smoothListView.setSelection(mPosition);
        }
    }
    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        currnetPages = 1;
        ((IBaseActivity) mActivity).showLoder();
        getTodayList();

        totelList = new ArrayList<>();
        adapter = new ImportantNotifyAdapter(mActivity, totelList);
        smoothListView.setAdapter(adapter);
    }

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_notify;
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Only ImportNotifyObj replies are handled here.
        if (msg.obj instanceof ImportNotifyObj) {
            ((IBaseActivity) mActivity).dismissLoder();
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            // The clear happens before the status is checked, so a page-1 reply empties the list
            // even when its status is an error.
            if (currnetPages == 1) {
                totelList.clear();
                adapter.notifyDataSetChanged();
            }

            ImportNotifyObj importNotifyObj = (ImportNotifyObj) msg.obj;
            if (importNotifyObj==null)return;
            int status = importNotifyObj.getStatus();
            String serverMsg = importNotifyObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:

                    CurrentPageObjBean currentPageObj = importNotifyObj.getCurrentPageObj();
                    if (currentPageObj != null) {
                        // totalPage keeps its previous value when the reply carries no page info.
                        totalPage = currentPageObj.getPages();
                    }
                    ArrayList<TheCylBean> datalist = importNotifyObj.getDataList();
                    if (datalist != null) {
                        if (datalist.size() > 0) {
                            totelList.addAll(datalist);
                        }
                    }
                    if (totelList.size() == 0) {
                        LKToastUtil.showToastShort("\u6682\u65e0\u6570\u636e");
                    }

                    // Example: with totalPage 3, loading page 2 gives 3 > 2 and load-more stays
                    // on, while loading page 3 gives 3 ≤ 3 and load-more is switched off.
                    if (totalPage <= currnetPages) {
                        smoothListView.setLoadMoreEnable(false);
                    }else {
                        smoothListView.setLoadMoreEnable(true);

                    }
                    adapter.notifyDataSetChanged();

                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                    // An expired session logs the user out of the whole application.
                    PartyApplication.getInstance().exitLogin();

                    break;
                case StatusUtils.REQUEST_ABNORMAL:

                    // Rolling back makes the next load-more request the same page again. Page 1 is
                    // never decremented below 1.
                    if (currnetPages > 1) {
                        currnetPages--;
                    }
                    LKToastUtil.showToastShort(serverMsg);
                    break;
            }

        }

    }

    @Override
    protected void requestFail(Message msg) {
        ((IBaseActivity) mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Same rollback as the REQUEST_ABNORMAL case, so a retry asks for the page that failed.
        if (currnetPages > 1) {
            currnetPages--;
        }
        LKToastUtil.showToastShort("\u7f51\u7edc\u5f02\u5e38");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.notify_refresh)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of totelList indices, so row n maps to index n-1.
        mPosition = position-1;
        // Marks the item read locally. The change becomes visible when onResume calls
        // notifyDataSetChanged.
        totelList.get(mPosition).setIsReaded(1);
        Intent intent = new Intent(mActivity, NotifyWebViewActivity.class);
        intent.putExtra("WEB_URL", totelList.get(mPosition).getMobilHtmlPath());
        intent.putExtra("NOTIFY_WEB_ID", totelList.get(mPosition).getId());

        startActivity(intent);

    }


    private void getTodayList() {
        // An empty session id is sent if none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> data = new HashMap<>();
        data.put("SESSIONID", sessionId);
        data.put("sign", "MORE");
        data.put("pageNum", currnetPages);
        // The reply is parsed into ImportNotifyObj and delivered through mHandler. pageNum carries
        // currnetPages as it is when this runs.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findToMeMsgNotifyList", data, ImportNotifyObj.class, false);
    }

    @Override
    public void onRefresh() {
        // The page is reset inside the delayed runnable, so for one second the old page number
        // stays in effect.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = 1;
                getTodayList();

            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before requesting. getData and requestFail undo this if the request
                // fails.
                currnetPages++;
                getTodayList();

            }
        }, 1000);
    }
}
