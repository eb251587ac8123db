/*
 * Shows member statistics from the intent as a LineChartView plus a colour legend. initData reads
 * the member type, a list of counts, a parallel list of names and an area name, and sets the
 * headings. lineData prepends a zero to the counts, derives six y-axis labels from the largest
 * value and hands labels and values to the chart. StatisticAdapter then lists each name and count
 * beside a cycling colour. Unlike the heading code, lineData and the adapter run even when
 * getIntent() returns null, and they need dataCount to be set.
 */
package com.velneria.partywork.activity.databrace;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.view.LineChartView;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

/**
 * 党员数据界面(柱状图)
 */
public class PartyDatasLineChartActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel,//标题
            line_country,//城市名称
            line_title;//标题
    private LineChartView line_chart;
    private NoScrollListView color_line_list;

    /**
     * Fourteen legend colours, indexed by row position modulo 14.
     */
    private int[] mPieColors;
    private ArrayList<String> text;

    /**
     * Chart values: a leading 0 followed by the counts in intent order.
     */
    private ArrayList<Float> chartValues = new ArrayList<>();//数据源
    /**
     * Sorted copy used only to read the largest value for the axis scale.
     */
    private ArrayList<Float> sortedValues = new ArrayList<>();//数据源
    private ArrayList<Integer> dataCount;
    private String rangeName;//城市名称
    /**
     * Replaced by a fresh six-slot array in lineData.
     */
    private String[] axisLabels = {"0", "1", "2", "3", "4", "5"};
    /**
     * Accumulated axis step. It is never reset, so lineData gives correct labels only on its first
     * call.
     */
    private int data;

    @Override
    public int getContentView() {
        return R.layout.activity_party_datas_line_chart;
    }

    @Override
    public void initView() {
        line_country = (TextView) findViewById(R.id.line_country);
        line_title = (TextView) findViewById(R.id.line_title);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("党员数据分析");

        line_chart = (LineChartView) findViewById(R.id.line_chart);
        color_line_list = (NoScrollListView) findViewById(R.id.color_line_list);
    }

    @Override
    public void initData() {
        mPieColors = new int[]{
                ContextCompat.getColor(this, R.color.color_07BCB5),
                ContextCompat.getColor(this, R.color.color_0591e1),
                ContextCompat.getColor(this, R.color.color_B095CC),
                ContextCompat.getColor(this, R.color.color_9460CB),
                ContextCompat.getColor(this, R.color.color_FF9600),
                ContextCompat.getColor(this, R.color.color_51A9EB),
                ContextCompat.getColor(this, R.color.color_e95151),
                ContextCompat.getColor(this, R.color.color_64A010),
                ContextCompat.getColor(this, R.color.color_FFAC42),
                ContextCompat.getColor(this, R.color.color_EF511A),
                ContextCompat.getColor(this, R.color.color_B580CE),
                ContextCompat.getColor(this, R.color.color_ED7159),
                ContextCompat.getColor(this, R.color.activity_color_2),
                ContextCompat.getColor(this, R.color.activity_color_3)
        };

        if (getIntent() != null) {
            int memberType = getIntent().getIntExtra("MEMBER_TYPE", 0);
            // MEMBER_DATAS and MEMBER_DATAS_NAME are parallel lists: the name at index i labels
            // the count at index i.
            dataCount = getIntent().getIntegerArrayListExtra("MEMBER_DATAS");
            text = getIntent().getStringArrayListExtra("MEMBER_DATAS_NAME");
            rangeName = getIntent().getStringExtra("COUNTRY_NAME");
            // Types 1 to 8 pick a heading. Any other value, including the default 0, leaves it
            // null.
            String title_name = null;
            if (memberType == 1) {
                title_name = "党员年龄统计详情";
            } else if (memberType == 2) {
                title_name = "党员性别比例统计详情";
            } else if (memberType == 3) {
                title_name = "党员文化程度统计详情";
            } else if (memberType == 4) {
                title_name = "民族统计详情";
            } else if (memberType == 5) {
                title_name = "职业统计详情";
            } else if (memberType == 6) {
                title_name = "党组织类型统计详情";
            } else if (memberType == 7) {
                title_name = "党组织党员数统计详情";
            } else if (memberType == 8) {
                title_name = "党员类型统计详情";
            }
            // A missing COUNTRY_NAME is concatenated as the text "null".
            line_country.setText(rangeName + ">柱状图");
            line_title.setText(title_name);
        }

        // Runs outside the intent check. If getIntent() were null, dataCount would stay null and
        // the loop in lineData would throw.
        lineData();

        StatisticAdapter statisticAdapter = new StatisticAdapter();
        color_line_list.setAdapter(statisticAdapter);
    }

    /**
     * @see 柱状图
     */
    private void lineData() {
        // The leading 0 gives the chart one more value than the legend has rows. It also keeps
        // sortedValues non-empty: with no counts the largest value is 0 and the fixed 0..5 scale
        // applies.
        chartValues.add(0f);
        for (int i = 0; i < dataCount.size(); i++) {
            chartValues.add(Float.valueOf(dataCount.get(i)));
        }

        axisLabels = new String[6];
        sortedValues.addAll(chartValues);
        Collections.sort(sortedValues);

        // Largest value at most 5: keep the fixed labels 0..5.
        if (sortedValues.get(sortedValues.size() - 1) <= 5) {
            axisLabels[0] = "0";
            axisLabels[1] = "1";
            axisLabels[2] = "2";
            axisLabels[3] = "3";
            axisLabels[4] = "4";
            axisLabels[5] = "5";
        } else {
            for (int i = 0; i < axisLabels.length; i++) {
                if (i == 0) {
                    axisLabels[i] = "0";
                } else {
                    // Step = (10 - max % 10 + max) / 5. For max 37: (10 - 7 + 37) / 5 = 8, giving
                    // labels 0, 8, 16, 24, 32, 40. For max 40 the top label is 50. The += casts
                    // the float sum back to int, which is exact for whole-number counts.
                    data += (10 - (sortedValues.get(sortedValues.size() - 1)) % 10 + sortedValues.get(sortedValues.size() - 1)) / 5;
                    Log.e("小时", data + "");
                    axisLabels[i] = data + "";
                }
            }
        }
        // The chart receives the unsorted list, so the added 0 comes first.
        line_chart.SetInfo(axisLabels, chartValues);
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * @see 注释右边列表的适配器
     */
    class StatisticAdapter extends BaseAdapter {

        /**
         * Rows follow dataCount without the added zero. text needs at least as many entries, or
         * getView throws.
         */
        @Override
        public int getCount() {
            return dataCount.size();
        }

        @Override
        public Object getItem(int position) {
            return dataCount.get(position);
        }

        @Override
        public long getItemId(int position) {
            // No stable ids; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row inflates the layout and stores its holder in the tag; a recycled row reads
            // the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PartyDatasLineChartActivity.this, R.layout.logo_color_item, null);
                holder.color_txt = (TextView) convertView.findViewById(R.id.color_txt);
                holder.color_count = (TextView) convertView.findViewById(R.id.color_count);
                holder.childView = convertView.findViewById(R.id.color_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shifts the swatch right by a third of the screen width on every bind. The cast
            // requires the swatch's parent to be a RelativeLayout.
            int logoWidth = LKCommonUtil.getScreenWidth(PartyDatasLineChartActivity.this) / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.childView.getLayoutParams();
            params.setMargins(logoWidth, 0, 0, 0);
            holder.childView.setLayoutParams(params);
            holder.color_txt.setText(text.get(position));

            // Position 15 takes colour index 15 % 14 = 1.
            holder.childView.setBackgroundColor(mPieColors[position % mPieColors.length]);
            holder.color_count.setText("(" + dataCount.get(position) + ")");

            return convertView;
        }

        /**
         * Caches the three row views for recycled rows.
         */
        private class ViewHolder {
            TextView color_txt;
            TextView color_count;
            View childView;
        }
    }
}
