/*
 * Stand-in for the chart library's bar data set (not served here): the bars, the colours of their
 * stacked segments and how their values are shown.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    public final List<BarEntry> entries;
    public final String label;
    public int[] colors = {Color.GRAY};

    /** Whether the values are drawn above the bars. */
    public boolean g_2 = true;
    /** The colours of the value texts. */
    public List<Integer> b = new ArrayList<>();
    public IValueFormatter formatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        b.add(Color.BLACK);
    }

    /** Sets the colours of the stacked segments: segment i takes colours[i]. */
    public void C(int[] colors) {
        this.colors = colors;
    }

    /** Sets the formatter of the values drawn above the bars. */
    public void e(IValueFormatter formatter) {
        // A null formatter is stored here, unlike the library, which ignores null.
        this.formatter = formatter;
    }
}
