/*
 * Backs the listen-to-heart screen. It pages stories through the broadcast station service, looks
 * up a story's like status, and toggles the like through a separate KaishuService. Results go to
 * view callbacks. Like-status errors are swallowed. addToMyLove acts on the liked flag it is given
 * rather than querying the status first.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.ListenToHeartView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 心动故事：分页取故事列表，查询并切换当前故事的喜欢状态
 */
public class ListenToHeartPresenter extends BasePresenter<ListenToHeartView> {
    private final BrocastStationService mService;
    private final KaishuService mKaishuService;

    public ListenToHeartPresenter(LifecycleProvider lifecycleProvider, ListenToHeartView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestStoryList(int pageNo, int pageSize) {
        // Going offline is reported the same way as a failed request.
        if (!isNetworkAvailableNoTip()) {
            mView.requestDatasError();
            return;
        }
        bindLifecycleSchedulers(mService.requestLisenttoHeartStoryList(pageNo, pageSize))
                .subscribe(data -> mView.requestDatasSuccess(data), throwable -> mView.requestDatasError());
    }

    @SuppressLint("CheckResult")
    public void checkLickStatus(StoryBean storyBean) {
        // A null story is ignored. This method has no network check, and failures produce no
        // callback.
        if (storyBean == null) return;
        bindLifecycleSchedulers(mService.checkLickStatus(storyBean))
                .subscribe(liked -> mView.loadStoryFavortStatus(liked), throwable -> {
                });
    }

    /**
     * liked 为当前是否已喜欢：已喜欢则取消，否则添加
     */
    @SuppressLint("CheckResult")
    public void addToMyLove(StoryBean storyBean, boolean liked) {
        // Uses the WithTip network check, unlike the NoTip check elsewhere. When offline or given
        // a null story, it returns with no view callback.
        if (storyBean == null || !isNetWorkAvailableWithTip()) return;
        // The id is captured before the async call, so each callback reports the story the request
        // was made for.
        final int storyId = storyBean.getStoryid();
        // liked=true cancels the like, and false adds it; each direction has its own success and
        // error callbacks.
        if (liked) {
            bindLifecycleSchedulers(mKaishuService.favoriteStoryCancel(storyId))
                    .subscribe(bean -> mView.favortStoryCancelSuccess(bean, storyId), throwable -> mView.favortStoryCancelError());
        } else {
            bindLifecycleSchedulers(mKaishuService.favoriteStory(storyId))
                    .subscribe(bean -> mView.favortStorySuccess(bean, storyId), throwable -> mView.favortStoryError());
        }
    }
}
