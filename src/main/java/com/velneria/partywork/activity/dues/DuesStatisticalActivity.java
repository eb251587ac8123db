/*
 * Shows one party branch's dues payment statistics for a single month as a pie chart plus three
 * count-and-percentage labels (paid online, paid offline, unpaid). initData records the launch
 * month and requests statistics for it. The reply arrives asynchronously in getData, which stores
 * the three counts and redraws the chart. onClick steps the shown month backward or forward,
 * re-requesting each time, and opens DuesPayActivity for a row with the branch, the displayed
 * period and a pay mode.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DuesStaitcalBean;
import com.velneria.partywork.widget.PieChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_dues_statistical)
public class DuesStatisticalActivity extends PartyBaseActivity {
    /**
     * Counts from the last successful response. onClick opens a row's member list only when that
     * row's count is above zero. The counts keep their old values when a later request fails or
     * returns a non-success status.
     */
    public int modeUpCount;
    public int modeDownCount;
    public int noPayMentCount;
    /**
     * currentYear and currentMonth are fixed when the screen starts and cap forward navigation.
     * year and month below hold the period being shown, which is sent with every request and
     * passed to DuesPayActivity.
     */
    public int currentYear;
    @LKViewInject(R.id.spread_pie_chart)
    private PieChart spread_pie_chart;
    @LKViewInject(R.id.tv_dues_online)
    private TextView tv_dues_online;
    @LKViewInject(R.id.tv_dues_offline)
    private TextView tv_dues_offline;
    @LKViewInject(R.id.tv_dues_onpay)
    private TextView tv_dues_onpay;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.iv_date_add)
    private ImageView iv_date_add;
    @LKViewInject(R.id.iv_date_minus)
    private ImageView iv_date_minus;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.tv_date)
    private TextView tv_date;

    /**
     * Slice values in the order online, offline, unpaid, which matches the order of the colors
     * array.
     */
    private ArrayList<Integer> pieCounts = new ArrayList<>();
    private int[] colors;
    private int year;
    private int month;
    private String partyBranchId;
    private String partyBranchName;
    private int currentMonth;
    private String partyBranchId1;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("党费缴纳统计");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        // The colors are listed in the same order that getData uses to fill pieCounts: online,
        // offline, unpaid.
        colors = new int[]{ContextCompat.getColor(this, R.color.color_ED7159), ContextCompat.getColor(this, R.color.color_57CFDD), ContextCompat.getColor(this, R.color.color_E1E1E1)};
        partyBranchId = getIntent().getStringExtra("PARTY_BRANCH_ID");
        partyBranchName = getIntent().getStringExtra("PARTY_BRANCH_NAME");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        currentYear = year;
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        tv_date.setText(year + "年" + currentMonth + "月");
        // The request returns asynchronously through mHandler, so the chart is first drawn empty
        // with a zero total and is filled in later by getData.
        showLoder();
        getListData(partyBranchId, year + "", currentMonth + "");
        PieChartView.getInstance().excuteDues(spread_pie_chart, pieCounts, colors, "0人", DuesStatisticalActivity.this);
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof DuesStaitcalBean) {
            DuesStaitcalBean bean = (DuesStaitcalBean) msg.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String msgInfo = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    modeUpCount = bean.modeUpCount;
                    modeDownCount = bean.modeDownCount;
                    noPayMentCount = bean.noPayMentCount;
                    // When all three counts are zero, the chart is hidden and the labels are set
                    // to zero directly. This also keeps the percentage division below from running
                    // with a zero total.
                    if (bean.modeUpCount == 0 && bean.modeDownCount == 0 && bean.noPayMentCount == 0) {
                        spread_pie_chart.setVisibility(View.INVISIBLE);
                        tv_dues_online.setText("0(0%)");
                        tv_dues_offline.setText("0(0%)");
                        tv_dues_onpay.setText("0(0%)");
                        LKToastUtil.showToastShort("暂无数据");
                    } else {
                        spread_pie_chart.setVisibility(View.VISIBLE);
                        // Percentages use integer division and truncate. For example, 3 online, 1
                        // offline and 2 unpaid give a total of 6 and show 50%, 16% and 33%, which
                        // need not add up to 100.
                        int totle = bean.modeUpCount + bean.modeDownCount + bean.noPayMentCount;
                        tv_dues_online.setText(bean.modeUpCount + "(" + bean.modeUpCount * 100 / totle + "%)");
                        tv_dues_offline.setText(bean.modeDownCount + "(" + bean.modeDownCount * 100 / totle + "%)");
                        tv_dues_onpay.setText(bean.noPayMentCount + "(" + bean.noPayMentCount * 100 / totle + "%)");
                        // The list is cleared before refilling so that a repeated response
                        // replaces the slices rather than appending to them.
                        pieCounts.clear();
                        pieCounts.add(bean.modeUpCount);
                        pieCounts.add(bean.modeDownCount);
                        pieCounts.add(bean.noPayMentCount);
                        PieChartView.getInstance().setData(pieCounts, spread_pie_chart, totle + "人");
                    }
                    break;
                // An expired session shows a message and logs the user out of the application.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msgInfo);
                    break;

            }

        }
    }


    @LKEvent({R.id.iv_date_add, R.id.iv_date_minus, R.id.back, R.id.rl_pay_online, R.id.rl_pay_offline, R.id.rl_on_pay})
    private void onClick(View view) {
        // The intent is filled before the switch with the displayed year and month, but only the
        // three row cases use it; the date and back cases ignore it.
        Intent intent = new Intent(DuesStatisticalActivity.this, DuesPayActivity.class);
        intent.putExtra("PARTY_BRANCH_ID", partyBranchId);
        intent.putExtra("PARTY_BRANCH_NAME", partyBranchName);
        intent.putExtra("PAY_YEAR", year + "");
        intent.putExtra("PAY_MONTH", month + "");
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_date_add:
                // Moving forward stops once the launch month is reached. Stepping forward from an
                // earlier year is allowed and rolls through the months until it hits that month.
                if (year == currentYear && month >= currentMonth) {
                    LKToastUtil.showToastShort("暂时还不能查看下个月数据哦！");
                    return;
                }
                month = ++month;
                // The month rolls over from 12 to 1 and advances the year. The minus case below
                // does the reverse, so stepping back from January shows December of the previous
                // year.
                if (month > 12) {
                    month = 1;
                    year = year + 1;
                }
                tv_date.setText(year + "年" + month + "月");
                showLoder();
                getListData(partyBranchId, year + "", month + "");
                break;
            case R.id.iv_date_minus:
                month = --month;
                if (month < 1) {
                    month = 12;
                    year = year - 1;
                }
                tv_date.setText(year + "年" + month + "月");
                showLoder();
                getListData(partyBranchId, year + "", month + "");
                break;
            case R.id.rl_pay_online:
                if (modeUpCount > 0) {
                    // The paid rows pass their mode and a completed flag. The unpaid row passes an
                    // empty mode and no flag.
                    intent.putExtra("PAY_MODE", "UP");
                    intent.putExtra("IS_PAY_COMMPLETE", true);
                    startActivity(intent);
                }
                break;
            case R.id.rl_pay_offline:
                if (modeDownCount > 0) {
                    intent.putExtra("PAY_MODE", "DOWN");
                    intent.putExtra("IS_PAY_COMMPLETE", true);
                    startActivity(intent);
                }
                break;
            case R.id.rl_on_pay:
                if (noPayMentCount > 0) {
                    intent.putExtra("PAY_MODE", "");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the branch, year and month together with the session id stored in preferences. The
     * reply is parsed into DuesStaitcalBean and delivered to getData, while network failures go to
     * requestFail.
     */
    private void getListData(String partyBranchId, String year, String month) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("partyBranchId", partyBranchId);
        param.put("year", year);
        param.put("month", month);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findPartyBranchPaymentRecordsStatistics", param, DuesStaitcalBean.class, false);
    }
}
