/*
 * Shows the receipts recorded for one notification, whose id arrives in the NOTIFYID intent extra.
 * initView shows the loading dialog, calls getList once and attaches CheckReceiptAdapter to
 * notifyReceipts. getList posts the session id and notification id. Its success callback appends
 * the returned receipts to notifyReceipts and notifies the adapter. The refresh and load-more
 * methods of the implemented listener do nothing, and the back button finishes the screen.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CheckReceiptAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CheckReceiptObj;
import com.velneria.partywork.bean.modle.NotifyReceiptBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class CheckReceiptActivity extends IBaseActivity implements SmoothListView.ISmoothListViewListener, View.OnClickListener {

    private TextView titel;
    private RelativeLayout back;
    private ListView check_receipt_smooth_list;
    private CheckReceiptAdapter mAdapter;
    private static final int UPDATE_PAGERDATE = 0x01;
    /**
     * Handed to CheckReceiptAdapter in initView. getList only adds to it and never clears it, so
     * each call appends the full result.
     */
    private ArrayList<NotifyReceiptBean> notifyReceipts;
    private BallSpinDialog dialog;

    @Override
    public int getContentView() {
        return R.layout.activity_check_receipt;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        notifyReceipts = new ArrayList<NotifyReceiptBean>();
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        // getStringExtra gives null when the extra is absent, and that value goes into the request
        // unchanged.
        String id = getIntent().getStringExtra("NOTIFYID");
        check_receipt_smooth_list = (ListView) findViewById(R.id.check_receipt_smooth_list);
        titel.setText("查看回执");
        // The dialog is dismissed in both the success and failure callbacks.
        dialog.show();
        getList(id);
        mAdapter = new CheckReceiptAdapter(this,notifyReceipts);
        check_receipt_smooth_list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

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

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Sends SESSIONID and the notification id. There is no paging, so one response carries all the
     * receipts for that id.
     */
    private void getList(String id){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(CheckReceiptActivity.this, "SESSIONID", ""));
        params.put("id",id);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findMsgNotifysReceipts", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               String contentString = new String(responseBody);
                dialog.dismiss();
                CheckReceiptObj result = LKJsonUtil.parseJsonToBean(contentString,CheckReceiptObj.class);
                // A null result produces no toast and no adapter update; only the level branches
                // below give feedback.
                if (result != null) {
                    String level = result.level;
                    if (level.equals("A")) {
                        ArrayList<NotifyReceiptBean> msgNotifysReceipts = result.getMsgNotifysReceipts();
                        // A null or empty receipt list only shows the no-data toast; inside the A
                        // branch the adapter is notified either way.
                        if (null != msgNotifysReceipts && msgNotifysReceipts.size() > 0) {
                            notifyReceipts.addAll(msgNotifysReceipts);
                        } else {
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                    mAdapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        Toast.makeText(CheckReceiptActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(CheckReceiptActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(CheckReceiptActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
