/*
 * Builds the statistics screen: a ViewPager with one page per entry in tabTitles, linked to a
 * TabLayout whose tabs get a custom view, title and icon. The first time it is created while
 * GlobalHelper.generateSampleResults is set, it saves 18 generated test results through
 * QuestionRepository and clears the flag.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridemex.driversedfreemium.R;

import driving.ui.GraphConstants;
import driving.ui.GraphFragment;
import driving.ui.StatsFragment;

import data.QuestionRepository;
import data.TestResult;

public class StatsActivity extends BaseActivity {

    /**
     * Paired by index with tabIcons, and the adapter takes its page count and order from this
     * array, so both arrays must stay the same length.
     */
    static int[] tabTitles = new int[]{R.string.tab_tests, R.string.tab_topics};
    static int[] tabIcons = new int[]{R.drawable.icon_stats, R.drawable.icon_topics};

    @Override
    public void onCreate (Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.stats);

        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new StatsPagerAdapter(getSupportFragmentManager()));

        TabLayout tl = findViewById(R.id.sliding_tabs);
        tl.setupWithViewPager(pager);
        // setupWithViewPager makes one tab per adapter page, so n stays within both arrays.
        for (int n = 0; n < tl.getTabCount(); n++) {
            TabLayout.Tab tab = tl.getTabAt(n);
            if (tab == null) continue;
            tab.setCustomView(R.layout.app_tab_layout);
            tab.setText(getString(tabTitles[n]));
            tab.setIcon(tabIcons[n]);
        }

        // One-time generation of sample test results
        if (GlobalHelper.generateSampleResults) {
            // The flag is cleared before saving, so a later onCreate, such as after rotation, adds
            // no more results.
            GlobalHelper.generateSampleResults = false;
            int m, s;
            TestResult tr = new TestResult();
            for (int i = 0; i < 10; i++) {
                int dec = (5+i);
                // The int cast takes a value from dec to 2*dec-1. For example, with i=0 and a
                // random value of 0.5, (int)7.5 is 7, so m is questionCount minus 7.
                m = GraphConstants.questionCount - (int)(dec + Math.random()*dec);
                s = GraphConstants.questionCount - m;
                tr.wrong = m;
                tr.right = s;
                tr.passed = (m <= 5);
                QuestionRepository.saveResult(GlobalHelper.permission, tr);
            }
            for (int i = 0; i < 8; i++) {
                // Gives s from 5 to 10, so passed is true only when s is 5.
                s = (int)(10 - Math.random()*5);
                m = GraphConstants.questionCount - s;
                tr.wrong = s;
                tr.right = m;
                tr.passed = (s <= 5);
                QuestionRepository.saveResult(GlobalHelper.permission, tr);
            }
        }
    }

    static class StatsPagerAdapter extends FragmentPagerAdapter {

        public StatsPagerAdapter (FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount () { return tabTitles.length; }

        @Override
        public Fragment getItem (int position) {
            // Each page's fragment is chosen by its title id, so reordering tabTitles also
            // reorders the pages.
            switch (tabTitles[position]) {
                case R.string.tab_tests: return new GraphFragment();
                case R.string.tab_topics: return new StatsFragment();
                default: break;
            }
            return null;
        }
    }
}
