/*
 * Pager adapter over a given list of fragments and titles: the page count is the fragment list's
 * size, and each page takes the title at the same position.
 */
package com.ks.kaishustory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give an empty title instead of an exception, e.g. 3 fragments and 2
        // titles leave the third tab blank.
        if (mTitles == null || position >= mTitles.size()) {
            return "";
        }
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // The list is read by position each time; FragmentPagerAdapter calls this only for a page
        // it has not yet created.
        return mFragments.get(position);
    }
}
