/*
 * Lists coupons in three fixed tabs, unused, used and expired, each a CouponListFragment told its
 * type through the "key_type" argument. Only the unused-tab fragment gets this activity as its
 * notify listener, so only its count reaches updateTabCount and appears in a tab title. The used
 * tab is refreshed when selected while its bfresh flag is false, and a FinishActivityEvent closes
 * the page.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listner.UpdateNotifyTab;
import com.ks.kaishustory.minepage.ui.fragment.CouponListFragment;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_conpon")
public class MyCouponActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {

    private MyPagerAdapter myPagerAdapter;
    private NoScrollViewPager vp;
    private XTabLayout tabLayout;
    /**
     * Receives this activity as notify listener, so its count is the only one reported back.
     */
    private CouponListFragment mCanuseFragment;
    /**
     * Shown on the used tab; the adapter rebinds it to the instance the pager returns at position
     * 1.
     */
    private CouponListFragment mCannotUseFragment;
    private CouponListFragment mExpiredFragment;
    private final String TITLE_UN_USE = "未使用";
    private final String TITLE_USED = "已使用";
    private final String TITLE_EXPIRED = "已过期";
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Last non-negative count reported for position 0, shown in the first tab title when above 0.
     */
    private int mUnUseCount;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        // Android requires a new task when an activity is started from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {//context不是activity类型时添加该标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * These values are passed to each fragment as "key_type" and select which coupons it lists.
     */
    public final static int TYPE_CARD_UNUSE = 0;//未使用
    public final static int TYPE_CARD_USED = 1;//已使用
    public final static int TYPE_CARD_EXPIRED = 2;//已过期


    @Override
    protected void initContentView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.my_coupon_detail_show();

        View mainView = this.getWindow().getDecorView();

        vp = (NoScrollViewPager) ViewFindUtils.find(mainView, R.id.viewpager);
        vp.setNoScroll(true);
        tabLayout = (XTabLayout) ViewFindUtils.find(mainView, R.id.tablayout);

        // Each fragment is added to the list only when created here, so the pages follow the order
        // of these blocks.
        mFragments.clear();
        titles.clear();
        titles.add(TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        if (mCanuseFragment == null) {
            mCanuseFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_UNUSE);
            mCanuseFragment.setArguments(bundle);
            mCanuseFragment.setNotifyListener(this);
            mFragments.add(mCanuseFragment);
        }
        if (mCannotUseFragment == null) {
            mCannotUseFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_USED);
            mCannotUseFragment.setArguments(bundle);
            mFragments.add(mCannotUseFragment);
        }
        if (mExpiredFragment == null) {
            mExpiredFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", TYPE_CARD_EXPIRED);
            mExpiredFragment.setArguments(bundle);
            mFragments.add(mExpiredFragment);
        }
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles) {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Object item = super.instantiateItem(container, position);
                    // Only position 1 is rebound, since the tab listener calls onRefresh on
                    // mCannotUseFragment.
                    if (position == 1) {
                        mCannotUseFragment = (CouponListFragment) item;
                    }
                    return item;
                }
            };
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        // Set after setupWithViewPager; the listener itself moves the pager to the selected tab.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                // Refreshes the used list on selection only while its bfresh flag is false.
                if (tab.getPosition() == 1 && !mCannotUseFragment.bfresh) {
                    mCannotUseFragment.onRefresh();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        vp.setCurrentItem(0);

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
    public void updateTabCount(int position, int count) {
        // Negative counts are ignored; a count of 0 resets the title to plain text.
        if (count < 0)
            return;

        // Only position 0 updates a title; counts for other positions are dropped.
        if (position == 0) {
            mUnUseCount = count;
            refreshTab();
        }
    }

    private void refreshTab() {
        titles.clear();
        // A count of 3 gives "未使用 3"; the other two titles never show a count.
        titles.add(mUnUseCount > 0 ? "未使用 " + mUnUseCount : TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);

        if (null != myPagerAdapter) {
            myPagerAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe
    public void onEventFinishSelf(FinishActivityEvent event) {
        finish();
    }


    @Override
    protected String getTitleName() {
        return "故事/课程优惠券";
    }

    @Override
    protected String getUmPageName() {
        return "故事/课程优惠券";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String titleName) {
        return -1;
    }
}
