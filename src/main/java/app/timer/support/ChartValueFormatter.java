/*
 * Formats chart values with one decimal place, so 7.46 is shown as "7.5".
 */
package app.timer.support;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class ChartValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Locale.US fixes the decimal separator to a period whatever the device locale.
        return String.format(Locale.US, "%.1f", value);
    }
}
