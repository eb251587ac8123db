/*
 * Shows problem-wall counts passed in by the caller as a pie chart and a bar chart on two
 * swipeable pages, with a shared legend of counts and percentages. initData reads the counts, the
 * region name and a flag choosing category or source mode, then fills pieItems and mLineItems,
 * adds up totalNum and builds the legend in mList before handing all of it to the two fragments as
 * arguments. buildLegendItems must run after the item builders, since it divides by the total they
 * accumulate. The two top text views switch pages and swap their colours and selected state.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.fragement.statistical.LineChartFragement;
import com.velneria.partywork.fragement.statistical.PieFragment;
import com.velneria.partywork.view.CustomViewPager;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.widget.pie.LineQuChartView;
import com.velneria.partywork.widget.pie.PieQuChartView;

import java.math.BigDecimal;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 问题回音墙统计
 */
@LKContentView(R.layout.activity_pw_statis_figure)
public class PWStatisticalFigureActivity extends PartyBaseActivity {
    @LKViewInject(R.id.top_tj_bar)
    private JniTopBar top_tj_bar;
    @LKViewInject(R.id.tv_desc)
    private TextView tv_desc;
    @LKViewInject(R.id.tv_region_dsc)
    private TextView tv_region_dsc;
    /************************
     * 图表切换模块布局***********
     ************************/
    @LKViewInject(R.id.tv_left)
    private TextView tv_left;
    @LKViewInject(R.id.tv_right)
    private TextView tv_right;
    @LKViewInject(R.id.vp_container)
    private CustomViewPager vp_container;
    /**
     * Page order is fixed: index 0 is the pie fragment and index 1 the bar fragment, matching the
     * tabs' setCurrentItem calls.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private PieFragment pie;
    private LineChartFragement line;
    /**
     * 构建图形所需要的数据
     */
    private ArrayList<Integer> mdata;
    /**
     * Built fresh by pieData or pieTypeData from the same counts and colours, one entry per
     * counted item.
     */
    private ArrayList<PieQuChartView.PieItemBean> pieItems;
    private ArrayList<LineQuChartView.LineItemBean> mLineItems;
    /**
     * The colour for count i is entry i, and legend swatches use the same indices so slices and
     * legend rows match. There are 14 colours, so the builders need at most 14 counts.
     */
    public int[] mPieColors = { Color.parseColor("#3DDCE0"),
            Color.parseColor("#731D5E"), Color.parseColor("#589629"),
            Color.parseColor("#D9BDB2"), Color.parseColor("#fff5ee"),
            Color.parseColor("#ffefd5"), Color.parseColor("#adff2f"),
            Color.parseColor("#808000"), Color.parseColor("#fff5ee"),
            Color.parseColor("#000080"), Color.parseColor("#0000ff"),
            Color.parseColor("#2e8b57"), Color.parseColor("#1e90ff"),
            Color.parseColor("#6495ed") };
    /**
     * Running sum of the counts drawn; it starts at 0 and only the item builders add to it.
     */
    private int totalNum;
    /**
     * Legend rows, one per category, shared by both chart fragments.
     */
    private ArrayList<ImageTxtObj> mList = new ArrayList<ImageTxtObj>();
    /**
     * True selects category mode, false source mode; it picks both the item builder and the legend
     * labels.
     */
    private boolean isType;
    @Override
    protected void initView() {
        super.initView();
        top_tj_bar.setTitle("问题墙统计");
        top_tj_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
            }
        });
        tv_left.setText("饼状图");
        tv_right.setText("柱状图");
        // Starts with the left tab highlighted, matching page 0 being shown first.
        setTxtColor(R.color.color_FFFFFF, R.color.color_323232);
        setTxtBackground(true, false);
    }
    /**
     * Source mode: every count becomes one pie slice and one bar in its colour and is added to
     * totalNum, e.g. counts [3,1] give totalNum 4.
     */
    private void pieData(){
        if(mdata==null){
            return;
        }

        pieItems = new ArrayList<PieQuChartView.PieItemBean>();
        mLineItems = new ArrayList<LineQuChartView.LineItemBean>();
        for (int i = 0; i < mdata.size(); i++) {
            totalNum += mdata.get(i);
            mLineItems.add(new LineQuChartView.LineItemBean(mPieColors[i],
                    mdata.get(i)));
            pieItems.add(new PieQuChartView.PieItemBean(mPieColors[i], mdata
                    .get(i)));
        }
    }

    /**
     * 按问题类别计算，不计最后一项
     */
    private void pieTypeData(){
        pieItems = new ArrayList<PieQuChartView.PieItemBean>();
        mLineItems = new ArrayList<LineQuChartView.LineItemBean>();
        // With counts [2,3,5,0,0,0,9] the loop stops before 9, giving seven minus one, six, slices
        // and totalNum 10; a single-entry list gives no slices at all.
        for (int i = 0; i < mdata.size()-1; i++) {
            totalNum += mdata.get(i);
            mLineItems.add(new LineQuChartView.LineItemBean(mPieColors[i],
                    mdata.get(i)));
            pieItems.add(new PieQuChartView.PieItemBean(mPieColors[i], mdata
                    .get(i)));
        }
    }
    @Override
    protected void initData() {
        pie =new PieFragment();
        line= new LineChartFragement();
        mFragmentList.add(pie);
        mFragmentList.add(line);
        MyPagerAdapter adapter = new MyPagerAdapter(
                getSupportFragmentManager(), mFragmentList);
        vp_container.setAdapter(adapter);

        // A missing or empty count list skips everything below, leaving both fragments without
        // arguments.
        mdata =  getIntent().getIntegerArrayListExtra("QUESTION_WALL_STATISTISC");
        String regionName =  getIntent().getStringExtra("REGION_STATISCAL");
        isType =  getIntent().getBooleanExtra("QUESTION_WALL_ISTYPE",false);
        if(mdata!=null&&mdata.size()>0){
            tv_region_dsc.setText(regionName);
            if(isType){
                tv_desc.setText("问题类别");

            }else{
                tv_desc.setText("问题来源");
            }
            tv_region_dsc.setText(getIntent().getStringExtra("REGION_STATISCAL"));
            if(isType){
                // The item builders must run before buildLegendItems, which reads the totalNum
                // they produce.
                pieTypeData();
            }else{
                pieData();
            }


        buildLegendItems();

            Bundle pieBundle = new Bundle();
            // The pie page receives its slices under F and the legend under FD; the bar page gets
            // bars under S and the same legend list under SD. Both set IS_PROBLEM_WALL and clear
            // IS_VISIBLE_TOTAL.
            pieBundle.putParcelableArrayList("F",
                    pieItems);
            pieBundle.putBoolean("IS_VISIBLE_TOTAL",
                    false);
            pieBundle.putBoolean("IS_PROBLEM_WALL",
                    true);
            pieBundle.putParcelableArrayList("FD",
                    mList);
            pie.setArguments(pieBundle);

            Bundle lineBundle = new Bundle();
            lineBundle.putParcelableArrayList("S",
                    mLineItems);
            lineBundle.putParcelableArrayList("SD", mList);
            lineBundle.putBoolean("IS_PROBLEM_WALL",
                    true);
            lineBundle.putBoolean("IS_VISIBLE_TOTAL",
                    false);
            line.setArguments(lineBundle);

        }
    }

    /**
     * Builds one legend row per label as the label, the count and its share of totalNum rounded
     * half-up to two places, e.g. counts [1,2] give 33.33% and 66.67%. Category mode reads counts
     * 0 to 5 and source mode counts 0 and 1, so the list must hold at least six or two entries.
     */
    private void buildLegendItems(){
        // With no counts every share is zero, so a denominator of 1 keeps the percentages at 0.
        int totalNum = this.totalNum == 0 ? 1 : this.totalNum;
        /**
         * 构造对应的数据
         */
        if(isType){
            ImageTxtObj objItem1 = new ImageTxtObj();
            objItem1.setTextContent("组织建设" + String.valueOf(mdata.get(0)) + "("
                    + new BigDecimal((double) mdata.get(0) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            // Each row's swatch uses the same colour index as its chart slice.
            objItem1.setTextImage(mPieColors[0]);

            ImageTxtObj objItem2 = new ImageTxtObj();
            objItem2.setTextContent("产业建设" + String.valueOf(mdata.get(1)) + "("
                    + new BigDecimal((double) mdata.get(1) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem2.setTextImage(mPieColors[1]);

            ImageTxtObj objItem3 = new ImageTxtObj();
            objItem3.setTextContent("精准扶贫" + String.valueOf(mdata.get(2)) + "("
                    + new BigDecimal((double) mdata.get(2) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem3.setTextImage(mPieColors[2]);

            ImageTxtObj objItem4 = new ImageTxtObj();
            objItem4.setTextContent("民生实事" + String.valueOf(mdata.get(3)) + "("
                    + new BigDecimal((double) mdata.get(3) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem4.setTextImage(mPieColors[3]);

            ImageTxtObj objItem5 = new ImageTxtObj();
            objItem5.setTextContent("民主管理" + String.valueOf(mdata.get(4)) + "("
                    + new BigDecimal((double) mdata.get(4) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem5.setTextImage(mPieColors[4]);

            ImageTxtObj objItem6 = new ImageTxtObj();
            objItem6.setTextContent("信访矛盾" + String.valueOf(mdata.get(5)) + "("
                    + new BigDecimal((double) mdata.get(5) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem6.setTextImage(mPieColors[5]);
            // Rows are added in chart order so legend row i describes slice i.
            mList.add(objItem1);
            mList.add(objItem2);
            mList.add(objItem3);
            mList.add(objItem4);
            mList.add(objItem5);
            mList.add(objItem6);

        } else{
            ImageTxtObj objItem1 = new ImageTxtObj();
            objItem1.setTextContent("党务类" + String.valueOf(mdata.get(0)) + "("
                    + new BigDecimal((double) mdata.get(0) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem1.setTextImage(mPieColors[0]);

            ImageTxtObj objItem2 = new ImageTxtObj();
            objItem2.setTextContent("群众类" + String.valueOf(mdata.get(1)) + "("
                    + new BigDecimal((double) mdata.get(1) * 100 / totalNum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "%)");
            objItem2.setTextImage(mPieColors[1]);
            // Source mode has just two rows, matching the two counts pieData draws when the list
            // holds exactly two.
            mList.add(objItem1);
            mList.add(objItem2);
        }

    }
    /**
     * The left tab shows the pie page and the right tab the bar page; colours and selection flip
     * so the chosen tab gets color_FFFFFF text.
     */
    @LKEvent({ R.id.tv_left, R.id.tv_right})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_left:
                setTxtColor(R.color.color_FFFFFF, R.color.color_323232);
                setTxtBackground(true, false);
                // A failure while switching pages is only logged, and the tab styling set just
                // above stays changed.
                try {
                    vp_container.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_right:

                setTxtColor(R.color.color_323232, R.color.color_FFFFFF);
                setTxtBackground(false, true);
                try {
                    vp_container.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Both arguments are colour resource ids resolved here, so callers pass R.color values rather
     * than colour ints.
     */
    private void setTxtColor(int color1, int color2) {
        tv_left.setTextColor(getResources().getColor(color1));
        tv_right.setTextColor(getResources().getColor(color2));
    }

    /**
     * Marks which tab is current through the views' selected state.
     */
    private void setTxtBackground(boolean left, boolean right) {
        tv_left.setSelected(left);
        tv_right.setSelected(right);
    }

    /**
     * Serves pages from the same list instance the activity filled; a null list yields zero pages
     * and getItem returns null.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.mFragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragmentList != null)
                return mFragmentList.get(position);
            else
                return null;
        }

        @Override
        public int getCount() {
            if (mFragmentList != null)
                return mFragmentList.size();
            else
                return 0;
        }
    }

}
