package app.timer.support;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import b.m.d.s;

import org.seldefen.Timer.R;

public class LabelPagerAdapter extends s {

    /**
     * Titles for the week, month and year tabs; positions 0 to 2 index this array directly.
     */
    public static final int[] tabTitles = new int[]{R.string.week, R.string.month, R.string.year};
    public final Context context;

    public LabelPagerAdapter(Context context, FragmentManager fm) {
        super(fm, 1);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        // Must equal tabTitles.length; a larger count makes getPageTitle throw.
        return 3;
    }
}
