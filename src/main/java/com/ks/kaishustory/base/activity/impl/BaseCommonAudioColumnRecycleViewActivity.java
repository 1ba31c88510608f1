/*
 * Puts the same title-bar play icon on the twinkling-refresh list activity with item type T.
 * initView runs the parent's list setup, registers on the event bus and lets the subclass build
 * its content before binding the title and icon, so initContentView cannot rely on mAudioPlayIcon.
 * The icon is made visible and redrawn on every resume and EXOPlayStateEvent, and a tap on it
 * posts AudioIconClickEvent. onDestroy unregisters from the bus after the parent's teardown.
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

/**
 * 播放音乐时，顶部header增加MV动画
 * 普通的Activity页面，Activity的Title为动态获取；
 * 子类实现页面的布局
 */

public abstract class BaseCommonAudioColumnRecycleViewActivity<T> extends RecycleViewActivityTwinklingRefresh<T> {

    /**
     * Bound in initGlobalTitle after initContentView; stays null when the layout lacks
     * title_audio_state_iv.
     */
    private ImageView mAudioPlayIcon;

    @Override
    protected String getTitleName() {
        return getMidTitleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return isFragmentPage();
    }

    // Newer pages override isFragmentContainer, getTitleName and initView's parts themselves.
    protected boolean isFragmentPage() {
        return false;
    }

    protected String getMidTitleName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's list setup runs first. Subclass content comes next, and the title is set
        // last, which is the reverse of BaseCommonAudioColumnActivity.
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        initContentView(savedInstanceState);
        initGlobalTitle();

    }

    /**
     *  子类实现完成自己的view的初始化
     * */
    protected void initContentView(Bundle savedInstanceState) {
    }


    private void initGlobalTitle(){
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        // A missing bar_title is skipped; a null title from getMidTitleName leaves the TextView
        // empty.
        if(bar_title != null)
            bar_title.setText(getMidTitleName());
        mAudioPlayIcon = (ImageView)findViewById(R.id.title_audio_state_iv);
        // Visibility is not set here, unlike the plain activity; the icon appears at the first
        // freshPlayingIcon call.
        if(mAudioPlayIcon !=null) {
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, catching playback changes made while the page was hidden.
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy, the reverse of the plain activity, keeps the page
        // subscribed while the parent tears down.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        // The analytics point is recorded before the parent's pause handling, on every pause.
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // The state is read from MusicServiceUtil, not from the event.
        freshPlayingIcon();
    }

    @Override
    protected void freshPlayingIcon() {
        super.freshPlayingIcon();
        if(mAudioPlayIcon == null)
            return;
        if(MusicServiceUtil.isPlaying()) {
            // The cast requires an animation-list drawable; it is started only after being set on
            // the view.
            AnimationDrawable animation = (AnimationDrawable)  ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
            mAudioPlayIcon.setImageDrawable(animation);
            mAudioPlayIcon.setVisibility(View.VISIBLE);
            animation.start();
        } else {
            // Not playing: a static frame replaces any running animation, and the icon is still
            // made visible.
            Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
            mAudioPlayIcon.setImageDrawable(playDrawable);
            mAudioPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getUmPageName() {
        return getUmPageRealName();
    }

    protected String getUmPageRealName() {
        // Subclasses that don't override this report an empty page name.
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutResourceId();
    }

    protected int getLayoutResourceId() {
        // Returns 0 unless a subclass overrides this or getLayoutResId.
        return 0;
    }

}
