/*
 * Robolectric tests of the statistics tabs. tab fills labels A and B with minutes per slot, opens
 * StatsActivity and selects a page. bars checks the stacked entries and the legend and returns
 * which slot each bar shows. Each test then checks the axis names and totals for the week (7
 * slots), month (30) or year (12).
 */
package org.seldefen.Timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.timer.support.Label;

/**
 * Label "A" (red) works k + 1 hours in slot k, label "B" (blue) half an hour in every slot, the
 * default label nothing; each tab shows one stacked bar per slot, today's last.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * position is the tab index, and slots picks the array filled: 7 weekValues, 30 monthValues,
     * anything else yearValues.
     */
    static View tab(int position, int slots) {
        for (String name : new String[]{"A", "B"}) {
            Label label = Screens.label(name, 1, 1, 1);
            label.color = name.equals("A") ? "#FF0000" : "#0000FF";
            int[] values = slots == 7 ? label.weekValues : slots == 30 ? label.monthValues : label.yearValues;
            for (int k = 0; k < slots; k++) {
                // Values are minutes: A gets 60 * (k + 1), that is k + 1 hours, and B gets 30,
                // half an hour.
                values[k] = name.equals("A") ? 60 * (k + 1) : 30;
            }
            label.save();
        }
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        TabLayout tabs = stats.findViewById(R.id.tabs);
        assertEquals("Week Month Year", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        tabs.getTabAt(position).select();
        Screens.idle(1);
        // ViewPager's fragment adapters tag each page "android:switcher:" + pager id + ":" +
        // position, so the page's view is fetched by that tag.
        return stats.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** Checks the bars and the legend, and gives the slot of each bar. */
    static int[] bars(View page, int slots, int today) {
        BarChart chart = page.findViewById(R.id.chart);
        BarDataSet set = chart.data.dataSet;
        assertEquals(slots, set.entries.size());
        int[] slotOfBar = new int[slots];
        for (int bar = 0; bar < slots; bar++) {
            // Bars run oldest first: bar 0 is the slot after today and the last bar is today. For
            // example, a week with today 3 gives slots 4, 5, 6, 0, 1, 2, 3.
            slotOfBar[bar] = (today + 1 + bar) % slots;
            // Each stacked bar is {default 0, A slot + 1 hours, B 0.5 hours}, so the chart shows
            // hours, not minutes.
            assertArrayEquals(new float[]{0, slotOfBar[bar] + 1, 0.5f}, set.entries.get(bar).vals, 0.001f);
        }
        assertEquals(today, slotOfBar[slots - 1]);
        // The default label is grey, then A red and B blue, in list order.
        int[] colours = {Color.parseColor("#888888"), Color.RED, Color.BLUE};
        assertArrayEquals(colours, set.colors);
        assertArrayEquals(colours, chart.getLegend().colors);
        assertArrayEquals(new String[]{"Default 45+15", "A", "B"}, chart.getLegend().labels);
        return slotOfBar;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void weekTabShowsTheLastSevenDaysEndingToday() {
        View page = tab(0, 7);
        // DAY_OF_WEEK runs from 1 to 7, so minus 1 gives slots 0 to 6.
        int[] slots = bars(page, 7, Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK) - 1);
        String[] days = DateFormatSymbols.getInstance(Locale.US).getShortWeekdays();
        BarChart chart = page.findViewById(R.id.chart);
        for (int bar = 0; bar < 7; bar++) {
            // getShortWeekdays is indexed 1 to 7, hence slots[bar] + 1.
            assertEquals(days[slots[bar] + 1], chart.data.xVals.get(bar));
        }
        // A gives 1 + ... + 7 = 28 h and B gives 7 × 0.5 = 3.5 h, 31.5 h in all; divided by 7 days
        // that is 4.5.
        assertEquals("Total: 31.5 h", text(page, R.id.total_week));
        assertEquals("Average: 4.5 h a day", text(page, R.id.average_week));
    }

    @Test
    public void monthTabShowsThirtySlotsEndingTodayAndItsLabelsFollowTheBars() {
        View page = tab(1, 30);
        // The month slot is the day of the year modulo 30.
        int[] slots = bars(page, 30, Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_YEAR) % 30);
        BarChart chart = page.findViewById(R.id.chart);
        for (int bar = 0; bar < 30; bar++) {
            assertEquals(String.valueOf(slots[bar]), chart.data.xVals.get(bar));
        }
        // A gives 1 + ... + 30 = 465 h and B gives 15 h, 480 h in all; divided by 30 days that is
        // 16.0.
        assertEquals("Total: 480.0 h", text(page, R.id.total_month));
        assertEquals("Average: 16.0 h a day", text(page, R.id.average_month));
    }

    @Test
    public void yearTabShowsTwelveMonthsEndingWithThisOne() {
        View page = tab(2, 12);
        // MONTH runs from 0 to 11 and is used as the slot directly.
        int[] slots = bars(page, 12, Calendar.getInstance(Locale.US).get(Calendar.MONTH));
        String[] months = DateFormatSymbols.getInstance(Locale.US).getShortMonths();
        BarChart chart = page.findViewById(R.id.chart);
        for (int bar = 0; bar < 12; bar++) {
            assertEquals(months[slots[bar]], chart.data.xVals.get(bar));
        }
        // A gives 1 + ... + 12 = 78 h and B gives 6 h, 84 h in all; divided by 12 months that is
        // 7.0.
        assertEquals("Total: 84.0 h", text(page, R.id.total_year));
        assertEquals("Average: 7.0 h a month", text(page, R.id.average_year));
    }
}
