package com.velneria.partywork.widget;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the statistics screens' PieChart: one slice per count, coloured in order by the colours
 * given to excuteDues, as a ring with the total in the middle. The screens show the numbers and
 * percentages beside the chart, so slices carry no labels.
 */
public class PieChartView {

    private static PieChartView sInstance;

    private int[] mColors = new int[0];

    public static synchronized PieChartView getInstance() {
        if (sInstance == null) {
            sInstance = new PieChartView();
        }
        return sInstance;
    }

    /** Sets the chart up (a ring, no legend or description) and shows data. */
    public void excuteDues(PieChart chart, List<Integer> data, int[] colors, String centerText, Context context) {
        mColors = colors != null ? colors : new int[0];
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        setData(data, chart, centerText);
    }

    /** Shows new counts and centre text with the colours of the last excuteDues. */
    public void setData(List<Integer> data, PieChart chart, String centerText) {
        List<PieEntry> entries = new ArrayList<>();
        if (data != null) {
            for (Integer count : data) {
                entries.add(new PieEntry(count == null ? 0f : count, ""));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        if (mColors.length > 0) {
            dataSet.setColors(mColors);
        }
        dataSet.setDrawValues(false);
        chart.setData(new PieData(dataSet));
        chart.setCenterText(centerText);
        chart.invalidate();
    }
}
