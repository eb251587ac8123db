/*
 * Shows a paged list of target tasks for the level passed in the starting Intent, with
 * pull-to-refresh and load-more on a SmoothListView. The page number in currnetPages drives every
 * request: refresh resets it to 1 and load-more adds one. A failed or abnormal response takes the
 * page back down by one, so the same page can be requested again. Each successful page is appended
 * to totelList, the list the adapter was built on, and page 1 clears it first. Load-more is
 * switched off once the current page reaches the page count the response reports, and tapping a
 * row opens that item's mobile HTML path in WebViewActivity.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TargetTaskAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TargetMoreObj;
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * @class describe 加载更多
 */

public class LoadingMoreActivity extends IBaseActivity implements SmoothListView.ISmoothListViewListener {
    private RelativeLayout back;
    private TextView titel;
    private SmoothListView smoothListView;
    private TargetTaskAdapter targetTaskAdapter;
    private String level;
    /**
     * Backing list shared with targetTaskAdapter; changes to it appear in the list after
     * notifyDataSetChanged.
     */
    private ArrayList<TouTiaoNewsBean> totelList;
    /**
     * 1-based page sent as pageNum. It is changed before a request is made and rolled back if that
     * request fails.
     */
    private int currnetPages = 1;//当前页
    /**
     * Page count from the last successful response, or 1 when the response has no page object.
     */
    private int totalPage;//总页数

    @Override
    public int getContentView() {
        return R.layout.activity_loading_more;
    }

    @Override
    public void initView() {
        totelList = new ArrayList<>();
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        smoothListView = (SmoothListView) findViewById(R.id.loading_more_list);
        titel.setText("目标任务");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            level = getIntent().getStringExtra("TARGET_LEVEL");
            // The first request passes true as its load flag, while refresh and load-more pass
            // false. Without an Intent no request is made here.
            getList(true);
        }
        // The adapter is created even when no request was started, so the list view always has an
        // adapter.
        targetTaskAdapter = new TargetTaskAdapter(this, totelList);
        smoothListView.setAdapter(targetTaskAdapter);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LoadingMoreActivity.this, WebViewActivity.class);
                // Positions are offset by one from totelList, so tapping position 1 opens item 0.
                intent.putExtra("WEB_URL", totelList.get(position - 1).getMobilHtmlPath());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Posts the session id, current page and level as a form; the list and the paging state change
     * only in the callbacks.
     */
    public void getList(final boolean isLoad) {
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", SESSIONID);
        params.put("pageNum", currnetPages);
        params.put("level", level);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findTargetTaskList", params, TargetMoreObj.class, new BaseCallBack<TargetMoreObj>(this) {
            @Override
            public void onSuccess(String url, TargetMoreObj obj) {
                super.onSuccess(url, obj);
                // Both the refresh and load-more indicators stop on any response, including one
                // with a null body.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 clears the list before the status is checked, so a refresh that gets a
                // null body or an abnormal status leaves the list empty.
                if (currnetPages == 1) {
                    totelList.clear();
                    targetTaskAdapter.notifyDataSetChanged();
                }
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://成功
                        CurrentPageObjBean pageObjBean = obj.getCurrentPageObj();
                        if (pageObjBean != null) {
                            totalPage = pageObjBean.getPages();
                        } else {
                            totalPage = 1;
                        }
                        ArrayList<TouTiaoNewsBean> targetlist = obj.getDataList();
                        if (targetlist != null && targetlist.size() > 0) {
                            totelList.addAll(targetlist);
                        }
                        if (totelList.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        // Example: with 3 pages, load-more stays on after pages 1 and 2 and turns
                        // off after page 3.
                        if (totalPage <= currnetPages) {
                            smoothListView.setLoadMoreEnable(false); // 设置是否启用加载更多
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        targetTaskAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME://SESSION 过期
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Rolls the page back so the next load-more asks for the same page again;
                        // page 1 is never decremented.
                        if (currnetPages > 1) {
                            currnetPages = currnetPages - 1;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Same rollback as the abnormal case, so a network error does not skip a page.
                if (currnetPages > 1) {
                    currnetPages = currnetPages - 1;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
            }
        }, isLoad, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * After a 1000 ms delay on mHandler, the page is reset to 1 and requested again, and that
     * response then clears the list.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = 1;
                getList(false);
            }
        }, 1000);
    }

    /**
     * The page is incremented only when the delayed task runs, 1000 ms after the list asks for
     * more.
     */
    @Override
    public void onLoadMore() {
        //加载更多
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = currnetPages + 1;
                getList(false);
            }
        }, 1000);
    }
}
