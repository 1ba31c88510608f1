/*
 * Feeds product-list fragments to a ViewPager and takes each tab title from the fragment's
 * getPageTitle(). A null list gives zero pages, and positions index straight into the list.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ks.kaishustory.pages.shopping.fragment.ShoppingProductListFragment;

import java.util.List;

/**
 * 商品列表各分类页，标题是分类名
 */
public class ShoppingProductListFragmentAdapter extends FragmentPagerAdapter {

    private List<ShoppingProductListFragment> mFragments;

    public ShoppingProductListFragmentAdapter(FragmentManager fm, List<ShoppingProductListFragment> fragments) {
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
        return mFragments.get(position).getPageTitle();
    }
}
