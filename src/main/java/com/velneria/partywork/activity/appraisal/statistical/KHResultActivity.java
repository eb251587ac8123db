/*
 * Shows how the head counts of one appraisal are spread across six score bands, as a pie chart and
 * a table, and opens a member list for a chosen band. initData reads the band counts and the
 * filter values from the launching Intent. It sums the counts into totalNum, draws the chart
 * through PieChartView, and calls setData, which fills each table row and records each nonzero
 * band count in a field. onClick reads those fields to decide whether a band row opens
 * PartymemberStatiscalListActivity, which receives the same filter extras plus a score range. The
 * count list runs from the top band: index 0 is the 100-point band and index 5 is below 60.
 */
package com.velneria.partywork.activity.appraisal.statistical;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.widget.PieChartView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * description：统计结果
 */
@LKContentView(R.layout.activity_kh_result)
public class KHResultActivity extends PartyBaseActivity {
    /**
     * Root layout, passed to LKCommonUtil.removeSelfFromParent in onDestroy.
     */
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;//根布局
    /**
     * Filled by the two PieChartView calls in initData.
     */
    @LKViewInject(R.id.spread_pie_chart)
    private PieChart spread_pie_chart;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;//返回
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_statisal_title)
    private TextView tv_statisal_title;//考核（届次、考核名）
    @LKViewInject(R.id.tv_100_up)
    private TextView tv_100_up;//100分
    @LKViewInject(R.id.tv_90_up)
    private TextView tv_90_up;//90分
    @LKViewInject(R.id.tv_80_up)
    private TextView tv_80_up;//80分
    @LKViewInject(R.id.tv_70_up)
    private TextView tv_70_up;//70分
    @LKViewInject(R.id.tv_60_up)
    private TextView tv_60_up;//60-70分
    @LKViewInject(R.id.tv_60_down)
    private TextView tv_60_down;//60及以下
    /**
     * maxAgetr and minAgestr hold the age bounds read from the Intent. They are forwarded
     * unchanged to the list screen.
     */
    private String maxAgetr;
    private String minAgestr;
    @LKViewInject(R.id.tv_all)
    private TextView tv_all;//总计
    /**
     * rangeTYPE becomes 1 when the Intent lacks ASSESSMENT_STATISAL_RANGE_TYPE. It and the string
     * filters below are copied from the incoming Intent and put back unchanged on every Intent
     * that onClick starts.
     */
    private int rangeTYPE;
    private String rangeID;
    private String orgTypeID;
    private String kHZQID;//考核周期ID
    private String rangeLevel;
    private String kHZQ;//考核周期 考核名
    private String sexID;
    private String kHNameID;//考核名ID
    /**
     * Per-band head counts, assigned by setData only when that band's count is nonzero. sixDown
     * comes from index 5 and tenUp from index 0. A band that stays 0 makes its row click return
     * without navigating.
     */
    private int sixDown;
    private int sixUp;
    private int sevenUp;
    private int eightUp;
    private int nineUp;
    private int tenUp;
    private int all;
    /**
     * Sum of all band counts, built in initData before setData runs. setData divides by it for the
     * percentages and returns early when it is 0.
     */
    int totalNum = 0;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("统计结果");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The colors follow the order of the count list, so the 100-point slice at index 0 gets
        // the first color and the below-60 slice at index 5 gets the last.
        int[] colors = new int[]{//初始化饼状图颜色
                ContextCompat.getColor(this, R.color.color_ED7159),//100
                ContextCompat.getColor(this, R.color.color_B580CE),//90-100
                ContextCompat.getColor(this, R.color.color_57CFDD),//80-90
                ContextCompat.getColor(this, R.color.color_FED760),//70-80
                ContextCompat.getColor(this, R.color.color_FEB250),//60-70
                ContextCompat.getColor(this, R.color.color_B1D363)};//60以下
        // A null or empty list skips the whole chart and table set-up below, so every band count
        // stays 0 and only the total row and back respond.
        ArrayList<Integer> data = getIntent().getIntegerArrayListExtra("KH_NAME_STATICAL_DATA");//各分数段人数
        kHZQ = getIntent().getStringExtra("KH_NAME");//考核名
        rangeTYPE = getIntent().getIntExtra("ASSESSMENT_STATISAL_RANGE_TYPE", 1);//范围类型
        rangeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_RANGE_ID");//考核单位ID
        orgTypeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_BRANCH_TYPE");//组织类型ID
        kHZQID = getIntent().getStringExtra("ASSESSMENT_STATISAL_KHZQ");//考核周期
        rangeLevel = getIntent().getStringExtra("ASSESSMENT_STATISAL_RANGE_LEVEL");//所属范围
        maxAgetr = getIntent().getStringExtra("ASSESSMENT_STATISAL_MAXAGE");//最大年龄
        minAgestr = getIntent().getStringExtra("ASSESSMENT_STATISAL_MINAGE");//最小年龄
        sexID = getIntent().getStringExtra("ASSESSMENT_STATISAL_SEX");//性别
        LKLogUtil.e("年龄的ID===" + sexID);
        kHNameID = getIntent().getStringExtra("KH_NAME_ID");//考核名ID
        // The title, total, chart and table are built only when there is at least one count.
        // setData then reads indices 0 to 5, so a non-empty list is expected to hold six counts.
        if (data != null && data.size() > 0) {
            String title = getIntent().getStringExtra("KH_NAME");
            tv_statisal_title.setText(title);//考核名
            // Example: counts [2, 5, 8, 3, 1, 1] sum to totalNum 20. That gives the text "20人",
            // shown in tv_all and passed as the label to both PieChartView calls.
            for (int i = 0; i < data.size(); i++) {//总数统计
                totalNum = totalNum + data.get(i);
            }
            tv_all.setText(totalNum + "人");//总人数
            // excuteDues receives the chart, counts, colors, label and this activity. setData is
            // then given the same counts and label for the same chart.
            PieChartView.getInstance().excuteDues(spread_pie_chart, data, colors, (totalNum + "人"), this);
            PieChartView.getInstance().setData(data, spread_pie_chart, (totalNum + "人"));
            // Must follow the summing loop, because setData reads totalNum.
            setData(data);//设置饼状图右上角数据
        }
    }

    /**
     * 设置饼状图右上角数据（数据，百分比）
     *
     * @param data
     */
    private void setData(ArrayList<Integer> data) {
        // This early return avoids a division by zero in the percentages below. It can only
        // trigger when every band count is 0.
        if (totalNum == 0) {
            return;
        } else {
            // The percentage uses integer arithmetic, multiplying before dividing and truncating.
            // For example, 5 of 20 gives 500 / 20 = 25%, and 1 of 3 gives 100 / 3 = 33%, so the
            // six shown percentages can add up to less than 100. A zero band shows "0(0%)" and
            // leaves its field at 0.
            if (data.get(0) != 0) {
                tenUp = data.get(0);
                tv_100_up.setText(data.get(0) + "(" + data.get(0) * 100 / totalNum + "%)");
            } else {
                tv_100_up.setText("0(0%)");
            }
            if (data.get(1) != 0) {
                nineUp = data.get(1);
                tv_90_up.setText(data.get(1) + "(" + data.get(1) * 100 / totalNum + "%)");
            } else {
                tv_90_up.setText("0(0%)");
            }
            if (data.get(2) != 0) {
                eightUp = data.get(2);
                tv_80_up.setText(data.get(2) + "(" + data.get(2) * 100 / totalNum + "%)");
            } else {
                tv_80_up.setText("0(0%)");
            }
            if (data.get(3) != 0) {
                sevenUp = data.get(3);
                tv_70_up.setText(data.get(3) + "(" + data.get(3) * 100 / totalNum + "%)");
            } else {
                tv_70_up.setText("0(0%)");
            }
            if (data.get(4) != 0) {
                sixUp = data.get(4);
                tv_60_up.setText(data.get(4) + "(" + data.get(4) * 100 / totalNum + "%)");
            } else {
                tv_60_up.setText("0(0%)");
            }
            if (data.get(5) != 0) {
                sixDown = data.get(5);
                tv_60_down.setText(data.get(5) + "(" + data.get(5) * 100 / totalNum + "%)");
            } else {
                tv_60_down.setText("0(0%)");
            }
        }
    }

    /**
     * Handles back and the seven table rows. The total row opens the member list whenever it is
     * tapped, carrying only the filter extras and no score range. Each band row first checks its
     * recorded count and returns when it is 0. Otherwise it adds MINSCORE and MAXSCORE for that
     * band, for example 60 and 70 for the 60 to 70 row, or 0 and 60 for the below-60 row.
     */
    @LKEvent({R.id.back, R.id.rl_appraiscal_all, R.id.rl_appraiscal_60_down, R.id.rl_appraiscal_60,
            R.id.rl_appraiscal_70, R.id.rl_appraiscal_80, R.id.rl_appraiscal_90, R.id.rl_appraiscal_100})
    private void onClick(View view) {
        // Created before the switch so that every row case can fill it. The back case finishes
        // without using it.
        Intent intent = new Intent(KHResultActivity.this, PartymemberStatiscalListActivity.class);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_appraiscal_all:
                intent.putExtra("KH_NAME", kHZQ);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                intent.putExtra("KH_NAME_ID", kHNameID);
                intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                startActivity(intent);
                break;
            case R.id.rl_appraiscal_60_down:
                // sixDown is nonzero only when setData saw a count at index 5, so with no data or
                // an empty band this row does nothing.
                if (sixDown == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 0);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 60);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }

                break;
            case R.id.rl_appraiscal_60:
                if (sixUp == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 60);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 70);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }
                break;
            case R.id.rl_appraiscal_70:
                if (sevenUp == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 70);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 80);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }
                break;
            case R.id.rl_appraiscal_80:
                if (eightUp == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 80);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 90);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }
                break;
            case R.id.rl_appraiscal_90:
                if (nineUp == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 90);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 100);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }
                break;
            // tenUp comes from index 0, the 100-point row.
            case R.id.rl_appraiscal_100:
                if (tenUp == 0) {
                    return;
                } else {
                    intent.putExtra("KH_NAME", kHZQ);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                    intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                    intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                    intent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                    intent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                    intent.putExtra("KH_NAME_ID", kHNameID);
                    intent.putExtra("ASSESSMENT_STATISAL_MINSCORE", 100);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXSCORE", 0);
                    intent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                    intent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class teardown runs first. The root layout is then passed to
        // LKCommonUtil.removeSelfFromParent, but only if injection set it.
        if (ll_rootView != null) {
            LKCommonUtil.removeSelfFromParent(ll_rootView);
        }
    }
}
