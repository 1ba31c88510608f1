/*
 * Hosts two download lists in a pager, a course list and a camp/column album list, and keeps the
 * two tab labels' selection state and sliding underline in step with the current page. initView
 * builds both child fragments once, reuses them on later view creation, opens the page passed in
 * the arguments, and then asks for counts. initDownloadedCount puts the course list's current row
 * count and an album count fetched asynchronously into the tab labels. It runs again whenever a
 * DeleteOneStory event arrives on the bus, which the fragment joins in initView and leaves in
 * onDestroyView.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.pages.mydownload.DownWeikeAblumListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的下载微课专辑
 */

public class MyDownloadWeikeInfoFragment extends AbstractFatherFragment implements View.OnClickListener, DownWeikeListFragment.TopFragment {


    private NoScrollViewPager vp;
    private TextView tabAblum, tabWeike;
    private View view_line;
    private int mSelectedPage;

    private DownWeikeAblumListFragment ablumFragment;
    private DownWeikeListFragment weikeFragment;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Moves the underline back to its resting offset of 0 under the course tab; the null check
     * skips the work if this runs before initView has found the tabs.
     */
    private void setTabWeikeSelect() {
        if (tabWeike != null) {
            tabWeike.setSelected(true);
            tabAblum.setSelected(false);

            view_line.animate().setDuration(300).translationX(0);
        }
    }

    /**
     * Slides the underline by the horizontal distance between the two tabs plus 10 px; for
     * example, tabs at x=40 and x=200 give a translation of 170.
     */
    private void setTabAblumSelect() {
        if (tabAblum != null) {
            tabAblum.setSelected(true);
            tabWeike.setSelected(false);

            float lineX = tabAblum.getX() - tabWeike.getX();
            view_line.animate().setDuration(300).translationX(lineX + 10);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload_storyinfo;
    }


    /**
     * With no arguments, or no select_tab2 key, mSelectedPage stays 0 and the course tab opens.
     */
    private void getArgumentsData() {
        Bundle args = getArguments();
        if (args != null) {
            mSelectedPage = args.getInt("select_tab2");
        }
    }

    @Override
    protected void initView(View view) {
        BusProvider.getInstance().register(this);

        getArgumentsData();

        // Cleared before refilling so a second initView on the same instance does not duplicate
        // pages, while existing child fragments are reused rather than recreated.
        mFragments.clear();

        if (weikeFragment == null) {
            weikeFragment = new DownWeikeListFragment();
            // Gives the course list a back-reference through the TopFragment interface that this
            // class implements.
            weikeFragment.topFragment = this;
        }
        mFragments.add(weikeFragment);
        if (ablumFragment == null) {
            ablumFragment = new DownWeikeAblumListFragment();
        }
        mFragments.add(ablumFragment);


        // Titles go to the pager adapter in the same order as mFragments: index 0 is the course
        // page and index 1 the album page.
        mTitles.clear();
        mTitles.add("微课");
        mTitles.add("训练营/专栏");

        vp = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        // With only two pages, a limit of 1 keeps the hidden page alive, so switching tabs does
        // not rebuild either list.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resizes the underline for each page: 25 dp under the course tab, and half the
                // album tab's width under the album tab, e.g. 80 px for a 160 px tab.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();

                if (layoutParams != null) {
                    if (position == 0) {
                        layoutParams.width = CommonUtils.dp2px(25);
                    } else {
                        layoutParams.width = tabAblum.getWidth() / 2;
                    }
                    view_line.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These views are looked up after the listener is attached but before setCurrentItem
        // below, because onPageSelected can then read view_line and tabAblum.
        view_line = view.findViewById(R.id.view_line);
        tabWeike = (TextView) view.findViewById(R.id.tab_story);
        tabAblum = (TextView) view.findViewById(R.id.tab_weike);
        tabWeike.setOnClickListener(this);
        tabAblum.setOnClickListener(this);
        tabWeike.setSelected(true);
        tabAblum.setSelected(false);


        // The pager opens the passed index, and any value other than 0 gets the album tab styling.
        vp.setCurrentItem(mSelectedPage);
        if (mSelectedPage == 0) {
            setTabWeikeSelect();
        } else {
            setTabAblumSelect();
        }
        initDownloadedCount(false);
    }


    @Override
    public void onClick(View v) {
        // Each tab moves the pager, updates the tab styling and logs an analytics event whose JSON
        // body names the tab and its parent tab.
        int id = v.getId();
        if (id == R.id.tab_story) {
            vp.setCurrentItem(0);
            setTabWeikeSelect();
            JSONObject object = new JSONObject();
            object.put("tab_name", "micro_corse");
            object.put("parent_tab", "micro_corse");
            AnalysisBehaviorPointRecoder.my_download_tab_click(object.toString());
        } else if (id == R.id.tab_weike) {
            vp.setCurrentItem(1);
            setTabAblumSelect();
            JSONObject object = new JSONObject();
            object.put("tab_name", "abulm");
            object.put("parent_tab", "micro_corse");
            AnalysisBehaviorPointRecoder.my_download_tab_click(object.toString());
        }
    }

    //返回各分组下载总量
    @SuppressLint("CheckResult")
    public void initDownloadedCount(boolean isNotified) {
        // The course count is read synchronously from the child list's adapter at call time, while
        // the album count arrives later from the service. Both labels are set together on success,
        // e.g. 3 and 5 give "课程 3" and "训练营/专栏 5". Errors leave the labels unchanged, and
        // bindToLifecycle ties the request to this fragment's lifecycle.
        final int weikeCount = weikeFragment.getAdapteDataCount();

        new HomeMineDownLoadServiceImpl().getWeikeAblumsCount().compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(//
                integer -> {
                    tabWeike.setText(String.format("课程 %d", weikeCount));
                    tabAblum.setText(String.format("训练营/专栏 %d", integer));
                }, throwable -> {

                }//
        );
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory deleteOneEvent) {
        // A deleted download changes the counts, so both labels are recomputed.
        initDownloadedCount(true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }
}
