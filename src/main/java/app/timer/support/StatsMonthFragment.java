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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.seldefen.Timer.R;

/**
 * Shows 30 day slots as stacked bars, one bar per slot and one segment per label, with the total
 * and a 30-slot average below.
 */
public class StatsMonthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats_month, container, false);

        LabelStore store = new LabelStore(getContext());

        int labelAmount = store.labels.size();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Day of the year, wrapped into a cycle of 30 days
        int maxDay = Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_YEAR) % 30;

        int[] colours = new int[labelAmount];

        // The labels follow the bars below: slots maxDay + 1 to 29, then 0 to maxDay.
        for (int i = maxDay + 1; i < 30; i++) {
            xVals.add(Integer.toString(i));
        }

        for (int i = 0; i < maxDay + 1; i++) {
            xVals.add(Integer.toString(i));
        }

        // Rows follow the order of labels. Each label's monthValues must hold at least 30 entries.
        // Every value is divided by 60, and the total adds up every slot of every label.
        float[][] yVals = new float[labelAmount][30];
        float totalMonth = 0;
        for (int i = 0; i < labelAmount; i++) {
            Label label = store.loadLabel(store.labels.get(i));
            // Color.parseColor throws IllegalArgumentException if label.color is not a colour
            // string it accepts.
            colours[i] = Color.parseColor(label.color);
            for(int j = 0; j < 30; j++) {
                yVals[i][j] = label.monthValues[j]/60f;
                totalMonth+=yVals[i][j];
            }
        }

        // Bars take slots maxDay + 1 to 29, then 0 to maxDay, so slot maxDay comes last. For day
        // of year 45, maxDay is 15: slots 16..29, then 0..15, giving 30 bars with x indexes 0 to
        // 29.
        int j = 0;
        // Rotate the values so that today is the rightmost element
        for (int m = maxDay + 1; m < 30; m++) {
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }
        for (int m = 0; m < maxDay + 1; m++) {
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }

        final BarChart chart = rootView.findViewById(R.id.chart);
        BarDataSet set1 = new BarDataSet(barEntries, getString(R.string.statsMonth));
        final BarData data = new BarData(xVals, set1);

        // Fetch the current theme's chart text colour
        TypedValue tv = new TypedValue();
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
        set1.g_2 = false;
        chart.getAxisLeft().f_3 = colourChartText;
        chart.getAxisRight().f_3 = colourChartText;
        chart.getXAxis().f_3 = colourChartText;
        chart.getAxisLeft().a(0f);
        chart.getAxisRight().a(0f);

        // Create a summary of the current month's tracked time
        chart.setTouchEnabled(false);
        TextView totalsLabel = rootView.findViewById(R.id.total_month);
        TextView averageLabel = rootView.findViewById(R.id.average_month);
        totalsLabel.setText(getString(R.string.total, totalMonth));
        // The average divides by all 30 slots, including slots with no tracked time.
        averageLabel.setText(getString(R.string.average, totalMonth / 30));

        return rootView;
    }
}
