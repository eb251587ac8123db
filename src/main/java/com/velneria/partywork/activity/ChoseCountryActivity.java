/*
 * Loads the list of districts from the server and returns the tapped one to the caller. initData
 * reads the IS_MEMBER extra, shows the loading dialog and calls getCountry. A level A reply
 * appends districts into mDistRegions, the list the adapter was built on, and posts message 1 so
 * the handler redraws it. The result code sent back on a tap depends on whether IS_MEMBER was
 * given.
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
import com.velneria.partywork.adapter.ChoseCountryAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ChoseCountryObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoseCountryActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private BallSpinDialog dialog;
    private NoScrollListView nv_chose_country;
    /**
     * Shared with the adapter. getCountry is its only writer, and it only appends.
     */
    private ArrayList<ChoseCountryObj.DisRegionsObj> mDistRegions = new ArrayList<>();
    private ChoseCountryAdapter mAdapter;
    /**
     * Null or empty when the extra is absent, which selects the result code 18 path.
     */
    private String isMember;
    /**
     * Bound to the looper of the thread that creates the activity; message 1 refreshes the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_chose_countryunit;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("县区选择");
        nv_chose_country = (NoScrollListView) findViewById(R.id.nv_chose_country);
        mAdapter = new ChoseCountryAdapter(this, mDistRegions);
        nv_chose_country.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        isMember = getIntent().getStringExtra("IS_MEMBER");
        dialog.show();
        getCountry();
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);

        back.setOnClickListener(this);
        nv_chose_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without IS_MEMBER the district is returned with code 18; with any non-empty
                // value it is returned with code 22. Both paths carry the same COUNTRY name and
                // COUNTRY_ID.
                if (TextUtils.isEmpty(isMember)) {
                    Intent intent = new Intent(ChoseCountryActivity.this, PartyDataSupportActivity.class);
                    intent.putExtra("COUNTRY", mDistRegions.get(i).name);
                    intent.putExtra("COUNTRY_ID", mDistRegions.get(i).id);
                    setResult(18, intent);
                    finish();
                } else {
                    Intent intent = new Intent(ChoseCountryActivity.this, PartyMemberDataSupportActivity.class);
                    intent.putExtra("COUNTRY", mDistRegions.get(i).name);
                    intent.putExtra("COUNTRY_ID", mDistRegions.get(i).id);
                    setResult(22, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }


    /**
     * Sends only the session id, so the server returns every district in one reply. The dialog is
     * dismissed on both success and failure.
     */
    private void getCountry() {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/getDistRegions",
                params, new LPNetCallBack() {
                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        dialog.dismiss();
                        // A null parse result, or a level other than A, D or E, does nothing
                        // further.
                        ChoseCountryObj obj = LPJsonUtil.parseJsonToBean(s, ChoseCountryObj.class);
                        if (obj != null) {
                            if ("A".equals(obj.level)) {
                                ArrayList<ChoseCountryObj.DisRegionsObj> distRegions = obj.distRegions;
                                // An empty district list at level A shows no message and leaves
                                // the list blank.
                                if (distRegions != null && distRegions.size() > 0) {
                                    mDistRegions.addAll(distRegions);
                                    mHandler.sendEmptyMessage(1);
                                }
                            } else if ("D".equals(obj.level)) {
                                Toast.makeText(ChoseCountryActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                                // Level D is a timed-out login, handed to ExitManager to log out.
                                ExitManager.getInstance().exitLogin();
                            } else if ("E".equals(obj.level)) {
                                // Level E is reported to the user as an error in fetching data.
                                Toast.makeText(ChoseCountryActivity.this, "获取数据出错", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On network failure only a toast is shown, and no retry is made.
                        dialog.dismiss();
                        Toast.makeText(ChoseCountryActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
