/*
 * Shows one set of member statistics, passed in by intent, as a polyline chart with a colour
 * legend below it. onCreate tints the status bar on API 19 and later, reads the screen metrics and
 * the intent extras, then sets the type and place headings. brokenChart turns the counts into
 * float values plus six axis labels and hands them to the chart view. StatisticAdapter then lists
 * each label with a colour swatch and its count. The label list is read at the same positions as
 * the count list, so it needs at least as many entries.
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
import com.velneria.partywork.view.BrokenChartView;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;

public class PartyDatasBrokenChartActivity extends AppCompatActivity implements View.OnClickListener{

    //返回按钮
    private RelativeLayout back;
    //标题
    private TextView titel;
    //支部数据成员
    private ArrayList<String> text;
    /**
     * Counts from the intent; they set the plotted values, the axis scale and the number of legend
     * rows.
     */
    private ArrayList<Integer> dataCount;
    private DisplayMetrics outMetrics;
    private BrokenChartView broken_chart;
    //图表数据及刻度
    private ArrayList<Float> men = new ArrayList<Float>();
    /**
     * Sorted copy of men, read only for its largest value; men itself keeps the intent order for
     * plotting.
     */
    private ArrayList<Float> men1 = new ArrayList<Float>();
    private String[] AllData = {"0","1","2","3","4","5"};

    /**
     * Running total for the axis labels; it starts at 0 and is only added to, which relies on
     * brokenChart running once per activity.
     */
    private int data;
    /**
     * Screen width in pixels; each legend swatch is pushed right by a third of it.
     */
    private int width;

    private NoScrollListView color_broken_list;
    /**
     * Legend colours, picked by row position modulo the 14 entries, so row 14 reuses the first
     * colour.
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
        setContentView(R.layout.activity_party_datas_broken_chart);
        color_broken_list = (NoScrollListView) findViewById(R.id.color_broken_list);
        //接收数据
        dataCount = getIntent().getIntegerArrayListExtra("MEMBER_DATAS");
        text = getIntent().getStringArrayListExtra("MEMBER_DATAS_NAME");
        String country = getIntent().getStringExtra("COUNTRY_NAME");
        String town = getIntent().getStringExtra("TOWN_NAME");
        String village = getIntent().getStringExtra("VILLAGE_NAME");
        int type = getIntent().getIntExtra("MEMBER_TYPE",0);
        String typeData = null;
        // Types 1 to 8 each pick a heading; any other value, including the default 0 when the
        // extra is absent, leaves typeData null.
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
        TextView titleType = (TextView) findViewById(R.id.broken_type);
        TextView title = (TextView) findViewById(R.id.broken_title);
        titleType.setText(typeData);
        // With a town, the village wins unless it is empty, then the town; without a town, the
        // country wins unless it is empty, then the village. Town "A" with an empty village gives
        // "A>折线图".
        if(TextUtils.isEmpty(town)){
            if(TextUtils.isEmpty(country)){
                title.setText(village+">折线图");
            }else{
                title.setText(country+">折线图");
            }
        }else{
            if(TextUtils.isEmpty(village)){
                title.setText(town+">折线图");
            }else{
                title.setText(village+">折线图");
            }
        }
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("党员数据分析");
        broken_chart = (BrokenChartView) findViewById(R.id.broken_chart);
        // Runs after broken_chart is looked up, since it passes its results straight to that view.
        brokenChart();
        PartyDatasBrokenChartActivity.StatisticAdapter adapter = new PartyDatasBrokenChartActivity.StatisticAdapter();
        color_broken_list.setAdapter(adapter);
    }


    /**
     * Up to a largest count of 5, or with no counts, the labels are fixed at 0 to 5; above that
     * the maximum is rounded up to a multiple of 10 and split into five equal steps.
     */
    private void brokenChart() {

        AllData = new String[6];
        for (int i=0;i<dataCount.size();i++){
            men.add(Float.valueOf(dataCount.get(i).intValue()));
        }
        men1.addAll(men);
        Collections.sort(men1);
        // The isEmpty test comes first because get(size()-1) would throw on an empty list.
        if(men1.isEmpty() || men1.get(men1.size()-1) <= 5){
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
                    // For a maximum of 23: 23 % 10 = 3, num = 7, step = (7 + 23) / 5 = 6, labels
                    // 0, 6, 12, 18, 24, 30. A maximum of 20 gives num = 10, so the top label is
                    // 30.
                    int num = (int) (10-(men1.get(men1.size()-1))%10);
                    data = (int) (data + (num + (men1.get(men1.size()-1)))/5);
                    Log.e("小时",""+data);
                    AllData[i] = data+"";
                }
            }
        }

        // men goes in its intent order, not the sorted men1.
        broken_chart.SetInfo(AllData, outMetrics,men);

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
     * TargetApi(19) only quiets the lint API check; the sole caller already tests SDK_INT against
     * KITKAT.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // The flag is changed on the attributes object and written back with setAttributes so the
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

    /**
     * One legend row per count, matched by position to text and mPieColors.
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup paren) {
            // A fresh row is inflated on every call and convertView is ignored.
            View view = LayoutInflater.from(PartyDatasBrokenChartActivity.this).inflate(R.layout.logo_color_item, null);
            TextView color_txt = (TextView) view.findViewById(R.id.color_txt);
            TextView color_count = (TextView) view.findViewById(R.id.color_count);
            View childView = view.findViewById(R.id.color_view);
            // MyUtil.dip2px(…, 15) sizes both sides, so the swatch is square.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyUtil.dip2px(PartyDatasBrokenChartActivity.this,15),
                    MyUtil.dip2px(PartyDatasBrokenChartActivity.this,15));
            layoutParams.setMargins(width/3,0,0,0);
            childView.setLayoutParams(layoutParams);
            color_txt.setText(text.get(postion));
            childView.setBackgroundColor(mPieColors[postion % mPieColors.length]);
            color_count.setText("("+String.valueOf(dataCount.get(postion))+")");
            return view;
        }
    }

}
