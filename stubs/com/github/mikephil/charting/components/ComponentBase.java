/*
 * Stand-in for the chart library's base of the legend and the axes (not served here): it keeps their
 * text colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {

    /** The text colour. */
    public int f_3 = Color.BLACK;
}
