/*
 * Loads pages of albums for two screens. Search-result "more albums" come through
 * HomeCommonService and pass to the view as received. Tag "more albums" come through KaishuService
 * and are unwrapped into a flat AblumBean list. Both use type 1 for page 1 or below and type 2
 * otherwise. Both end the refreshing view on success and when offline. Both report request
 * failures only through onLoadFail(type).
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.homepage.presenter.view.MoreStoryAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多专辑：搜索结果里的更多专辑，或标签下的更多专辑；type 1 为刷新，2 为加载更多
 */
public class MoreStoryAblumPresenter extends BasePresenter<MoreStoryAblumView> {
    private final HomeCommonService mCommonService;
    private final KaishuService mKaishuService;

    public MoreStoryAblumPresenter(LifecycleProvider lifecycleProvider, MoreStoryAblumView view) {
        super(lifecycleProvider, view);
        mCommonService = new HomeCommonServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestSearchMoreAblumStoryList(String keyword, int page, int pageSize) {
        // Going offline shows the network error and ends refreshing, whatever the page.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            mView.onNetWorkError();
            return;
        }
        // For example, page 1 gives type 1, and page 2 gives type 2; the view uses this to refresh
        // or append.
        int type = page <= 1 ? 1 : 2;
        bindLifecycleSchedulers(mCommonService.searchMoreAblumStoryList(keyword, page, pageSize))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.onLoadSearchMoreAblumStoryListSuccess(data, type);
                }, throwable -> mView.onLoadFail(type));
    }

    @SuppressLint("CheckResult")
    public void requestMoreAblumStoryList(String tagId, int page, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            mView.onNetWorkError();
            return;
        }
        int type = page <= 1 ? 1 : 2;
        bindLifecycleSchedulers(mKaishuService.requestMoreAblumStoryList(tagId, page, pageSize))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    List<AblumBean> list = new ArrayList<>();
                    // Page info is reported only when albumlist is present. Wrappers that are null
                    // or hold no album are skipped. For example, [A, null, wrapper without an
                    // album] yields [A].
                    QinziAblumBeanData ablumData = data == null ? null : data.albumlist;
                    if (ablumData != null) {
                        mView.onRequestMoreAblumStoryListPageInfo(ablumData.more, ablumData.page_no);
                        if (ablumData.list != null) {
                            for (QinziAblumBeanData.AblumWrapper wrapper : ablumData.list) {
                                if (wrapper != null && wrapper.ablum != null) {
                                    list.add(wrapper.ablum);
                                }
                            }
                        }
                    }
                    // Always called on success; the list is empty when the data or albumlist is
                    // missing.
                    mView.onMoreAblumStoryListSuccess(list, type);
                }, throwable -> mView.onLoadFail(type));
    }
}
