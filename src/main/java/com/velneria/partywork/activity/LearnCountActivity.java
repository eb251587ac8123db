/*
 * Shows a learning statistics chart. A form-encoded post carries the stored session id and asks
 * for per-column durations. The callback either passes them to handleData or falls back to a
 * placeholder chart. handleData maps each column to its duration divided by 60 and builds six
 * horizontal-axis labels from a duration picked across the list; setNoDataView draws two
 * zero-valued columns instead. Both write into the timeCount map created by initData and into the
 * axisTick counter, then hand labels, map and a total to ChartView.SetInfo.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.LearnStatisticsListObj;
import com.velneria.partywork.bean.LearnStatisticsObj;
import com.velneria.partywork.view.ChartView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * @class describe  学习统计
 */


public class LearnCountActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private ChartView chart_view;
    /**
     * Running label step. It is only ever added to and never reset, so each time labels are built
     * they continue from its last value.
     */
    private int axisTick = 0;
    private String[] axisLabels;  //横轴数据
    /**
     * Maps a column name to its duration divided by 60; a repeated column name overwrites the
     * earlier entry.
     */
    private HashMap<String, Float> timeCount;

    @Override
    public int getContentView() {
        return R.layout.activity_learn_count;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        chart_view = (ChartView) findViewById(R.id.chart_view);
        titel.setText("学习统计");
        // The chart is filled from the request callback, which writes into timeCount, so that map
        // must exist by the time a response arrives.
        getData();
    }

    @Override
    public void initData() {
        timeCount = new HashMap<>();
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {
    }

    //获取数据
    private void getData() {
        // Falls back to an empty string when no session id is stored.
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("SESSIONID", SESSIONID);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findLearningStatisticss", params, LearnStatisticsObj.class, new BaseCallBack<LearnStatisticsObj>(this) {
            @Override
            public void onSuccess(String url, LearnStatisticsObj obj) {
                super.onSuccess(url, obj);
                // A null body returns without drawing anything, not even the placeholder.
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://成功
                        ArrayList<LearnStatisticsListObj> data = obj.getDataList();
                        // A null list shows the placeholder chart, while an empty list still goes
                        // through handleData and gets the fixed 0–5 labels.
                        if (data != null) {
                            handleData(data);//处理
                        } else {
                            setNoDataView();
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME://SESSION 过期
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        // An expired session shows a toast and logs out through the application
                        // object; the chart is left as it is.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        setNoDataView();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // A network failure also draws the zero placeholder before showing the toast.
                setNoDataView();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    //处理数据
    private void handleData(ArrayList<LearnStatisticsListObj> list) {
        long max_total = 0;
        for (int i = 0; i < list.size(); i++) {
            LearnStatisticsListObj obj = list.get(i);
            if (obj != null && !TextUtils.isEmpty(obj.getColumn())) {
                // Null items and empty column names are left out of the chart; a duration of 5400
                // is stored as 90.0.
                timeCount.put(obj.getColumn(), obj.getDuration() / 60f);
            }
            // From index 1 on, max_total is overwritten on every pass, so after the loop it holds
            // the larger of the last two durations. With a single item it stays 0.
            long current_total = list.get(i).getDuration();
            // 取本项与前一项中的较大时长
            if (i > 0) {
                max_total = list.get(i - 1).getDuration();
                if (max_total <= current_total) {
                    max_total = current_total;
                }
            }
        }
        axisLabels = new String[6];
        // Integer division by 3600: any picked duration under 21600 gives a total of 5 or less,
        // which selects the fixed 0–5 labels.
        long total = max_total / 3600;
        if (total > 5) {
            //横轴坐标
            for (int i = 0; i < axisLabels.length; i++) {
                if (i == 0) {
                    axisLabels[0] = "0";
                } else {
                    // Each step is 10 - total % 10 + total / 5. For total 20 that is 10 - 0 + 4 =
                    // 14, giving labels 0, 14, 28, 42, 56, 70 when axisTick starts at 0.
                    axisTick += 10 - total % 10 + total / 5;
                    axisLabels[i] = axisTick + "";
                }
            }
        } else {
            axisLabels[0] = "0";
            axisLabels[1] = "1";
            axisLabels[2] = "2";
            axisLabels[3] = "3";
            axisLabels[4] = "4";
            axisLabels[5] = "5";
        }
        // total is the picked duration divided by 3600 and truncated.
        chart_view.SetInfo(LearnCountActivity.this, axisLabels, timeCount, total);
        chart_view.setVisibility(View.VISIBLE);
    }

    private void setNoDataView() {
        //横轴坐标 线性
        axisLabels = new String[6];
        axisLabels[0] = "0";
        axisLabels[1] = "1";
        axisLabels[2] = "2";
        axisLabels[3] = "3";
        axisLabels[4] = "4";
        axisLabels[5] = "5";
        //纵轴数据
        timeCount.put("PC", 0f);
        timeCount.put("SS", 0f);
        for (int i = 0; i < axisLabels.length; i++) {
            if (i == 0) {
                axisLabels[0] = "0";
            } else {
                axisTick += 10;
                axisLabels[i] = axisTick + "";
            }
        }
        // The chart is hidden while its data is set and then shown again, with a total of 0.
        chart_view.setVisibility(View.GONE);
        chart_view.SetInfo(LearnCountActivity.this, axisLabels, timeCount, 0);
        chart_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
