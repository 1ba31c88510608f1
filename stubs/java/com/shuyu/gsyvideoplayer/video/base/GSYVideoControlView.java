// Stand-in for the GSYVideoPlayer fork's GSYVideoControlView: the control layer (start button,
// cover, seek bar, times) of a video view, with the fork's seek and click hooks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected View mStartButton;
    // the layout's word on the start button, where it has one
    protected TextView mStartWord;
    protected View mThumbImageView;
    protected ViewGroup mThumbImageViewLayout;
    protected ImageView mIvPlayerIcon;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    /**
     * This stub never reads mIsTouchWiget or mDismissControlTime. It has no touch gestures and
     * never hides the controls, while the library's control view uses these values for both.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mReplayEnable;
    protected int mDismissControlTime = 2500;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    // made on first use: init() runs from the base constructor, before this class's fields are set
    private Handler mHandler;
    private Runnable mProgressTask;
    private long mLastTick;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewByName("start");
        mThumbImageViewLayout = (ViewGroup) findViewByName("thumb");
        mBackButton = (ImageView) findViewByName("back");
        mFullscreenButton = (ImageView) findViewByName("fullscreen");
        mTitleTextView = (TextView) findViewByName("title");
        mCurrentTimeTextView = (TextView) findViewByName("current");
        mTotalTimeTextView = (TextView) findViewByName("total");
        mProgressBar = (SeekBar) findViewByName("progress");
        mTopContainer = (ViewGroup) findViewByName("layout_top");
        mBottomContainer = (ViewGroup) findViewByName("layout_bottom");
        mStartWord = (TextView) findViewByName("start_word");
        TextView fullscreenWord = (TextView) findViewByName("fullscreen_word");
        if (fullscreenWord != null && mIfCurrentIsFullscreen) {
            fullscreenWord.setText("退出全屏");
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return super.setUp(url, cacheWithPlay, title);
    }

    @Override
    protected void setStateAndUi(int state) {
        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING;
        super.setStateAndUi(state);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mProgressTask = this::onProgressTick;
        }
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            mLastTick = System.currentTimeMillis();
            mHandler.postDelayed(mProgressTask, 1000);
            if (!wasPlaying && mGSYVideoProgressListener != null) {
                mGSYVideoProgressListener.startProgress();
            }
        } else if (wasPlaying && mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.cancelProgress();
        }
        if (state == CURRENT_STATE_AUTO_COMPLETE) {
            setTextAndProgress(100, getDuration(), getDuration());
        }
        updateStartImage();
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE
                    || state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        }
    }

    /** The start button tells what a tap does: pause while playing, else play. */
    protected void updateStartImage() {
        if (mStartWord != null) {
            mStartWord.setText(mCurrentState == CURRENT_STATE_PLAYING ? "暂停" : "播放");
        }
    }

    private void onProgressTick() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            long now = System.currentTimeMillis();
            mPlayRecordPosition += now - mLastTick;
            mLastTick = now;
            int position = getCurrentPositionWhenPlaying();
            int duration = getDuration();
            int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
            setTextAndProgress(progress, position, duration);
            mHandler.postDelayed(mProgressTask, 1000);
        }
    }

    protected void setTextAndProgress(int progress, int position, int duration) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        }
        if (mTotalTimeTextView != null && duration > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        }
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            // secProgress is always 0 here, where the library passes the buffered percentage.
            mGSYVideoProgressListener.onProgress(progress, 0, position, duration);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            onClickFullscreen();
        }
    }

    protected void onClickFullscreen() {
    }

    /**
     * Starts play without the library's check, which first calls showWifiDialog when
     * mNeedShowWifiTip is set, the URL is not a file and Wi-Fi is off.
     */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onClickPlayerPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onClickPlayerResume();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mReplayEnable && mVideoAllCallBack != null) {
                mVideoAllCallBack.onReplay(mOriginUrl, mTitle, this);
            } else {
                startPlayLogic();
            }
        }
    }

    protected void onClickPlayerPause() {
        onVideoPause();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
        }
    }

    protected void onClickPlayerResume() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (isInPlayingState() && getDuration() > 0) {
            getGSYVideoManager().seekTo(seekBar.getProgress() * (long) getDuration() / 100);
        }
        if (mIfCurrentIsFullscreen) {
            onFullScreenSeekPosition(seekBar, this);
        } else {
            onStopTrackingTouch(mOriginUrl, seekBar, this);
        }
    }

    /** Told the seek bar's position after a drag in the inline player. */
    protected void onStopTrackingTouch(String url, SeekBar seekBar, GSYVideoControlView view) {
    }

    /** Told the seek bar's position after a drag in fullscreen. */
    protected void onFullScreenSeekPosition(SeekBar seekBar, GSYVideoControlView view) {
    }

    /**
     * Plays at once, while the library's standard player first asks in a dialog whether to play
     * without Wi-Fi.
     */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getPlayIcon() {
        return mIvPlayerIcon;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ViewGroup getBottomoContainer() {
        return mBottomContainer;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setReplayEnable(boolean replayEnable) {
        mReplayEnable = replayEnable;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }
}
