/*
 * Shows a one-row dues list for the current year with a fixed amount. The row's paid state comes
 * from the payStateForYear preference. Tapping back finishes the activity.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PayDuesAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayDuesActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    private ListView listView;
    private PayDuesAdapter payDuesAdapter;
    private List<Map<String, Object>> dates;

    @Override
    public int getContentView() {
        return R.layout.activity_pay_dues;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        listView = (ListView) findViewById(R.id.pay_dues_list);

        // The title text and the back listener are both set here in initView rather than in
        // initEvent, which is empty.
        titel.setText("党费缴纳");

        back.setOnClickListener(this);
        payDuesAdapter = new PayDuesAdapter(this);
        listView.setAdapter(payDuesAdapter);

    }

    @Override
    public void initData() {

        Calendar calendar = Calendar.getInstance();
        // Year from the device's default calendar and time zone.
        int currentYear = calendar.get(Calendar.YEAR); // 获取当前年份

        dates = new ArrayList<Map<String, Object>>();
        Map<String, Object> yearItem = new HashMap<String, Object>();
        yearItem.put("year", currentYear + "年");
        yearItem.put("money", "206元");
        String payStateForYear = (String) SPUtils.get(PayDuesActivity.this, "payStateForYear", "");
        // "N" maps to state 2 and "Y" to state 1. Any other value, including the empty default,
        // leaves out the "state" key altogether.
        if (payStateForYear.equals("N")) {
            yearItem.put("state", 2);
        } else if (payStateForYear.equals("Y")) {
            yearItem.put("state", 1);
        }
        dates.add(yearItem);

        // The single-row list is added to the adapter once, in initData.
        payDuesAdapter.addDates(dates);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Any click finishes the activity; only the back view is registered.
        finish();
    }
}
