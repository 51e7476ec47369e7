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

/**
 * Shows twelve months as stacked bars, one segment per label, ending with the current month, plus
 * the yearly total and a monthly average.
 */
public class StatsYearFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats_year, container, false);

        LabelStore store = new LabelStore(getContext());

        int labelAmount = store.labels.size();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // The highest year month to display
        int maxMonth = Calendar.getInstance(Locale.US).get(Calendar.MONTH);

        int[] colours = new int[labelAmount];

        // Fetch the unlocalised month names
        String[] rawMonths = DateFormatSymbols.getInstance(Locale.US).getShortMonths();

        // rawMonths version:
        // January, February, March, April, May, June, July, August, September, October, November, December
        // September, October, November, December, January, February, March, April, May, June, July, August
        //   Here, month = 7, so August is kept as the rightmost value.
        //   Java Calendars count months from 0, so add 1 here
        xVals.addAll(Arrays.asList(rawMonths).subList(maxMonth + 1, Calendar.DECEMBER + 1));
        // getShortMonths returns 13 entries, so the first call stops at DECEMBER + 1 and leaves
        // the thirteenth out. In December (11) the first sublist is empty and this call adds all
        // twelve names.
        xVals.addAll(Arrays.asList(rawMonths).subList(Calendar.JANUARY, maxMonth + 1));

        // Each label's yearValues must hold at least 12 entries. Slot m goes with Calendar month
        // m, and each value is divided by 60.
        float[][] yVals = new float[labelAmount][12];
        float totalYear = 0;
        for (int i = 0; i < labelAmount; i++) {
            Label label = store.loadLabel(store.labels.get(i));
            // Color.parseColor throws IllegalArgumentException if label.color is not a colour
            // string it accepts.
            colours[i] = Color.parseColor(label.color);
            for(int j = 0; j < 12; j++) {
                yVals[i][j] = label.yearValues[j]/60f;
                totalYear+=yVals[i][j];
            }
        }

        // Bars take slots maxMonth + 1 to 11, then 0 to maxMonth, twelve bars in the same order as
        // the month names. In August (7) that gives slots 8..11, then 0..7.
        int j = 0;
        // Rotate the values so that the current month is the rightmost element
        for (int m = maxMonth + 1; m < 12; m++) {
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }
        for (int m = 0; m < maxMonth + 1; m++) {
            float stackedValues[] = new float[labelAmount];

            for(int i = 0; i < labelAmount; i++) {
                stackedValues[i] = yVals[i][m];
            }

            barEntries.add(new BarEntry(stackedValues, j));
            j++;
        }

        final BarChart chart = rootView.findViewById(R.id.chart);
        BarDataSet set1 = new BarDataSet(barEntries, getString(R.string.statsYear));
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

        set1.b.clear();
        set1.b.add(colourChartText);
        set1.e(new ChartValueFormatter());

        chart.getAxisLeft().f_3 = colourChartText;
        chart.getAxisRight().f_3 = colourChartText;
        chart.getXAxis().f_3 = colourChartText;
        chart.getAxisLeft().a(0f);
        chart.getAxisRight().a(0f);

        // Create a summary of the current year's tracked time
        chart.setTouchEnabled(false);
        TextView totalsLabel = rootView.findViewById(R.id.total_year);
        TextView averageLabel = rootView.findViewById(R.id.average_year);
        totalsLabel.setText(getString(R.string.total, totalYear));
        // The average divides by all twelve months, including months with no tracked time.
        averageLabel.setText(getString(R.string.average_month, totalYear / 12));

        return rootView;
    }
}
