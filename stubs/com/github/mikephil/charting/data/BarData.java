/*
 * Stand-in for the chart library's bar data (not served here): the x labels and the data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    public final List<String> xVals;
    public final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        // Unlike the library, no range computed.
        this.xVals = xVals;
        this.dataSet = dataSet;
    }
}
