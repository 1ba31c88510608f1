/*
 * Base for audio column pages that also carry the share sheet from
 * AbstractActivitySelfCustomizeShare. It routes the parent's title, layout, page-name and
 * fragment-container hooks to abstract methods that each subclass implements. It also sets the bar
 * title text and the audio-state icon. Playback state reaches the icon through the event bus:
 * registered in initView, redrawn on each EXOPlayStateEvent and on onResume, and unregistered in
 * onDestroy.
 */
package com.ks.kaishustory.base.activity.impl;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCommonAudioColumnWithShareActivity extends AbstractActivitySelfCustomizeShare {
    protected abstract String getMidTitleName();

    private ImageView mAudioPlayIcon;

    /**
     * Returns the same text that initGlobalTitle puts in bar_title, so both come from
     * getMidTitleName.
     */
    @Override
    protected String getTitleName() {
        return getMidTitleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return isFragmentPage();
    }

    protected abstract boolean isFragmentPage();
    /**
     * Title and icon are bound before initContentView, so they are already in place when the
     * subclass sets up its content.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);
        initGlobalTitle();
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshPlayingIcon();
    }


    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent exoPlayStateEvent) {
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to match the registration in initView.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initGlobalTitle() {
        // bar_title is optional in the layout and is skipped when absent.
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        if (bar_title != null) {
            bar_title.setText(getMidTitleName());
        }

        // The icon is shown and clickable only when the layout contains it. Otherwise
        // freshPlayingIcon does nothing.
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        if (mAudioPlayIcon != null) {
            mAudioPlayIcon.setVisibility(View.VISIBLE);
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only posts the event; any bus subscriber decides what a click does.
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
        }
    }
    @Override
    protected void onPause() {
        // An analytics back point is logged on every pause of this page.
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }

    protected abstract String getUmPageRealName();

    /**
     * Thin adapter so each subclass supplies its own page name through getUmPageRealName.
     */
    @Override
    protected String getUmPageName() {
        return getUmPageRealName();
    }

    protected abstract int getLayoutResourceId();

    /**
     * Thin adapter so each subclass supplies its own layout through getLayoutResourceId.
     */
    @Override
    protected int getLayoutResId() {
        return getLayoutResourceId();
    }

    /**
     * While playing, it loads and starts the animated equalizer. Otherwise a static drawable
     * replaces the animation. The cast requires the playing resource to be an animation drawable.
     */
    protected void freshPlayingIcon() {
        if (mAudioPlayIcon != null) {
            //设置当前播放状态，动画或静态
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);

                mAudioPlayIcon.setImageDrawable(animation);
                animation.start();

            } else{
                Drawable playDrawable =ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
            }
        }
    }

}
