/*
 * Stand-in for the chart library's legend (not served here): the colours and names it shows.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public int[] colors = new int[0];
    public String[] labels = new String[0];

    /** Sets the legend's own entries: colours[i] goes with labels[i]. */
    public void c(int[] colors, String[] labels) {
        // Unlike the library, unequal array lengths aren't rejected.
        this.colors = colors;
        this.labels = labels;
    }
}
