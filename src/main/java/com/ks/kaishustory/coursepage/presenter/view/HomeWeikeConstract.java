/*
 * Presenter requests for a home page, with the view callbacks that mirror them: banner ads, theme
 * entry buttons, the first page of layout data from the local cache or from the network, and later
 * layout pages. The view also exposes banner setup and an end-of-refresh hook.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface HomeWeikeConstract {

    interface View extends BaseView{

        //设置数据
        void refreshBannerList(List<AdBanner> list);
        //设置切换主题入口按钮
        void refreshHomeButtonList(List<HomeButtonItem> list);
        //设置页面数据layoutList
        void refreshMmwkLayoutData(QinziLayoutData layoutData);

        /**
         * Later pages arrive as QinziLayoutPageNextData, a different bean from the QinziLayoutData
         * given to refreshMmwkLayoutData.
         */
        void refreshMmwkLayoutNextPage(QinziLayoutPageNextData layoutPageNextData);

        void setupBannerView();

        void endRefreshView();
    }

    interface Presenter {
        //查询banner广告数据
        void queryAdmmwkList(AbstractFatherFragment fragment);
        //查询微课入口按钮
        void queryHomeQinziNavList(AbstractFatherFragment fragment);
        //从本地缓存库查询
        void queryMmwkLayoutFromCache();
        //查询layoutList
        void queryMmwkLayoutList(AbstractFatherFragment fragment, int isVipRecommend);

        /**
         * Needs the concrete HomeWeikeFragment, and its nextPage and redoResult ints match the
         * parameters of HomeWeikeService.queryMmwkLayoutListNextPage.
         */
        void queryMmwkLayoutListNextPage(HomeWeikeFragment fragment, int nextPage, int redoResult);
    }
}
