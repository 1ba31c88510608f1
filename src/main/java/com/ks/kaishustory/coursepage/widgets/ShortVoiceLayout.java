/*
 * Shows a tappable voice-message bubble whose width grows with the clip length and whose label
 * gives the duration. A tap toggles playback of the URL through the shared ShortVoicePlayManager
 * and posts a PlayVoiceEvent saying whether playback started or stopped. The static sPlayingLayout
 * records which instance started the current playback, so a tap on a different instance first
 * stops that one's player and animation before starting its own. The completion callback resets
 * the icon and releases ownership, and detaching from the window stops any playback.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.event.PlayVoiceEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * 短语音控件
 */

public class ShortVoiceLayout extends FrameLayout {


    private View rl_sound;
    private TextView st_subtitle;

    private String voiceUrl;
    private int duration;//音频时长 以秒为单位

    /**
     * Shared by every instance: the layout whose animation reflects the current playback, or null
     * when none does. It is cleared on stop, on completion and on detach, and only when it still
     * points at the instance doing the clearing.
     */
    private static ShortVoiceLayout sPlayingLayout;


    public ShortVoiceLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public ShortVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The inflated view is added with no parent at inflate time, so the XML root's layout
     * attributes are not applied and FrameLayout's default params are used instead.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.shortvoicelayout, null);
        addView(view);
        rl_sound = view.findViewById(R.id.rl_sound);
        voiceanim = (ImageView) view.findViewById(R.id.voiceanim);
        st_subtitle = view.findViewById(R.id.st_subtitle);
        rl_sound.setOnClickListener(v -> {
            //播放音频
            if (TextUtils.isEmpty(voiceUrl)) {
                return;
            }
            // ShortVoicePlayManager.isPlaying is static and shared by every instance, so a tap
            // while another row plays stops that row first and then starts this one.
            boolean otherPlaying = ShortVoicePlayManager.isPlaying && sPlayingLayout != null && sPlayingLayout != this;
            if (otherPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
                sPlayingLayout.stopVoiceAnim();
                sPlayingLayout = null;
            }
            // If this instance owns playback, or the manager is playing with no recorded owner,
            // the tap means stop. If another instance was playing, otherPlaying is true and
            // control falls to the start branch. For example, tapping A while A plays stops A, and
            // tapping B while A plays stops A and starts B.
            if (ShortVoicePlayManager.isPlaying && !otherPlaying) {
                BusProvider.getInstance().post(new PlayVoiceEvent(false));
                isPlaying = false;
                if (sPlayingLayout == this) {
                    sPlayingLayout = null;
                }
                ShortVoicePlayManager.stopPlayVoice();
                if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable frameAnim = (AnimationDrawable) voiceanim.getDrawable();
                    if (frameAnim != null) {
                        frameAnim.stop();
                        voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
            } else {
                BusProvider.getInstance().post(new PlayVoiceEvent(true));
                isPlaying = true;
                sPlayingLayout = ShortVoiceLayout.this;
                // The play drawable is cast to AnimationDrawable straight after it is set, so this
                // resource must be an animation list.
                voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable frameAnim = (AnimationDrawable) voiceanim.getDrawable();
                frameAnim.start();
                // Playback finishing on its own restores the idle icon and clears the manager's
                // current path, so the next tap starts the clip again.
                ShortVoicePlayManager.playVoice(voiceUrl, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable frameAnim = (AnimationDrawable) voiceanim.getDrawable();
                            if (frameAnim != null) {
                                frameAnim.stop();
                                voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }
                        ShortVoicePlayManager.mPlayingVoicePath = "";
                        isPlaying = false;
                        // The check stops a late completion from clearing a newer owner.
                        if (sPlayingLayout == ShortVoiceLayout.this) {
                            sPlayingLayout = null;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only resets this instance's icon and flag; the caller stops the shared player itself.
     */
    private void stopVoiceAnim() {
        isPlaying = false;
        if (voiceanim.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) voiceanim.getDrawable()).stop();
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }
    }

    /**
     * Height is fixed at 40dp. Clips under 60s get 66dp; from 60s the width is 2*(duration-40)+66,
     * capped at 120dp. For example, 60s gives 106dp, 67s gives 120dp and 90s stays at 120dp.
     */
    public void setData(String url, int duration) {
        voiceUrl = url;
        this.duration = duration;
        ViewGroup.LayoutParams params = rl_sound.getLayoutParams();
        params.height = DeviceUtils.dp2px(40);
        int width = 2 * 33;
        if (duration >= 60) {//大于60秒的音频，宽度拉宽，最宽120dp
            int maxWidth = 2 * 60;
            width = 2 * (duration - 40) + 2 * 33 > maxWidth ? maxWidth : 2 * (duration - 40) + 2 * 33;
        }
        params.width = DeviceUtils.dp2px(width);
        rl_sound.setLayoutParams(params);
        st_subtitle.setText(formatDuration(duration));
    }

    /**
     * Up to and including 60 seconds only seconds are shown, e.g. 60 gives 60''. Longer clips show
     * minutes and unpadded seconds, e.g. 125 gives 2'5''.
     */
    private String formatDuration(int duration) {
        if (duration <= 60) {
            return duration + "''";
        } else {
            return duration / 60 + "'" + duration % 60 + "''";
        }
    }

    /**
     * voiceanim is the speaker icon that swaps between the static and animated drawables.
     * isPlaying is a per-instance flag set on start and cleared on stop, completion and takeover.
     */
    ImageView voiceanim;
    boolean isPlaying = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared player is stopped whenever it is playing, even if another instance started
        // it.
        if (ShortVoicePlayManager.isPlaying) {//页面销毁时，停止播放语音
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (sPlayingLayout == this) {
            sPlayingLayout = null;
        }
    }

}
