// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a pie chart only.
package com.github.mikephil.charting.data;

/**
 * What a PieChart shows: one data set.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The sum of the slices' values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : dataSet.getEntries()) {
            sum += Math.max(0f, entry.getValue());
        }
        return sum;
    }
}
