/*
 * Shows the user's coupons in two non-swipeable pages, usable and expired, linked to a tab strip.
 * initContentView builds the fragments and tabs, logs the show event, and calls getTabCount once.
 * That call fetches both counts from the server and appends them to the tab titles. Selecting a
 * tab logs the tab name and, on the expired tab, refreshes its fragment while that fragment's
 * bfresh flag is false. The screen finishes itself on FinishActivityEvent and logs the back event
 * in onDestroy.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MyCouponCountInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.pages.mycoupon.CouponCannotuseFragment;
import com.ks.kaishustory.pages.mycoupon.CouponCanuseFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的优惠券（可用 / 已过期）
 */
public class MyCouponActivity extends BaseCommonAudioColumnActivity {
    private TabLayout tabLayout;
    private NoScrollViewPager vp;
    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CouponCanuseFragment mCanuseFragment;
    private CouponCannotuseFragment mCannotUseFragment;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Server counts kept as strings; upDateTagCount blanks "0" or empty so that no number is
     * shown.
     */
    private String mAbleCount = "";
    private String mEnableCount = "";

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * Activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected String getMidTitleName() {
        return "优惠券";
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_coupon_show();
        View decorView = getWindow().getDecorView();
        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        // Swiping is off; the page changes only from the tab listener or setCurrentItem.
        vp.setNoScroll(true);
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        mFragments.clear();
        titles.clear();
        titles.add("优惠券");
        titles.add("已过期");
        if (mCanuseFragment == null) {
            mCanuseFragment = new CouponCanuseFragment();
            // Add order fixes page 0 as usable and page 1 as expired, matching titles and tab
            // order.
            mFragments.add(mCanuseFragment);
        }
        if (mCannotUseFragment == null) {
            mCannotUseFragment = new CouponCannotuseFragment();
            mFragments.add(mCannotUseFragment);
        }
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Pager-to-tab sync, paired with the listener below for tab-to-pager.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                int id = tab.getPosition();
                if (id == 0) {
                    AnalysisBehaviorPointRecoder.my_coupon_tab_change("优惠券");
                } else if (id == 1) {
                    AnalysisBehaviorPointRecoder.my_coupon_tab_change("已过期");
                }
                // The expired list is refreshed on selection only while its bfresh is false.
                // mCannotUseFragment is kept current by the adapter's instantiateItem, so this
                // reaches the live fragment.
                if (tab.getPosition() == 1 && !mCannotUseFragment.bfresh) {
                    mCannotUseFragment.onRefresh();
                }
                vp.setCurrentItem(id);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp.setCurrentItem(0);
        // Called after both tabs exist, because upDateTagCount writes to tabs 0 and 1.
        getTabCount();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Updates the counts and titles only when the parsed bean is non-null, has a result and
     * errcode is 0. Otherwise the plain titles stay.
     */
    private void getTabCount() {
        HttpRequestHelper.getMyCouponCount(new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                MyCouponCountInfo buyedInfo = MyCouponCountInfo.parse(response);
                if (buyedInfo != null && buyedInfo.result != null && buyedInfo.errcode == 0) {
                    mAbleCount = ((MyCouponCountInfo) buyedInfo.result).usable_count;
                    mEnableCount = ((MyCouponCountInfo) buyedInfo.result).overdue_count;
                    upDateTagCount();
                }
                return buyedInfo;
            }
        });
    }

    /**
     * Example: usable "3" and overdue "0" give "优惠券3" and "已过期". A null or empty count also shows
     * nothing. The count is appended with no brackets.
     */
    private void upDateTagCount() {
        if ("0".equals(mAbleCount) || TextUtils.isEmpty(mAbleCount)) {
            mAbleCount = "";
        }
        if ("0".equals(mEnableCount) || TextUtils.isEmpty(mEnableCount)) {
            mEnableCount = "";
        }
        titles.clear();
        titles.add("优惠券" + mAbleCount);
        titles.add("已过期" + mEnableCount);
        tabLayout.getTabAt(0).setText(titles.get(0));
        tabLayout.getTabAt(1).setText(titles.get(1));

    }

    @Override
    protected String getUmPageRealName() {
        return "优惠券";
    }

    @Override
    protected int getLayoutResourceId() {
        // Shares the collection screen's layout, which must supply the viewpager and tablayout ids
        // used above.
        return R.layout.activity_mycollection;
    }

    /**
     * Any FinishActivityEvent closes this screen.
     */
    @Subscribe
    public void onEventFinishSelf(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back event is logged on destruction here, not on pause.
        AnalysisBehaviorPointRecoder.my_coupon_back();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Only the expired fragment is reassigned to the instance the FragmentManager returns,
         * since it is the only one the tab listener calls.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof CouponCannotuseFragment) {
                mCannotUseFragment = (CouponCannotuseFragment) item;
            }
            return item;
        }

    }
}
