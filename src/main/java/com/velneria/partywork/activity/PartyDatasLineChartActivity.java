/*
 * Shows one set of member statistics, passed in by intent, as a line chart with a colour legend
 * below it. onCreate tints the status bar on API 19 and later, reads the screen metrics and the
 * intent extras, and sets the place and type headings. lineData then builds the plotted values and
 * six axis labels and passes them to the chart view, before StatisticAdapter fills the legend. The
 * chart series gets an extra leading zero point that the legend does not list. The label list is
 * read at the same positions as the count list, so it needs at least as many entries.
 */
package com.velneria.partywork.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.velneria.partywork.view.LineChartView;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;

public class PartyDatasLineChartActivity extends AppCompatActivity implements View.OnClickListener{

    //返回按钮
    private RelativeLayout back;
    //标题
    private TextView titel;
    //支部数据成员
    private ArrayList<String> text;
    private ArrayList<Integer> dataCount;
    //图表数据及刻度
    private ArrayList<Float> men = new ArrayList<Float>();
    /**
     * Sorted copy of men, read only for its largest value when scaling the axis.
     */
    private ArrayList<Float> men1 = new ArrayList<Float>();
    private String[] AllData = {"0","1","2","3","4","5"};

    /**
     * Accumulates the axis label values from 0; only lineData adds to it, once per activity.
     */
    private int data;
    private DisplayMetrics outMetrics;
    private LineChartView line_chart;
    /**
     * Screen width in pixels, used to indent each legend swatch by a third of it.
     */
    private int width;

