/*
 * Supplies the three statistics pages, week, month and year, to a view pager, each with a
 * localized tab title.
 */
package app.timer.support;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.seldefen.Timer.R;

public class LabelPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so its length must stay equal to the count returned by getCount.
     */
    public static final int[] tabTitles = new int[]{R.string.week, R.string.month, R.string.year};
    public final Context context;

    public LabelPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page on screen is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new StatsWeekFragment();
            case 1: return new StatsMonthFragment();
            // Every position other than 0 and 1 gives the year page, so position 2 lands here.
            default: return new StatsYearFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        // Must match tabTitles, or getPageTitle would index past its end.
        return 3;
    }
}
