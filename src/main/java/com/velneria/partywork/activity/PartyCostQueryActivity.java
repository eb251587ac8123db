/*
 * Shows party-fee payment details for the current user or for a chosen member of the branch. When
 * the stored roleMarker is "AD", only the current user's record is fetched. Otherwise
 * getMemberList loads the branch members, initUiData selects the first one and fetches that
 * member's record, and grid taps switch the selection. partyMemberList and isCheck are kept the
 * same length and are handed to the adapter together through initDate. getPayRecord posts one
 * member id and writes the name, amount and last payment month into the text views.
 */
package com.velneria.partywork.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PartyCostAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.PartyMemberBean;
import com.velneria.partywork.bean.PartyPayRecordBean;
import com.velneria.partywork.util.HttpUtils;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.MaxHeightView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyCostQueryActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView titel;
    private TextView payQueryChoseSelfTv;
    private TextView payQueryChoseMemberTv;
    private MaxHeightView payQueryMemberMaxview;
    private LinearLayout payQueryChoseL;
    private GridView payQueryMemberGrid;
    private PartyCostAdapter adapter;
    private String roleMarker;
    private BallSpinDialog dialog;
    private TextView payQueryName;
    private TextView payQueryWages;
    private TextView payQueryScale;
    private TextView payQueryMoney;
    private TextView payQueryLastDate;
    /**
     * Selection flags that run parallel to partyMemberList. After initUiData or a grid tap on a
     * non-empty list, exactly one flag is true.
     */
    private boolean[] isCheck;
    private static final int UPVIEW_DATA = 0;
    /**
     * Branch members other than the current user; null until getMemberList succeeds with level
     * "A".
     */
    private List<PartyMemberBean> partyMemberList;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPVIEW_DATA:
                    adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_party_cost_query;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        payQueryChoseL = (LinearLayout) findViewById(R.id.pay_query_chose_l);
        payQueryChoseSelfTv = (TextView) findViewById(R.id.pay_query_chose_self_tv);
        payQueryChoseMemberTv = (TextView) findViewById(R.id.pay_query_chose_member_tv);
        payQueryMemberMaxview = (MaxHeightView) findViewById(R.id.pay_query_member_maxview);
        payQueryMemberGrid = (GridView) findViewById(R.id.pay_query_member_grid);
        payQueryName = (TextView) findViewById(R.id.pay_query_name);
        payQueryWages = (TextView) findViewById(R.id.pay_query_wages);
        payQueryScale = (TextView) findViewById(R.id.pay_query_scale);
        payQueryMoney = (TextView) findViewById(R.id.pay_query_money);
        payQueryLastDate = (TextView) findViewById(R.id.pay_query_last_date);
        titel.setText("党费查询");
    }

    @Override
    public void initData() {
        roleMarker = SPUtils.getString(this,"roleMarker","");
        // For "AD", the chooser and grid are hidden and no adapter or member list is created; only
        // the user's own record is loaded.
        if(roleMarker.equals("AD")){
            payQueryChoseL.setVisibility(View.GONE);
            payQueryMemberGrid.setVisibility(View.GONE);
            getPayRecord(SPUtils.getString(this,"userId",""));
        }else{
            payQueryChoseL.setVisibility(View.VISIBLE);
            payQueryMemberGrid.setVisibility(View.VISIBLE);
            dialog.show();
            getMemberList();
            // The adapter is created only in this branch, and it gets its data later, when
            // initUiData calls initDate.
            adapter = new PartyCostAdapter(this);
            payQueryMemberGrid.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        payQueryChoseSelfTv.setOnClickListener(this);
        payQueryChoseMemberTv.setOnClickListener(this);
        payQueryMemberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clears every flag and then marks the tapped position, so only one member is ever
                // selected. The adapter gets the updated flags, and the tapped member's record is
                // fetched.
                for(int i=0;i<partyMemberList.size();i++){
                    isCheck[i] = false;
                }
                isCheck[position] = true;
                adapter.initDate(partyMemberList,isCheck);
                getPayRecord(partyMemberList.get(position).getId());
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.pay_query_chose_self_tv:
                // The self tab takes the highlight, hides the grid and fetches the current user's
                // record.
                payQueryChoseSelfTv.setBackgroundColor(getResources().getColor(R.color.theme_red));
                payQueryChoseSelfTv.setTextColor(getResources().getColor(R.color.white));
                payQueryChoseMemberTv.setBackgroundResource(R.drawable.party_cost_s);
                payQueryChoseMemberTv.setTextColor(getResources().getColor(R.color.theme_red));
                payQueryMemberGrid.setVisibility(View.GONE);
                getPayRecord(SPUtils.getString(this,"userId",""));
                break;
            case R.id.pay_query_chose_member_tv:
                // The member tab only swaps the highlight and shows the grid. The record on screen
                // stays until a member is tapped.
                payQueryChoseSelfTv.setBackgroundResource(R.drawable.party_cost_s);
                payQueryChoseSelfTv.setTextColor(getResources().getColor(R.color.theme_red));
                payQueryChoseMemberTv.setBackgroundColor(getResources().getColor(R.color.theme_red));
                payQueryChoseMemberTv.setTextColor(getResources().getColor(R.color.white));
                payQueryMemberGrid.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds isCheck at the size of partyMemberList with every flag false. For a non-empty list it
     * then selects the first member and fetches that record. With an empty list nothing is
     * selected or fetched, and the adapter is given no data.
     */
    private void initUiData(){
        isCheck = new boolean[partyMemberList.size()];
        for (int i=0;i<partyMemberList.size();i++){
            isCheck[i] = false;
        }
        if(partyMemberList.size()>0){
            isCheck[0] = true;
            adapter.initDate(partyMemberList,isCheck);
            getPayRecord(partyMemberList.get(0).getId());
        }
    }

    public void getMemberList(){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyMembersForBranch", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    String level = new JSONObject(contentString).getString("level");
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jo = (JsonObject) jsonParser.parse(contentString);
                        JsonArray jsonArr = jo.getAsJsonArray("dataList");
                        partyMemberList = new ArrayList<PartyMemberBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            PartyMemberBean bean = gson.fromJson(jsonArr.get(i),PartyMemberBean.class);
                            // The current user is left out, so their record is reached only
                            // through the self tab. For example, 5 members that include the user
                            // give a list of 4.
                            if(!bean.getId().equals(SPUtils.getString(PartyCostQueryActivity.this,"userId",""))){
                                partyMemberList.add(bean);
                            }
                        }
                        // Runs only for level "A", after the filtered list is complete.
                        initUiData();
                    } else if (level.equals("E")) {
                        Toast.makeText(PartyCostQueryActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyCostQueryActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyCostQueryActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(PartyCostQueryActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the spinner itself, so callers need not. Every call sends a new request, and whichever
     * response arrives last fills the text views.
     */
    public void getPayRecord(String memberId){
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("paymentMemberId", memberId);
        LPRequestUtils.clientPost(HttpUtils.MEMBER_PAY_RECORD, params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                // Unlike getMemberList, the whole body is mapped in one step to
                // PartyPayRecordBean, and level is read from that bean.
                PartyPayRecordBean bean = new Gson().fromJson(new String(responseBody), PartyPayRecordBean.class);
                // Writing the constants first means a missing (null) level matches no branch
                // instead of throwing.
                if ("A".equals(bean.level)) {
                    // The first entry of finalRecords is taken as the latest payment. An absent or
                    // empty list gives null, which leaves the amount and date blank.
                    PartyPayRecordBean.PartyPayRecordDataBean last = bean.finalRecords == null || bean.finalRecords.isEmpty() ? null : bean.finalRecords.get(0);
                    payQueryName.setText(bean.mangerPartyMember == null ? "" : bean.mangerPartyMember.name);
                    // The amount is shown with two decimals in the default locale; for example,
                    // 25.5 becomes "25.50".
                    payQueryMoney.setText(last == null ? "" : String.format("%.2f", last.money));
                    payQueryLastDate.setText(last == null ? "" : last.showPaymentYearAndMonth);
                } else if ("E".equals(bean.level)) {
                    // For "E", the server's own msgContent is shown, whereas getMemberList shows a
                    // fixed message.
                    Toast.makeText(PartyCostQueryActivity.this, bean.msgContent, Toast.LENGTH_SHORT).show();
                } else if ("D".equals(bean.level)) {
                    Toast.makeText(PartyCostQueryActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(PartyCostQueryActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
