/*
 * Fragment for the story side of the downloads page. It splits its content into a single-story
 * list and an album list in a NoScrollViewPager, and the tab labels show their counts. initView
 * builds both child fragments, links the story list back through topFragment, and registers on the
 * event bus. onDestroyView unregisters, so DeleteOneStory events are handled only while the view
 * exists. Each tab click moves the pager, slides the underline view, and records an analytics
 * event with the tab name.
 */
package com.ks.kaishustory.pages.mydownload;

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

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyDownloadStoryInfo extends AbstractFatherFragment implements View.OnClickListener, DownStoryListFragment.TopFragment {

    private DownStoryListFragment storyFragment;
    private DownStoryAblumListFragment ablumFragment;
    ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<android.support.v4.app.Fragment> mFragments = new ArrayList<>();

    private NoScrollViewPager vp;
    private TextView tabStory;
    private View view_line;
    private TextView tabAblum;

    private void setTabStorySelect() {
        if (tabStory != null) {
            tabStory.setSelected(true);
            tabAblum.setSelected(false);

            // Returns the underline to its starting offset under the story tab.
            view_line.animate().setDuration(300).translationX(0);
        }
    }

    private void setTabAblumSelect() {
        if (tabAblum != null) {
            tabAblum.setSelected(true);
            tabStory.setSelected(false);

            // Moves the underline by the horizontal gap between the two tabs plus 10 px. For
            // example, with story x=40 and album x=200 the translation is 170.
            view_line.animate().setDuration(300).translationX(tabAblum.getX() - tabStory.getX() + 10);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload_storyinfo;
    }

    @Override
    protected void initView(View rootView) {
        // Registration comes first so that deletions reported while the view exists reach
        // onEventNotifyData. It is paired with unregister in onDestroyView.
        BusProvider.getInstance().register(this);
        mFragments.clear();
        // Child fragments are kept across view recreation. topFragment is linked only when the
        // story list is first created.
        if (storyFragment == null) {
            storyFragment = new DownStoryListFragment();
            storyFragment.topFragment = this;
        }
        // Unlike MyDownloadActivity, both fragments are added back after every clear, so each new
        // view gets the full two-page list.
        mFragments.add(storyFragment);

        if (ablumFragment == null) {
            ablumFragment = new DownStoryAblumListFragment();
        }
        mFragments.add(ablumFragment);


        mTitles.clear();
        mTitles.add("故事");
        mTitles.add("专辑");

        vp = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        view_line = rootView.findViewById(R.id.view_line);

        tabStory = (TextView) rootView.findViewById(R.id.tab_story);
        // The album tab reuses the R.id.tab_weike id, and onClick matches on that id.
        tabAblum = (TextView) rootView.findViewById(R.id.tab_weike);
        tabStory.setOnClickListener(this);
        tabAblum.setOnClickListener(this);
        tabStory.setSelected(true);
        tabAblum.setSelected(false);

        vp.setCurrentItem(0);


        // Counts are read here after storyFragment exists, because initDownloadedCount
        // dereferences it without a null check.
        initDownloadedCount(false);

    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject;
        switch (v.getId()) {
            case R.id.tab_story:
                vp.setCurrentItem(0);
                setTabStorySelect();

                jsonObject = new JSONObject();
                jsonObject.put("tab_name","story");
                jsonObject.put("parent_tab","story");
                AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObject.toString());
                break;
            case R.id.tab_weike:

                vp.setCurrentItem(1);
                setTabAblumSelect();


                jsonObject = new JSONObject();
                // The tab_name value is logged exactly as written.
                jsonObject.put("tab_name","abulm");
                jsonObject.put("parent_tab","story");
                AnalysisBehaviorPointRecoder.my_download_tab_click(jsonObject.toString());
                break;
            default:
                break;
        }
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
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Story count comes from the story list fragment's adapter, and album count from
     * DownloaderManager. For example, 3 and 2 give labels ending in 3 and 2. The bSwitchTab
     * argument does not affect the result.
     */
    public void initDownloadedCount(boolean bSwitchTab) {
        int storyCount = storyFragment.getAdapteDataCount();
        int ablumCount = DownloaderManager.getInstance().getStoryAblumsCount();
        tabStory.setText("故事 " + storyCount);
        tabAblum.setText("专辑 " + ablumCount);
    }

    /**
     * 通知更新下载数据
     */
    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Each deletion event recomputes both tab counts from their sources.
        initDownloadedCount(true);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

}
