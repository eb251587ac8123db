/*
 * Shows two lists of records from the same server endpoint, one requested with level "PROV" and
 * one with "CITY"; tapping an item opens its mobile HTML path in WebViewActivity. initView shows a
 * loading dialog and sends the province request, and the city request is sent only from the
 * province callback, so the two run one after the other. Each callback appends the returned items
 * into a list that its adapter holds by reference, then notifies that adapter. A section stays
 * hidden until its data arrives, and its "more" icon, which opens AppDisMoreActivity, appears only
 * when the list holds more than 10 items.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AppointmentDismissalAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AppDisMoreObj;
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AppointmentDismissalActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private LinearLayout provLayout, cityLayout;
    private NoScrollListView provinceList, cityList;
    private AppointmentDismissalAdapter proviceAdapter, cityAdapter;
    /**
     * Owned by the activity and handed to cityAdapter, so getCList only appends here and calls
     * notifyDataSetChanged; replacing the list object would detach it from the adapter.
     */
    private List<TouTiaoNewsBean> cityBeanList = new ArrayList<>();
    /**
     * Same sharing rule as cityBeanList, but for the province adapter and getPList.
     */
    private ArrayList<TouTiaoNewsBean> provBeanList = new ArrayList<>();
    private ImageView provMore, cityMore;
    /**
     * One dialog covers both chained requests; each callback dismisses it, so the spinner closes
     * on the first reply, success or failure.
     */
    private BallSpinDialog dialog;

    @Override
    public int getContentView() {
        return R.layout.activity_appointment_dismissal;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        provLayout = (LinearLayout) findViewById(R.id.app_dis_prov_ll);
        cityLayout = (LinearLayout) findViewById(R.id.app_dis_city_ll);
        provinceList = (NoScrollListView) findViewById(R.id.app_dis_province_list);
        cityList = (NoScrollListView) findViewById(R.id.app_dis_city_list);
        provMore = (ImageView) findViewById(R.id.app_dis_prov_more);
        cityMore = (ImageView) findViewById(R.id.app_dis_city_more);

        titel.setText("干部任免");
        // Both sections start hidden and become visible only in a successful ("A") callback, so an
        // error reply or network failure leaves that section empty and invisible.
        provLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        dialog = new BallSpinDialog(this);
        dialog.show();
        getPList(1, "PROV");
        // The adapters wrap the same list instances the callbacks fill, which is why the later
        // addAll calls show up without any setter.
        proviceAdapter = new AppointmentDismissalAdapter(this, provBeanList);
        provinceList.setAdapter(proviceAdapter);
        cityAdapter = new AppointmentDismissalAdapter(this, cityBeanList);
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        provMore.setOnClickListener(this);
        cityMore.setOnClickListener(this);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(AppointmentDismissalActivity.this, WebViewActivity.class);
                // position indexes provBeanList directly; this matches the rows because the
                // adapter draws from that very list.
                in.putExtra("url", provBeanList.get(position).getMobilHtmlPath());
                startActivity(in);
            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(AppointmentDismissalActivity.this, WebViewActivity.class);
                // Same direct lookup as the province list, against cityBeanList.
                in.putExtra("url", cityBeanList.get(position).getMobilHtmlPath());
                startActivity(in);
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The "level" extra passed to AppDisMoreActivity uses the same values sent as "level"
            // in the requests here.
            case R.id.app_dis_prov_more:
                Intent intent = new Intent(this, AppDisMoreActivity.class);
                intent.putExtra("level", "PROV");
                startActivity(intent);
                break;
            case R.id.app_dis_city_more:
                Intent in = new Intent(this, AppDisMoreActivity.class);
                in.putExtra("level", "CITY");
                startActivity(in);
                break;
        }
    }

    /**
     * Posts SESSIONID from shared preferences (empty string when none is stored), the page number
     * and the level. The reply's level field selects the outcome: "A" appends data, "E" toasts the
     * server message, "D" toasts a timeout and calls exitLogin. Any other value, or a reply that
     * fails to parse, changes nothing beyond closing the dialog.
     */
    public void getPList(int currentPage, String le) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage", currentPage);
        params.put("level", le);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findCadreAppoints", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                // Dismissed before parsing so the spinner closes whatever the reply contains.
                dialog.dismiss();
                AppDisMoreObj appDisMoreObj = LKJsonUtil.parseJsonToBean(contentString, AppDisMoreObj.class);
                if (appDisMoreObj != null) {
                    String level = appDisMoreObj.level;
                    String msgContent = appDisMoreObj.msgContent;
                    if (level.equals("A")) {
                        ArrayList<TouTiaoNewsBean> dataList = appDisMoreObj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            // Items are appended, not swapped in, so each call adds to what
                            // earlier calls loaded.
                            provBeanList.addAll(dataList);
                        }
                        // The threshold applies to the accumulated list: 11 items shows the more
                        // icon, while exactly 10 hides it.
                        if (provBeanList.size() > 10) {
                            provMore.setVisibility(View.VISIBLE);
                        } else {
                            provMore.setVisibility(View.GONE);
                        }
                        provLayout.setVisibility(View.VISIBLE);
                        proviceAdapter.notifyDataSetChanged();

                        // The city request is chained here and in the "E" branch, so the city list
                        // still loads after a province error message. It is not sent after "D",
                        // because the login is being ended, or after a network failure.
                        getCList(1, "CITY");
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + msgContent);
                        getCList(1, "CITY");
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed province request only shows a toast, with no retry, and the city
                // request is never sent.
                dialog.dismiss();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        });
    }

    /**
     * Same request and reply handling as getPList, but it fills the city list and starts no
     * further request, so it ends the chain.
     */
    public void getCList(int currentPage, String le) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage", currentPage);
        params.put("level", le);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findCadreAppoints", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                AppDisMoreObj appDisMoreObj = LKJsonUtil.parseJsonToBean(contentString, AppDisMoreObj.class);
                if (appDisMoreObj != null) {
                    String level = appDisMoreObj.level;
                    String msgContent = appDisMoreObj.msgContent;
                    if (level.equals("A")) {
                        ArrayList<TouTiaoNewsBean> dataList = appDisMoreObj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            cityBeanList.addAll(dataList);
                        }
                        // Same rule as the province list: the more icon appears only above 10
                        // accumulated items.
                        if (cityBeanList.size() > 10) {
                            cityMore.setVisibility(View.VISIBLE);
                        } else {
                            cityMore.setVisibility(View.GONE);
                        }
                        cityLayout.setVisibility(View.VISIBLE);
                        cityAdapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + msgContent);
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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
}
