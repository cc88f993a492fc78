// Stand-in for the chart library, which the registries here do not serve: only what the app calls.
package com.github.mikephil.charting.data;

/** What a PieChart shows: one data set. */
public class PieData {

    /**
     * Stores the set only; unlike the library, computes no value ranges.
     */
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
