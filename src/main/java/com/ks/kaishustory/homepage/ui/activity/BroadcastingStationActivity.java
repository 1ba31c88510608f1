/*
 * Hosts the radio screen as a three-tab pager for morning call, listen-at-will and coax sleep, and
 * builds the tab fragments lazily in initFragment. initView reads the launch extras and then calls
 * initPages and indexToPage. These build the fragments at once, or, for a schedule-driven launch,
 * wait until the presenter answers through switchViewPagerIndex. The activity registers as a
 * playback callback and event-bus subscriber in initView, unregisters both in onDestroy, and
 * passes playback and bus events on to whichever fragments exist. Two stored first-enter flags
 * decide when the pager is filled, and CoaxSleepTipActivity clears one of them.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerNoStateAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.event.BroadcastTipCloseEvent;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.BrocastStationPresenter;
import com.ks.kaishustory.homepage.presenter.view.BrocastStaionView;
import com.ks.kaishustory.homepage.ui.fragment.CoaxSleepFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.ListenToHeartFragmentBase;
import com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ksjgs.app.libmedia.audio.Callback;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 电台
 */
@Route(path = "/ks_home_center/brocast_station")
public class BroadcastingStationActivity extends KSAbstractActivity implements Callback, BrocastStaionView {

    /**
     * Returns null until initViews has run inside initView.
     */
    public ViewPager getmViewpager() {
        return mViewpager;
    }

    private ViewPager mViewpager;
    private CoaxSleepFragmentBase coaxSleepFragment;
    private MorningCallFragment moringCallFragment;
    private ListenToHeartFragmentBase listenToHeartFragment;
    private XTabLayout mXTabLayout;
    private BrocastStationPresenter mPresenter;
    /**
     * Parallel lists where titles.get(i) labels mFragments.get(i); initFragment clears and refills
     * both so the adapter always sees three matching entries.
     */
    private final ArrayList<String> titles = new ArrayList();
    private final ArrayList<Fragment> mFragments = new ArrayList();
    /**
     * Public flag that switchViewPagerIndex sets for any non-zero target and clears right after
     * setCurrentItem, so it reads true only while that page switch runs, or stays true if the
     * pager is null.
     */
    public boolean isFromTimeAndToCoax = false;
    /**
     * Zero-based tab index: 0 morning call, 1 listen-at-will, 2 coax sleep, derived from the
     * one-based skip_position extra.
     */
    private int mIndex = 0;

    /**
     * indexToPage sets this to true on schedule-driven launches; it is exposed through
     * ismAutoPlay.
     */
    private boolean mAutoPlay = false;

    public boolean ismAutoPlay() {
        return mAutoPlay;
    }

    public void setmAutoPlay(boolean mAutoPlay) {
        this.mAutoPlay = mAutoPlay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        AnalysisBehaviorPointRecoder.radio_sleep_show();

        // Paired with removePlayingCallBack in onDestroy; until then playback events arrive in
        // onPlaybackStatusChanged and onPlayBegin.
        MusicServiceUtil.addPlayingCallback(this);

        BusProvider.getInstance().register(this);

        // The extra is one-based and defaults to 1, so a missing extra gives tab 0;
        // startActivity(ctx, 3) gives mIndex 2, the coax-sleep tab, and startActivityFromTime
        // sends no position, so mIndex starts at 0.
        mIndex = getIntent().getIntExtra("skip_position", 1) - 1;
        boolean isFromTime = getIntent().getBooleanExtra("skip_from_time", false);

        // Must exist before initPages, because indexToPage may call requestCurrentTimeRegion on
        // it.
        mPresenter = new BrocastStationPresenter(this, this);

        // initViews must run before initPages, because initFragment attaches the adapter and tab
        // layout to the views found here.
        initViews();
        initPages(isFromTime);
    }

    private void initViews() {
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mXTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        ((ImageView) findViewById(R.id.ib_back)).setOnClickListener(this);
    }

