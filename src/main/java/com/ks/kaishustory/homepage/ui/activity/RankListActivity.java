/*
 * Shows two ranking tabs, hot and premium, each backed by a RankListFragment whose "type" argument
 * is 0 or 1. The tabs live in a pager linked to a tab layout. show() opens the screen on a tab
 * chosen by membership, and the tab_index extra selects the starting page. A share button builds a
 * ranking share sheet. A login or logout event reloads both tabs only when a user is logged in.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.homepage.ui.fragment.RankListFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/rank_list")
public class RankListActivity extends BaseCommonAudioColumnActivity {

    private XTabLayout mTabLayout = null;
    private NoScrollViewPager mViewPager = null;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mPagerAdapter = null;
    private RankListFragment tab1Fragment = null;
    private RankListFragment tab2Fragment = null;


    /**
     * Members start on tab 1 (premium), and everyone else starts on tab 0 (hot).
     */
    public static void show(Context context) {
        if (MemberUtils.isMemberAvailable()) {
            show(context, 1);
        } else {
            show(context, 0);
        }
    }

    /**
     * tabIndex  1-精品榜 0-热播榜
     */
    public static void show(Context context, int tabIndex) {
        if (null == context)
            return;
        Intent intent = new Intent(context, RankListActivity.class);
        // A non-Activity context has no task to launch into, so NEW_TASK is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.view_share).setOnClickListener(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.rankingListShow();
        // The index defaults to 0, the hot tab, when the extra is missing.
        int tabIndex = getIntent().getIntExtra("tab_index", 0);
        // Fragments are only added when first created. This keeps index 0 as type 0 and index 1 as
        // type 1, matching the title order below.
        mFragments.clear();
        if (tab1Fragment == null) {
            tab1Fragment = new RankListFragment();
            Bundle b = new Bundle();
            b.putInt("type", 0);
            tab1Fragment.setArguments(b);
            mFragments.add(tab1Fragment);
        }
        if (tab2Fragment == null) {
            tab2Fragment = new RankListFragment();
            Bundle b = new Bundle();
            b.putInt("type", 1);
            tab2Fragment.setArguments(b);
            mFragments.add(tab2Fragment);
        }

        mTitles.clear();
        // The title order must match the fragment order and the meaning of tab_index: 0 is hot, 1
        // is premium.
        mTitles.add("热播榜");
        mTitles.add("精品榜");

        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        }
        View view = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(view, R.id.viewpager);
        mViewPager.setNoScroll(false);
        // With two pages, an offscreen limit of 1 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout = ViewFindUtils.find(view, R.id.tablayout);
        mTabLayout.setupWithViewPager(mViewPager);
        // The starting page is selected after the tab layout is linked, so the highlighted tab
        // follows the pager.
        mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }


    @Override
    protected String getTitleName() {
        return "排行榜";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "ranking_list";
    }

    @Override
    protected String getUmPageName() {
        return "排行榜";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void onBackPressed() {
        AnalysisBehaviorPointRecoder.rankingListBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.view_share) {
            popShareSheet();
        }
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Logging out triggers no reload. Logging in refreshes both tabs.
        if (LoginController.isLogined()) {
            tab1Fragment.onRefresh();
            tab2Fragment.onRefresh();
        }
    }


    protected void popShareSheet() {
        // The share link is the H5 share base URL with a rank type query added.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=rank";
        UMImage image = new UMImage(getContext(), R.drawable.pic_leaderboard_share);
        String title = "热门故事排行榜";
        String summary = "小朋友们都在听的热门故事";
        String desc = "小熊听听-热门故事排行榜";
        String sinaShareContent = "#小熊听听# #热播故事# #排行榜# 小朋友们都在听的热门故事 (分享自@小熊听听)";
        CommonShareCleanUtils.shareCommonDialog(this, "ranking_list", url, title, summary, desc, sinaShareContent, image, null, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

}
