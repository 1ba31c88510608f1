/*
 * Shows the user's liked stories, albums and 微课 as three pages of a non-swipeable pager, each tied
 * to a tab whose title carries a count. initContentView builds the fragments, pager and tabs, then
 * asks initCollectionCount for counts from the server. On that first load it may jump to the first
 * non-empty page. Later recounts come from NotifyChangeEvent and from onResume, which after the
 * first resume waits 3 seconds before recounting and refreshing visible fragments. The adapter's
 * instantiateItem reassigns the fragment fields, so that onResume refreshes the fragments the
 * FragmentManager actually holds.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CountBean;
import com.ks.kaishustory.bean.CountBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.ui.fragment.CollctionAblumFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionStoryFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionWeikeFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * "我喜欢的" 故事、专辑、微课
 */
public class MyCollectionActivity extends BaseCommonAudioColumnActivity {
    private TabLayout tabLayout;
    private NoScrollViewPager vp;
    /**
     * Titles by page index: 0 story, 1 album, 2 微课. initCollectionCount rebuilds it whole, so the
     * order must match mFragments and the tabs.
     */
    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CollctionStoryFragment collectionStory;
    private CollctionAblumFragment collectionAblum;
    private CollctionWeikeFragment collectionWeike;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Carries the delayed refresh posted by onResume; onPause clears every pending message so that
     * refresh never fires after the user leaves.
     */
    private final Handler mHandler = new Handler();
    /**
     * True from initContentView until the end of the first onResume; it picks the immediate
     * refresh path over the delayed one.
     */
    private boolean isInitPage;

    @Override
    protected String getMidTitleName() {
        return "我喜欢的";
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Makes the onResume that follows setup refresh at once instead of after the 3-second
        // delay.
        isInitPage = true;
        View decorView = getWindow().getDecorView();
        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        // A limit of 2 with three pages keeps every page attached, so no fragment is destroyed
        // when switching tabs.
        vp.setOffscreenPageLimit(2);
        // Swiping is off; pages change only through tab taps or setCurrentItem.
        vp.setNoScroll(true);
        mFragments.clear();
        titles.clear();
        titles.add("故事(0)");
        titles.add("专辑(0)");
        titles.add("微课(0)");

        if (collectionStory == null) {
            collectionStory = new CollctionStoryFragment();
            // The order of adds fixes each fragment's page index, which the tab order and titles
            // assume.
            mFragments.add(collectionStory);
        }
        if (collectionAblum == null) {
            collectionAblum = new CollctionAblumFragment();
            mFragments.add(collectionAblum);
        }
        if (collectionWeike == null) {
            collectionWeike = new CollctionWeikeFragment();
            mFragments.add(collectionWeike);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        vp.setAdapter(myPagerAdapter);
        //关联viewpager
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        // Tabs are added by hand rather than bound to the pager, so their texts come from titles,
        // and initCollectionCount later rewrites them by index 0 to 2.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Pager-to-tab sync; the listener below does tab-to-pager, so both stay in step either
        // way.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        vp.setCurrentItem(0);
        // Passing false allows the jump to the first non-empty page; every later call passes true.
        initCollectionCount(false);
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_collect_back();
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected String getUmPageRealName() {
        return "我喜欢的";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mycollection;
    }

    /**
     * Any NotifyChangeEvent only recounts and retitles the tabs; it never switches the page.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        initCollectionCount(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_collect_show();
        vp.getCurrentItem();
        // The first resume comes right after initContentView already requested counts, so it only
        // refreshes visible fragments. Later resumes wait 3000 ms, then recount and refresh.
        if (!isInitPage) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCollectionCount(true);
                    if (collectionStory.isVisible()) {
                        collectionStory.onRefresh();
                    }
                    if (collectionAblum.isVisible()) {
                        collectionAblum.onRefresh();
                    }
                    if (collectionWeike.isVisible()) {
                        collectionWeike.onRefresh();
                    }
                }
            }, 3000);
        } else {
            if (collectionStory.isVisible()) {
                collectionStory.onRefresh();
            }
            if (collectionAblum.isVisible()) {
                collectionAblum.onRefresh();
            }
            if (collectionWeike.isVisible()) {
                collectionWeike.onRefresh();
            }
        }
        // Cleared here so every later resume takes the delayed path.
        isInitPage = false;
    }

    /**
     * Asks the server for favorite counts. The callback parses the response and, on a null bean or
     * a non-zero errcode, returns it without touching the tabs.
     */
    public void initCollectionCount(final boolean onlyUpdataTab) {
        HttpRequestHelper.favoriteCount(new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                CountBeanData countBeanData = CountBeanData.parse(response);
                if (countBeanData == null || countBeanData.errcode != 0) {
                    return countBeanData;
                }
                // Each count must be a decimal integer string, since Integer.parseInt throws
                // otherwise.
                int storyCount = Integer.parseInt(((CountBean) countBeanData.result).story_count);
                int albumCount = Integer.parseInt(((CountBean) countBeanData.result).ablum_count);
                int weikeCount = Integer.parseInt(((CountBean) countBeanData.result).mmwk_count);
                titles.clear();
                titles.add("故事(" + storyCount + ")");
                titles.add("专辑(" + albumCount + ")");
                titles.add("微课(" + weikeCount + ")");
                tabLayout.getTabAt(0).setText(titles.get(0));
                tabLayout.getTabAt(1).setText(titles.get(1));
                tabLayout.getTabAt(2).setText(titles.get(2));

                // Example: story 0 and album 3 selects page 1. Story 0, album 0 and 微课 2 selects
                // page 2. All zero stays on page 0. Any story count of 1 or more never moves the
                // page.
                if (!onlyUpdataTab && storyCount < 1) {
                    if (albumCount > 0) {
                        vp.setCurrentItem(1);
                    } else if (weikeCount > 0) {
                        vp.setCurrentItem(2);
                    }
                }
                return countBeanData;
            }


        });
    }

    /**
     * Reads the activity's shared mFragments and titles lists. Because the tabs are set by hand,
     * getPageTitle does not feed the tab texts.
     */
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
         * super.instantiateItem may reuse a fragment already in the FragmentManager (for example
         * after recreation) instead of calling getItem. Reassigning the field by type keeps the
         * references used in onResume pointing at the live instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof CollctionStoryFragment) {
                collectionStory = (CollctionStoryFragment) item;
            } else if (item instanceof CollctionAblumFragment) {
                collectionAblum = (CollctionAblumFragment) item;
            } else if (item instanceof CollctionWeikeFragment) {
                collectionWeike = (CollctionWeikeFragment) item;
            }
            return item;
        }

    }
}
