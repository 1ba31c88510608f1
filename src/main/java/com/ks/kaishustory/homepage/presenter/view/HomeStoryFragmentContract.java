/*
 * Groups the home story feed's view and presenter interfaces, so one type names both sides. The
 * presenter's loaders return nothing, and each result reaches the view through its own callback.
 * Later pages arrive as StoryLayoutPageNextData instead of the full StoryLayoutData, and requests
 * for them take a report position, offset and limit.
 */
package com.ks.kaishustory.homepage.presenter.view;

import android.animation.AnimatorSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerDT;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public interface HomeStoryFragmentContract {
    interface View {

        void onLoadRecommentDataFormCache(StoryLayoutData layoutData);

        void initStoryRecommendSuccess(StoryLayoutData layoutData);

        void onLoadMoreSuccess(StoryLayoutPageNextData nextSactionData);

        void onAdapterLoadError();

        void onEndFreshingView();

        void onHomeAdverFromServerSuccess(AdBannerDT mAdBanner);

        void onHomeAdverFromServerFail();

        void setupBannerView(List<AdBanner> bannerList);

        void requestUFODataSuccess(HomeUfoBean result);

        void setNavViews(HomeButtonItem item, int index);

        /**
         * The type is written as android.view.View because the nested interface named View would
         * otherwise shadow it.
         */
        AnimatorSet addAnimation(android.view.View UFO);
    }

    interface Presenter {
        void getUFOData();

        /**
         * These three return a boolean, unlike the void loaders, so the caller gets an immediate
         * answer from each call.
         */
        public boolean initStoryRecommend();

        public boolean getNavList(ArrayList<SimpleDraweeView> mNavViews);

        public boolean initBanner();

        void loadMoreData(int currentReportPosition, int offset, int limit);

        /**
         * Takes the adapter directly, plus a flag and the same position and offset values that
         * loadMoreData takes.
         */
        void notifyHomeLayoutASyncData(HomeStoryRecyclerAdapter dataAdapter, boolean isStrong, int currentReportPosition, int offset);

        void restoreSomeDatasFromCache();

        void onPresenterDestory();

    }
}
