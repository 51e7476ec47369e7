/*
 * Builds the weekly statistics screen: every label in LabelStore is loaded, its seven weekValues
 * are divided by 60 and stacked into one bar per day, and the bars and x-axis names are rotated so
 * today ends up rightmost. Label order sets both the order of the stack segments and the colour
 * array given to the legend and the data set. The sum of all values feeds a total and a per-day
 * average shown under the chart. All the work happens in onCreateView, and nothing is kept between
 * calls.
 */
package app.timer.support;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.seldefen.Timer.R;

public class StatsWeekFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats_week, container, false);

        LabelStore store = new LabelStore(getContext());

        int labelAmount = store.labels.size();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Today's day of the week, from Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
        int maxDay = Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK);

        int[] colours = new int[labelAmount];

        // Fetch the unlocalised day-of-week names
        String[] rawDaysOfWeek = DateFormatSymbols.getInstance(Locale.US).getShortWeekdays();

        // rawDaysOfWeek holds an empty entry at 0, then Sunday to Saturday.
        // For Wednesday (4) the labels become:
        // Thursday, Friday, Saturday, Sunday, Monday, Tuesday, Wednesday
        xVals.addAll(Arrays.asList(rawDaysOfWeek).subList(maxDay + 1, Calendar.SATURDAY + 1));
        xVals.addAll(Arrays.asList(rawDaysOfWeek).subList(Calendar.SUNDAY, maxDay + 1));

        // Row i is label i and column m is weekValues[m], so each label needs at least 7
        // weekValues; column 0 lines up with Sunday because bar m is named by rawDaysOfWeek[m +
        // 1].
        float[][] yVals = new float[labelAmount][7];
        float totalWeek = 0;
        for (int i = 0; i < labelAmount; i++) {
            Label label = store.loadLabel(store.labels.get(i));
            colours[i] = Color.parseColor(label.color);
            for(int j = 0; j < 7; j++) {
                yVals[i][j] = label.weekValues[j]/60f;
                totalWeek+=yVals[i][j];
            }
        }

        // j numbers the bars 0 to 6 from left to right, in the same order as xVals.
        int j = 0;
        // Rotate the values so that today is the rightmost element
        for (int m = maxDay; m < Calendar.SATURDAY; m++) {
            // One value per label, so each bar's segments stack in label order.
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }
        // Together the two loops cover columns maxDay to 6, then 0 to maxDay - 1, which is seven
        // bars. For Wednesday (4) that is 4, 5, 6, then 0 to 3, so column 3 (Wednesday) comes
        // last; for Saturday (7) the first loop is empty and the columns run 0 to 6.
        for (int m = 0; m < maxDay; m++) {
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }

        final BarChart chart = rootView.findViewById(R.id.chart);
        BarDataSet set1 = new BarDataSet(barEntries, getString(R.string.stats));
        // xVals and barEntries both hold seven items in matching order, so each name sits under
        // its own bar.
        final BarData data = new BarData(xVals, set1);

        // Fetch the current theme's chart text colour
        TypedValue tv = new TypedValue();
        // With resolveRefs set to true, tv.data holds the final colour value, which is then used
        // for all chart text below.
        requireContext().getTheme().resolveAttribute(R.attr.colorChartText, tv, true);

        int colourChartText = tv.data;
        Legend l = chart.getLegend();
        // Segment i of every bar is label i, so colours[i] and labels[i] keep the legend in
        // step with the stacks.
        l.c(colours, store.labels.toArray(new String[0]));
        l.f_3 = colourChartText;
        set1.C(colours);
        chart.setData(data);
        chart.setDescription("");
        set1.b.clear();
        set1.b.add(colourChartText);
        set1.e(new ChartValueFormatter());
        chart.getAxisLeft().f_3 = colourChartText;
        chart.getAxisRight().f_3 = colourChartText;
        chart.getXAxis().f_3 = colourChartText;
        chart.getAxisLeft().a(0f);
        chart.getAxisRight().a(0f);

        // Create a summary of the current week's tracked time
        chart.setTouchEnabled(false);
        TextView totalsLabel = rootView.findViewById(R.id.total_week);
        TextView averageLabel = rootView.findViewById(R.id.average_week);
        totalsLabel.setText(getString(R.string.total, totalWeek));
        // The total is divided by all 7 days, including days with no tracked time; a total of 420
        // gives 60.
        averageLabel.setText(getString(R.string.average, totalWeek / 7));

        return rootView;
    }
}
