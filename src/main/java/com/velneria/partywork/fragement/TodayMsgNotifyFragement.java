/*
 * Shows a paged, pull-to-refresh list of notices tagged TODAY, fetched by posting the stored
 * session id, the tag and a page number. Refresh, load-more and the confirmButton callback each
 * set currnetPages and call getTodayList. The reply comes back as a Message to getData, which
 * replaces the list for page one, appends for later pages and switches load-more from the reported
 * page total. requestFail steps the counter back instead. Tapping a row marks it read and opens it
 * in NotifyWebViewActivity.
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.notify.NotifyWebViewActivity;
import com.velneria.partywork.adapter.TodayNotufyAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ImportNotifyObj;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.util.RefreshDataInterface;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TodayMsgNotifyFragement extends LKBaseFragment implements SmoothListView.ISmoothListViewListener, RefreshDataInterface.RefreshData {
    @LKViewInject(R.id.today_notify_list)
    private SmoothListView smoothListView;
    private TodayNotufyAdapter adapter;
    /**
     * One-based page number sent with each request; getData treats 1 as "replace the list" and any
     * higher value as "append".
     */
    private int currnetPages = 1;
    /**
     * Page count last reported by the server; it stays 0 until a reply carries page info, which
     * keeps load-more off.
     */
    private int totalPage;
    private ArrayList<TheCylBean> totelList;
    /**
     * Data index of the last tapped row, reused in onResume to scroll back to it.
     */
    private int mPosition;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_today_msg_notify_fragement;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            smoothListView.setSelection(mPosition);
        }
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // Registers this fragment to receive confirmButton calls; onDestroy removes the
        // registration.
        RefreshDataInterface.getInstance().setQuestionRegion(this);
    }

    @Override
    public void initData() {
        currnetPages = 1;
        ((IBaseActivity)mActivity).showLoder();
        // The list and adapter are created right after the request is sent, and getData uses both,
        // so they must exist before the reply is handled.
        getTodayList();
        totelList = new ArrayList<>();
        adapter = new TodayNotufyAdapter(mActivity, totelList);
        smoothListView.setAdapter(adapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        if (message.obj instanceof ImportNotifyObj) {
            ((IBaseActivity)mActivity).dismissLoder();
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            // A page-one reply clears the old rows before the status is checked, so a refresh that
            // returns an error still leaves an empty list.
            if (currnetPages == 1) {
                totelList.clear();
                adapter.notifyDataSetChanged();
            }
            ImportNotifyObj notifyObj = (ImportNotifyObj) message.obj;
            if (notifyObj == null) {
                return;
            }
            int status = notifyObj.getStatus();
            String msg = notifyObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean currentPageObj = notifyObj.getCurrentPageObj();
                    if (currentPageObj != null) {
                        totalPage = currentPageObj.getPages();
                    }
                    ArrayList<TheCylBean> dataList = notifyObj.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        totelList.addAll(dataList);
                    }
                    // Checks the whole list rather than this page, so the toast shows only when
                    // there is nothing to display at all.
                    if(totelList.size()==0){
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // With totalPage 3, page 2 leaves load-more on and page 3 turns it off; a
                    // reply without page info keeps the previous totalPage.
                    if (totalPage <= currnetPages) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the load-more increment so the next swipe asks for the same page
                    // again; a failed request for page 4 puts the counter back to 3.
                    if (currnetPages > 1) {
                        currnetPages--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        ((IBaseActivity)mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (currnetPages > 1) {
            currnetPages--;
        }
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(value = R.id.today_notify_list,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's position runs one ahead of the data index, so position 1 is element 0 of
        // totelList.
        mPosition = position - 1;
        totelList.get(mPosition).setIsReaded(1);
        Intent intent = new Intent(mActivity, NotifyWebViewActivity.class);
        intent.putExtra("WEB_URL", totelList.get(mPosition).getMobilHtmlPath());
        intent.putExtra("NOTIFY_WEB_ID", totelList.get(mPosition).getId());
        startActivity(intent);

    }

    private void getTodayList() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        map.put("sign", "TODAY");
        map.put("pageNum", currnetPages);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findToMeMsgNotifyList", map,
                ImportNotifyObj.class, false);
    }

    @Override
    public void onRefresh() {
        // The page counter changes only when the delayed task runs, one second after the gesture.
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
                currnetPages++;
                getTodayList();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration only if this instance still holds it, so a fragment that
        // registered later stays in place.
        if (RefreshDataInterface.getInstance().getRegion() == this) {
            RefreshDataInterface.getInstance().setQuestionRegion(null);
        }
    }

    @Override
    public void confirmButton(int year, int month, int day, int id, String startTime) {
        currnetPages=1;
        getTodayList();
    }
}
