package com.ks.kaishustory.homepage.presenter.view;

import android.animation.AnimatorSet;
import android.view.View;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * View for the home story fragment. Unlike the contract's View, it takes a single AdBanner and the
 * flat item list together with the page and a cache flag.
 */
public interface HomeStoryFragmentView extends BaseView {

    void initLayoutInfo(StoryLayoutData mShowCustomBeans);

    /**
     * isLoadCacheSuccess is true only when the items come from the cache.
     */
    void initStoryRecommendSuccess(List<StoryCustomShowItem> items, int page, boolean isLoadCacheSuccess);

    void onEndFreshingView();

    /**
     * 广告图加载失败
     */
    void onHomeAdverFromServerFail();

    void onHomeAdverFromServerSuccess(AdBanner adBanner);

    void onKaishuFirstGiftSuccess(KaishuFirstGiftBean kaishuFirstGiftBean, MasterUser masterUser);

    void onNavListEmpty();

    void requestUFODataSuccess(HomeUfoBean result);

    void setNavViews(HomeButtonItem item, int index);

    void setNavListData(List<HomeButtonItem> mHomeButtonList);

    void setupBannerView(List<AdBanner> adBanners);


    AnimatorSet addAnimation(View UFO);
}
