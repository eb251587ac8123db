/*
 * Shows a paged list of cadre appointment items for the level passed in the intent, and opens each
 * item's mobile HTML path in WebViewActivity on tap. initView shows the loading dialog and
 * requests page 1. Pull-down resets to page 1 and pull-up advances the page, each after a
 * one-second delay. getList posts the page number, level and session id. Its callback replaces the
 * list on page 1 or appends to it otherwise, and updates totalPage. On a failed request or an E
 * response, the page counter is stepped back so the next pull-up asks for the same page again.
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

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AppointmentDismissalAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AppDisMoreObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AppDisMoreActivity extends IBaseActivity {
    private RelativeLayout back;
    private TextView titel;

    private BallSpinDialog dialog;
    private PullToRefreshView pullToRefreshView;//进行刷新
    private ListView listView;

    /**
     * Backing list shared with the adapter; cleared on page 1 and appended to on later pages.
     */
    private ArrayList<TouTiaoNewsBean> totelList;
    private AppointmentDismissalAdapter adapter;
    private CurrentPageObjBean currentPageObjBean;
    /**
     * Last page requested, starting at 1. It is advanced before a load and rolled back if that
     * load fails.
     */
    private int currnetPages;//当前的页数
    /**
     * Used as a count of seconds: each refresh is delayed by UPDATE_PAGERDATE * 1000, which is
     * 1000 ms.
     */
    private static final int UPDATE_PAGERDATE = 1;
    /**
     * Taken from getSumPageCount of each successful response. It stays 0 until the first one, so
     * before then any pull-up finishes without loading (1 >= 0).
     */
    private int totalPage;//总的页数
    /**
     * Level from the intent extra, sent with every request.
     */
    private String level;//等级
    @Override
    public int getContentView() {
        return R.layout.activity_app_dis;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back= (RelativeLayout) this.findViewById(R.id.back);
        titel= (TextView) this.findViewById(R.id.titel);
        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.app_dis_pull);
        listView = (ListView) this.findViewById(R.id.app_dis_list);
        titel.setText("干部任免");
        totelList = new ArrayList<>();
        dialog=new BallSpinDialog(this);
        dialog.show();
        currnetPages=1;
        level=getIntent().getStringExtra("level");
        getList(currnetPages,level);
        adapter = new AppointmentDismissalAdapter(this, totelList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新、加载更多
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currnetPages=1;
                        getList(currnetPages,level);
                    }
                }, UPDATE_PAGERDATE * 1000);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // No more pages to load. For example, with currnetPages 3 and totalPage 3 the
                // footer closes at once without a request.
                if (currnetPages >=totalPage) {
                    pullToRefreshView.onFooterRefreshComplete();
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The counter moves before the request; the failure and E paths undo
                            // it.
                            currnetPages++;
                            getList(currnetPages,level);
                        }
                    }, UPDATE_PAGERDATE * 1000);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(AppDisMoreActivity.this,WebViewActivity.class);
                // The item's mobile HTML path is handed to the web view screen as its url extra.
                in.putExtra("url",totelList.get(position).getMobilHtmlPath());
                startActivity(in);
            }
        });
    }
    @Override
    protected void updateUI(Message msg) {

    }

    public void getList(final int currentPage,String le){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage",currentPage);
        params.put("level", le);
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/findCadreAppoints", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                // Page 1 replaces the list, so a pull-down refresh does not duplicate items.
                if(currentPage==1){
                    totelList.clear();
                    adapter.notifyDataSetChanged();
                }
                // If parsing yields null nothing more happens, though the dialog and refresh
                // indicators were already closed above.
                AppDisMoreObj appDisMoreObj = LKJsonUtil.parseJsonToBean(contentString, AppDisMoreObj.class);
                if(null != appDisMoreObj){
                    String level = appDisMoreObj.level;
                    String msgContent = appDisMoreObj.msgContent;
                    if(level.equals("A")){
                        currentPageObjBean = appDisMoreObj.getCurrentPageObj();
                        // This total bounds the footer check in initEvent.
                        totalPage=currentPageObjBean.getSumPageCount();
                        ArrayList<TouTiaoNewsBean> dataList = appDisMoreObj.getDataList();
                        if(dataList != null && dataList.size()>0){
                            totelList.addAll(dataList);
                        }else{
                            // An empty page still notifies the adapter below, so a cleared page-1
                            // list shows as empty.
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        adapter.notifyDataSetChanged();
                    }else if(level.equals("E")){
                        // Steps back from, for example, page 3 to 2 so the next pull-up retries
                        // page 3; page 1 is never lowered.
                        if(currentPage>1){
                            currnetPages=currentPage-1;
                        }
                        LKToastUtil.showToastShort(""+msgContent);
                    }else if(level.equals("D")){
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                dialog.dismiss();
                // Same rollback as the E response, so a network failure on page 3 leaves
                // currnetPages at 2.
                if(currentPage>1){
                    currnetPages=currentPage-1;
                }
                LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));
            }
        });
    }


}
