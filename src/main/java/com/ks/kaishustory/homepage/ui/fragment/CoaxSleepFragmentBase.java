/*
 * Drives the bedtime broadcast page. On creation it fetches the bottom tabs into a horizontal
 * RecyclerView. Tapping a tab builds a fresh CoaxSleepTabStoryListFragment for it and slides that
 * list up from the bottom of the screen. The play button starts playback of the shown list, but
 * only for story tabs, never album tabs. Playback callbacks from the base class toggle a frame
 * animation on the play button and push the playing state into the current list, with mCurrentTab
 * and mListFragment as the state these steps share.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepBottomTabAdapter;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameHandler;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

/**
 * 哄睡：底部 tab 条，点一个 tab 从底部滑出它的故事/专辑列表（CoaxSleepTabStoryListFragment）；播放按钮播放当前 tab 的列表
 */
public class CoaxSleepFragmentBase extends BaseBroadcastStationFragment implements View.OnClickListener, CoaxSleepBottomTabAdapter.ItemClickListener {
    private static final String COAX_SLEEP_ALBUM = "coax_sleep_album";

    /**
     * True while the bottom list is shown or sliding in; set at the start of each slide and read
     * by that slide's end action to decide whether to hide the view.
     */
    public boolean isShowBottom;

    private ImageFrameCustomView mIvPlay;
    private TextView mTvTabName;
    private View mBottomList;
    private CoaxSleepBottomTabAdapter mTabAdapter;
    /**
     * Last tapped tab; null until the first tap, which keeps play clicks and playback updates from
     * doing anything.
     */
    private CSBottomTabBean mCurrentTab;
    private CoaxSleepTabStoryListFragment mListFragment;
    private final BrocastStationService mService = new BrocastStationServiceImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coaxsleep;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AnalysisBehaviorPointRecoder.radio_sleep_show();
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        // The static play icon stays until startPlayAnimation clears it so the animation frames
        // become visible.
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.coaxsleep_play));
        mTvTabName = view.findViewById(R.id.tv_tab_name);
        mBottomList = view.findViewById(R.id.fl_bottom_list);
        // Hidden until a tab is tapped; onItemClick makes it visible and slides it in.
        mBottomList.setVisibility(View.GONE);
        RecyclerView tabRecyclerView = view.findViewById(R.id.bottom_tab_recyclerview);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mTabAdapter = new CoaxSleepBottomTabAdapter(this);
        tabRecyclerView.setAdapter(mTabAdapter);
        // Frames come from the resource ids returned by getRes(), played at 30 fps in a loop with
        // every frame cached; startImageFrame only attaches the handler, so nothing animates until
        // startPlayAnimation calls start().
        ImageFrameHandler handler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes()).setFps(30).setLoop(true).openLruCache(true).build();
        mIvPlay.startImageFrame(handler);
        requestTabs();
    }

    @SuppressLint("CheckResult")
    private void requestTabs() {
        mService.coaxSleepTabs()
                .compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(this))
                .subscribe(data -> {
                    // A null response, a null list or a missing adapter leaves the current tabs as
                    // they are; otherwise the tab list is replaced wholesale, and a failed request
                    // changes nothing.
                    if (data == null || data.list == null || mTabAdapter == null) return;
                    mTabAdapter.clear();
                    mTabAdapter.addAll(data.list);
                    mTabAdapter.notifyDataSetChanged();
                }, throwable -> {
                });
    }

    @Override
    protected int getIdArray() {
        return R.array.coaxsleep_animation_list;
    }

    @Override
    public void onItemClick(CSBottomTabBean item, int position) {
        if (item == null) return;
        AnalysisBehaviorPointRecoder.radio_sleep_layer_click(item.displayName, position);
        mCurrentTab = item;
        // A new list fragment is built on every tap, even for the tab already shown, and it
        // replaces whatever sits in the bottom container.
        mListFragment = new CoaxSleepTabStoryListFragment();
        Bundle args = new Bundle();
        args.putParcelable("coax_tab_bean", item);
        // is_ablum is true only when the tab type equals COAX_SLEEP_ALBUM exactly; any other type,
        // including null, gets false.
        args.putBoolean("is_ablum", TextUtils.equals(COAX_SLEEP_ALBUM, item.type));
        mListFragment.setArguments(args);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the fragment's
        // state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_bottom_list, mListFragment).commitAllowingStateLoss();
        // Starts one full screen height down and ends at 0, which marks the list as shown.
        loadBottmListAnimator(DisplayUtil.screenhightPx, 0);
    }

    /**
     * 底部列表从 fromY 滑到 toY；滑到 0 为展开，其它为收起
     */
    public void loadBottmListAnimator(int fromY, int toY) {
        if (mBottomList == null) return;
        // Only toY == 0 counts as showing; for example loadBottmListAnimator(0,
        // DisplayUtil.screenhightPx) slides the list off screen and then hides it.
        isShowBottom = toY == 0;
        // The view is made visible and moved to fromY before animating, so a hidden list appears
        // at the starting offset rather than at its resting place.
        mBottomList.setVisibility(View.VISIBLE);
        mBottomList.setTranslationY(fromY);
        mBottomList.animate().translationY(toY).setDuration(300).withEndAction(() -> {
            // The flag is read when the slide ends, so the view is hidden only if the page still
            // counts as collapsed at that moment.
            if (!isShowBottom && mBottomList != null) {
                mBottomList.setVisibility(View.GONE);
            }
        }).start();
    }

    public void setTabName() {
        if (mTvTabName != null && mCurrentTab != null) {
            mTvTabName.setText(mCurrentTab.displayName);
        }
    }

    /**
     * 购买成功后刷新 tab（会员标记）和已购专辑
     */
    public void onEventPayOk(PayOkEvent payOkEvent) {
        // The open list refreshes its purchase state first, then the tabs are fetched again.
        if (mListFragment != null) {
            mListFragment.payForOk();
        }
        requestTabs();
    }

    private List<StoryBean> currentList() {
        return mListFragment == null ? null : mListFragment.getStoryList();
    }

    private boolean isStoryList() {
        // A story tab is any tab whose type is not COAX_SLEEP_ALBUM; this is false when no tab has
        // been tapped.
        return mCurrentTab != null && !TextUtils.equals(COAX_SLEEP_ALBUM, mCurrentTab.type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play && isStoryList()) {
            // Playback of the current list starts at index 0; album tabs and the no-tab state
            // ignore the click.
            dealWithPlayControl(currentList(), 0);
        }
    }

    @Override
    protected void showTipDialog() {
    }

    @Override
    protected void startPlayAnimation() {
        // The analytics point is recorded on every call, before the guard, even when the animation
        // is already running.
        AnalysisBehaviorPointRecoder.radio_sleep_play_click("story", "play");
        if (mIvPlay == null || isStartAnimation) return;
        // isStartAnimation, shared with the base class, keeps start and stop paired so repeated
        // callbacks do nothing.
        isStartAnimation = true;
        mIvPlay.setImageDrawable(null);
        if (mIvPlay.getImageFrameHandler() != null) {
            mIvPlay.getImageFrameHandler().start();
        }
    }

    @Override
    protected void stopPlayAnimation() {
        if (mIvPlay == null || !isStartAnimation) return;
        isStartAnimation = false;
        if (mIvPlay.getImageFrameHandler() != null) {
            // pause keeps the frame index, so the next start resumes where it stopped; the static
            // icon then replaces the last frame.
            mIvPlay.getImageFrameHandler().pause();
        }
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.coaxsleep_play));
    }

    @Override
    public void onPlayBegin(String url, int voiceId) {
        super.onPlayBegin(url, voiceId);
        // The list fragment and the playing state are updated only while a story tab is shown.
        if (mListFragment != null && isStoryList()) {
            mListFragment.onPlayBegin(url, voiceId);
            updatePlayingStatus(currentList());
        }
    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
        super.onPlaybackStatusChanged(url, voiceId, state);
        if (isStoryList()) {
            updatePlayingStatus(currentList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIvPlay != null && mIvPlay.getImageFrameHandler() != null) {
            // stop resets the frame index and empties the frame cache once the page is destroyed.
            mIvPlay.getImageFrameHandler().stop();
        }
    }

    @Override
    protected String pageBgColor() {
        return "#1b1947";
    }

    @Override
    protected String pageBgGif() {
        return "coaxsleep";
    }
}
