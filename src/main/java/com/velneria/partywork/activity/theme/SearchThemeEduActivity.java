/*
 * Runs a searchable, paged list of theme education records. Every edit of the search box,
 * pull-to-refresh and load-more feed a shared page counter into one request method, which posts
 * the title filter, page number and stored session id. Each request carries an increasing sequence
 * number, and its reply is forwarded to mHandler only if no newer request was sent since, so older
 * replies are dropped. getData replaces the list on page 1 and appends on later pages, and
 * failures step the page back so it can be asked for again.
 */
package com.velneria.partywork.activity.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.theme.ThemeEduListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.theme.ThemeEduListBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 主题教育搜索
 */
@LKContentView(R.layout.activity_search_theme_edu)
public class SearchThemeEduActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.et_aoc_search)
    private EditText etAocSearch;
    @LKViewInject(R.id.img_back)
    private ImageView imgBack;
    @LKViewInject(R.id.lv_theme_edu_search_list)
    private SmoothListView lvThemeEduList;
    private ThemeEduListAdapter themeEduListAdapter;
    /**
     * Backing list handed to the adapter; getData clears or appends to it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ThemeEduListBean.ThemeListResult.RecordBean> recordLists = new ArrayList<>();
    /**
     * Page sent by requestData: reset to 1 for new searches and refresh, raised for load-more, and
     * lowered again when a page above 1 fails.
     */
    private int currentPage = 1;//当前页数
    /**
     * Incremented by each requestData call. A reply is handled only while its captured number
     * still equals this; typing two letters sends requests 1 and 2, and a late reply to request 1
     * is ignored.
     */
    private int searchSeq;//最近一次查询的序号

    @Override
    protected void initView() {
        super.initView();
        // Draws the layout under a transparent status bar; the test is strictly greater than
        // LOLLIPOP, so API 21 itself keeps its default bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        lvThemeEduList.setRefreshEnable(true);
        lvThemeEduList.setLoadMoreEnable(true);
        lvThemeEduList.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // After 500 ms, restarts at page 1 so that getData clears the old rows before adding the
        // reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before the request; requestFail or the abnormal status case lowers it
                // again.
                currentPage++;
                requestData();
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Loads page 1 using the box's initial text before any typing.
        requestData();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchThemeEduActivity.this.finish();
            }
        });
        themeEduListAdapter = new ThemeEduListAdapter(recordLists, this);
        lvThemeEduList.setAdapter(themeEduListAdapter);

        etAocSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search from page 1. Quick typing sends one request per
                // change, and the sequence check in requestData keeps only the last reply.
                currentPage = 1;
                requestData();
            }
        });
    }

    @LKEvent(value = R.id.lv_theme_edu_search_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchThemeEduActivity.this, ThemeEduDetailActivity.class);
        // Positions are offset by one against recordLists, so the row at position 1 opens the
        // record at index 0.
        intent.putExtra("THEME_EDU_LIST_ID", recordLists.get(position - 1).getId());
        startActivity(intent);
    }

    /**
     * 网络请求，获取数据
     */
    private void requestData() {
        String key = etAocSearch.getText().toString();
        // Captured as final so the reply handler below can compare it with searchSeq when the
        // reply arrives.
        final int seq = ++searchSeq;

        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> themeEduParams = new HashMap<>();
        themeEduParams.put("SESSIONID", sessionid);
        themeEduParams.put("title", key);
        themeEduParams.put("pageNum", currentPage);

        //只处理最近一次查询的结果
        LKPostRequest.getData(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Replies from superseded requests are dropped here whether they succeeded or
                // failed, so they never reach mHandler.
                if (seq == searchSeq) {
                    mHandler.handleMessage(msg);
                }
            }
        }, "http://203.0.113.1:8087/wn/mobile/themeEducation/getList", themeEduParams, ThemeEduListBean.class, false);
    }

    @Override
    protected void requestFail(Message msg) {
        lvThemeEduList.stopRefresh();
        lvThemeEduList.stopLoadMore();
        // Steps back a page that load-more raised, so the next load-more asks for it again; a
        // failed page 3 leaves currentPage at 2. Page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Both indicators stop for any reply, even one whose object is not a ThemeEduListBean.
        lvThemeEduList.stopRefresh();
        lvThemeEduList.stopLoadMore();
        if (msg.obj instanceof ThemeEduListBean) {
            // A first-page reply replaces the list, so rows from an earlier search or refresh are
            // cleared first.
            if (currentPage == 1) {
                recordLists.clear();
                themeEduListAdapter.notifyDataSetChanged();
            }
            ThemeEduListBean themeEduListBean = (ThemeEduListBean) msg.obj;
            int status = themeEduListBean.getStatus();
            String desc = themeEduListBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ThemeEduListBean.ThemeListResult result = themeEduListBean.getResult();
                    List<ThemeEduListBean.ThemeListResult.RecordBean> listRecords = result.getRecords();
                    if (listRecords != null && listRecords.size() > 0) {
                        recordLists.addAll(listRecords);
                    }

                    // This toast fires only when the whole list is empty, not when a later page
                    // adds nothing.
                    if (recordLists.size() == 0) {
                        LKToastUtil.showToastShort("暂无更多数据!");
                    }

                    themeEduListAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Same rollback as requestFail, followed by the server's message.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(desc);
                    break;
            }
        }
    }
}
