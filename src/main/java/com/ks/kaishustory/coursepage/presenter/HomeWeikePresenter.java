/*
 * Fills the micro-course home page with three kinds of data from HomeWeikeService: banners,
 * navigation buttons and a paged layout list, all shown through the HomeWeikeConstract View. When
 * a first load gets an empty or failed response, it falls back to a locally stored copy.
 * Successful responses are written to that store as JSON through NetCacheUtils, so it holds the
 * last good response. Network requests are bound to the fragment's lifecycle, but cache reads are
 * not. Later layout pages have no cache and report failure to the view as null.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.coursepage.presenter.view.HomeWeikeConstract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeWeikePresenter implements HomeWeikeConstract.Presenter {

    private final String TAG="HomeWeikePresenter";
    private HomeWeikeConstract.View mView;
    private HomeWeikeService mService;

    public HomeWeikePresenter(HomeWeikeConstract.View view) {
        mView=view;
        mService=new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryAdmmwkList(AbstractFatherFragment fragment) {

        // When offline, the request is not sent and banners come straight from the cache. When
        // online, a null response, result or banner list also falls back to the cache instead of
        // reaching the subscriber.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            queryAdmmwkFromCache();
        }else {
            mService.queryAdmmwkList()
                    .compose(fragment.bindToLifecycle())
                    .filter(bean -> {
                        boolean isEmptyData;
                        isEmptyData = bean == null ||bean.result==null||bean.result.banner_list == null;
                        if (isEmptyData) {
                            queryAdmmwkFromCache();
                        }
                        return !isEmptyData;
                    })
                    .subscribe(bean -> {
                                // Only banners whose jump type is supported are shown, while the
                                // whole response bean is cached unfiltered. Unlike the cache path,
                                // this path does not call endRefreshView.
                                mView.refreshBannerList(getAdBanners(bean.result.banner_list));
                                mView.setupBannerView();
                                NetCacheUtils.mmwkBannerCache(JSON.toJSONString(bean));

                            },
                            throwable -> {
                                queryAdmmwkFromCache();
                                throwable.printStackTrace();
                            });
        }
    }

    @SuppressLint("CheckResult")
    private void queryAdmmwkFromCache() {
        mService.queryAdmmwkFromCache()
                .subscribe(
                        adBannerList -> {
                            mView.refreshBannerList(getAdBanners(adBannerList));
                            mView.setupBannerView();
                            mView.endRefreshView();
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryHomeQinziNavList(AbstractFatherFragment fragment){
        // There is no network check here, so the request is always sent. An empty list is rejected
        // as well as a null one, so an empty button list never reaches the view or the cache.
        mService.queryHomeQinziNavList()
                .compose(fragment.bindToLifecycle())
                .filter(bean -> {
                    boolean isEmptyData = bean == null ||bean.result==null || bean.result.getList() == null || bean.result.getList().isEmpty();

                    if (isEmptyData) {
                        queryHomeQinziNavFromCache();
                    }
                    return !isEmptyData;
                })
                .subscribe(bean -> {

                    mView.refreshHomeButtonList(bean.result.getList());
                    mView.endRefreshView();
                    NetCacheUtils.mmwkNavCache(JSON.toJSONString(bean));

                },
                    throwable -> {
                        queryHomeQinziNavFromCache();
                        throwable.printStackTrace();
                    });

    }

    @SuppressLint("CheckResult")
    private void queryHomeQinziNavFromCache() {
        mService.queryHomeQinziNavFromCache()
                .subscribe(
                        bean -> {
                            mView.refreshHomeButtonList(bean);
                            mView.endRefreshView();
                        },
                        throwable -> {
                            // On a cache error, the refresh indicator still ends so the page does
                            // not stay in the refreshing state.
                            mView.endRefreshView();
                            throwable.printStackTrace();
                        });
    }

    /**
     * Returns a new list holding each banner that KaishuJumpUtils.isSupportedType accepts for its
     * contenttype and contentid, in the original order, and leaves the input list unchanged. For
     * example, three banners whose middle one is unsupported give a list of the first and the
     * third.
     */
    public static List<AdBanner> getAdBanners(List<AdBanner> bannerList) {
        List<AdBanner> adbannerList = new ArrayList<>();
        for (AdBanner bannerItem : bannerList) {
            if (KaishuJumpUtils.isSupportedType(bannerItem.contenttype, bannerItem.contentid)){
                adbannerList.add(bannerItem);
            }
        }
        return adbannerList;
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryMmwkLayoutList(AbstractFatherFragment fragment,int mPageNo){
        mService.queryMmwkLayoutList(mPageNo)
                .compose(fragment.bindToLifecycle())
                .filter(bean -> {
                    boolean isEmptyData = bean == null ||bean.result.list == null || bean.result.list.isEmpty();
                    if (isEmptyData) {
                        queryMmwkLayoutFromCache();
                    }
                    return !isEmptyData;
                })
                .subscribe(bean -> {

                            mView.refreshMmwkLayoutData(bean.result);
                            // Only page 1 is written here, so this method caches a first page
                            // only, which is what queryMmwkLayoutFromCache later shows.
                            if(mPageNo==1){
                                NetCacheUtils.mmwkLayoutCache(JSON.toJSONString(bean.result));
                            }
                            mView.endRefreshView();

                        },
                        throwable -> {
                            // After a failure, the refresh indicator is ended both by this
                            // callback and by the cache read.
                            queryMmwkLayoutFromCache();
                            mView.endRefreshView();
                            throwable.printStackTrace();
                        });

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMmwkLayoutFromCache(){
        mService.queryMmwkLayoutFromCache()
                .filter(bean -> {
                    // A cached layout that is missing or empty only ends the refresh indicator and
                    // leaves the current layout in place.
                    boolean isEmptyData = bean == null || bean.list==null || bean.list.isEmpty();
                    if(isEmptyData){
                        mView.endRefreshView();
                    }
                    return !isEmptyData;
                })
                .subscribe(bean -> {
                            mView.refreshMmwkLayoutData(bean);
                            mView.endRefreshView();
                        },
                        throwable -> {
                            mView.endRefreshView();
                            throwable.printStackTrace();
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMmwkLayoutListNextPage(HomeWeikeFragment fragment, int mPageNo, int mPageSize){
        mService.queryMmwkLayoutListNextPage(mPageNo, mPageSize)
                .compose(fragment.bindToLifecycle())
                .filter(bean -> {
                    // Only a null list is rejected here, so an empty next page still reaches the
                    // view. There is no cache fallback for further pages: a rejected or failed
                    // page reaches the view as null.
                    boolean isEmptyData = bean == null ||bean.result==null|| bean.result.list == null;
                    if (isEmptyData) {
                        mView.endRefreshView();
                        mView.refreshMmwkLayoutNextPage(null);
                    }
                    return !isEmptyData;
                })
                .subscribe(bean -> {
                            mView.refreshMmwkLayoutNextPage(bean.result);
                            mView.endRefreshView();

                        },
                        throwable -> {
                            mView.endRefreshView();
                            mView.refreshMmwkLayoutNextPage(null);
                        });

    }

}
