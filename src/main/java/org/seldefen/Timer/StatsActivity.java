/*
 * Statistics screen: a ViewPager gets a LabelPagerAdapter built on the support fragment manager,
 * and the TabLayout is tied to that pager. The tabs take their titles from the adapter and select
 * its pages.
 */
package org.seldefen.Timer;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.timer.support.LabelPagerAdapter;
import app.timer.support.ThemeActivity;

/**
 * Statistics screen: the Week, Month and Year tabs.
 */
public class StatsActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new LabelPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // Must follow setAdapter, because the tab titles are read from the adapter when this is
        // called.
        tabs.setupWithViewPager(pager);
    }
}
