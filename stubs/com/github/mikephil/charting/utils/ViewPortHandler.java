/*
 * Stand-in for the chart library's view port handler (not served here). The chart hands it to the
 * value formatter; nothing in this app reads it.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
