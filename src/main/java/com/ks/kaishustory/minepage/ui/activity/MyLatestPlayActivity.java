/*
 * Shows the play history screen as two tabs, one fragment for stories and one for courses, with
 * tab labels that carry counts. initContentView builds the pager and tabs with zero counts and
 * then asks MyLastPlayPresenter for the counts. The counts come back through the MyLastPlayView
 * callback onLoadPlayCount, which rewrites the titles list and refreshes the adapter. Event bus
 * notices re-request the counts as updates, so the labels change without the automatic course-tab
 * switch that the first load can make. playAll hands a filtered story list to the playback helper
 * and opens the player.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteLatestStoryEvent;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.presenter.MyLastPlayPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyLastPlayView;
import com.ks.kaishustory.minepage.ui.fragment.MyListenHistoryFragmentBak;
import com.ks.kaishustory.minepage.ui.fragment.MyListenQinziHistoryFragmentBak;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的播放历史
 */
@Route(path = "/ks_mine_center/my_last_play")
public class MyLatestPlayActivity extends BaseCommonAudioColumnActivity implements MyLastPlayView {
    private XTabLayout tabLayout;
    private NoScrollViewPager vp;
    private MyPagerAdapter myPagerAdapter;
    private MyListenHistoryFragmentBak collectionStory;//播放历史-故事
    private MyListenQinziHistoryFragmentBak collectionWeike;//播放历史-课程

    /**
     * Tab labels, index 0 for stories and 1 for courses; the same list object is handed to the
     * adapter and later cleared and refilled in place by onLoadPlayCount.
     */
    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyLastPlayPresenter mLastPlayPresenter;

    @Override
    protected String getTitleName() {
        return "播放历史";
    }

    @Override
    protected String getUmPageName() {
        return "最近播放";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.my_collect_show();
        // The activity is passed both as the context and as the MyLastPlayView that receives the
        // counts.
        mLastPlayPresenter = new MyLastPlayPresenter(this, this);
        initViews();
        // false marks the first load, the only case in which onLoadPlayCount may switch to the
        // course tab.
        mLastPlayPresenter.initCollectionCount(false);
    }

    private void initViews() {
        vp = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        // A limit of 2 covers both pages, so the pager keeps both fragments while either one is
        // shown.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(true);

        mFragments.clear();
        titles.clear();
        titles.add("故事 0");
        titles.add("微课 0");

        // Each fragment is created and added only while its field is still null, putting the story
        // fragment first and the course fragment second in the pager.
        if(null == collectionStory){
            collectionStory = new MyListenHistoryFragmentBak();
            mFragments.add(collectionStory);
        }
        if(null == collectionWeike){
            collectionWeike = new MyListenQinziHistoryFragmentBak();
            mFragments.add(collectionWeike);
        }

        if(null == myPagerAdapter){
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);

        vp.setCurrentItem(0);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Both events re-request the counts with true, so the labels update but the pager stays on
        // its current tab.
        if (null != mLastPlayPresenter)
            mLastPlayPresenter.initCollectionCount(true);
    }
    @Subscribe
    public void onEventDeleteLatestStory(DeleteLatestStoryEvent event){
        if (null != mLastPlayPresenter)
            mLastPlayPresenter.initCollectionCount(true);
    }

    /**
     * Does nothing when the list is null or empty, or when getCanPlayData leaves no playable
     * story. Otherwise the playable stories become the playing list from index 0 and the player
     * screen is opened. Any exception thrown by these playback calls is caught and only printed.
     */
    public void playAll(List<StoryBean> stories) {
        if (stories != null && stories.size() > 0) {
            ArrayList<StoryBean> canPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(stories);
            if (canPlayDatas != null && canPlayDatas.size() != 0) {
                try {
                    PlayingControlHelper.setPlayingList(canPlayDatas, 0, null, null);
                    PlayingControlHelper.setTitle("我喜欢的");
                    PlayingControlHelper.play(getContext());
                    StarterUtils.startStoryPlayer(null, null, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLoadPlayCount(int storyCount, int courseCount, boolean isUpdateCount) {
        // The second label becomes 课程, replacing the 微课 placeholder set in initViews.
        titles.clear();
        titles.add("故事 " + storyCount);
        titles.add("课程 " + courseCount);
        if(null != myPagerAdapter){
            myPagerAdapter.notifyDataSetChanged();
        }
        // This runs only on the first load. For example, with storyCount 0 and courseCount 3 the
        // pager moves to the course tab after 800 ms. With storyCount 2, or on any update, it
        // stays put.
        if (!isUpdateCount && storyCount < 1 && courseCount > 0) {
            //故事播放历史为空则直接跳转课程
            vp.postDelayed(() -> vp.setCurrentItem(1, true), 800);
        }
    }

    /**
     * Public entry point that forwards to the presenter once it exists. The caller's flag decides
     * whether the first-load tab switch may happen.
     */
    public void initCollectionCount(boolean isUpdateCount) {
        if (null != mLastPlayPresenter)
            mLastPlayPresenter.initCollectionCount(isUpdateCount);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-collect";
    }

}
