/*
 * Shows a paged list of receipts for one notification, whose id arrives as the NOTIFYID intent
 * extra. initData binds the adapter to a shared list and loads page one. Pull-to-refresh and
 * load-more each wait one second on mHandler, adjust the page counter and call getList. getList
 * posts the session id, page number and notification id as a form. Its callback rewrites the
 * shared list, refreshes the adapter and uses the server's page count to decide whether load-more
 * stays enabled.
 */
package com.velneria.partywork.activity.notify;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CheckReceiptAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CheckReceiptObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.modle.NotifyReceiptBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Title: CheckReceiptActivity
 * <p/>
 * Description:查看回执
 */

public class CheckReceiptActivity extends IBaseActivity implements SmoothListView.ISmoothListViewListener,View.OnClickListener{

    private RelativeLayout back;
    private TextView titel;
    private SmoothListView smoothListView;
    private int mPosition;
    /**
     * Backing list shared with mAdapter; it is created once in initData and then only changed in
     * place, so the adapter shows each change after notifyDataSetChanged.
     */
    private ArrayList<NotifyReceiptBean> notifyReceipts;
    private CheckReceiptAdapter mAdapter;
    /**
     * One-based page to request next. Load-more increments it, refresh resets it to 1, and a
     * failed or abnormal response steps it back down, never below 1.
     */
    private int currnetPages=1;
    /**
     * Page count reported by the server. It is 0 until a successful response carries page info,
     * and keeps its old value when a response lacks that info.
     */
    private int totalPage;
    private String id;

    @Override
    public void initView() {
        back=(RelativeLayout) findViewById(R.id.back);


        titel=(TextView) findViewById(R.id.titel);


        smoothListView = findViewById(R.id.check_receipt_smooth_list);

        titel.setText("查看回执");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

    }

    @Override
    public void initData() {
        notifyReceipts=new ArrayList<>();
        mAdapter= new CheckReceiptAdapter(this,notifyReceipts);
        smoothListView.setAdapter(mAdapter);

        // A request is made only when an intent exists. The loading indicator is shown for this
        // first load only, and id is reused by refresh and load-more.
        Intent intent=getIntent();
        if (intent!=null){
            id=intent.getStringExtra("NOTIFYID");
            getList(id,true);
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_check_receipt;
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 makes the success callback clear the list and replace it
                // rather than append to it.
                currnetPages=1;
                getList(id,false);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before the request; if it fails, the callbacks undo the increment so
                // the next load-more asks for the same page again.
                currnetPages++;
                getList(id,false);
            }
        },1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void getList(String id,boolean showLoading) {
        // An empty string is sent when no session id is stored.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");



        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("pageNum",currnetPages);
        params.put("id",id);


        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findUserMsgNotifyReceiptList", params, CheckReceiptObj.class, new BaseCallBack<CheckReceiptObj>(this) {

            @Override
            public void onSuccess(String url, CheckReceiptObj obj) {
                super.onSuccess(url, obj);
                // Both indicators are stopped whichever gesture started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page one the list is cleared before the null check, so a refresh whose
                // response is null still empties the view.
                if (currnetPages==1){
                    notifyReceipts.clear();
                    mAdapter.notifyDataSetChanged();
                }


                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean currentPageObj = obj.getCurrentPageObj();

                        if (currentPageObj!=null){
                            totalPage = currentPageObj.getPages();
                        }

                        ArrayList<NotifyReceiptBean> notifyReceiptBeen = obj.getMsgNotifysReceipts();

                        if (notifyReceiptBeen!=null&&notifyReceiptBeen.size()>0){
                            notifyReceipts.addAll(notifyReceiptBeen);
                        }

                        if (notifyReceipts.size()==0){
                            LKToastUtil.showToastShort("暂无数据");
                        }

                        // Example: with totalPage 3, loading page 3 turns load-more off, while
                        // after page 2 it stays on. If no page info has arrived, totalPage is 0
                        // and load-more turns off after the first page.
                        if (totalPage <= currnetPages) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        // On session timeout the app-level logout runs and the list is left as it
                        // is.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undo the load-more increment, e.g. page 3 fails, the counter goes back
                        // to 2, and the next load-more requests page 3 again.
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
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Same rollback as for an abnormal status; the list keeps its current rows.
                if (currnetPages > 1) {
                    currnetPages--;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        },showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
