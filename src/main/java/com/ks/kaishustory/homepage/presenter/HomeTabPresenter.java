/*
 * Loads the story home page's layout groups, first from the local cache and then from the server,
 * and passes a non-empty server list as JSON to NetCacheUtils.getLayoutGroup. queryLayoutGroup is
 * the only entry point. The mHaveGroups flag records whether a non-empty list has reached the
 * view. The fallback empty-list calls check that flag, so an empty list does not replace groups
 * already shown. When isLoadLayoutGroupData is true, the cache read is skipped, and going offline
 * or a failed request leaves the view untouched.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.presenter.view.HomeTabContract;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事首页分组：先用本地缓存的分组，再向服务器要，成功后缓存
 */
public class HomeTabPresenter extends BasePresenter<HomeTabContract.View> implements HomeTabContract.Presenter {

    private final HomeStoryService mService;
    /**
     * Set to true once a non-empty list from either source has been sent to the view; nothing
     * resets it.
     */
    private boolean mHaveGroups;

    public HomeTabPresenter(HomeTabContract.View view) {
        // No lifecycle provider is stored here; each queryLayoutGroup call receives its own
        // provider for binding.
        super(null, view);
        mService = new HomeStoryServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryLayoutGroup(LifecycleProvider lifecycleProvider, boolean isLoadLayoutGroupData) {
        // The cache is read only on a first load, and the network request below still runs
        // afterwards.
        if (!isLoadLayoutGroupData) {
            mService.queryLayoutGroupFromInternal()
                    .compose(CustomSchedulers.getInstance().<List<LayoutGroupBean>>applyDefaultBindLifecycleSchedulers(lifecycleProvider))
                    .subscribe(list -> {
                        // A null or empty cached list shows nothing, leaving the decision to the
                        // network path.
                        if (list != null && !list.isEmpty()) {
                            mHaveGroups = true;
                            mView.refreshLayoutGroupInfo(list);
                        }
                    }, throwable -> {
                    });
        }
        if (!isNetworkAvailableNoTip()) {
            // When offline on a first load with nothing shown yet, the view still receives an
            // empty list.
            if (!isLoadLayoutGroupData && !mHaveGroups) {
                mView.refreshLayoutGroupInfo(new ArrayList<>());
            }
            return;
        }
        mService.queryLayoutGroup()
                .compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(lifecycleProvider))
                .subscribe(bean -> {
                    // A null bean or null result becomes an empty list on the view, so a
                    // successful but empty response always reaches the view, even after groups
                    // were shown.
                    List<LayoutGroupBean> list = bean == null ? null : bean.result();
                    if (list != null && !list.isEmpty()) {
                        mHaveGroups = true;
                        NetCacheUtils.getLayoutGroup(JSON.toJSONString(list));
                    }
                    mView.refreshLayoutGroupInfo(list == null ? new ArrayList<>() : list);
                }, throwable -> {
                    // Failure follows the same rule as offline: an empty list only on a first load
                    // with nothing shown.
                    if (!isLoadLayoutGroupData && !mHaveGroups) {
                        mView.refreshLayoutGroupInfo(new ArrayList<>());
                    }
                });
    }
}
