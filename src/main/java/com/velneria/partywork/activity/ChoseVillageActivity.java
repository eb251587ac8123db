/*
 * Lets the user pick a party branch under a town and hands it back to the screen that opened this
 * one. initData reads the IS_MEMBER and TOWN_ID extras, shows the loading dialog and calls
 * getVillage, which posts the town id with the stored session id. On an "A" reply the branches are
 * appended to mVillageRegions, the list given to the adapter, and message 1 to mHandler refreshes
 * the rows. Tapping a row finishes the activity with that branch's name and id under result code
 * 20 or 26, chosen by IS_MEMBER.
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
import com.velneria.partywork.adapter.ChoseVillageAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ChoseVillageObj;
import com.velneria.partywork.bean.ChoseVillageObj.PartyBranchObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoseVillageActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private NoScrollListView nv_chose_village;
    private TextView tv_village_title;
    /**
     * Backing list handed to the adapter at creation; it is only ever appended to, by the branches
     * of a successful reply.
     */
    private ArrayList<PartyBranchObj> mVillageRegions = new ArrayList<PartyBranchObj>();
    /**
     * Null when the caller passed no IS_MEMBER extra; only emptiness is tested, so any non-empty
     * value selects result code 26.
     */
    private String isMember;
    private ChoseVillageAdapter mAdapter;
    private BallSpinDialog dialog;

    /**
     * Tells the adapter to redraw on what 1, sent after getVillage has appended rows; other
     * message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_chose_village;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(ChoseVillageActivity.this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("支部选择");
        nv_chose_village = (NoScrollListView) findViewById(R.id.nv_chose_village);
        tv_village_title = (TextView) findViewById(R.id.tv_village_title);
        mAdapter = new ChoseVillageAdapter(this, mVillageRegions);
        nv_chose_village.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        isMember = getIntent().getStringExtra("IS_MEMBER");
        final String id = getIntent().getStringExtra("TOWN_ID");
        // The dialog is shown before the request starts and is dismissed in both the success and
        // the failure callback.
        dialog.show();
        getVillage(id);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        nv_chose_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both branches put the same VILLAGE and VILLAGE_ID extras from row i of
                // mVillageRegions; only the result code differs, 20 for a null or empty isMember
                // and 26 otherwise, so the caller tells the two cases apart by code.
                if (TextUtils.isEmpty(isMember)) {
                    Intent intent = new Intent(ChoseVillageActivity.this, PartyDataSupportActivity.class);
                    intent.putExtra("VILLAGE", mVillageRegions.get(i).name);
                    intent.putExtra("VILLAGE_ID", mVillageRegions.get(i).id);
                    setResult(20, intent);
                    finish();
                } else {
                    Intent intent = new Intent(ChoseVillageActivity.this, PartyMemberDataSupportActivity.class);
                    intent.putExtra("VILLAGE", mVillageRegions.get(i).name);
                    intent.putExtra("VILLAGE_ID", mVillageRegions.get(i).id);
                    setResult(26, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    private void getVillage(String rid) {
        RequestParams params = new RequestParams();
        // The saved session id goes with every request, or an empty string if none was stored.
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("rid", rid);//市或区的id
        params.put("isContBranch", "Y");//是否包含支部 Y包含，N不包含
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/getPartyBranchsByRid", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset before JSON parsing.
                String contentString = new String(responseBody);
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // parsed or carries an unknown level.
                dialog.dismiss();
                ChoseVillageObj choseVillageObj = LPJsonUtil.parseJsonToBean(contentString, ChoseVillageObj.class);
                // A null parse result, or a level other than A, D or E, leaves the screen
                // unchanged apart from the closed dialog.
                if (choseVillageObj != null) {
                    if ("A".equals(choseVillageObj.level)) {
                        ArrayList<PartyBranchObj> villageRegions = choseVillageObj.partyBranchs;
                        // A null or empty branch list only shows a toast; the title stays hidden
                        // and the list stays as it was.
                        if (villageRegions != null && villageRegions.size() > 0) {
                            tv_village_title.setVisibility(View.VISIBLE);
                            mVillageRegions.addAll(villageRegions);
                            mHandler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(ChoseVillageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("D".equals(choseVillageObj.level)) {
                        Toast.makeText(ChoseVillageActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    } else if ("E".equals(choseVillageObj.level)) {
                        Toast.makeText(ChoseVillageActivity.this, "获取数据出错", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                // On a network failure the dialog closes and a toast appears; no rows are added.
                dialog.dismiss();
                Toast.makeText(ChoseVillageActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
