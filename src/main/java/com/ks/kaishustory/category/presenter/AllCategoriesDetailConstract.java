/*
 * Declares the calls the category detail presenter makes on its view. These cover the title and
 * counts, the toolbar age label, and the first rows of albums and stories. They also cover full
 * and empty refreshes, appended pages, and the network error view. The view in turn supplies the
 * category id for every request.
 */
package com.ks.kaishustory.category.presenter;

import com.ks.kaishustory.bean.section.AllCategoriesShowItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 分类详情：专辑、故事两栏，年龄和免费/精品筛选
 */
public interface AllCategoriesDetailConstract {

    interface View extends BaseView {

        /**
         * The counts come from the first page's albumCount and storyCount totals, not from the
         * number of rows.
         */
        void updateTitle(String showType, int albumCount, int artcalCount);

        void updateAblumPostion(int firstAblumIndex);

        void updateStoryPostion(int firstStoryIndex);

        void updateToolBarAge(String age);

        void refreshData(List<AllCategoriesShowItem> allCategoriesShowItems, boolean isCharge, boolean hasBuy);

        void refreshEmptyData(List<AllCategoriesShowItem> allCategoriesShowItems);

        void addMoreStoryData(List<AllCategoriesShowItem> listbean, boolean hasMore);

        /**
         * The presenter passes true with the old more-row position when the last album page
         * arrives, and otherwise false with the new last album position. insertPosition is the row
         * after which the new albums go.
         */
        void addMoreAblumData(List<AllCategoriesShowItem> ablumBeans, boolean isPurchased, int postion, int insertPosition);

        int getCategoryId();

        void loadNetErrorPaper();

        void removeNetWorkView();
    }
}
