/*
 * Shows the shop coupon screen as three tabs: unused, used and expired. Each tab is a
 * ShoppingCouponListFragment told its coupon state through a "key_type" argument of 0, 1 or 2.
 * initContentView builds the title list and the fragment list in matching order and hands both to
 * a MyPagerAdapter. It then links the tab layout to the pager. Only the unused-coupons fragment
 * gets this activity as its UpdateNotifyTab listener. Its count goes through updateTabCount into
 * mUnUseCount, and reFreshTap then rebuilds the shared title list and notifies the adapter.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponListFragment;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * ARouter path that lets this screen be opened by path as well as through startActivity.
 */
@Route(path = "/ks_physical_ecommerce/ShoppingCoupontDetailActivity")
public class ShoppingCouponActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {

    // 0:未使用, 1:已使用, 2:已过期
    public static final int TYPE_CARD_UNUSE = 0;
    public static final int TYPE_CARD_USED = 1;
    public static final int TYPE_CARD_EXPIRED = 2;

    private XTabLayout tabLayout;
    private NoScrollViewPager vp;

    /**
     * Base tab titles. reFreshTap appends the unused count to the first one only.
     */
    private final String TITLE_UN_USE = "未使用";
    private final String TITLE_USED = "已使用";
    private final String TITLE_EXPIRED = "已过期";

    /**
     * Last reported count of unused coupons. Only values of 0 or more are ever stored here.
     */
    private int mUnUseCount;
    /**
     * Built once. Later initContentView runs reuse it, and reFreshTap only notifies it once it
     * exists.
     */
    private MyPagerAdapter myPagerAdapter;
    /**
     * Given to the adapter at construction. reFreshTap clears and refills this same list object
     * instead of replacing it, so the list the adapter was given is the one that changes.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Fragments in tab order: index 0 unused, 1 used, 2 expired, matching the order of titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ShoppingCouponListFragment mCanuseFragment;
    private ShoppingCouponListFragment mCannotUseFragment;
    private ShoppingCouponListFragment mExpiredFragment;

    /**
     * A context that is not an Activity, such as the application context, cannot start an activity
     * without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(final Context context) {
        Intent intent = new Intent(context, ShoppingCouponActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.my_coupon_detail_show();
        View bodyView = getWindow().getDecorView();
        vp = ViewFindUtils.find(bodyView, R.id.viewpager);
        // Swiping is turned off on the pager, so page changes come from the tab listener set
        // below.
        vp.setNoScroll(true);
        tabLayout = ViewFindUtils.find(bodyView, R.id.tablayout);

        mFragments.clear();
        titles.clear();
        // Title order must match the fragment order added below, or tabs and pages get out of
        // step.
        titles.add(TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);

        // Each fragment is created only while its field is null. The key_type argument picks which
        // coupon state it lists. Only this first fragment is given the notify listener, so only
        // the unused tab can change a title.
        if (mCanuseFragment == null) {
            mCanuseFragment = new ShoppingCouponListFragment();
            Bundle canUseArgument = new Bundle();
            canUseArgument.putInt("key_type", TYPE_CARD_UNUSE);
            mCanuseFragment.setArguments(canUseArgument);
            mCanuseFragment.setNotifyListener(this);
            mFragments.add(mCanuseFragment);
        }

        if (mCannotUseFragment == null) {
            mCannotUseFragment = new ShoppingCouponListFragment();
            Bundle cannotUseArgument = new Bundle();
            cannotUseArgument.putInt("key_type", TYPE_CARD_USED);
            mCannotUseFragment.setArguments(cannotUseArgument);
            mFragments.add(mCannotUseFragment);
        }

        if (mExpiredFragment == null) {
            mExpiredFragment = new ShoppingCouponListFragment();
            Bundle expiredArgument = new Bundle();
            expiredArgument.putInt("key_type", TYPE_CARD_EXPIRED);
            mExpiredFragment.setArguments(expiredArgument);
            mFragments.add(mExpiredFragment);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(vp);
        // Opens on the unused-coupons tab.
        vp.setCurrentItem(0);

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Keeps the pager in step with the tab the user taps.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected String getTitleName() {
        return "商城优惠券";
    }

    @Override
    protected String getUmPageName() {
        return "优惠券";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * 更新未使用的数量
     */
    @Override
    public void updateTabCount(int type, int count) {
        // Only type 0 with a count of at least 0 changes the title. Every other call is ignored.
        if (count < 0 || type != 0) return;
        mUnUseCount = count;
        reFreshTap();
    }

    /**
     * Rebuilds all three titles in the same order. For example, mUnUseCount 3 gives "未使用 3", while
     * 0 gives the bare "未使用". The null check covers a count arriving before initContentView has
     * built the adapter.
     */
    private void reFreshTap() {
        titles.clear();
        titles.add(mUnUseCount > 0 ? TITLE_UN_USE + " " + mUnUseCount : TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }
}
