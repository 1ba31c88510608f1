/*
 * Runs a one-story-at-a-time radio page in which item 0 of the adapter is treated as the current
 * story: play, like and next all act on it, and the list cannot be scrolled by touch. Stories come
 * from the ListentoHeartDataUtils cache, or else from ListenToHeartPresenter in pages of 20. New
 * pages are appended, cached and auto-played after a short delay. Player callbacks from
 * BaseBroadcastStationFragment keep the list head in step with the playing story and start or stop
 * the frame animation on the play button. Like state is held in mCurrentStoryLiked and the like
 * icon, both set by the presenter's ListenToHeartView callbacks.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.presenter.ListenToHeartPresenter;
import com.ks.kaishustory.homepage.presenter.view.ListenToHeartView;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.adapter.ListenToHeartStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.adapter.animator.FadeItemAnimator;
import com.ks.kaishustory.homepage.utils.ListentoHeartDataUtils;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameCustomView;
import com.ks.kaishustory.homepage.widgets.frame_view.ImageFrameHandler;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.sobot.chat.utils.FastClickChecker;

import java.util.List;

public class ListenToHeartFragmentBase extends BaseBroadcastStationFragment
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, ListenToHeartView {
    private RecyclerView mRecyclerView;
    private ImageFrameCustomView mIvPlay;
    private ImageView mIvLIke;
    private ImageView mIvNext;
    private ListenToHeartStoryRecyclerAdapter adapter;
    private FastClickChecker fastClickChecker;
    /**
     * One-based page index for requestStoryList. It advances after both a successful and a failed
     * page.
     */
    private int pageNum = 1;
    private final int pageSize = 20;//默认取20条数据
    private ListenToHeartPresenter mPresenter;
    /**
     * Like state of the head story, passed to addToMyLove alongside the story.
     */
    private boolean mCurrentStoryLiked;
    private Resources resources;
    /**
     * Stays true until a cache hit or a non-null page response; while true, pressing next requests
     * the list again.
     */
    private boolean mCreateError = true;//默认都显示播放列表的加载更多

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lisenttoheart;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AnalysisBehaviorPointRecoder.random_show();
        // resources and mPresenter must be set before initViews and initRecyclerView, which read
        // them.
        resources = getActivity().getResources();
        mPresenter = new ListenToHeartPresenter(this, this);
        initViews(view);
        initRecyclerView(view);
        initFrameView();
    }

    private void initViews(View view) {
        mIvLIke = view.findViewById(R.id.iv_like);
        mIvLIke.setOnClickListener(this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        mIvNext = view.findViewById(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        fastClickChecker.setView(new View[]{mIvNext});
        fastClickChecker.setView(new View[]{mIvPlay});
        fastClickChecker.setView(new View[]{mIvLIke});
    }

    private void initFrameView() {
        // Builds a looping 30 fps frame animation for the play button from the frames given by
        // getRes(), with its LRU cache enabled.
        ImageFrameHandler handler = new ImageFrameHandler.ResourceHandlerBuilder(getResources(), getRes()).setFps(30).setLoop(true).openLruCache(true).build();
        mIvPlay.startImageFrame(handler);
    }

    @Override
    protected int getIdArray() {
        return R.array.listentoheart_animation_list;
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new ListenToHeartStoryRecyclerAdapter();
        FadeItemAnimator animator = new FadeItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // BaseQuickAdapter calls onLoadMoreRequested for the next page once the list is within 2
        // items of its end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.addOnItemTouchListener(adapter.innerItemListner);
        //屏蔽掉所有的触摸行为
        mRecyclerView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch event as handled by this listener, so
                // RecyclerView's own onTouchEvent, which does the scrolling, is not reached.
                return true;
            }
        });

        //默认加载本地数据
        List<StoryBean> mSaveDatas = ListentoHeartDataUtils.mSaveDatas;
        // A non-empty cache is shown at once and clears mCreateError. Otherwise page pageNum is
        // requested, and the list stays empty until requestDatasSuccess.
        if (mSaveDatas != null && !mSaveDatas.isEmpty()) {
            mCreateError = false;
            //首条数据获取收藏
            if (mPresenter != null) {
                mPresenter.checkLickStatus(mSaveDatas.get(0));
            }
            // autoPlay is posted 500 ms later rather than called directly, so the added items are
            // in the adapter first.
            adapter.addData(mSaveDatas);
            //延迟自动播放
            mRecyclerView.postDelayed(() -> autoPlay(mSaveDatas, true), 500L);
        } else {
            //否则拉取接口数据
            mPresenter.requestStoryList(pageNum, pageSize);
        }
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }

    @Override
    protected void onVisible() {
        isVisible = true;
        if (adapter != null) {
            // Re-syncs item playing states, which may have changed while the page was hidden.
            updateLisentPlayingStatus(adapter.getData());
        }
    }

    @Override
    protected void startPlayAnimation() {
        // The analytics event is logged on every call, before the guards; isStartAnimation then
        // stops repeated calls from restarting a running animation.
        AnalysisBehaviorPointRecoder.random_play_click("play", true);
        if (mIvPlay == null) return;
        if (isStartAnimation) return;
        isStartAnimation = true;
        if (mIvPlay.getImageFrameHandler() != null) {
            mIvPlay.getImageFrameHandler().start();
        }
    }

    @Override
    protected void stopPlayAnimation() {
        AnalysisBehaviorPointRecoder.random_play_click("pause", true);
        if (mIvPlay == null) return;
        if (!isStartAnimation) return;
        // Pauses the frames and restores the static play drawable, clearing the image first.
        isStartAnimation = false;
        if (mIvPlay.getImageFrameHandler() != null) {
            mIvPlay.getImageFrameHandler().pause();
        }
        mIvPlay.setImageDrawable(null);
        mIvPlay.clearAnimation();
        if (resources != null) {
            mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
        }

    }

    @Override
    public void onPause() {
        // Only restores the static icon; isStartAnimation and the frame handler are left as they
        // were.
        super.onPause();
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (resources != null) {
                mIvPlay.setImageDrawable(resources.getDrawable(R.drawable.lisenttoheart_play));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every action targets item 0, the current story, so an empty list ignores all clicks.
        if (fastClickChecker == null) return;
        if (adapter == null || adapter.getData().isEmpty()) return;
        StoryBean bean = adapter.getData().get(0);
        int id = view.getId();
        if (id == R.id.iv_play) {//播放菜单
            if (fastClickChecker.isFastClick(mIvPlay)) return;
            dealWithPlayControlLisentoheart(adapter.getData(), 0);
        } else if (id == R.id.iv_like) {//喜欢
            if (fastClickChecker.isFastClick(mIvLIke)) return;
            if (bean != null) {
                AnalysisBehaviorPointRecoder.random_interaction_click("collect", bean.getStoryid(), bean.getStoryname(), bean.iscolumn);
            }
            List<StoryBean> datas = adapter.getData();
            if (datas == null || datas.isEmpty()) return;
            if (mPresenter != null) {
                // The outcome returns through the favortStory callbacks below, which set the icon
                // and mCurrentStoryLiked.
                mPresenter.addToMyLove(datas.get(0), mCurrentStoryLiked);
            }
        } else if (id == R.id.iv_next) {//切歌
            if (fastClickChecker.isFastClick(mIvNext)) return;
            if (bean != null) {
                AnalysisBehaviorPointRecoder.random_interaction_click("next", bean.getStoryid(), bean.getStoryname(), bean.iscolumn);
            }
            // Drops the current story from the cache and the adapter, then posts playback of the
            // new head so it runs after the removal. Example: [A, B, C] becomes [B, C] and B is
            // played.
            ListentoHeartDataUtils.removeOneStory();//把原来的故事去掉
            adapter.remove(0);
            adapter.notifyItemRemoved(0);
            mRecyclerView.post(() -> dealWithPlayControlLisentoheart(adapter.getData(), 0));
            if (mCreateError) {//如果发现初始化没有数据，默认再请求一次列表。
                mPresenter.requestStoryList(pageNum, pageSize);
            }
        }
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onLoadMoreRequested() {
        // pageNum is advanced by requestDatasSuccess or requestDatasError, not here.
        mPresenter.requestStoryList(pageNum, pageSize);
    }

    @Override
    public void onPlayBegin(String url, int voiceId) {
        super.onPlayBegin(url, voiceId);
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (adapter == null) return;
        List<StoryBean> listData = adapter.getData();
        // When isInCurrentList reports false, the animation stops and the list and like icon are
        // left unchanged.
        if (!isInCurrentList(listData)) {
            stopPlayAnimation();
            return;
        }

        if (mPresenter != null) {
            mPresenter.checkLickStatus(playingStory);
        }
        if (playingStory != null) {
            //查找正在播放的故事在列表中的位置，不在列表首位时去掉首条故事
            int i;
            for (i = 0; i < listData.size(); i++) {
                if (listData.get(i).getStoryid() == playingStory.getStoryid()) {
                    break;
                }
            }
            if (i == listData.size()) {
                i = 0;
            }
            // Only one story is ever removed from the front. Example: list [A, B, C] with B
            // playing gives i = 1, so A is dropped and B becomes the head. A story not found
            // counts as index 0 and removes nothing.
            if (i != 0) {
                ListentoHeartDataUtils.removeOneStory();//把原来的故事去掉
                adapter.remove(0);
                adapter.notifyItemRemoved(0);
            }
        }

        startPlayAnimation();
    }

    @Override
    public void onPlaybackStatusChanged(String url,int voiceId, int state) {
        super.onPlaybackStatusChanged(url, voiceId, state);
        if (adapter != null) {
            updatePlayingStatus(adapter.getData());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the frame handler outright, whereas stopPlayAnimation only pauses it.
        super.onDestroy();
        if (mIvPlay != null) {
            mIvPlay.clearAnimation();
            if (mIvPlay.getImageFrameHandler() != null) {
                mIvPlay.getImageFrameHandler().stop();
            }
        }
    }

    @Override
    public void requestDatasSuccess(StoryBeanData storyBeanData) {
        // A null response changes nothing, not even mCreateError. An empty list ends load-more.
        // Otherwise the page is appended and cached, pageNum advances, and autoPlay runs 500 ms
        // later. The like check uses the new page's first story, which is the head only if the
        // list was empty.
        if (storyBeanData == null) return;
        mCreateError = false;
        List<StoryBean> newData = storyBeanData.list;
        if (newData == null || newData.isEmpty()) {
            //设置停止加载更多
            adapter.loadMoreEnd();
        } else {
            if (mPresenter != null) {
                mPresenter.checkLickStatus(newData.get(0));
            }
            adapter.addData(newData);
            ListentoHeartDataUtils.saveDatas(newData);
            adapter.loadMoreComplete();
            pageNum++;
            //延迟自动播放
            mRecyclerView.postDelayed(() -> autoPlay(newData, true), 500L);
        }
    }

    @Override
    public void requestDatasError() {
        // Marks the load as failed so the next button retries, and moves pageNum past the failed
        // page: if page 3 fails, the next request asks for page 4.
        mCreateError = true;
        pageNum++;
    }

    @Override
    protected void showTipDialog() {

    }

    @Override
    public void favortStoryError() {
        // Adding failed, so the not-liked icon is shown again; mCurrentStoryLiked is not changed.
        ToastUtil.showMessage("添加喜欢失败");
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (activity != null && mIvLIke != null) {
            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
        }
    }

    @Override
    public void favortStorySuccess(PublicUseBean publicUseBean, int id) {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (publicUseBean != null) {
            // errcode 0 is the only success. Any other code restores the not-liked icon, and a
            // null response changes nothing. On success the favourite id cache is updated and
            // setPauseOrStartDelay is called with the inverse of isPlaying.
            if (publicUseBean.errcode == 0) {
                mCurrentStoryLiked = true;
                ToastUtil.showMessage("已添加到我喜欢的");
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
                }
                FavorStoryCacheUtil.addFovorStoryId(id);
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
            } else if (activity != null && mIvLIke != null) {
                mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
            }
        }

    }

    @Override
    public void favortStoryCancelError() {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        // Cancelling failed, so the liked icon is shown again.
        ToastUtil.showMessage("取消喜欢失败");
        if (activity != null && mIvLIke != null) {
            mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
        }
    }

    @Override
    public void favortStoryCancelSuccess(PublicUseBean publicUseBean, int id) {
        BroadcastingStationActivity activity = (BroadcastingStationActivity) getActivity();
        if (publicUseBean != null) {
            // Mirrors favortStorySuccess: errcode 0 clears the flag and removes the id from the
            // cache; any other code restores the liked icon.
            if (publicUseBean.errcode == 0) {
                mCurrentStoryLiked = false;
                ToastUtil.showMessage("已取消喜欢");
                if (activity != null && mIvLIke != null) {
                    mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_like));
                }
                FavorStoryCacheUtil.removeFovorStoryId(id);
                MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
            } else if (activity != null && mIvLIke != null) {
                mIvLIke.setImageDrawable(activity.getResources().getDrawable(R.drawable.lisenttoheart_liked));
            }
        }
    }

    @Override
    public void loadStoryFavortStatus(Boolean aBoolean) {
        // Sets the flag and icon from the presenter's status check. Nothing happens once the
        // fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        Resources resources = getActivity().getResources();
        mCurrentStoryLiked = aBoolean;
        //是否添加收藏
        if (resources != null && mIvLIke != null && resources != null) {
            mIvLIke.setImageDrawable(resources.getDrawable(aBoolean ? R.drawable.lisenttoheart_liked : R.drawable.lisenttoheart_like));
        }
    }

    public void changeStoryLikeStatus() {
        // Public hook that re-queries like status for the current head story; the answer arrives
        // in loadStoryFavortStatus.
        if (adapter == null) return;
        List<StoryBean> datas = adapter.getData();
        if (datas == null || datas.isEmpty()) return;
        if (mPresenter != null) {
            mPresenter.checkLickStatus(datas.get(0));
        }
    }

    @Override
    protected String pageBgColor() {
        // Page-specific values the base page asks for: a hex color string here and the name
        // "listentoheart" below.
        return "#258228";
    }

    @Override
    protected String pageBgGif() {
        return "listentoheart";
    }
}
