// Stand-in for the GSYVideoPlayer fork's GSYBaseVideoPlayer: fullscreen (a copy of the player laid
// over the activity's content) and the fork's casting state.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected boolean mIsCasting;
    protected String mCastScreenDeviceName;
    protected boolean mEnableLandscapeCastScreen;
    protected boolean mEnablePortraitCastScreen;
    protected KsFullscreenViewCallBack mFullScreenViewCallBack;
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mSmallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The actionBar and statusBar flags are ignored here, and the switch is neither animated nor
     * rotated. GSYVideoPlayer's version hides the bars these flags name and can animate the change
     * to full screen.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Context activity = getActivityContext();
        if (!(activity instanceof Activity) || mFullPlayer != null) {
            return mFullPlayer;
        }
        ViewGroup content = ((Activity) activity).findViewById(android.R.id.content);
        try {
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
            content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            full.mSmallPlayer = this;
            // the full player's back leaves full screen
            if (full.mBackButton != null) {
                full.mBackButton.setOnClickListener(v -> full.clearFullscreenLayout());
            }
            mFullPlayer = full;
            cloneParams(this, full);
            full.setFullScreenViewCallBackValue();
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setLastListener(this);
                getGSYVideoManager().setListener(full);
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Leaves fullscreen: the small player takes back the state of the full one. */
    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer small = mSmallPlayer;
        if (small == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        cloneParams(this, small);
        small.mFullPlayer = null;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(small);
            getGSYVideoManager().setLastListener(null);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, small);
        }
    }

    @Override
    protected void onClickFullscreen() {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        } else {
            startWindowFullscreen(getContext(), true, true);
        }
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mHadPlay = from.mHadPlay;
        to.mStartDateStamp = from.mStartDateStamp;
        to.mPlayRecordPosition = from.mPlayRecordPosition;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mMediaExtraInfoCallBack = from.mMediaExtraInfoCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mFullScreenViewCallBack = from.mFullScreenViewCallBack;
        to.mEnableLandscapeCastScreen = from.mEnableLandscapeCastScreen;
        to.mEnablePortraitCastScreen = from.mEnablePortraitCastScreen;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.setStateAndUi(from.mCurrentState);
    }

    public void setIsCasting(boolean casting) {
        mIsCasting = casting;
    }

    public boolean isCastScreen() {
        return mIsCasting;
    }

    public void setCastScreenDeviceName(String name) {
        mCastScreenDeviceName = name;
    }

    public String getCastScreenDeviceName() {
        return mCastScreenDeviceName;
    }

    /** Shows the casting layer (true) or the controls (false); the layout is the subclass's. */
    public void setLayoutCastScreenDisplay(boolean visibility) {
    }

    public void setCastScreenIconDisplay() {
    }

    /** Starts casting to the chosen device; the subclass's. */
    public void castScreenMethod() {
    }

    public void setEnableLanscapeCastScreen(boolean enableLandscapeCastScreen) {
        mEnableLandscapeCastScreen = enableLandscapeCastScreen;
    }

    public void setEnablePortraitCastScreen(boolean enablePortraitCastScreen) {
        mEnablePortraitCastScreen = enablePortraitCastScreen;
    }

    public void setKsFullScreenViewCallBack(KsFullscreenViewCallBack callBack) {
        mFullScreenViewCallBack = callBack;
    }

    /** Hands the full-screen player's views to the callback, once that player is made. */
    public void setFullScreenViewCallBackValue() {
    }
}
