/*
 * Plays a star reward animation in which up to ten star views, started one after another, move
 * toward a target point while they fade and shrink, as the whole overlay fades out. A story round
 * and a comment round run back to back, and then a listener is told which tip to show. onLayout
 * builds one animation per star from the laid-out star positions, so a new target from show(model,
 * …) only takes effect after a layout pass. All delayed steps go through one Handler, which
 * releaseResource clears together with the listener.
 */
package com.ks.kaishustory.edenpage.widgets;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.javascript.CocosActivity;

public class EdenRewardInfoPrompt extends RelativeLayout {
    /**
     * Matches the star ids iv_star_0 to iv_star_9 that init looks up, and caps how many stars one
     * round can animate.
     */
    private final int MAX_STAR_NUMBER = 10;
    /**
     * Used as the gap between star start times in show(int), and equals the 500 ms translate
     * duration in getAnimation.
     */
    private final int ANIMATION_TRANSLATE_DURATION = 500;
    private final int ANIMATION_ALPHA_DURATION = 1000;

    /**
     * Index i holds star view iv_star_i, and show(int) relies on that order.
     */
    private ArrayList<View> mStarView = new ArrayList<View>();
    /**
     * Rebuilt on every layout pass, so each entry points at a target worked out from the latest
     * positions.
     */
    private HashMap<View, Animation> mStarAnimation = new HashMap<View, Animation>();
    private AlphaAnimation mAlphaAnimation = null;
    private ImageView mIvAlertContent = null;
    private TextView mTvAlertContent = null;
    private TextView mTvStar = null;
    private Handler mHandler = new Handler();
    private ShowTipListener mShowTipListener = null;
    private EdenInfo2.StarShopViewModel starShopViewModel = null;
    /**
     * Scratch values that onLayout sets for each star just before getAnimation reads them, so that
     * order must be kept.
     */
    private int toXDelta = 0;
    private int toYDelta = 0;

    public EdenRewardInfoPrompt(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public EdenRewardInfoPrompt(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init(mContext);
    }

    public EdenRewardInfoPrompt(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        init(mContext);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EdenRewardInfoPrompt(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(mContext, attrs, defStyleAttr, defStyleRes);
        init(mContext);
    }

    private void init(Context mContext) {
        this.setBackgroundColor(ColorUtil.parserColor("#AA000000"));
        // With this as the root, the layout is attached directly and the returned view is this
        // widget.
        View view = inflate(mContext, R.layout.eden_reward_info_prompt, this);
        mIvAlertContent = view.findViewById(R.id.iv_alert);
        mTvAlertContent = view.findViewById(R.id.tv_alert);
        mTvStar = view.findViewById(R.id.tv_star);
        for (int i = 0; i < MAX_STAR_NUMBER; i++) {
            // Resolves the star ids by name, giving the ten views in index order.
            View mStar = view.findViewById(ResourceUtil.getId(getContext(), "iv_star_" + i));
            mStarView.add(mStar);
        }
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Without fill-after, the overlay's alpha returns to normal once the fade ends, and the
        // listener set in show(int) hides it.
        mAlphaAnimation.setFillAfter(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each star's movement is the target minus its laid-out position, with a default target of
        // (100dp, 50dp) in this view's coordinates. The model's targetLeft and targetTop replace
        // that only when both are positive. Example: targetLeft 120 and a star at left 400 give
        // toXDelta -280, so the star moves 280 px left.
        if (mStarView.isEmpty() == false) {
            for (final View view : mStarView) {
                toXDelta = DeviceUtils.dp2px(100) - view.getLeft();
                toYDelta = DeviceUtils.dp2px(50) - view.getTop();
                if (starShopViewModel != null && starShopViewModel.targetLeft > 0 && starShopViewModel.targetTop > 0) {
                    toXDelta = starShopViewModel.targetLeft - view.getLeft();
                    toYDelta = starShopViewModel.targetTop - view.getTop();
                }
                Animation animation = getAnimation(null);
                animation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The hidden star gets its alpha reset so it can play again in a later
                        // round.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1.0f);
                    }
                });
                mStarAnimation.put(view, animation);
            }
        }
    }

