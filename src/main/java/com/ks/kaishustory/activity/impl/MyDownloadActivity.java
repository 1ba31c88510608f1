/*
 * Shows the user's downloaded stories, albums and 微课 as three non-swipeable pages, each tied to a
 * tab whose title carries a count. Unlike the server-backed screens, initDownloadedCount reads the
 * counts at once from the DownloaderManager singleton. initContentView builds fragments, pager and
 * tabs, then counts with auto-jump enabled. Each NotifyChangeEvent recounts and retitles the tabs
 * without moving the page.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.impl.DownAblumListFragment;
import com.ks.kaishustory.pages.mydownload.DownStoryListFragment;
import com.ks.kaishustory.minepage.ui.fragment.DownWeikeListFragment;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我下载的
 */
public class MyDownloadActivity extends BaseCommonAudioColumnActivity {
    private DownStoryListFragment storyFragment;
    private DownAblumListFragment ablumFragment;
    private DownWeikeListFragment weikeFragment;
    private TabLayout tabLayout;
    private NoScrollViewPager vp;
    /**
     * Titles by page index: 0 story, 1 album, 2 微课. The placeholders set in initContentView are
     * replaced by initDownloadedCount at the end of that method.
     */
    ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Needs tabLayout with three tabs and vp set, so it must not run before initContentView.
     * Example with false: story 0, albums 2 selects page 1; story 0, albums 0, 微课 4 selects page
     * 2; any story count of 1 or more stays put.
     */
    public void initDownloadedCount(boolean isOnlyUpadateTab) {
        int storyCount = DownloaderManager.getInstance().getTaskCountsStory();
        int ablumsCount = DownloaderManager.getInstance().getAblumsCount();
        int weikeCount = DownloaderManager.getInstance().getTaskCountsWeike();
        mTitles.clear();
        mTitles.add("故事(" + storyCount + ")");
        mTitles.add("专辑(" + ablumsCount + ")");
        mTitles.add("微课(" + weikeCount + ")");
        tabLayout.getTabAt(0).setText(mTitles.get(0));
        tabLayout.getTabAt(1).setText(mTitles.get(1));
        tabLayout.getTabAt(2).setText(mTitles.get(2));

        if (!isOnlyUpadateTab && storyCount < 1) {
            if (ablumsCount > 0) {
                vp.setCurrentItem(1);
            } else if (weikeCount > 0) {
                vp.setCurrentItem(2);
            }
        }
    }

    /**
     * Recounts from DownloaderManager and only retitles tabs; the current page is kept.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        initDownloadedCount(true);
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_download_back();
        super.onPause();
    }

    @Override
    protected String getMidTitleName() {
        return "我下载的";
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalysisBehaviorPointRecoder.my_collect_show();

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mFragments.clear();
        if (storyFragment == null) {
            storyFragment = new DownStoryListFragment();
            // Add order fixes page indexes 0 story, 1 album, 2 微课, matching mTitles and the tabs.
            mFragments.add(storyFragment);
        }
        if (ablumFragment == null) {
            ablumFragment = new DownAblumListFragment();
            mFragments.add(ablumFragment);
        }
        if (weikeFragment == null) {
            weikeFragment = new DownWeikeListFragment();
            mFragments.add(weikeFragment);
        }

        mTitles.clear();
        mTitles.add("故事（0）");
        mTitles.add("专辑（0）");
        mTitles.add("微课（0）");
        View decorView = getWindow().getDecorView();
        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        // A limit of 2 with three pages keeps every page attached while switching tabs.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(true);
        // A new adapter is built on each call; it reads the shared mFragments and mTitles lists.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //关联viewpager
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        // Tabs are added by hand, so their texts come from mTitles, not from the adapter's
        // getPageTitle.
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(2)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Pager-to-tab sync, paired with the tab listener below for tab-to-pager.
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
        // Runs last so that the tabs and pager it writes to already exist.
        initDownloadedCount(false);
    }

    @Override
    protected String getUmPageRealName() {
        return "我下载的";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mycollection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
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
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
