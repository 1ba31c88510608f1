/*
 * Serves a fixed list of fragments to a ViewPager by position. A null list yields zero pages.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商城首页的四个 tab 页
 */
public class ShoppingHomePageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public ShoppingHomePageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
