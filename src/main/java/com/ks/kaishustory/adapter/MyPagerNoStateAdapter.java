/*
 * Pages and titles follow the same rules as in MyPagerAdapter, and saveState is overridden to
 * return null.
 */
package com.ks.kaishustory.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 不保存页面状态的FragmentPagerAdapter
 */
public class MyPagerNoStateAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public MyPagerNoStateAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles beyond the list's end, or no titles at all, show as empty.
        if (mTitles == null || position >= mTitles.size()) {
            return "";
        }
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment list must have an entry for every position below getCount.
        return mFragments.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the ViewPager no adapter state to put into its saved instance
        // state.
        return null;
    }
}
