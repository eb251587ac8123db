/*
 * Shows party member statistics, passed in through Intent extras, as a pie chart with a legend
 * list of colours, names and counts below it. onCreate reads the screen width and, on KitKat and
 * later, makes the status bar translucent and tinted. It then picks a heading from MEMBER_TYPE and
 * a place label from the town, country and village names, and builds one pie item per count. The
 * inner adapter reads the same dataCount and text lists and the saved width to draw the legend
 * rows, so onCreate must fill them before the list gets its adapter. The back button closes the
 * activity.
 */
package com.velneria.partywork.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.SystemBarTintManager;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.view.PieChartView;

import java.util.ArrayList;

/**
 * 数据分析
 */
public class PartyDataAnalysisActivity extends Activity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    private DisplayMetrics outMetrics;
    /**
     * Screen width in pixels, set in onCreate and used by the adapter to indent each legend
     * swatch.
     */
    private int width;
    /**
     * Counts per category from the MEMBER_DATAS extra; entry i pairs with entry i of text, the
     * category names.
     */
    private ArrayList<Integer> dataCount;
    private ArrayList<String> text;
    private PieChartView pie_view;
    private int[] mPieColors = {
            Color.parseColor("#3DDCE0"),
            Color.parseColor("#731D5E"),
            Color.parseColor("#589629"),
            Color.parseColor("#D9BDB2"),
            Color.parseColor("#fff5ee"),
            Color.parseColor("#ffefd5"),
            Color.parseColor("#adff2f"),
            Color.parseColor("#808000"),
            Color.parseColor("#fff5ee"),
            Color.parseColor("#000080"),
            Color.parseColor("#0000ff"),
            Color.parseColor("#2e8b57"),
            Color.parseColor("#1e90ff"),
            Color.parseColor("#6495ed"),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = this.getWindowManager();
        outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.theme_red);
        }
        setContentView(R.layout.activity_party_data_analysis);
        TextView titleType = (TextView) findViewById(R.id.title_type);
        TextView title = (TextView) findViewById(R.id.title_pie);
        // Both lists are required: a missing extra makes the size() calls below fail, and text
        // needs at least as many entries as dataCount.
        dataCount = getIntent().getIntegerArrayListExtra("MEMBER_DATAS");
        text = getIntent().getStringArrayListExtra("MEMBER_DATAS_NAME");
        String country = getIntent().getStringExtra("COUNTRY_NAME");
        String town = getIntent().getStringExtra("TOWN_NAME");
        String village = getIntent().getStringExtra("VILLAGE_NAME");
        // Defaults to 1, the age statistics heading, when the extra is absent; a value outside 1
        // to 8 leaves typeData null, so the heading gets no text.
        int type = getIntent().getIntExtra("MEMBER_TYPE", 1);
        String typeData = null;
        if (type == 1) {
            typeData = "党员年龄统计详情";
        } else if (type == 2) {
            typeData = "党员性别比例统计详情";
        } else if (type == 3) {
            typeData = "党员文化程度统计详情";
        } else if (type == 4) {
            typeData = "民族统计详情";
        } else if (type == 5) {
            typeData = "职业统计详情";
        } else if (type == 6) {
            typeData = "党组织类型统计详情";
        } else if (type == 7) {
            typeData = "党组织党员数统计详情";
        } else if (type == 8) {
            typeData = "党员类型统计详情";
        }
        titleType.setText(typeData);
        // Picks a place label: with town empty it uses country, or village if country is empty
        // too; with town set it uses village unless that is empty. For example, town "A" and
        // village "B" give "B>饼状图".
        if (TextUtils.isEmpty(town)) {
            if (TextUtils.isEmpty(country)) {
                title.setText(village + ">饼状图");
            } else {
                title.setText(country + ">饼状图");
            }
        } else {
            if (TextUtils.isEmpty(village)) {
                title.setText(town + ">饼状图");
            } else {
                title.setText(village + ">饼状图");
            }
        }
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("党员数据分析");
        PieChartView pie_view = (PieChartView) findViewById(R.id.pie_view);
        NoScrollListView color_pie_list = (NoScrollListView) findViewById(R.id.color_pie_list);
        // One pie item per count, each labelled with the name at the same index.
        PieChartView.PieItemBean[] items = new PieChartView.PieItemBean[dataCount.size()];
        for (int i = 0; i < dataCount.size(); i++) {
            items[i] = new PieChartView.PieItemBean(text.get(i), dataCount.get(i));
        }
        pie_view.setPieItems(items);
        StatisticAdapter adapter = new StatisticAdapter();
        color_pie_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    class StatisticAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows dataCount, so the legend has one row per pie item.
            return dataCount.size();
        }

        @Override
        public Object getItem(int i) {
            return dataCount.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated for every position and no parent is passed, so the swatch
            // gets new layout params below.
            View v = LayoutInflater.from(PartyDataAnalysisActivity.this).inflate(R.layout.logo_color_item, null);
            TextView color_txt = (TextView) v.findViewById(R.id.color_txt);
            TextView color_count = (TextView) v.findViewById(R.id.color_count);
            View childView = v.findViewById(R.id.color_view);
            // 新建RelativeLayout的布局参数对象
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    MyUtil.dip2px(PartyDataAnalysisActivity.this, 15), MyUtil.dip2px(PartyDataAnalysisActivity.this, 15));
            // Swatch is a 15dp square indented by a third of the screen width; on a
            // 1080-pixel-wide screen, for example, the left margin is 360 pixels.
            layoutParams.setMargins(width / 3, 0, 0, 0);
            childView.setLayoutParams(layoutParams);
            color_txt.setText(text.get(i));
            // Legend row i takes mPieColors[i], and the array has 14 entries, so colours repeat
            // after 14 items.
            childView.setBackgroundColor(mPieColors[i % mPieColors.length]);
            // Shows the count in parentheses, for example "(12)" for a count of 12.
            color_count.setText("(" + dataCount.get(i) + ")");
            return v;
        }
    }
}