    /**
     * Alpha 1 to 0 and a scale to half size about the center both run 1000 ms, while the move ends
     * at 500 ms. So a star reaches the target halfway through, then keeps fading and shrinking
     * there. The shared-interpolator set reads toXDelta and toYDelta when it is built.
     */
    private Animation getAnimation(View iv){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, 0.5f, 0.5f);
        scaleAnimation.setDuration(1000);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        translateAnimation.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(false);
        return animationSet;
    }

    /**
     * Stores the target and asks for a layout, so onLayout rebuilds the star animations toward it
     * before the rounds run.
     */
    public void show(EdenInfo2.StarShopViewModel starShopViewModel, int storyStarNumber, int commentStarNumber) {
        this.starShopViewModel = starShopViewModel;
        requestLayout();
        show(storyStarNumber, commentStarNumber);
    }

    /**
     * The story round starts now, and the comment round starts after the story round's returned
     * duration. The listener is called after the comment round's duration. Example: 3 story stars
     * take 3*500+1000 = 2500 ms and 2 comment stars take 2*500+1000 = 2000 ms, so the listener
     * runs at 4500 ms.
     */
    public void show(final int storyStarNumber, final int commentStarNumber) {
        long totalDuration = showStoryStar(storyStarNumber);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener nothing happens. If CocosActivity reports the tip as
                        // already shown, the closable tip is requested. Otherwise the status is
                        // updated first and the tip gets the sum of both star counts.
                        if (mShowTipListener != null) {
                            if (CocosActivity.isShowStarAwardTip()) {
                                mShowTipListener.showEnableCloseTip();
                            } else {
                                CocosActivity.updateStarAwardTipStatus();
                                mShowTipListener.showTip(storyStarNumber + commentStarNumber);
                            }
                        }
                    }
                }, showCommentStar(commentStarNumber));
            }
        }, totalDuration);
    }

    public long showStoryStar(int storyStarNumber) {
        // A count of zero or less hides the overlay and returns 0, so the next round is posted
        // with no delay.
        if(storyStarNumber <= 0){
            this.setVisibility(View.GONE);
            return 0;
        }
        mIvAlertContent.setImageResource(R.drawable.eden_reward_story_alert);
        setContent("\u542c\u6545\u4e8b\u5956\u52b1");
        return show(storyStarNumber);
    }

    public long showCommentStar(int commentStarNumber){
        // Same rule as the story round: no stars means the overlay is hidden and no delay is
        // added.
        if(commentStarNumber <= 0){
            this.setVisibility(View.GONE);
            return 0;
        }
        mIvAlertContent.setImageResource(R.drawable.eden_reward_comment_alert);
        setContent("\u7559\u8a00\u7684\u5956\u52b1");
        return show(commentStarNumber);
    }

    /**
     * Stars with index below starNumber are shown and started at 0, 500, 1000 ms and so on, and
     * the rest are hidden. The overlay fade lasts that stagger plus 1000 ms. Example: 3 stars
     * start at 0, 500 and 1000, giving 1500+1000 = 2500. Counts above ten animate only ten stars,
     * but the label shows the full number.
     */
    public long show(int starNumber){
        mTvStar.setText(String.format("X%d",starNumber));
        int totalDuration = 0;
        for (int i =0;i < MAX_STAR_NUMBER; i++) {
            final View view = mStarView.get(i);
            if(view != null && i < starNumber) {
                view.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> {
                    if(view != null) {
                        view.startAnimation(mStarAnimation.get(view));
                    }
                }, totalDuration);
                totalDuration += ANIMATION_TRANSLATE_DURATION;
            }else{
                view.setVisibility(View.GONE);
            }
        }
        totalDuration += ANIMATION_ALPHA_DURATION;
        mAlphaAnimation.setDuration(totalDuration);
        this.setVisibility(View.VISIBLE);
        this.startAnimation(mAlphaAnimation);
        // Hides the overlay when its fade ends, which matches the duration returned to the caller.
        mAlphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                EdenRewardInfoPrompt.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EdenRewardInfoPrompt.this.setVisibility(GONE);
            }
        });
        return totalDuration;
    }

    public void setContent(String content) {
        if (mTvAlertContent != null) {
            mTvAlertContent.setText(content);
        }
    }

    /**
     * Call when the host is torn down, so that pending star starts and listener callbacks posted
     * by show never run.
     */
    public void releaseResource(){
        mShowTipListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setShowTipListener(ShowTipListener  showTipListener){
        this.mShowTipListener = showTipListener;
    }

    /**
     * showTip receives the story plus comment star total, and showEnableCloseTip takes no count.
     */
    public interface ShowTipListener{
        void showTip(int starNumber);
        void showEnableCloseTip();
    }

    /**
     * Gives empty callbacks, so the listeners above override only the ones they need.
     */
    private class AnimationListenerAdapter implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
