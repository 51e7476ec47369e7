/*
 * Stand-in for the chart library's y axis (not served here): its text colour and its lowest value,
 * where the bars start.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    public float minimum = 0f;

    /** Sets the lowest value of the axis. */
    public void a(float minimum) {
        this.minimum = minimum;
    }
}
