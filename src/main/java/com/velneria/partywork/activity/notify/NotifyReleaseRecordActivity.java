/*
 * Shows a paged, pull-to-refresh list of released notice records and opens a tapped record's
 * mobile page in a web view. getAllList posts the session id and currnetPages to the server. Its
 * callback clears the list on page 1, appends the returned rows to beanList and refreshes
 * mAdapter, which was given beanList in initData. onRefresh resets the page to 1 and onLoadMore
 * advances it, both after a one-second delay. On a failure or an abnormal status the page number
 * is stepped back, so the next load asks for the same page again.
 */
package com.velneria.partywork.activity.notify;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.adapter.NotifyReCordAdapter;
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

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class NotifyReleaseRecordActivity extends IBaseActivity implements SmoothListView.ISmoothListViewListener, View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private SmoothListView smoothListView;
    private NotifyReCordAdapter mAdapter;
    /**
     * Rows shown by mAdapter; each successful load adds one page of rows, and loading page 1
     * clears the list first.
     */
    private ArrayList<TheCylBean> beanList;
    /**
     * Total page count from the last successful response; load more is turned off once
     * currnetPages reaches it.
     */
    private int totalPage;
    /**
     * 1-based page number, sent as pageNum.
     */
    private int currnetPages=1;
    private int mPosition;

    @Override
    public int getContentView() {
        return R.layout.activity_notify_release_record;
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        smoothListView = findViewById(R.id.notify_record_refresh);
        titel.setText("发布记录");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        beanList=new ArrayList<>();
        // The first load passes true to show the loading indicator; refresh and load more pass
        // false.
        getAllList(true);
        // The callback reads mAdapter, which is assigned right after the request is sent.
        mAdapter = new NotifyReCordAdapter(NotifyReleaseRecordActivity.this, beanList);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the beanList index; e.g. a click at
                // position 1 opens beanList.get(0).
                mPosition=position-1;
                Intent intent=new Intent(NotifyReleaseRecordActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL",beanList.get(mPosition).getMobilHtmlPath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // mHandler comes from the base activity; the page is reset inside the delayed runnable,
        // just before the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = 1;
                getAllList(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number goes up before the request; the callbacks step it back if the
                // load fails.
                currnetPages++;
                getAllList(false);
            }
        }, 1000);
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
    protected void updateUI(Message msg) {

    }

    public void getAllList(boolean isShowLoading) {
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SESSIONID", sessionID);
        paramsMap.put("pageNum",currnetPages);
        LKHttp.post(
                "http://203.0.113.9:8087/wn/mobile/findMsgNotifyRecordList",
                paramsMap, ImportNotifyObj.class, new BaseCallBack<ImportNotifyObj>(this) {

                    @Override
                    public void onSuccess(String url, ImportNotifyObj bean) {
                        super.onSuccess(url, bean);
                        // Both list indicators are stopped whatever the outcome, because the same
                        // callback serves refresh and load more.
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // Page 1 replaces the list, so old rows are removed even when the response
                        // turns out null.
                        if (currnetPages == 1) {
                            beanList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (bean == null) {
                            return;
                        }
                        int status = bean.getStatus();
                        String msg = bean.getMsg();

                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                CurrentPageObjBean currentPageObj = bean.getCurrentPageObj();
                                if (currentPageObj != null) {
                                    totalPage = currentPageObj.getPages();
                                }
                                ArrayList<TheCylBean> dataList = bean.getDataList();
                                if(dataList!=null&&dataList.size()>0){
                                    beanList.addAll(dataList);
                                }
                                if (beanList.size()==0){
                                    LKToastUtil.showToastShort("暂无数据");
                                }
                                // Example: with 3 pages, current page 3 turns load more off and
                                // page 2 leaves it on. If no page count came back, totalPage keeps
                                // its previous value (0 at first), which turns load more off.
                                if (totalPage <= currnetPages) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                // After the overtime toast, control passes to the application's
                                // exitLogin.
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                // Undoes the increment from onLoadMore so the next attempt
                                // requests the same page; page 1 is never lowered.
                                if (currnetPages > 1) {
                                    currnetPages--;
                                }
                                LKToastUtil.showToastShort(msg);
                                break;

                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // Same rollback as for an abnormal status; then both list indicators stop
                        // and a network error toast is shown.
                        if (currnetPages > 1) {
                            currnetPages--;
                        }
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, isShowLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
