/*
 * Feeds order-list fragments to a ViewPager. Each tab title is taken from that fragment's own
 * getPageTitle(), which is based on its position argument. A null list yields zero pages.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ks.kaishustory.pages.shopping.fragment.ShoppingOrderListFragment;

import java.util.List;

/**
 * 我的订单各页，标题取自各页
 */
public class ShoppingOrderListFragmentAdapter extends FragmentPagerAdapter {

    private List<ShoppingOrderListFragment> mFragments;

    public ShoppingOrderListFragmentAdapter(FragmentManager fm, List<ShoppingOrderListFragment> fragments) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Delegates the title to the fragment so that each tab and its page can't disagree.
        return mFragments.get(position).getPageTitle();
    }
}
