/*
 * Lists the receipts of one assigned task, whose id arrives in the "ASSIGENID" intent extra.
 * initView builds the adapter over an empty list, shows a loading dialog and posts that id with
 * the stored session. The callback appends the returned receipts to the same list and refreshes
 * the adapter. A reply level of "A" carries data, "E" shows the server's message and "D" ends the
 * login, while a network failure only shows a toast.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AssigenReceiptAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AssigenReceiptObj;
import com.velneria.partywork.bean.modle.AssigenReceiptbean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AssigenReceiptActivity extends IBaseActivity implements View.OnClickListener{
    private ListView assigen_receipt_list;
    private RelativeLayout back;
    private TextView titel;
    private AssigenReceiptAdapter mAdapter;
    /**
     * Created empty in initView and shared with mAdapter; the request callback fills it in place.
     */
    private ArrayList<AssigenReceiptbean.TaskReceiptsBean> taskReceipts;
    private int currnetPages;
    private int totalPage;

    private static final int UPDATE_PAGERDATE = 1;
    /**
     * Shown just before the request and dismissed in both callbacks, before the reply is parsed.
     */
    private BallSpinDialog dialog;

    @Override
    public int getContentView() {
        return R.layout.activity_assigen_receipt;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        taskReceipts = new ArrayList<>();
        dialog = new BallSpinDialog(this);
        assigen_receipt_list = (ListView) findViewById(R.id.assigen_receipt_list) ;
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("查看回执");
        mAdapter = new AssigenReceiptAdapter(this ,taskReceipts);
        assigen_receipt_list.setAdapter(mAdapter);
        // The id is read here and forwarded unchanged as the "id" request parameter.
        String id = getIntent().getStringExtra("ASSIGENID");
        dialog.show();
        getList(id);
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

    private void getList(String id) {
        RequestParams params = new RequestParams();
        // SESSIONID comes from shared preferences and falls back to an empty string when none is
        // stored.
        params.put("SESSIONID", SPUtils.getString(this,"SESSIONID","" ));
        params.put("id",id );
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findTaskReceipts", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                // A reply that does not parse leaves the list empty, and the dialog has already
                // been closed above.
                AssigenReceiptObj assigenReceiptObj = LKJsonUtil.parseJsonToBean(contentString, AssigenReceiptObj.class);
                if (assigenReceiptObj != null) {
                    String level = assigenReceiptObj.level;
                    String msgContent = assigenReceiptObj.msgContent;
                    if (level.equals("A")) {
                        // This local shadows the field, so the field has to be reached as
                        // AssigenReceiptActivity.this.taskReceipts on the next line.
                        ArrayList<AssigenReceiptbean.TaskReceiptsBean> taskReceipts = assigenReceiptObj.getTaskReceipts();
                        if (taskReceipts != null && taskReceipts.size() > 0){
                            AssigenReceiptActivity.this.taskReceipts.addAll(taskReceipts);
                        }else{
                            // An empty or missing receipt list gives a "no data" toast, and the
                            // adapter is still notified below.
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + msgContent);
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        // A "D" level is handled as an expired login, and exitLogin is called
                        // after the toast.
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }

    }
}
