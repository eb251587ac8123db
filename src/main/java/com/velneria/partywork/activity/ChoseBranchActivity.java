/*
 * Lets the user pick a party branch of one company and returns the choice to the activity that
 * started this one. initData reads the company id from CITY_UNIT_ID and the IS_MEMBER flag, shows
 * the dialog and calls getBranchData. The success callback appends the returned branches to
 * mDataList and sends message 1 to mHandler, which refreshes the adapter. Tapping a row puts that
 * branch's name and id into a result intent, sets a result code that depends on IS_MEMBER, and
 * finishes.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ChoseBranchAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ChoseBranchObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoseBranchActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    private NoScrollListView nv_chose_branch;
    private ChoseBranchAdapter mAadapter;
    /**
     * Created when the field is initialized, so it exists before initView passes it to
     * ChoseBranchAdapter. The code only ever appends to it.
     */
    private ArrayList<ChoseBranchObj.DataListObj> mDataList = new ArrayList<>();
    private BallSpinDialog dialog;
    /**
     * Decides the result code in the item click handler: a null or empty value gives 28, and
     * anything else gives 30.
     */
    private String isMember;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the activity, so
     * notifyDataSetChanged for message 1 runs on that thread. Any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAadapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_chose_branch;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("支部选择");
        nv_chose_branch = (NoScrollListView) findViewById(R.id.nv_chose_branch);
        mAadapter = new ChoseBranchAdapter(this, mDataList);
        nv_chose_branch.setAdapter(mAadapter);
    }

    @Override
    public void initData() {
        // Sent to the server as companyId; a missing extra is passed on as null.
        String id = getIntent().getStringExtra("CITY_UNIT_ID");
        isMember = getIntent().getStringExtra("IS_MEMBER");
        dialog.show();
        getBranchData(id);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        nv_chose_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing IS_MEMBER extra is null and takes this branch.
                if (TextUtils.isEmpty(isMember)) {
                    // The class named in the intent does not decide where the result goes:
                    // setResult hands the extras back to whichever activity started this one for a
                    // result.
                    Intent intent = new Intent(ChoseBranchActivity.this, PartyDataSupportActivity.class);
                    intent.putExtra("BRANCH", mDataList.get(position).name);
                    intent.putExtra("BRANCH_ID", mDataList.get(position).id);
                    // Result code 28 carries BRANCH (the name) and BRANCH_ID (the id) of the
                    // tapped row in mDataList.
                    setResult(28, intent);
                    finish();
                } else {
                    Intent intent = new Intent(ChoseBranchActivity.this, PartyMemberDataSupportActivity.class);
                    intent.putExtra("BRANCH", mDataList.get(position).name);
                    intent.putExtra("BRANCH_ID", mDataList.get(position).id);
                    // Same extras as the other branch, but with result code 30, so the caller can
                    // tell which variant produced the result.
                    setResult(30, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    private void getBranchData(String companyId) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(ChoseBranchActivity.this, "SESSIONID", ""));
        params.put("companyId", companyId);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyBranchsByCompany", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();

                ChoseBranchObj choseBranchObj = LPJsonUtil.parseJsonToBean(contentString, ChoseBranchObj.class);
                if (choseBranchObj != null) {
                    // Comparing with the literal first avoids a NullPointerException when level is
                    // null. A level other than A, D or E produces no feedback.
                    if ("A".equals(choseBranchObj.level)) {
                        ArrayList<ChoseBranchObj.DataListObj> dataList = choseBranchObj.dataList;
                        // Appends without clearing. A missing or empty list leaves the rows as
                        // they were and shows a no-data toast.
                        if (dataList != null && dataList.size() > 0) {
                            mDataList.addAll(dataList);
                            mHandler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(ChoseBranchActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("D".equals(choseBranchObj.level)) {
                        Toast.makeText(ChoseBranchActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    } else if ("E".equals(choseBranchObj.level)) {
                        Toast.makeText(ChoseBranchActivity.this, "查询出错", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers,
                                         byte[] responseBody, Throwable error) {
                // Dismisses the loading dialog on failure as well, so it never stays open after
                // the request ends.
                dialog.dismiss();
                Toast.makeText(ChoseBranchActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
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
}
