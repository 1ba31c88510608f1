/*
 * Events reported by PlayerManagerImpl: begin, each state change, errors, progress about once per
 * second, and completion followed by onPlayOver.
 */
package com.ksjgs.app.libmedia.audio;

/**
 * 播放状态回调
 */
public interface Callback {

    void onPlayBegin(String url, int voiceId);

    void onPlaybackStatusChanged(String url, int voiceId, int state);

    void onError(String url, int voiceId, String errorInfo);

    void onProgress(String url, int voiceId, long position, long duration);

    void onCompletion(String url, int voiceId, String extInfo);

    void onPlayOver();
}