    /**
     * Boxed values read from SPUtils with default true, so a first launch counts as a first entry
     * for both tabs.
     */
    private Boolean isMorningCallFirstEnter; // 是否首次进入叫早

    private Boolean isCoaxSleepFirstEnter; // 是否首次进入哄睡（提示弹窗未关闭）

    private void initPages(boolean isFromTime) {

        isMorningCallFirstEnter = (Boolean) SPUtils.get("first_enter_moringcall", true);

        isCoaxSleepFirstEnter = (Boolean) SPUtils.get("first_enter_coaxsleep", true);

        // Fragments are built here only when both first-enter flags are false; otherwise
        // indexToPage or switchViewPagerIndex builds them, so each launch path fills the pager
        // once.
        if(!isCoaxSleepFirstEnter && !isMorningCallFirstEnter){
            initFragment();
        }
        indexToPage(isFromTime);
    }

    /**
     * Rebuilds the titles and fragment lists and attaches a new adapter. The morning and coax
     * fragments are reused once created, so their arguments keep the mIndex of their first
     * creation, while the listen fragment is recreated on every call; for example, mIndex 2 gives
     * is_morning false and is_coax true.
     */
    private void initFragment() {
        titles.clear();
        mFragments.clear();
        titles.add("叫早");
        titles.add("随心听");
        titles.add("哄睡");

        if (moringCallFragment == null) {
            Bundle args = new Bundle();
            args.putBoolean("is_morning", mIndex ==0);
            moringCallFragment = new MorningCallFragment();
            moringCallFragment.setArguments(args);
        }

        listenToHeartFragment = new ListenToHeartFragmentBase();
        if (coaxSleepFragment == null) {
            Bundle args = new Bundle();
            args.putBoolean("is_coax", mIndex ==2);
            coaxSleepFragment = new CoaxSleepFragmentBase();
            coaxSleepFragment.setArguments(args);
        }

        //添加fragment
        mFragments.add(moringCallFragment);
        mFragments.add(listenToHeartFragment);
        mFragments.add(coaxSleepFragment);

        //设置适配器
        MyPagerNoStateAdapter mPagerAdapter = new MyPagerNoStateAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewpager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is shown.
        mViewpager.setOffscreenPageLimit(2);

        //初始化tablayout
        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setSmoothScrollingEnabled(true);
        mXTabLayout.setupWithViewPager(mViewpager);
        mPagerAdapter.notifyDataSetChanged();
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab position equals pager index, since the tabs are set up from this same pager.
                int position = tab.getPosition();
                mViewpager.setCurrentItem(position);
                AnalysisBehaviorPointRecoder.radio_nav(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Schedule launches turn on auto play and leave the choice of page to the presenter; other
     * launches build the fragments if initPages did not, then jump straight to mIndex.
     */
    private void indexToPage(boolean isFromTime) {
        if (isFromTime) { // 从时间计划进入
            mAutoPlay = true;
            if (mPresenter != null) {
                mPresenter.requestCurrentTimeRegion(mIndex);
            }
        } else {
            // Either flag still being true means initPages skipped initFragment, so the fragments
            // are built here.
            if (isMorningCallFirstEnter || isCoaxSleepFirstEnter) {
                initFragment();
            }
            if (mViewpager != null) {
                mViewpager.setCurrentItem(mIndex); // 0 叫早 1 随心听 2 哄睡
            }
        }
    }

    /**
     * Stores the target in mIndex before building the fragments, so their first creation gets
     * matching arguments; position 2 gives is_coax true.
     */
    @Override
    public void switchViewPagerIndex(int position) {
        if (position != 0) {
            isFromTimeAndToCoax = true;
        }

        mIndex = position;
        // Same rule as indexToPage: builds the fragments only if initPages did not.
        if (isMorningCallFirstEnter || isCoaxSleepFirstEnter) {
            initFragment();
        }
        if (mViewpager != null){
            mViewpager.setCurrentItem(position);
            isFromTimeAndToCoax = false;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_broadcastringstation;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }


    @Override
    protected String getTitleName() {
        return "电台";
    }

    @Override
    protected String getUmPageName() {
        return "电台";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ib_back) {
            BroadcastingStationActivity.this.onBackPressed();
        }
    }

    /**
     * index is one-based: 1 morning call, 2 listen-at-will, 3 coax sleep.
     */
    public static void startActivity(Context context, int index) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BroadcastingStationActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // Activity callers keep their own task.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("skip_position", index);
        context.startActivity(intent);
    }

    public static void startActivityFromTime(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BroadcastingStationActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("skip_from_time", true);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops playback callbacks and bus events from reaching this destroyed
        // activity and its fragments.
        MusicServiceUtil.removePlayingCallBack(this);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // On the coax-sleep tab, an open bottom list is closed by animating it down to screen
        // height, and the back press is consumed; otherwise the back press is logged and handled
        // normally.
        if (mViewpager != null && mViewpager.getCurrentItem() == 2){
            if (coaxSleepFragment != null && coaxSleepFragment.isShowBottom) {
                if(coaxSleepFragment != null){
                    coaxSleepFragment.loadBottmListAnimator(0, DisplayUtil.screenhightPx);
                }
                return;
            }
        }

        AnalysisBehaviorPointRecoder.radio_back();

        super.onBackPressed();
    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
        // Each fragment is null until initFragment runs, for example while a schedule launch waits
        // for the presenter, so each one is checked.
        if (moringCallFragment != null) {
            moringCallFragment.onPlaybackStatusChanged(url, voiceId, state);
        }
        if (listenToHeartFragment != null) {
            listenToHeartFragment.onPlaybackStatusChanged(url, voiceId, state);
        }
        if (coaxSleepFragment != null) {
            coaxSleepFragment.onPlaybackStatusChanged(url, voiceId, state);
        }
    }

    @Override
    public void onCompletion(String url, int voiceId, String extInfo) {
    }

    @Override
    public void onError(String url, int voiceId, String errorInfo) {
    }

    @Override
    public void onProgress(String url, int voiceId, long position, long duration) {

    }

    @Override
    public void onPlayOver() {
    }

    @Override
    public void onPlayBegin(String url, int voiceId) {
        if (moringCallFragment != null) {
            moringCallFragment.onPlayBegin(url, voiceId);
        }
        if (listenToHeartFragment != null) {
            listenToHeartFragment.onPlayBegin(url, voiceId);
        }
        if (coaxSleepFragment != null) {
            coaxSleepFragment.onPlayBegin(url, voiceId);
        }
    }

    /**
     * A logout sends the user to main tab 0 and closes this screen; a login event leaves it open.
     */
    @Subscribe()
    public void onEventLoginOrOut(LoginOrOutEvent loginEvent) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.mainTab(0);
            finish();
        }
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent) {
        if (payOkEvent == null){
            return;
        }

        // Only the coax-sleep tab receives payment results.
        if (coaxSleepFragment != null) {
            coaxSleepFragment.onEventPayOk(payOkEvent);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "radio_sleep";
    }

    /**
     * Closing the broadcast tip starts the morning call's auto play.
     */
    @Subscribe
    public void onEventBroadcastTipClose(BroadcastTipCloseEvent broadcastTipCloseEvent) {
        if (moringCallFragment != null) {
            moringCallFragment.morningAutoPlay();
        }
    }

    @Subscribe
    public void onEventModifyAvatarHat(ModifyAvatarHatEvent modifyAvatarHatEvent) {
        if (moringCallFragment != null) {
            moringCallFragment.updateAvatarHat();
        }
    }

    @Subscribe()
    public void onEventFavourClick(NotifyStoryPlayingBean storyPlayingBean) {
        // Any non-null playing-story notice refreshes the like state on the listen-at-will tab.
        if (storyPlayingBean != null) {

            if (listenToHeartFragment != null) {
                listenToHeartFragment.changeStoryLikeStatus();
            }
        }
    }
}
