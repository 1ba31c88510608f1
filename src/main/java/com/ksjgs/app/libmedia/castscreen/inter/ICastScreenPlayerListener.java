/*
 * Callbacks for the playback state of media cast to a receiver: start, seek, stop, info, errors,
 * completion and position.
 */
package com.ksjgs.app.libmedia.castscreen.inter;

/**
 * 投屏播放状态
 */
public interface ICastScreenPlayerListener {

    void onStart();

    void onSeekComplete(int position);

    void onStop();

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onCompletion();

    void onPositionUpdate(long position, long duration);
}
