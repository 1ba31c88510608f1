/*
 * A voice-message bubble that toggles playback of its MediaFile on click and shows a frame
 * animation while the audio plays. Playback goes through the static ShortVoicePlayManager, whose
 * isPlaying flag is shared by every instance, so a click while any voice is playing stops it
 * instead of starting this one. Callers set the file with setVoiceMediaFile before the first click
 * and call setText to show the duration, while startAnim and stopAnim let outside code drive the
 * icon directly.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.VoiceViewFormatter;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * 播放语音的动画view
 */

public class VoiceAnimView extends FrameLayout {

    private Context mContext;

    private ImageView ivVoice;
    private RelativeLayout rlSound;
    private TextView tvTitle;
    /**
     * File played on click; while it is null, a click can only stop whatever is already playing.
     */
    private MediaFile mMediaFile;

    private WindowManager windowManager;
    private DisplayMetrics mDisplayMetrics;
    
    private StringBuilder stringBuilder;

    public VoiceAnimView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // initView runs after super so the inflated children exist for findViewById, and its click
        // listener reads mMediaFile only at click time, so the file may be set later.
        initView(context);
        stringBuilder = new StringBuilder();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(ShortVoicePlayManager.isPlaying){
            ShortVoicePlayManager.stopPlayVoice();
        }
        
    }

    private void initView(Context context){
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.ks_voice_view_layout, this, true);
        rlSound = (RelativeLayout)findViewById(R.id.rl_sound);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remote paths are ignored silently when there is no network; local paths play
                // regardless.
                if(getmMediaFile()!=null && (getmMediaFile().path.startsWith("http") || getmMediaFile().path.startsWith("https"))){
                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        return;
                    }
                }


                // Stopping resets the icon to its still frame only when the current drawable is an
                // animation, so a still icon is left as it is.
                if(ShortVoicePlayManager.isPlaying){
                    ShortVoicePlayManager.stopPlayVoice();
                    if (ivVoice != null && ivVoice.getDrawable() instanceof AnimationDrawable){
                        final AnimationDrawable headFrameAnim = (AnimationDrawable) ivVoice.getDrawable();
                        if(headFrameAnim != null) {
                            headFrameAnim.stop();
                            ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                }else{
                    if(getmMediaFile() != null) {
                        
                        
                        // The completion callback restores the still frame once playback
                        // completes, using the same checks as the stop branch.
                        ShortVoicePlayManager.playVoice(getmMediaFile().path, new IMediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(IMediaPlayer mp) {
                                if (ivVoice != null && ivVoice.getDrawable() instanceof AnimationDrawable){
                                    final AnimationDrawable headFrameAnim = (AnimationDrawable) ivVoice.getDrawable();
                                    if(headFrameAnim != null) {
                                        headFrameAnim.stop();
                                        ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
                                    }
                                }
                            }
                        });

                        if (ivVoice != null) {
                            // The animation drawable is swapped in and started right after
                            // playVoice so the icon moves for the whole clip; the cast assumes
                            // this resource inflates to an AnimationDrawable.
                            ivVoice.setImageResource(R.drawable.comment_voice_play_icons);
                            final AnimationDrawable headFrameAnim = (AnimationDrawable) ivVoice.getDrawable();
                            if(headFrameAnim != null)
                                headFrameAnim.start();
                        }
                    }

                }
            }

        });
    }

    public void setVoiceMediaFile(MediaFile mediaFile){
        this.mMediaFile = mediaFile;
    }

    public MediaFile getmMediaFile() {
        return mMediaFile;
    }

    public void startAnim(){
        // Same start as the click path but without checks: ivVoice must already be inflated and
        // the resource must be an AnimationDrawable, or the cast throws.
        ivVoice.setImageResource(R.drawable.comment_voice_play_icons);
        AnimationDrawable headFrameAnim = (AnimationDrawable) ivVoice.getDrawable();
        headFrameAnim.start();
    }

    public void stopAnim(){
        // The type check lets stopAnim be called while the still image is showing; the still frame
        // is set either way.
        if (ivVoice.getDrawable() instanceof  AnimationDrawable ){
            final AnimationDrawable headFrameAnim = (AnimationDrawable) ivVoice.getDrawable();
            if(headFrameAnim != null)
                headFrameAnim.stop();
        }
        ivVoice.setImageResource(R.drawable.comment_play_voice_icon_03);
    }





    private void setVoiceWidth(int length, int status){
        ViewGroup.LayoutParams layoutParams = rlSound.getLayoutParams();
        layoutParams.height = DeviceUtils.dp2px(40);
        layoutParams.width = (int)((length / (float)status) * (mDisplayMetrics.widthPixels / 2));
        if(layoutParams.width < DeviceUtils.dp2px(85)){
            layoutParams.width = DeviceUtils.dp2px(85);
        }
        
        rlSound.setLayoutParams(layoutParams);
    }
    

    public void setText(int length, int status){
        // Does nothing if the inflated layout lacks either view.
        if(tvTitle!=null && rlSound!=null) {

            // Splits a length in seconds into minutes and seconds: 75 gives 1'15" with seconds
            // padded to two digits, while 45 gives 45" because the minute part is dropped when it
            // is zero.
            int time = length;
            int min = time / 60;
            int sec = time - min * 60;
            if (min > 0) {
                tvTitle.setText(String.format("%d'%02d\"", min, sec));
            } else {
                tvTitle.setText(String.format("%d\"", sec));
            }
            // Bubble width is worked out by VoiceViewFormatter from the same length in seconds.
            VoiceViewFormatter.formatVoiceViewWidth(length, rlSound);
        }
    }

    
    
}
