/*
 * Hosts a two-page download view, with a list fragment at page 0 and an album list fragment at
 * page 1, in a pager that cannot be swiped, so only taps on the two tab labels change the page.
 * Each tap moves the pager, updates which tab is selected, slides the underline view and records
 * an analytics event. The tab labels show counts that are computed off the main thread, one from
 * the list fragment's adapter and one from the download manager. The counts are recomputed
 * whenever a DeleteOneStory event arrives on the bus, which the fragment joins in initView and
 * leaves in onDestroyView.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.minepage.ui.fragment.DownWeikeListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements TopFragment because initView hands this instance to the list fragment as its
 * topFragment.
 */
public class MyDownloadWeikeInfo extends AbstractFatherFragment implements View.OnClickListener, DownWeikeListFragment.TopFragment {


    private NoScrollViewPager vp;
    private TextView tabAblum;
    private TextView tabWeike;

    private View view_line;

    /**
     * Titles read by the pager adapter's getPageTitle; each index matches the same index in
     * mFragments.
     */
    ArrayList<String> mTitles = new ArrayList<>();

    private DownWeikeListFragment weikeFragment;
    private DownWeikeAblumListFragment ablumFragment;

    /**
     * Pages in pager order. initView clears and refills this list so a rebuilt view does not
     * duplicate entries, while already-created fragment instances are reused.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The null check covers calls made before initView has bound the views; tabAblum and view_line
     * are bound in the same step as tabWeike.
     */
    private void setTabWeikeSelect() {
        if (tabWeike != null) {
            tabWeike.setSelected(true);
            tabAblum.setSelected(false);
            view_line.animate().setDuration(300).translationX(0);
        }
    }

    private void setTabAblumSelect() {
        if (tabAblum != null) {
            tabAblum.setSelected(true);
            tabWeike.setSelected(false);
            // The offset is the horizontal gap between the two tab views plus 10 pixels, for
            // example tabs at x=0 and x=200 put the line at 210.
            view_line.animate().setDuration(300).translationX(tabAblum.getX() - tabWeike.getX() +10);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload_storyinfo;
    }

    @Override
    protected void initView(View contentView) {
        BusProvider.getInstance().register(this);

        mFragments.clear();
        if (weikeFragment == null) {
            weikeFragment = new DownWeikeListFragment();
            weikeFragment.topFragment=this;
        }
        mFragments.add(weikeFragment);

        if (ablumFragment == null) {
            ablumFragment = new DownWeikeAblumListFragment();

        }
        mFragments.add(ablumFragment);


        mTitles.clear();
        mTitles.add("微课");
        mTitles.add("专辑");



        vp = (NoScrollViewPager) contentView.findViewById(R.id.viewpager);
        // With only two pages, a limit of one keeps both fragments alive while either is shown.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        view_line = contentView.findViewById(R.id.view_line);
        tabWeike = (TextView) contentView.findViewById(R.id.tab_story);
        // The view with id tab_story is bound to the first tab and tab_weike to the album tab, and
        // onClick switches on these same ids.
        tabAblum = (TextView) contentView.findViewById(R.id.tab_weike);


        tabWeike.setOnClickListener(this);
        tabAblum.setOnClickListener(this);


        // The initial selection is set directly, without the animation, so the underline stays
        // where the layout placed it.
        tabWeike.setSelected(true);
        tabAblum.setSelected(false);
        vp.setCurrentItem(0);


        initDownloadedCount(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_story:
                vp.setCurrentItem(0);
                setTabWeikeSelect();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tab_name", "micro_corse");
                jsonObject.put("parent_tab", "micro_corse");
                AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObject.toString());
                break;
            case R.id.tab_weike:
                vp.setCurrentItem(1);
                setTabAblumSelect();
                JSONObject jsonObjectSecond = new JSONObject();
                jsonObjectSecond.put("tab_name", "abulm");
                jsonObjectSecond.put("parent_tab", "micro_corse");
                AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObjectSecond.toString());
                break;
        }
    }

    public void initDownloadedCount(final boolean bSwitchTab) {

        // Counts are gathered in doInBackground and the labels are rewritten in onPostExecute,
        // which runs on the main thread.
        new AsyncTask<Void, Void, Integer[]>() {


            @Override
            protected Integer[] doInBackground(Void... param) {

                int count1 = weikeFragment.getAdapteDataCount();
                // First count comes from the list fragment's adapter, second from the download
                // manager's album count.
                int count2 = DownloaderManager.getInstance().getWeikeAblumsCount();
                return new Integer[]{count1, count2};
            }

            @Override
            protected void onPostExecute(Integer[] integers) {
                super.onPostExecute(integers);
                // A label becomes the tab title, a space and the count, for example 3 gives the
                // first title followed by " 3".
                tabWeike.setText("微课 " + integers[0]);
                tabAblum.setText("专辑 " + integers[1]);
            }
        }.execute();
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        initDownloadedCount(true);
    }


    /**
     * Serves pages and titles from the two parallel lists, which both hold two entries after
     * initView.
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
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);

        }
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initView so bus events stop arriving once the views are
        // gone; initView registers again if the view is rebuilt.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }
}
