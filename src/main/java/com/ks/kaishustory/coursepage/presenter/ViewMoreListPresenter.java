/*
 * Loads the paged lists behind the "view more" screens and hands each result to whichever view
 * interface the screen implements. Every public query first checks connectivity, then runs the
 * service observable through prepare, which adds the default schedulers and, for lifecycle-aware
 * contexts, a lifecycle binding. On success or failure the view's refresh indicator is always
 * ended first, then the data or a network-error state is delivered. The layout list needs the View
 * subtype, while the three tag-style queries share deliverTagData, which picks the callback by
 * checking the view's type at run time.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

public class ViewMoreListPresenter implements ViewMoreListConstract.Presenter {
    /**
     * Stored as the base type; each callback path casts it to the subtype it needs and skips
     * delivery when the cast does not apply.
     */
    private final ViewMoreListConstract.BaseView mView;
    /**
     * Services are created here rather than injected, so each presenter owns its own instances.
     */
    private final HomeWeikeService mWeikeService;
    private final KaishuService mKaishuService;

    public ViewMoreListPresenter(ViewMoreListConstract.BaseView view) {
        mView = view;
        mWeikeService = new HomeWeikeServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> prepare(Context context, Observable<T> observable) {
        Observable<T> result = observable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
        if (context instanceof LifecycleProvider) {
            result = result.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        return result;
    }

    private boolean checkNetwork() {
        // When offline, the view is told to stop refreshing and show its net-error state, and
        // false makes the caller return without starting a request.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            mView.endRefreshView();
            mView.refreshAdapterNetError();
            return false;
        }
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryLayoutQinziMoreList(Context context, int layoutId, String lastId, int page, boolean isFromMemberCenter) {
        // Connectivity is checked before the type check, so even a view that is not the View
        // subtype gets the offline callbacks; if it is online and not that subtype, nothing is
        // requested.
        if (!checkNetwork() || !(mView instanceof ViewMoreListConstract.View)) {
            return;
        }
        ViewMoreListConstract.View view = (ViewMoreListConstract.View) mView;
        prepare(context, mWeikeService.queryLayoutQinziMoreList(layoutId, lastId, page, isFromMemberCenter))
                .subscribe(data -> {
                    view.endRefreshView();
                    view.refreshQinziListData(data);
                }, throwable -> {
                    view.endRefreshView();
                    view.refreshAdapterNetError();
                });
    }

    @Override
    public void queryTagRecommandStoryAndAblumList(Context context, String tagId, int page) {
        // These three queries differ only in which service call builds the observable; page is
        // passed again so deliverTagData can tell a first load from a later one.
        deliverTagData(context, mKaishuService.queryTagRecommandStoryAndAblumList(tagId, page), page);
    }

    @Override
    public void queryMoreAblumStoryList(Context context, String tagId, int page) {
        deliverTagData(context, mKaishuService.queryMoreAblumStoryList(tagId, page), page);
    }

    @Override
    public void queryMoreCampList(Context context, String tagId, int page) {
        deliverTagData(context, mWeikeService.queryMoreCampList(tagId, page), page);
    }

    /**
     * refreshType 1 为第一页（替换列表），2 为加载更多
     */
    @SuppressLint("CheckResult")
    private void deliverTagData(Context context, Observable<QinziTagData> observable, int page) {
        if (!checkNetwork()) {
            return;
        }
        // Any page at or below 1 counts as a first load: page 0 or 1 gives 1, page 3 gives 2.
        int refreshType = page <= 1 ? 1 : 2;
        prepare(context, observable)
                .subscribe(data -> {
                    mView.endRefreshView();
                    // TagQinziView is tested first, so a view that implements both interfaces is
                    // called once; a view implementing neither only has its refresh ended and the
                    // data is dropped.
                    if (mView instanceof ViewMoreListConstract.TagQinziView) {
                        ((ViewMoreListConstract.TagQinziView) mView).refreshTagData(data, refreshType);
                    } else if (mView instanceof ViewMoreListConstract.MoreCampView) {
                        ((ViewMoreListConstract.MoreCampView) mView).refreshTagData(data, refreshType);
                    }
                }, throwable -> {
                    mView.endRefreshView();
                    mView.refreshAdapterNetError();
                });
    }
}
