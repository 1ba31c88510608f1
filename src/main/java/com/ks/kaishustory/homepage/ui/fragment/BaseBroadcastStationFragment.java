/*
 * Gives the station pages shared visibility tracking, frames for the play-button animation, and
 * play, pause and resume control for their story lists. Subclasses supply the frames, the
 * animation start and stop, the tip dialog and the background. Their handlers call the
 * dealWithPlayControl variants or playOneStory. These compare the list with the story from
 * PlayingControlHelper, then either toggle MusicServiceUtil or load a new queue through playFrom.
 * onVisible runs from setUserVisibleHint once the fragment is created and again from onResume. It
 * sets isVisible, which autoPlay requires, and shows the tip dialog the first time only.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;

import java.util.List;

/**
 * 电台各页（叫早、心动故事、哄睡）的基类：可见性回调、逐帧播放按钮的帧资源、列表的播放与暂停、播放状态同步
 */
public abstract class BaseBroadcastStationFragment extends AbstractFatherFragment {

    /**
     * It is kept by onVisible and onInvisible, and autoPlay refuses to run while it is false.
     */
    protected boolean isVisible;
    protected boolean isStartAnimation;
    /**
     * This belongs to each fragment instance, so the tip dialog shows at most once per instance.
     */
    private boolean isTipShown;

    /**
     * 播放按钮逐帧动画的帧资源数组（array 资源）
     */
    protected abstract int getIdArray();

    protected abstract void startPlayAnimation();

    protected abstract void stopPlayAnimation();

    protected abstract void showTipDialog();

    protected abstract String pageBgColor();

    protected abstract String pageBgGif();

