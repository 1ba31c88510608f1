/*
 * Contract for the gas-station article page: loading state, the article header, and three audio
 * states the presenter drives when playback is toggled.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;

public interface GasStationDocumentContract {

    interface View {

        void showLoading();

        void hideLoading();

        void refreshDocumentHeader(GasStationDocumentBean documentBean);

        void audioShowLoadingStatus();

        void audioShowPlayStatus();

        void audioShowPauseStatus();
    }

    interface Presenter {
        //查询加油站文章详情
        void queryDocumentData(KSAbstractActivity activity, int gasStationId);

        //音频播放/暂停
        void handleAudioControl();
    }
}
