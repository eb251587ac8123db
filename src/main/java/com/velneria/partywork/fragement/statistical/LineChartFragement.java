/*
 * Draws a line chart, an optional total and a table from data passed in the fragment arguments.
 * initData calls lieData, which copies the table rows into mList and sums the chart values when
 * asked. lieData also derives six y-axis labels from the largest value and passes the points to
 * the chart view. Only after that is the table adapter attached over mList.
 */
package com.velneria.partywork.fragement.statistical;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CartogramAdapter;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.widget.pie.LineQuChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class LineChartFragement extends LKBaseFragment {
    @LKViewInject(R.id.lv_view)
    private LineQuChartView lv_view;//折线图
    @LKViewInject(R.id.lv_cartogram)
    private NoScrollListView lv_cartogram;//表格
    @LKViewInject(R.id.tv_party_num)
    private TextView tv_party_num;//人员总数
    private ArrayList<ImageTxtObj> mList = new ArrayList<ImageTxtObj>();
    /**
     * Sum of the chart item values. It is filled only when IS_VISIBLE_TOTAL is set and is never
     * reset, so it reflects a single lieData run.
     */
    public int totalCount;
    @Override
    protected int initFragmentView() {
        return R.layout.fragment_line_chart;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        lv_cartogram.setFocusable(false);
        // lieData must run before the adapter is built, so mList already holds the table rows.
        lieData();
        CartogramAdapter adapter = new CartogramAdapter(mList, mActivity);
        lv_cartogram.setAdapter(adapter);
    }

    /**
     * 页面跳转 组装页面
     */
    private void lieData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            boolean isVisible = bundle.getBoolean("IS_VISIBLE_TOTAL", false);
            boolean isProblem = bundle.getBoolean("IS_PROBLEM_WALL", false);
            ArrayList<ImageTxtObj> array = getArguments().getParcelableArrayList("SD");
            if (array != null && array.size() > 0) {
                mList.addAll(array);
            }
            //折线图
            ArrayList<LineQuChartView.LineItemBean> dataList = getArguments().getParcelableArrayList("S");
            if(dataList != null && dataList.size() > 0) {
                ArrayList<LineQuChartView.LineItemBean> mDataList = new ArrayList<LineQuChartView.LineItemBean>();

                if (isVisible) {
                    for(int i = 0; i< dataList.size(); i++){
                        totalCount += dataList.get(i).itemValue;
                    }
                    tv_party_num.setVisibility(View.VISIBLE);
                    tv_party_num.setText("[" + totalCount + "]");
                }
                // Sorting works on a copy, so the chart still receives the points in their
                // original order.
                mDataList.addAll(dataList);
                String unit;
                //问卷墙
                if (isProblem) {
                    // Problem-wall data gets an empty unit label, and all other data is labelled
                    // as a head count.
                    unit = "";
                } else {
                    unit = "人数";
                }

                // Sorts in ascending order, so the last element is the maximum that drives the
                // axis labels.
                Collections.sort(mDataList, new Comparator<LineQuChartView.LineItemBean>() {
                    @Override
                    public int compare(LineQuChartView.LineItemBean p1, LineQuChartView.LineItemBean p2) {
                        return Float.valueOf(p1.itemValue).compareTo(p2.itemValue);
                    }
                });

                String[] titleTage = new String[6];
                // A maximum of 5 or less uses the fixed labels 0 to 5.
                if(mDataList.get(mDataList.size()-1).itemValue <= 5){
                    titleTage[0] = "0";
                    titleTage[1] = "1";
                    titleTage[2] = "2";
                    titleTage[3] = "3";
                    titleTage[4] = "4";
                    titleTage[5] = "5";
                }else{
                    int num = 0;
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            titleTage[0] = "0";
                        } else {
                            int arithmetic;
                            float value = mDataList.get(mDataList.size() - 1).itemValue;
                            // Rounds the maximum up to the next multiple of ten (adding a full ten
                            // when it already is one) and splits that into five steps. Example:
                            // max 23 gives (10 - 3 + 23) / 5 = 6, so the labels are 0, 6, 12, 18,
                            // 24, 30. Max 20 also gives 30 / 5 = 6. Max 7 gives 2, so the labels
                            // are 0 to 10.
                            float step = (10 - value % 10 + value) / 5;
                            arithmetic = (int) step;
                            num += arithmetic;
                            titleTage[i] = "" + num;
                        }
                    }
                }
                // The unsorted dataList is passed here together with the six labels and the unit.
                lv_view.setPieItems(mActivity, dataList,titleTage,unit);
            }
        }
    }
}