    @Override
    protected void initView(View view) {
        String color = pageBgColor();
        if (view != null && !TextUtils.isEmpty(color)) {
            // An unparsable color string is ignored, and the layout's background stays.
            try {
                view.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before creation the hint is only recorded; onResume later calls onVisible if the hint is
        // true.
        if (!isCreated()) return;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisible may run here and from setUserVisibleHint; isTipShown keeps the dialog to one
        // showing.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    protected void onVisible() {
        isVisible = true;
        if (!isTipShown) {
            isTipShown = true;
            showTipDialog();
        }
    }

    protected void onInvisible() {
        isVisible = false;
    }

    /**
     * 逐帧动画的帧图片 id
     */
    protected int[] getRes() {
        // Each array entry becomes a resource id, and an entry without a resource gives 0. The
        // TypedArray is recycled after copying.
        TypedArray array = getResources().obtainTypedArray(getIdArray());
        int[] res = new int[array.length()];
        for (int i = 0; i < res.length; i++) {
            res[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return res;
    }

    /**
     * 向上滚动时收起：上移 (moveY - size)，scale 时缩小一半
     */
    protected void zoomViewIn(View view, int moveY, int size, boolean scale) {
        if (view == null) return;
        // The view moves up by moveY - size, so moveY 200 and size 80 lift it 120 px; with scale,
        // it also shrinks to half.
        view.animate().translationY(-(moveY - size)).scaleX(scale ? 0.5f : 1f).scaleY(scale ? 0.5f : 1f)
                .setDuration(300).start();
    }

    /**
     * 向下滚动时还原
     */
    protected void zoomViewOut(View view, boolean scale) {
        if (view == null) return;
        // The view returns to zero translation and full size.
        view.animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /**
     * This does nothing by default; a subclass overrides it to react.
     */
    public void onPlayBegin(String url, int voiceId) {
    }

    public void onPlaybackStatusChanged(String url, int voiceId, int state) {
    }

    private static boolean isSameStory(StoryBean a, StoryBean b) {
        // Stories match by id only, and a null on either side never matches.
        return a != null && b != null && a.getStoryid() == b.getStoryid();
    }

    /**
     * 正在播放的故事是否在列表中
     */
    protected boolean isInCurrentList(List<StoryBean> list) {
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        if (list == null || playing == null) return false;
        for (StoryBean bean : list) {
            if (isSameStory(bean, playing)) return true;
        }
        return false;
    }

    /**
     * 按当前播放状态切换播放按钮的动画
     */
    protected void updatePlayingStatus(List<StoryBean> list) {
        // The animation runs only while a story from this list is actually playing; pausing or
        // playing another story stops it.
        if (isInCurrentList(list) && MusicServiceUtil.isPlaying()) {
            startPlayAnimation();
        } else {
            stopPlayAnimation();
        }
    }

    /**
     * 心动故事：只有队首的故事在播放时才显示播放动画
     */
    protected void updateLisentPlayingStatus(List<StoryBean> list) {
        // Only the head of the list is compared with the playing story.
        if (list != null && !list.isEmpty() && isSameStory(list.get(0), PlayingControlHelper.getPlayingStory())
                && MusicServiceUtil.isPlaying()) {
            startPlayAnimation();
        } else {
            stopPlayAnimation();
        }
    }

    /**
     * 标出列表里正在播放的故事
     */
    protected void changeStoryItemColor(BaseQuickAdapter adapter, List<StoryBean> list, int voiceId) {
        if (list == null) return;
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        for (StoryBean bean : list) {
            if (bean != null) {
                // isCheck becomes true for the playing story and false for every other story, then
                // the whole list is redrawn.
                bean.isCheck = isSameStory(bean, playing);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void toggle() {
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay(getActivity());
            stopPlayAnimation();
        } else {
            MusicServiceUtil.reStart();
            startPlayAnimation();
        }
    }

    private void playFrom(List<StoryBean> list, StoryBean story) {
        // The queue is the playable subset of the list; an empty subset plays nothing.
        List<StoryBean> canPlay = OuterMemberStoryPlayUtils.getCanPlayData(list);
        if (canPlay == null || canPlay.isEmpty()) return;
        int index = -1;
        for (int i = 0; i < canPlay.size(); i++) {
            if (isSameStory(canPlay.get(i), story)) {
                index = i;
                break;
            }
        }
        // A story outside the playable subset gives index -1, so the queue starts at 0, its first
        // playable story.
        PlayingControlHelper.setPlayingList(canPlay, Math.max(index, 0), null, null);
        PlayingControlHelper.play(getContext());
        startPlayAnimation();
    }

    /**
     * 列表播放：已开始播放本列表时切换播放/暂停，否则从 index 开始播放
     */
    protected void dealWithPlayControl(List<StoryBean> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return;
        // If any story in this list has started, meaning the state is not STATE_NONE, a tap
        // toggles whichever row it hit. Otherwise playback starts from the tapped row.
        if (isInCurrentList(list) && MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_NONE) {
            toggle();
        } else {
            playFrom(list, list.get(index));
        }
    }

    /**
     * 心动故事：队首故事已开始播放时切换播放/暂停，否则从 index 开始播放
     */
    protected void dealWithPlayControlLisentoheart(List<StoryBean> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return;
        // Here only the tapped story itself counts as started.
        if (isSameStory(list.get(index), PlayingControlHelper.getPlayingStory()) && MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_NONE) {
            toggle();
        } else {
            playFrom(list, list.get(index));
        }
    }

    /**
     * 从 index 播放，本列表已开始播放时不暂停
     */
    public void dealWithPlayControlNoPause(List<StoryBean> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return;
        // The test is the same as in dealWithPlayControl, but a started list is only resumed when
        // paused and never paused.
        if (isInCurrentList(list) && MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_NONE) {
            if (!MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.reStart();
            }
            startPlayAnimation();
        } else {
            playFrom(list, list.get(index));
        }
    }

    /**
     * 点击单个故事：是已开始播放的故事时切换播放/暂停（noPause 时只继续播放），否则从它开始播放列表
     */
    protected void playOneStory(List<StoryBean> list, StoryBean story, boolean noPause) {
        if (story == null) return;
        if (isSameStory(story, PlayingControlHelper.getPlayingStory()) && MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_NONE) {
            // With noPause, a playing story only keeps its animation. A paused story, or any tap
            // without noPause, toggles.
            if (noPause && MusicServiceUtil.isPlaying()) {
                startPlayAnimation();
            } else {
                toggle();
            }
        } else {
            playFrom(list, story);
        }
    }

    /**
     * 从时间计划进入电台时，当前页可见就自动播放一次
     */
    protected void autoPlay(List<StoryBean> list, boolean isListenToHeart) {
        FragmentActivity activity = getActivity();
        // Auto-play needs a BroadcastingStationActivity host, a visible page, the host's auto-play
        // flag and a non-empty list.
        if (!(activity instanceof BroadcastingStationActivity) || !isVisible) return;
        BroadcastingStationActivity station = (BroadcastingStationActivity) activity;
        if (!station.ismAutoPlay() || list == null || list.isEmpty()) return;
        // The flag is cleared before playing, so auto-play happens once and only on the first page
        // that qualifies.
        station.setmAutoPlay(false);
        if (isListenToHeart) {
            // The page skips when its target is already playing: the head of the list with
            // isListenToHeart, or any list story without it. Otherwise it plays from index 0,
            // which resumes a started but paused session.
            if (!isSameStory(list.get(0), PlayingControlHelper.getPlayingStory()) || !MusicServiceUtil.isPlaying()) {
                dealWithPlayControlLisentoheart(list, 0);
            }
        } else if (!isInCurrentList(list) || !MusicServiceUtil.isPlaying()) {
            dealWithPlayControl(list, 0);
        }
    }
}
