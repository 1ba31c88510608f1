/*
 * Loads one gas station document for the view, then toggles or starts playback of its audio
 * through the static ShortVoicePlayManager. queryDocumentData stores the loaded bean and
 * handleAudioControl reads it, so audio control does nothing until a load has succeeded.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.presenter.view.GasStationDocumentContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;

/**
 * Presenter for the gas station document page: loads the document and plays its audio.
 */
public class GasStationDocumentPresenter implements GasStationDocumentContract.Presenter {
    private final GasStationDocumentContract.View mView;
    private HomeWeikeService mService;
    /**
     * Set only by a successful queryDocumentData; a later load replaces it.
     */
    private GasStationDocumentBean mDocumentBean;

    public GasStationDocumentPresenter(GasStationDocumentContract.View mView) {
        this.mView = mView;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDocumentData(KSAbstractActivity activity, int gasStationId) {
        mView.showLoading();
        mService.queryGasStationDetail(gasStationId)
                .compose(activity.bindToLifecycle())
                .subscribe(bean -> {
                    mView.hideLoading();
                    mDocumentBean = bean;
                    mView.refreshDocumentHeader(bean);
                }, throwable -> {
                    mView.hideLoading();
                    throwable.printStackTrace();
                });
    }

    @Override
    public void handleAudioControl() {
        if (mDocumentBean == null || TextUtils.isEmpty(mDocumentBean.contentUrl)) {
            return;
        }
        // When this document's own audio is playing, a tap toggles it and the view mirrors the
        // returned state; any other returned state changes nothing on screen.
        if (ShortVoicePlayManager.isPlaying && mDocumentBean.contentUrl.equals(ShortVoicePlayManager.mPlayingVoicePath)) {
            int state = ShortVoicePlayManager.startOrPauseTakeEffect();
            if (state == ShortVoicePlayManager.STATE_PLAYING) {
                mView.audioShowPlayStatus();
            } else if (state == ShortVoicePlayManager.STATE_PAUSED) {
                mView.audioShowPauseStatus();
            }
            return;
        }
        // Otherwise playback starts from the content url. The view shows loading, then the play
        // status right after playVoice returns, and the callback passed to playVoice switches it
        // to the pause status.
        mView.audioShowLoadingStatus();
        ShortVoicePlayManager.playVoice(mDocumentBean.contentUrl, mp -> mView.audioShowPauseStatus());
        mView.audioShowPlayStatus();
    }
}
