/*
 * Loads the purchased list page by page and keeps a JSON copy of the last refreshed response in
 * ACache under a key the caller gives. getBuyedListData takes one of three paths. Offline, a
 * refresh reads the cache and a load-more fails. On success it fills the view, mirrors non-empty
 * items to the database and, on refresh, rewrites the cache. On error it falls back the same way
 * as offline. loadFromCache is the shared fallback and does nothing without a context and key.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.StringUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.afinal.simplecache.ACache;

/**
 * 已购列表：第一页成功后缓存，无网络时读缓存
 */
public class MyBuyedPresenter extends BasePresenter<MyBuyedView> {
    /**
     * The page size is fixed for every request; only the page number comes from the caller.
     */
    private static final int PAGE_SIZE = 20;
    private final HomeMineChargeService mService;

    public MyBuyedPresenter(LifecycleProvider lifecycleProvider, MyBuyedView view) {
        super(lifecycleProvider, view);
        mService = new HomeMineChargeServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getBuyedListData(int sort, int page, boolean isRefresh, int categoryId, Context context, String cacheKey) {
        if (!isNetworkAvailableNoTip()) {
            if (isRefresh) {
                loadFromCache(context, cacheKey);
            } else {
                mView.onLoadMoreFail();
            }
            mView.onEndFreshingView();
            return;
        }
        bindLifecycleSchedulers(mService.getMyBuyedList(page, PAGE_SIZE, categoryId, sort))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.onLoadMoreInfo(data.isMore());
                    mView.onLoadDataSuccess(data.getList(), isRefresh);
                    // The database mirror is fire-and-forget. Both of its callbacks are empty, so
                    // its outcome does not reach the view, and empty pages are not written.
                    if (data.getList() != null && !data.getList().isEmpty()) {
                        mService.asyncMyBuyedListToDataBase(data.getList()).subscribe(b -> {
                        }, e -> {
                        });
                    }
                    // Only a refresh with a context and a non-empty key rewrites the cache, so
                    // load-more pages never replace it. The cache is written with bean2Json and
                    // read back with MyBuyedResultData.parse, so the two formats must match.
                    if (isRefresh && context != null && !TextUtils.isEmpty(cacheKey)) {
                        ACache.getACache(context).put(cacheKey, StringUtils.bean2Json(data));
                    }
                }, throwable -> {
                    mView.onEndFreshingView();
                    if (isRefresh) {
                        loadFromCache(context, cacheKey);
                    } else {
                        mView.onLoadMoreFail();
                    }
                });
    }

    private void loadFromCache(Context context, String cacheKey) {
        if (context == null || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        String cache = ACache.getACache(context).getAsString(cacheKey);
        // A missing entry, or one that parses to null, shows nothing. A cached result is shown as
        // a refresh with load-more turned off, since only one response is stored.
        MyBuyedResultData data = TextUtils.isEmpty(cache) ? null : MyBuyedResultData.parse(cache);
        if (data != null) {
            mView.onLoadMoreInfo(false);
            mView.onLoadDataSuccess(data.getList(), true);
        }
    }
}
