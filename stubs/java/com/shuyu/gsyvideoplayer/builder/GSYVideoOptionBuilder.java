// Stand-in for the GSYVideoPlayer fork's GSYVideoOptionBuilder: collects a player's options and
// applies them to a player in build().
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {

    protected String mUrl;
    protected String mVideoTitle;
    protected boolean mCacheWithPlay;
    protected boolean mLooping;
    protected boolean mSetUpLazy;
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mReplayEnable;
    protected boolean mEnableLandscapeCastScreen;
    protected boolean mEnablePortraitCastScreen;
    protected int mDismissControlTime = 2500;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected long mSeekOnStart = -1;
    protected float mSeekRatio = 1;
    protected View mThumbImageView;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected KsFullscreenViewCallBack mKsFullscreenViewCallBack;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        mLooping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) {
        mSetUpLazy = setUpLazy;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
        return this;
    }

    public GSYVideoOptionBuilder setReplayEnable(boolean replayEnable) {
        mReplayEnable = replayEnable;
        return this;
    }

    public GSYVideoOptionBuilder setEnableLandscapeCastScreen(boolean enable) {
        mEnableLandscapeCastScreen = enable;
        return this;
    }

    public GSYVideoOptionBuilder setEnablePortraitCastScreen(boolean enable) {
        mEnablePortraitCastScreen = enable;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        mPlayTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
        return this;
    }

    public GSYVideoOptionBuilder setKsFullScreenViewCallBack(KsFullscreenViewCallBack callBack) {
        mKsFullscreenViewCallBack = callBack;
        return this;
    }

    /**
     * Of the options the setters store, build never passes on setSetUpLazy, setRotateViewAuto,
     * setLockLand, setNeedLockFull, setShowFullAnimation or setSeekRatio, and it always calls
     * setUp. GSYVideoPlayer's builder applies all of these to the player and calls setUpLazy
     * instead of setUp when lazy set-up is on.
     */
    public void build(GSYBaseVideoPlayer player) {
        if (mThumbImageView != null && mThumbImageView.getParent() == null) {
            player.setThumbImageView(mThumbImageView);
        }
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(mPlayPosition);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setNeedShowWifiTip(mNeedShowWifiTip);
        player.setReplayEnable(mReplayEnable);
        player.setDismissControlTime(mDismissControlTime);
        player.setLooping(mLooping);
        if (mSeekOnStart > 0) {
            player.setSeekOnStart(mSeekOnStart);
        }
        player.setVideoAllCallBack(mVideoAllCallBack);
        if (mGSYVideoProgressListener != null) {
            player.setGSYVideoProgressListener(mGSYVideoProgressListener);
        }
        player.setEnableLanscapeCastScreen(mEnableLandscapeCastScreen);
        player.setEnablePortraitCastScreen(mEnablePortraitCastScreen);
        if (mKsFullscreenViewCallBack != null) {
            player.setKsFullScreenViewCallBack(mKsFullscreenViewCallBack);
        }
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
