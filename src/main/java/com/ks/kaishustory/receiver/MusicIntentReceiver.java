/*
 * Maps audio broadcasts onto the playback service: headphones unplugging pauses, and hardware
 * media buttons play, pause, stop, skip forward or go back. Every action is skipped while
 * MusicServiceUtil.musicService is null.
 */
package com.ks.kaishustory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.LogUtil;

public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent == null) {
            return;
        }
        // The becoming-noisy broadcast is sent when audio output is about to move off headphones,
        // so playback pauses instead of continuing through the speaker.
        if (intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            LogUtil.e("Headphones disconnected.");
            if(MusicServiceUtil.musicService != null){
                MusicServiceUtil.pausePlay(ctx);
            }

        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            Bundle extras = intent.getExtras();;
            if(extras == null){
                return;
            }
            KeyEvent keyEvent = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
            // Only key-down acts, so a press that also sends key-up toggles once rather than
            // twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN){
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if(MusicServiceUtil.musicService != null){
                        // Headset hook and play/pause both toggle: pause when playing, otherwise
                        // reStart.
                        boolean isPlaying = MusicServiceUtil.isPlaying();
                        if(isPlaying){
                            MusicServiceUtil.pausePlay(ctx);
                        }else{
                            MusicServiceUtil.reStart();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if(MusicServiceUtil.musicService != null){
                        MusicServiceUtil.reStart();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if(MusicServiceUtil.musicService != null) {
                        MusicServiceUtil.pausePlay(ctx);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if(MusicServiceUtil.musicService != null) {
                        // Stop calls pausePlay, the same as pause.
                        MusicServiceUtil.pausePlay(ctx);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:


                    // PlayingControlHelper.play runs only when extractNext returns an item.
                    if (MusicServiceUtil.musicService != null && PlayingControlHelper.extractNext() != null) {
                        PlayingControlHelper.play(ctx);
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                    if(MusicServiceUtil.musicService != null) {
                        // Previous plays the returned story directly through MusicServiceUtil by
                        // id and voice type, unlike next, which goes through
                        // PlayingControlHelper.play.
                        StoryBean storyBean = PlayingControlHelper.extractPre();
                        if(storyBean != null){
                            MusicServiceUtil.play(storyBean.getStoryid(),storyBean.getVoicetype());
                        }
                    }

                    break;
            }

        }
    }
}
