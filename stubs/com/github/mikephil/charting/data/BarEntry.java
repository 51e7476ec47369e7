/*
 * Stand-in for the chart library's bar entry (not served here): the stacked values of one bar; its
 * value is their sum.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public final float[] vals;

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    public static float sum(float[] vals) {
        float sum = 0;
        for (float val : vals) {
            sum += val;
        }
        return sum;
    }
}
