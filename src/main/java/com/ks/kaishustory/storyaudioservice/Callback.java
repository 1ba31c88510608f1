package com.ks.kaishustory.storyaudioservice;

/**
 * 播放状态回调，与播放库的回调相同，MusicServiceUtil 与录音播放都用它
 */
public interface Callback extends com.ksjgs.app.libmedia.audio.Callback {
}
