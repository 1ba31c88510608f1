/*
 * Presenter for batch downloading: each method passes the story list (and album) to
 * HomeMineDownLoadServiceImpl, binds the returned Observable with bindLifecycleSchedulers and
 * forwards the single result to MyBatchDownloadView. There is no network check, and every error is
 * silently dropped, so the view receives no callback on failure.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDownloadView;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.List;

public class MyBatchDownloadPresenter extends BasePresenter<MyBatchDownloadView> {
    private final HomeMineDownLoadServiceImpl mSerview;

    public MyBatchDownloadPresenter(MyBatchDownloadActivity activity, MyBatchDownloadView view) {
        super(activity, view);
        mSerview = new HomeMineDownLoadServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void loadSelectCount(List<StoryBean> dataList) {
        // The selected count is computed by the service; the view only receives the resulting
        // integer.
        Observable<Integer> observable = mSerview.loadSelectCount(dataList);
        bindLifecycleSchedulers(observable).subscribe(allStoryCount -> {
            mView.onLoadAllSelectCount(allStoryCount);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void downLoadStroys(List<StoryBean> dataList,AblumBean albumDetailBean) {
        // The view gets the list the service returns, which may differ from the list passed in.
        Observable<List<StoryBean>> observable = mSerview.downLoadStroys(dataList, albumDetailBean);
        bindLifecycleSchedulers(observable).subscribe(downingStorys -> {
            mView.onDownLoadStroyList(downingStorys);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void loadDowningStoryList(List<StoryBean> dataList) {
        Observable<Boolean> observable = mSerview.loadDowningStoryList(dataList);
        bindLifecycleSchedulers(observable).subscribe(needRefresh -> {
            // The same dataList that was passed in is handed back together with the service's
            // refresh flag, so the view decides whether to redraw it.
            mView.onRefreshStroyList(dataList,needRefresh);
        }, throwable -> {
        });
    }
}
