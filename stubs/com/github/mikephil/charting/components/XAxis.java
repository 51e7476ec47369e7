/*
 * Stand-in for the chart library's x axis (not served here): its labels are drawn in its text colour.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
