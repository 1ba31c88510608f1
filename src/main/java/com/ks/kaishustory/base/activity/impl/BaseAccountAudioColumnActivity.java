/*
 * Shows the audio-state icon in the title bar of account audio pages and keeps it in step with
 * playback. initView registers on the event bus and wires up the icon, so each EXOPlayStateEvent
 * and each onResume redraws it; onDestroy unregisters. Tapping the icon posts AudioIconClickEvent
 * for other subscribers, and onPause records a back event.
 */
package com.ks.kaishustory.base.activity.impl;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAccountAudioColumnActivity extends KSAbstractActivity{
    /**
     * Null when the layout has no title_audio_state_iv. Every use checks for that.
     */
    private ImageView mAudioPlayIcon;

    @Override
    protected void initView(Bundle savedInstanceState) {
     // Pairs with the unregister in onDestroy. Without this registration, onEventPlayState is
     // never called.
     BusProvider.getInstance().register(this);
     initGlobalTitle();
    }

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
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initGlobalTitle() {

        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        if (mAudioPlayIcon != null) {
            mAudioPlayIcon.setVisibility(View.VISIBLE);
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is not handled here; whichever bus subscribers receive the event
                    // decide what it does.
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Recorded before super.onPause, on every pause.
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }


    /**
     * Chooses the drawable from the current playing state on each call. While playing, it loads
     * the equalizer animation and starts it; otherwise a static drawable replaces it. The cast
     * assumes the playing resource is an animation drawable.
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
