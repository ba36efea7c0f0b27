package com.github.mikephil.charting.data;

/** Stand-in for the chart library's PieData: holds the one data set of a pie. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : dataSet.getValues()) sum += e.getValue();
        return sum;
    }
}
