/*
 * Hosts the downloads page as two fragments in a NoScrollViewPager: stories at index 0 and weike
 * at index 1. The two tab TextViews switch pages in onClick and keep the selected state of the two
 * tabs opposite to each other. initContentView builds the fragment and title lists that
 * MyPagerAdapter reads, wires up the tabs, and then calls tip. After 500 ms, tip may open
 * DownloadTipActivity if Wi-Fi is connected, the static flag is 0, and DownloaderManager asks for
 * the tip.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.ui.activity.DownloadTipActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

public class MyDownloadActivity extends BaseCommonAudioColumnActivity {
    ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyDownloadStoryInfo storyFragment;
    private MyDownloadWeikeInfo weikeFragment;
    private NoScrollViewPager vp;

    /**
     * tip opens DownloadTipActivity only while this is 0; nothing in this class changes it.
     */
    public static int isOpenDownloadTipActivity = 0;


    private TextView tabStory;
    private TextView tabWeiki;

    @Override
    protected void onPause() {
        // The analytics event is recorded before the base class handles the pause.
        AnalysisBehaviorPointRecoder.my_download_back();
        super.onPause();
    }


    @Override
    protected String getUmPageRealName() {
        return "我下载的";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mydownload;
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

    /**
     * Only tabStory is null-checked. Both tabs are bound together in initContentView, so tabWeiki
     * is non-null whenever tabStory is.
     */
    private void setTabStorySelect() {
        if (tabStory != null) {
            tabStory.setSelected(true);
            tabWeiki.setSelected(false);
        }
    }

    private void setTabWeikeSelect() {
        if (tabWeiki != null) {
            tabWeiki.setSelected(true);
            tabStory.setSelected(false);
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // A fragment is added only while its field is still null. After the first call the list
        // therefore holds the story fragment and then the weike fragment, matching the title order
        // below.
        mFragments.clear();
        if (storyFragment == null) {
            storyFragment = new MyDownloadStoryInfo();
            mFragments.add(storyFragment);
        }

        if (weikeFragment == null) {
            weikeFragment = new MyDownloadWeikeInfo();
            mFragments.add(weikeFragment);
        }

        mTitles.clear();
        mTitles.add("故事");
        mTitles.add("微课");


        tabStory = (TextView) findViewById(R.id.tab_story);
        tabWeiki = (TextView) findViewById(R.id.tab_weike);
        tabStory.setOnClickListener(this);
        tabWeiki.setOnClickListener(this);

        vp = (NoScrollViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.viewpager);
        // setNoScroll(true) is applied to the pager, and page changes in this class come only from
        // tab clicks in onClick.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Page 0 and the story tab are selected together, so the first view shows stories.
        vp.setCurrentItem(0);
        setTabStorySelect();


        tip();
    }


    /**
     * All three conditions must hold. DownloaderManager decides whether the tip is wanted, and the
     * 500 ms post runs after content setup finishes.
     */
    private void tip() {
        if (CommonUtils.isWifiConnected()
                && isOpenDownloadTipActivity == 0
                && DownloaderManager.getInstance().isDownloadJumpTip()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(MyDownloadActivity.this.getContext(), DownloadTipActivity.class);
                    it.putExtra("netstatchange", "opendownloadactivity");
                    // FLAG_ACTIVITY_NEW_TASK is added because the activity is started through
                    // getContext().
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyDownloadActivity.this.getContext().startActivity(it);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The vp null check keeps a tab click from acting before initContentView has bound the
        // pager.
        switch (v.getId()) {
            case R.id.tab_story:
                if (vp != null) {
                    vp.setCurrentItem(0);
                    setTabStorySelect();
                }
                break;
            case R.id.tab_weike:
                if (vp != null) {
                    vp.setCurrentItem(1);
                    setTabWeikeSelect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the outer mFragments and mTitles by position, so the two lists must stay the same
     * length and in the same order.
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
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
