/*
 * Shows the user's collected items in four tabs whose titles carry counts fetched from the server.
 * onResume drives the flow: the first resume calls initCollectionCount(false), and its response
 * builds the fragments and adapter through initFragmentOrUpdataCount. Later resumes and each
 * NotifyChangeEvent fetch again with reNew set, so only the titles are rewritten, unless the
 * adapter is still null, in which case the pager is built then. Fragment fields are rebound by the
 * adapter and read by onResume to refresh whichever lists are visible. mTopTitle follows the tab
 * order and names tabs for the analytics calls made on page change, batch download and play-all.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.CollctionAblumFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionSpecialFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionStoryFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionWeikeFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_collection")
public class MyCollectionActivity extends BaseCommonAudioColumnActivity {

    private MyPagerAdapter myPagerAdapter;
    /**
     * Tab titles in page order, handed to the adapter; the update path clears and refills this
     * same list before notifying the adapter.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private NoScrollViewPager vp;
    private XTabLayout tabLayout;
    /**
     * Stays null until the pager is first built; the adapter's instantiateItem may later point it
     * at another instance.
     */
    private CollctionStoryFragment collectionStory;
    private CollctionSpecialFragment collectionSpecial;
    private CollctionAblumFragment collectionAblum;
    /**
     * Carries the delayed refresh posted by later resumes; onPause drops anything still pending.
     */
    private final Handler mHandler = new Handler();
    private CollctionWeikeFragment collectionWeike;
    /**
     * True from initContentView until the end of the first onResume, and selects the immediate
     * path there.
     */
    private boolean isInitPage;

    /**
     * Analytics names indexed by tab position, in the same order the fragments are added, so index
     * 2 means the third tab.
     */
    private String[] mTopTitle = new String[]{"story", "them", "ablum", "mcores"};

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        isInitPage = true;

        View mainView = this.getWindow().getDecorView();

        vp = (NoScrollViewPager) ViewFindUtils.find(mainView, R.id.viewpager);
        tabLayout = (XTabLayout) ViewFindUtils.find(mainView, R.id.tablayout);

        // Records an analytics event for each selected page; the bound check skips positions with
        // no name in mTopTitle.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < mTopTitle.length) {
                    JSONObject data = new JSONObject();
                    data.put("button-type", mTopTitle[position]);
                    AnalysisBehaviorPointRecoder.my_collect_top_button_click(data.toString(), "my-home");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.my_collect_back();
        // Cancels a pending delayed refresh so it cannot run after the activity has left the
        // foreground.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mycollection;
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        initCollectionCount(true);
    }

    private void showNetworkErrorPage() {
        showNetworkErrorPage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole resume path: network check, page toggle and a fresh count
                // request.
                onResume();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        AnalysisBehaviorPointRecoder.my_collect_show();

        if (!CommonBaseUtils.isNetworkAvailable()) {
            showNetworkErrorPage();
        } else {
            removeNetworkErrorPage();
        }

        // The first resume builds the tabs at once. Later resumes wait 3000 ms, then retitle the
        // tabs (building them if they are still missing) and refresh the visible lists.
        if (!isInitPage) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCollectionCount(true);

                    if (collectionStory != null && collectionStory.isVisible()) {
                        collectionStory.onRefresh();
                    }
                    if (collectionSpecial != null && collectionSpecial.isVisible()) {
                        collectionSpecial.onRefresh();
                    }
                    if (collectionAblum != null && collectionAblum.isVisible()) {
                        collectionAblum.onRefresh();
                    }
                    if (collectionWeike != null && collectionWeike.isVisible()) {
                        collectionWeike.onRefresh();
                    }
                }
            }, 3000);
        } else {
            // Builds immediately; the fragment checks below only act if fragments already exist
            // and are visible.
            initCollectionCount(false);
            if (collectionStory != null && collectionStory.isVisible()) {
                collectionStory.onRefresh();
            }
            if (collectionSpecial != null && collectionSpecial.isVisible()) {
                collectionSpecial.onRefresh();
            }
            if (collectionAblum != null && collectionAblum.isVisible()) {
                collectionAblum.onRefresh();
            }
            if (collectionWeike != null && collectionWeike.isVisible()) {
                collectionWeike.onRefresh();
            }
        }

        // Cleared last so every resume after this one takes the delayed path.
        isInitPage = false;

    }


    @SuppressLint("CheckResult")
    private void initCollectionCount(boolean reNew) {
        // 需要登录并且有网
        if (UserInfoCenterBridge.isLogined() && CommonBaseUtils.isNetworkAvailable()) {
            HomeMineCollectServiceImpl impl = new HomeMineCollectServiceImpl();
            impl.favoriteCount()
                    .compose(this.bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe((CountBean countBean) -> {
                        // Any missing count drops the whole response, so no tabs are built or
                        // retitled from it.
                        if (countBean.story_count == null || countBean.special_count == null || countBean.ablum_count == null || countBean.mmwk_count == null) {
                            return;
                        }

                        int storyCount = 0;
                        int specialCount = 0;
                        int ablumCount = 0;
                        int weikeCount = 0;

                        // A parse failure leaves that count and all later ones at 0: story "5" and
                        // special "x" give 5, 0, 0, 0.
                        try {
                            storyCount = Integer.valueOf(countBean.story_count);
                            specialCount = Integer.valueOf(countBean.special_count);
                            ablumCount = Integer.valueOf(countBean.ablum_count);
                            weikeCount = Integer.valueOf(countBean.mmwk_count);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Passing reNew && adapter != null means a renewal before any pager exists
                        // builds it instead of only retitling.
                        initFragmentOrUpdataCount(storyCount, specialCount, ablumCount, weikeCount, reNew && myPagerAdapter != null);
                    }, throwable -> {
                        // With nothing built yet, the error page's retry asks again.
                        if (myPagerAdapter == null) {
                            showNetworkErrorPage();
                        }
                    });
        }

    }


    /**
     * reNew=false 时创建各个 fragment 并初始化 tab；reNew=true 时只更新 tab 标题中的数量。
     */
    private void initFragmentOrUpdataCount(int book_count, int column_count, int radio_count, int wheke_count,
                                           boolean reNew) {
        // Only a reNew=false call builds the pager. The first resume makes that call, and a later
        // call does too while the adapter is still null, for example when the request was skipped
        // then (not logged in or offline) or dropped.
        if (!reNew) {
            // Clearing first keeps the lists at exactly four entries if the pager is built again.
            mFragments.clear();
            titles.clear();
            titles.add("故事 " + book_count);
            titles.add("专题 " + column_count);
            titles.add("专辑 " + radio_count);
            titles.add("微课 " + wheke_count);

            // Existing fragment instances are reused rather than replaced.
            if (collectionStory == null) {
                collectionStory = new CollctionStoryFragment();
            }
            if (collectionSpecial == null) {
                collectionSpecial = new CollctionSpecialFragment();
            }
            if (collectionAblum == null) {
                collectionAblum = new CollctionAblumFragment();
            }
            if (collectionWeike == null) {
                collectionWeike = new CollctionWeikeFragment();
            }

            mFragments.add(collectionStory);
            mFragments.add(collectionSpecial);
            mFragments.add(collectionAblum);
            mFragments.add(collectionWeike);

            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles) {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Object item = super.instantiateItem(container, position);
                    if (item instanceof CollctionStoryFragment) {
                        collectionStory = (CollctionStoryFragment) item;
                    } else if (item instanceof CollctionSpecialFragment) {
                        collectionSpecial = (CollctionSpecialFragment) item;
                    } else if (item instanceof CollctionAblumFragment) {
                        collectionAblum = (CollctionAblumFragment) item;
                    } else if (item instanceof CollctionWeikeFragment) {
                        collectionWeike = (CollctionWeikeFragment) item;
                    }
                    return item;
                }
            };
            vp.setNoScroll(true);
            vp.setAdapter(myPagerAdapter);
            tabLayout.setTabMode(XTabLayout.MODE_FIXED);
            // With four pages, a limit of 4 keeps every page instantiated once created.
            vp.setOffscreenPageLimit(4);
            tabLayout.setupWithViewPager(vp);
            vp.setCurrentItem(0);


            // Opens the first non-empty tab: counts 0, 0, 3, 7 select tab 2; all zero leaves tab
            // 0.
            if (book_count < 1) {
                if (column_count > 0) {
                    vp.setCurrentItem(1);
                } else {
                    if (radio_count > 0) {
                        vp.setCurrentItem(2);
                    } else if (wheke_count > 0) {
                        vp.setCurrentItem(3);
                    }
                }
            }

        } else {
            // Only the titles change here; fragments and the current page are left untouched.
            titles.clear();
            titles.add("故事 " + book_count);
            titles.add("专题 " + column_count);
            titles.add("专辑 " + radio_count);
            titles.add("微课 " + wheke_count);

            if (null != myPagerAdapter) {
                myPagerAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Not logged in opens phone login; offline or an unready downloader returns without feedback.
     */
    public void downloadAllStep1(List<StoryBean> finishStorys) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (DownloaderManager.getInstance().isReady()) {
            downloadAllStep2(finishStorys);
        }
    }

    private void downloadAllStep2(List<StoryBean> finishStorys) {
        // An empty list returns before any analytics is recorded.
        if (finishStorys == null || finishStorys.size() == 0) {
            return;
        }
        if (vp != null) {
            int index = vp.getCurrentItem();
            if (index < mTopTitle.length) {
                JSONObject data = new JSONObject();
                data.put("sub_tab_name", mTopTitle[index]);
                AnalysisBehaviorPointRecoder.my_collect_batch_download(data.toString(), "my-home");
            }
        }

        // The list reaches MyBatchDownloadActivity through this static field rather than through
        // the intent.
        KaishuApplication.finishStorys = finishStorys;
        Intent intent = new Intent(getContext(), MyBatchDownloadActivity.class);
        CommonUtils.startActivity(getContext(), intent);
        getContext().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    /**
     * Records the play-all event for the current tab even when the list later turns out to be
     * empty.
     */
    public void playAll(List<StoryBean> listdata) {

        if (vp != null) {
            int index = vp.getCurrentItem();
            if (index < mTopTitle.length) {
                JSONObject data = new JSONObject();
                data.put("sub_tab_name", mTopTitle[index]);
                AnalysisBehaviorPointRecoder.my_collect_play_all_click(data.toString(), "my-home");
            }
        }

        if (listdata != null && listdata.size() > 0) {
            // Only the items returned by getCanPlayData are queued, starting at index 0; if none
            // remain, nothing plays.
            ArrayList<StoryBean> datas = OuterMemberStoryPlayUtils.getCanPlayData(listdata);
            if (datas == null || datas.size() == 0) {
                return;
            }
            try {
                PlayingControlHelper.setPlayingList(datas, 0, null, null);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.play(getContext());
                StarterUtils.startStoryPlayer(null, null, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    public NoScrollViewPager getVp() {
        return vp;
    }


    @Override
    public String getCurBigDataPageCodeName() {
        return "my-collect";
    }

    @Override
    protected String getTitleName() {
        return "我喜欢的";
    }

    @Override
    protected String getUmPageName() {
        return "我喜欢的";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

}
