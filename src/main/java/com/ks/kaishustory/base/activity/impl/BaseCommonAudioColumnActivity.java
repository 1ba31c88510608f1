/*
 * Gives a bottom-bar activity a title bar whose text comes from getMidTitleName and an equalizer
 * icon that follows playback. initView registers the page on the event bus, binds the title and
 * icon, then calls initContentView, so subclasses find the title views already set. Each onResume
 * and each EXOPlayStateEvent redraws the icon from MusicServiceUtil.isPlaying, and a tap on it
 * posts AudioIconClickEvent. The parent's title, fragment-container, page-name and layout hooks
 * are forwarded to overridable methods with neutral defaults.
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
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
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
public abstract class BaseCommonAudioColumnActivity extends KSAbstractActivityBottomBar {

    /**
     * The title-bar play icon; stays null when the layout has no title_audio_state_iv, and
     * freshPlayingIcon then does only the parent's part.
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
        // Paired with the unregister in onDestroy, so the page gets play-state events for its
        // whole lifetime.
        BusProvider.getInstance().register(this);
        initGlobalTitle();
        initContentView(savedInstanceState);
    }

    /**
     ** 子类实现完成自己的view的初始化
     ** 注意是绑定页面后的初始化。
     * */
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have changed while the page was hidden, so the icon is redrawn on every
        // resume, not only on events.
        freshPlayingIcon();
    }


    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // The event's content is not read; the state always comes from MusicServiceUtil.
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the parent's teardown stops further play-state events from reaching
        // freshPlayingIcon while the page is being destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initGlobalTitle() {
        // A missing bar_title is skipped; a null title from getMidTitleName leaves the TextView
        // empty.
        TextView bar_title = (TextView) findViewById(R.id.bar_title);
        if (bar_title != null)
            bar_title.setText(getMidTitleName());
        mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
        if (mAudioPlayIcon != null) {
            // The icon is made visible once here, while the recycler-view variant sets visibility
            // on every redraw.
            mAudioPlayIcon.setVisibility(View.VISIBLE);
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // The analytics point is recorded before the parent's pause handling, on every pause of
        // any subclass.
        AnalysisBehaviorPointRecoder.my_heard_back();
        super.onPause();
    }

    @Override
    protected String getUmPageName() {
        return getUmPageRealName();
    }

    //umeng page 命名
    protected String getUmPageRealName() {
        // Subclasses that don't override this report an empty page name.
        return "";
    }


    @Override
    protected int getLayoutResId() {
        return getLayoutResourceId();
    }

    //获取自定义的layout (newer pages override getLayoutResId itself)
    protected int getLayoutResourceId() {
        // Returns 0 unless a subclass overrides this or getLayoutResId itself.
        return 0;
    }


    @Override
    protected void freshPlayingIcon() {
        super.freshPlayingIcon();
        if (mAudioPlayIcon == null)
            return;
        if (MusicServiceUtil.isPlaying()) {
            // The cast requires this resource to be an animation-list drawable; a new one is
            // loaded, set and started on each redraw while playing.
            AnimationDrawable animation = (AnimationDrawable)  ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
            mAudioPlayIcon.setImageDrawable(animation);
            animation.start();
        } else {
            // When not playing, a static frame replaces the animation, so it no longer shows.
            Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
            mAudioPlayIcon.setImageDrawable(playDrawable);
        }
    }


}
