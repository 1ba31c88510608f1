/*
 * Contract for the "view more" lists; ViewMoreListPresenter holds the view as BaseView and casts
 * it to View for layout lists, or to TagQinziView or MoreCampView for tag and camp data.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import android.content.Context;

import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;

/**
 * 亲子页“查看更多”列表：布局更多、标签、专辑更多、训练营更多
 */
public interface ViewMoreListConstract {

    interface BaseView {
        /**
         * Both base callbacks are invoked on every failure path, and endRefreshView on every
         * success path as well.
         */
        void endRefreshView();

        void refreshAdapterNetError();
    }

    interface View extends BaseView {
        void refreshQinziListData(QinziLayoutPageNextData qinziLayoutPageNextData);
    }

    /**
     * TagQinziView and MoreCampView declare the same method but are separate types, so the
     * presenter can tell the screens apart with instanceof; refreshType 1 means a first page and 2
     * a further one.
     */
    interface TagQinziView extends BaseView {
        void refreshTagData(QinziTagData data, int refreshType);
    }

    interface MoreCampView extends BaseView {
        void refreshTagData(QinziTagData data, int refreshType);
    }

    interface Presenter {
        void queryLayoutQinziMoreList(Context context, int layoutId, String lastId, int page, boolean isFromMemberCenter);

        void queryTagRecommandStoryAndAblumList(Context context, String tagId, int page);

        void queryMoreAblumStoryList(Context context, String tagId, int page);

        void queryMoreCampList(Context context, String tagId, int page);
    }
}
