/*
 * Callbacks for the story list, plus the favourite and unfavourite results. The success callbacks
 * carry an id together with the server reply, and each error has its own call.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 心动故事页
 */
public interface ListenToHeartView extends BaseView {

    void requestDatasSuccess(StoryBeanData storyBeanData);

    void requestDatasError();

    void favortStoryError();

    void favortStorySuccess(PublicUseBean publicUseBean, int id);

    void favortStoryCancelError();

    void favortStoryCancelSuccess(PublicUseBean publicUseBean, int id);

    void loadStoryFavortStatus(Boolean aBoolean);
}
