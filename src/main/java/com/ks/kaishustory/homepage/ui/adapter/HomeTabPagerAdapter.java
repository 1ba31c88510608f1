/*
 * Supplies a ViewPager with fragments from a list the caller passes in and this class stores
 * without copying, so later edits to it show after notifyDataSetChanged.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 故事首页各分组页面；分组变化后 notifyDataSetChanged 会重建页面
 */
public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    public HomeTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page object is what forces the rebuild; getItem is
        // then called again for each position.
        return POSITION_NONE;
    }
}
