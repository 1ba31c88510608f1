// Stand-in for GSYVideoPlayer's GSYSampleCallBack: a VideoAllCallBack that does nothing until overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onCastScreen(String url, Object... objects) {
    }

    @Override
    public void onCastScreenEnd(String url, Object... objects) {
    }

    @Override
    public void onReplay(String url, String title, Object target) {
    }

    @Override
    public long onReturnCourseId(String url, Object... objects) {
        return 0;
    }

    @Override
    public long onReturnProductId() {
        return -1;
    }

    @Override
    public String onGetContentType() {
        return null;
    }

    @Override
    public int onGetType() {
        return 0;
    }

    @Override
    public int isAudition() {
        return 0;
    }
}