    /**
     * Legend colours chosen by row position modulo 14, so the 15th row repeats the first colour.
     */
    private int[] mPieColors = {Color.parseColor("#3DDCE0"), Color.parseColor("#731D5E"), Color.parseColor("#589629"),
            Color.parseColor("#D9BDB2"), Color.parseColor("#fff5ee"), Color.parseColor("#ffefd5"),
            Color.parseColor("#adff2f"), Color.parseColor("#808000"), Color.parseColor("#fff5ee"),
            Color.parseColor("#000080"), Color.parseColor("#0000ff"), Color.parseColor("#2e8b57"),
            Color.parseColor("#1e90ff"), Color.parseColor("#6495ed")};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.theme_red);//通知栏所需颜色
        }
        WindowManager manager = getWindowManager();
        outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        setContentView(R.layout.activity_party_datas_line_chart);
        TextView line_country = (TextView) findViewById(R.id.line_country);
        TextView line_title = (TextView) findViewById(R.id.line_title);
        //接收数据
        dataCount = getIntent().getIntegerArrayListExtra("MEMBER_DATAS");
        text = getIntent().getStringArrayListExtra("MEMBER_DATAS_NAME");
        String country = getIntent().getStringExtra("COUNTRY_NAME");
        String town = getIntent().getStringExtra("TOWN_NAME");
        String village = getIntent().getStringExtra("VILLAGE_NAME");
        int type = getIntent().getIntExtra("MEMBER_TYPE",0);
        String typeData = null;
        // Any type outside 1 to 8, including the default 0, leaves typeData null.
        if (type == 1){
            typeData = "党员年龄统计详情";
        }else if (type == 2){
            typeData = "党员性别比例统计详情";
        }else if (type == 3){
            typeData = "党员文化程度统计详情";
        }else if (type == 4){
            typeData = "民族统计详情";
        }else if (type == 5){
            typeData = "职业统计详情";
        }else if (type == 6){
            typeData = "党组织类型统计详情";
        }else if (type == 7){
            typeData = "党组织党员数统计详情";
        }else if (type == 8){
            typeData = "党员类型统计详情";
        }
        // With a town, the village wins unless it is empty, then the town; without a town, the
        // country wins unless it is empty, then the village. Town "A" with village "B" gives
        // "B>柱状图".
        if(TextUtils.isEmpty(town)){
            if(TextUtils.isEmpty(country)){
                line_country.setText(village+">柱状图");
            }else{
                line_country.setText(country+">柱状图");
            }
        }else{
            if(TextUtils.isEmpty(village)){
                line_country.setText(town+">柱状图");
            }else{
                line_country.setText(village+">柱状图");
            }
        }
        line_title.setText(typeData);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("党员数据分析");
        line_chart = (LineChartView) findViewById(R.id.line_chart);
        NoScrollListView color_line_list = (NoScrollListView) findViewById(R.id.color_line_list);
        // Runs after line_chart is looked up, because it hands its results to that view.
        lineData();
        StatisticAdapter adapter = new StatisticAdapter();
        color_line_list.setAdapter(adapter);
    }

    private void lineData() {
        // The leading 0 makes the series start at zero and keeps men1 non-empty, which is why the
        // check below needs no isEmpty test; the series then has one more point than the legend
        // has rows.
        men.add(Float.valueOf(0));
        for (int i=0;i<dataCount.size();i++){
            men.add(Float.valueOf(dataCount.get(i).intValue()));
        }
        AllData = new String[6];
        men1.addAll(men);
        Collections.sort(men1);
        // A largest value of 5 or less gives fixed labels 0 to 5; counts 4 and 5 make men [0, 4,
        // 5] with maximum 5, so they take this branch.
        if(men1.get(men1.size()-1) <= 5){
            AllData[0] = "0";
            AllData[1] = "1";
            AllData[2] = "2";
            AllData[3] = "3";
            AllData[4] = "4";
            AllData[5] = "5";
        }else{
            for(int i=0;i<AllData.length;i++){
                if (i==0){
                    AllData[0] = "0";
                }else{
                    // Rounds the maximum up to a multiple of 10 and makes five equal steps. Counts
                    // 3 and 8: max 8, num = 2, step = (2 + 8) / 5 = 2, labels 0, 2, 4, 6, 8, 10. A
                    // maximum of 30 gives num = 10, step 8, top label 40.
                    int num = (int) (10-(men1.get(men1.size()-1))%10);
                    data = (int) (data + (num + (men1.get(men1.size()-1)))/5);
                    Log.e("小时",""+data);
                    AllData[i] = data+"";
                }
            }
        }

        // Passes men in intent order, not the sorted copy.
        line_chart.SetInfo(AllData, outMetrics,men);

    }

    /**
     * TargetApi(19) only quiets the lint API check; onCreate calls this only on KITKAT or later.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // The flag is edited on the attributes object and written back with setAttributes so the
        // window applies it.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 返回键点击事件
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * One legend row per count, matched by position to text and mPieColors; the chart's leading
     * zero has no row.
     */
    class StatisticAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataCount.size();
        }

        @Override
        public Object getItem(int item) {
            return dataCount.get(item);
        }

        @Override
        public long getItemId(int id) {
            // All rows share id 0.
            return 0;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup paren) {
            // Each call inflates a new row; convertView is ignored.
            View view = LayoutInflater.from(PartyDatasLineChartActivity.this).inflate(R.layout.logo_color_item, null);
            TextView color_txt = (TextView) view.findViewById(R.id.color_txt);
            TextView color_count = (TextView) view.findViewById(R.id.color_count);
            View childView = view.findViewById(R.id.color_view);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyUtil.dip2px(PartyDatasLineChartActivity.this,15),
                    MyUtil.dip2px(PartyDatasLineChartActivity.this,15));
            // Indents the 15dp square swatch by a third of the screen width.
            layoutParams.setMargins(width/3,0,0,0);
            childView.setLayoutParams(layoutParams);
            color_txt.setText(text.get(postion));
            childView.setBackgroundColor(mPieColors[postion % mPieColors.length]);
            color_count.setText("("+String.valueOf(dataCount.get(postion))+")");
            return view;
        }
    }
}
