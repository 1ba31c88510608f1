// Stand-in for the GSYVideoPlayer fork's VideoAllCallBack: the player's events told to the host,
// with the fork's casting and report hooks.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Reports player events to the host, fewer than the library's VideoAllCallBack, which also has
 * events such as onClickStartThumb and onClickBlank.
 */
public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onCastScreen(String url, Object... objects);

    void onCastScreenEnd(String url, Object... objects);

    void onReplay(String url, String title, Object target);

    long onReturnCourseId(String url, Object... objects);

    long onReturnProductId();

    String onGetContentType();

    int onGetType();

    int isAudition();
}
