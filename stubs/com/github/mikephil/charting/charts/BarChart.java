/*
 * Stand-in for the chart library's bar chart, which no registry here serves: a plain view that keeps
 * the data, legend and axis settings it is given and draws each bar's stacked segments as plain
 * rectangles in the data set's colours, with the x labels and the legend below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {

    public BarData data;
    public String description = "";
    public boolean touchEnabled = true;

    public final Legend legend = new Legend();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public final XAxis xAxis = new XAxis();
    public final ViewPortHandler viewPortHandler = new ViewPortHandler();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        // Only the flag is kept. This view handles no touches, while the library's chart uses the
        // setting to turn its gestures, such as drag and zoom, on or off.
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.xVals.isEmpty()) {
            return;
        }
        BarDataSet set = data.dataSet;
        // The text is fixed at 12 dp, whatever size the axes or legend were given. The library
        // draws each component at its own text size.
        float text = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        // Rows from the bottom: the legend, then the x labels; the values stand above the bars.
        float base = getHeight() - 3 * text;
        float top = 2 * text;
        float max = axisLeft.minimum;
        for (BarEntry entry : set.entries) {
            max = Math.max(max, entry.y);
        }
        float scale = max > axisLeft.minimum ? (base - top) / (max - axisLeft.minimum) : 0;
        float slot = (float) getWidth() / data.xVals.size();

        for (BarEntry entry : set.entries) {
            float left = entry.xIndex * slot;
            float bottom = base;
            for (int k = 0; k < entry.vals.length; k++) {
                float height = entry.vals[k] * scale;
                paint.setColor(set.colors[k % set.colors.length]);
                canvas.drawRect(left + slot * 0.1f, bottom - height, left + slot * 0.9f, bottom, paint);
                bottom -= height;
            }
            if (set.g_2 && entry.y > 0) {
                paint.setColor(set.b.isEmpty() ? xAxis.f_3 : set.b.get(0));
                String value = set.formatter == null ? String.valueOf(entry.y)
                        : set.formatter.getFormattedValue(entry.y, entry, 0, viewPortHandler);
                canvas.drawText(value, left + slot / 2, bottom - text / 2, paint);
            }
        }

        paint.setColor(xAxis.f_3);
        for (int i = 0; i < data.xVals.size(); i++) {
            canvas.drawText(data.xVals.get(i), i * slot + slot / 2, base + text * 1.2f, paint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float x = 0;
        for (int i = 0; i < legend.labels.length && i < legend.colors.length; i++) {
            paint.setColor(legend.colors[i]);
            canvas.drawRect(x, getHeight() - text, x + text * 0.8f, getHeight() - text * 0.2f, paint);
            paint.setColor(legend.f_3);
            canvas.drawText(legend.labels[i], x + text, getHeight() - text * 0.2f, paint);
            x += text * 2 + paint.measureText(legend.labels[i]);
        }
        if (!description.isEmpty()) {
            paint.setColor(xAxis.f_3);
            // The description is drawn at the top left, whereas the library's chart draws it at
            // the bottom right by default.
            canvas.drawText(description, 0, text, paint);
        }
    }
}
