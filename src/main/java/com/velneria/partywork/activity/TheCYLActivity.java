/*
 * Shows a paged list of groups that supports pull-to-refresh and load-more. The fields
 * currnetPages and totalPage drive the paging. initData shows the first page with a dialog.
 * onRefresh resets to page 1 and onLoadMore advances a page, each after a one-second delay, and
 * getList posts the current page number. On page 1 the callback clears the list, then appends the
 * new items and turns load-more on or off by comparing the current page with the total. A failed
 * request steps the page counter back.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TheCYLAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TheCyObj;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class TheCYLActivity extends IBaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private RelativeLayout back;
    private TextView titel;

    private SmoothListView smoothListView;

    private ArrayList<TheCylBean> totelList;
    private TheCYLAdapter theCYLAdapter;

    /**
     * Page to request next. Refresh sets it to 1 and load-more adds 1 before the request is sent.
     * A failure or abnormal status rolls it back, but never below 1.
     */
    private int currnetPages = 1;
    /**
     * Total page count reported by the server. It stays 0 until a response carries page info, and
     * a zero total turns load-more off after any success.
     */
    private int totalPage;

    @Override
    public int getContentView() {
        return R.layout.activity_the_cyl;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);

        smoothListView = (SmoothListView) findViewById(R.id.cyl_list);

        titel.setText("群众团体");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        totelList = new ArrayList<>();
        theCYLAdapter = new TheCYLAdapter(this, totelList);
        smoothListView.setAdapter(theCYLAdapter);

        // Only this first load passes true for the dialog; refresh and load-more requests pass
        // false and rely on the list's own indicators.
        getList(true);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TheCYLActivity.this, WebViewActivity.class);
                // The click position is offset by one, so position 1 opens element 0 of totelList.
                intent.putExtra("WEB_URL", totelList.get(i - 1).getMobilHtmlPath());
                intent.putExtra("WEB_TITLE", "群众团体");
                startActivity(intent);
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
    public void onRefresh() {
        // The page is reset inside the delayed task, so the one-second delay always comes before
        // the counter changes and the request is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // The counter is advanced before the request. If the request fails, the callback
                // undoes this step.
                currnetPages += 1;
                getList(false);
            }
        }, 1000);
    }

    /**
     * Sends currnetPages as pageNum. The page must already be set by the caller, because the
     * callbacks read the same field to decide whether to clear the list or roll the page back.
     */
    public void getList(boolean isShowDialog) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currnetPages);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findCommunistTeamList", params, TheCyObj.class, new BaseCallBack<TheCyObj>(this) {
            @Override
            public void onSuccess(String url, TheCyObj result) {
                super.onSuccess(url, result);
                // Both indicators are stopped before the null check, so a null result still ends
                // the spinner.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page 1 the old rows are cleared before the null check. So a refresh that
                // returns null leaves an empty list.
                if (currnetPages == 1) {
                    totelList.clear();
                    theCYLAdapter.notifyDataSetChanged();
                }

                if (null == result) return;

                int status = result.getStatus();
                String msg = result.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean currentPageObj = result.getCurrentPageObj();
                        if (currentPageObj != null) {
                            // If the response has no page info, the previous totalPage is kept.
                            totalPage = currentPageObj.getPages();
                        }
                        ArrayList<TheCylBean> list = result.getDataList();
                        if (list != null && list.size() > 0) {
                            totelList.addAll(list);
                        }
                        if (totelList.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }

                        // Example: totalPage 3 and page 3 turns load-more off; totalPage 3 and
                        // page 2 keeps it on.
                        if (totalPage <= currnetPages) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        theCYLAdapter.notifyDataSetChanged();
                        break;
                    // An expired session shows a message and logs the user out; the page counter
                    // is not rolled back here.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // The page is stepped back so that the next load-more asks for the same
                        // page again.
                        if (currnetPages > 1) {
                            currnetPages -= 1;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Example: a failed load of page 2 sets the counter back to 1. A failed refresh
                // stays at 1.
                if (currnetPages > 1) {
                    currnetPages -= 1;
                }
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }

        }, isShowDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
