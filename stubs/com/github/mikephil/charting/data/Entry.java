/*
 * Stand-in for the chart library's data entry (not served here): a value at an x index.
 */
package com.github.mikephil.charting.data;

public class Entry {

    public final float y;
    public final int xIndex;

    public Entry(float y, int xIndex) {
        this.y = y;
        this.xIndex = xIndex;
    }
}
