/*
 * Draws a pie chart and a matching colour legend for counts passed in the launching intent.
 * MEMBER_DATAS holds the counts and MEMBER_DATAS_NAME holds their labels at the same indices.
 * MEMBER_TYPE picks the heading text, and COUNTRY_NAME starts the chart title. initData builds one
 * pie item per count and attaches StatisticAdapter. The adapter reads the same dataCount, text and
 * mPieColors fields, so each legend row lines up with the count at its index.
 */
package com.velneria.partywork.activity.databrace;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.view.PieChartView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class PartyDataAnalysisActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private PieChartView pie_view;
    private ArrayList<Integer> dataCount;
    private NoScrollListView color_pie_list;
    private ArrayList<String> text;
    /**
     * Fourteen colours. The legend picks one by taking the row position modulo this length, so
     * more rows than colours reuse the palette.
     */
    private int[] mPieColors;
    private TextView titleType;
    private TextView title;

    @Override
    public void initView() {
        titleType = (TextView) findViewById(R.id.title_type);
        title = (TextView) findViewById(R.id.title_pie);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("党员数据分析");
        pie_view = (PieChartView) findViewById(R.id.pie_view);
        color_pie_list = (NoScrollListView) findViewById(R.id.color_pie_list);


    }

    @Override
    public void initData() {
        // The palette has to be built before the adapter is attached, because getView indexes it
        // on every row.
        mPieColors = new int[]{ContextCompat.getColor(this, R.color.color_07BCB5), ContextCompat.getColor(this, R.color.color_0591e1),
                ContextCompat.getColor(this, R.color.color_B095CC), ContextCompat.getColor(this, R.color.color_9460CB),
                ContextCompat.getColor(this, R.color.color_FF9600), ContextCompat.getColor(this, R.color.color_51A9EB),
                ContextCompat.getColor(this, R.color.color_e95151), ContextCompat.getColor(this, R.color.color_64A010),
                ContextCompat.getColor(this, R.color.color_FFAC42), ContextCompat.getColor(this, R.color.color_EF511A),
                ContextCompat.getColor(this, R.color.color_B580CE), ContextCompat.getColor(this, R.color.color_ED7159),
                ContextCompat.getColor(this, R.color.activity_color_2), ContextCompat.getColor(this, R.color.activity_color_3)};
        String type = null;
        if (getIntent() != null) {
            // The default of 0 matches no branch, so the heading is set to null when the extra is
            // missing. Values 1 to 8 follow the row order of ChoseDatasTypeActivity plus one.
            int memberType = getIntent().getIntExtra("MEMBER_TYPE", 0);
            // The labels list must be at least as long as the counts list, because both the loop
            // below and the adapter index text by positions taken from dataCount.
            dataCount = getIntent().getIntegerArrayListExtra("MEMBER_DATAS");
            text = getIntent().getStringArrayListExtra("MEMBER_DATAS_NAME");
            final String name = getIntent().getStringExtra("COUNTRY_NAME");
            if (memberType == 1) {
                type = "党员年龄统计详情";
            } else if (memberType == 2) {
                type = "党员性别比例统计详情";
            } else if (memberType == 3) {
                type = "党员文化程度统计详情";
            } else if (memberType == 4) {
                type = "民族统计详情";
            } else if (memberType == 5) {
                type = "职业统计详情";
            } else if (memberType == 6) {
                type = "党组织类型统计详情";
            }  else if (memberType == 7) {
                type = "党组织党员数统计详情";
            }else if (memberType == 8) {
                type = "党员类型统计详情";
            }
            title.setText(name+">柱状图");
            titleType.setText(type);
            // One pie item per count, labelled with the name at the same index.
            final PieChartView.PieItemBean pieItems[] = new PieChartView.PieItemBean[dataCount.size()];
            for (int i = 0; i < dataCount.size(); i++) {
                pieItems[i] = new PieChartView.PieItemBean(text.get(i), dataCount.get(i));
            }
            pie_view.setPieItems(pieItems);
            PartyDataAnalysisActivity.StatisticAdapter statisticAdapter = new PartyDataAnalysisActivity.StatisticAdapter();
            color_pie_list.setAdapter(statisticAdapter);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_party_data_analysis;
    }

    /**
     * Builds the legend rows. The row count, each row's label, its count and its colour all come
     * from the activity's fields.
     */
    class StatisticAdapter extends BaseAdapter {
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
            // Ids are not used for anything on this screen, so every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PartyDataAnalysisActivity.StatisticAdapter.ViewHolder holder;
            View view;
            // A new row is inflated only when there is none to recycle. The holder keeps its child
            // views so findViewById is not repeated.
            if (convertView == null) {
                holder = new PartyDataAnalysisActivity.StatisticAdapter.ViewHolder();
                view = View.inflate(PartyDataAnalysisActivity.this, R.layout.logo_color_item, null);
                holder.color_txt = (TextView) view.findViewById(R.id.color_txt);
                holder.color_count = (TextView) view.findViewById(R.id.color_count);
                holder.childView = view.findViewById(R.id.color_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PartyDataAnalysisActivity.StatisticAdapter.ViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.childView.getLayoutParams();
            // The colour swatch is pushed right by a third of the screen width, for example 360 px
            // on a 1080 px wide screen. It is set on every bind, so recycled rows get the same
            // margin.
            lp.setMargins(LKCommonUtil.getScreenWidth(PartyDataAnalysisActivity.this) / 3, 0, 0, 0);
            holder.childView.setLayoutParams(lp);
            holder.color_txt.setText(text.get(position));
            // With 14 colours, row 15 uses index 15 % 14 = 1, the same colour as row 1.
            holder.childView.setBackgroundColor(mPieColors[position % mPieColors.length]);

            // The count is shown in parentheses, for example "(12)".
            holder.color_count.setText("(" + dataCount.get(position) + ")");
            return view;
        }

        private class ViewHolder {
            TextView color_txt;
            TextView color_count;
            View childView;
        }
    }
}
