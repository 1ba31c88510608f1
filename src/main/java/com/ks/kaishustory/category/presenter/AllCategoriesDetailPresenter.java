/*
 * Loads a category's detail for the view. initData fetches the first page of albums and stories
 * together and builds the rows. After that, albums page through the more row and stories through
 * load-more, each with its own page counter. The presenter tracks the last album row and the more
 * row, so appended albums go to the right place. Age and style filters are kept in fields and sent
 * with every request, and the age is also saved in SPUtils.
 */
package com.ks.kaishustory.category.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.AllCategoriesShowItem;
import com.ks.kaishustory.category.data.api.CategoryApiService;
import com.ks.kaishustory.category.data.bean.CategoryDetailData;
import com.ks.kaishustory.category.ui.adapter.AllCategoriesAdapter;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情：第一页同时取专辑和故事，之后专辑点"更多"、故事上拉分别翻页
 */
public class AllCategoriesDetailPresenter extends BasePresenter<AllCategoriesDetailConstract.View> {

    /**
     * Key under which the chosen age position is saved, so a new presenter starts with the last
     * choice.
     */
    private static final String SP_AGE_POSITION = "all_categories_detail_age";
    private static final String[] AGE_NAMES = {"0~2岁", "3~6岁", "6岁+"};
    private static final int PAGE_SIZE = 20;

    /**
     * Index into AGE_NAMES, sent as the age parameter; -1, the default when nothing is saved,
     * means no age limit.
     */
    private int mAgePosition;
    /**
     * Sent as style; the empty string means no style filter.
     */
    private String mStyle = "";
    /**
     * The last page loaded of each list; a counter moves only after its request succeeds, so a
     * failed request retries the same page.
     */
    private int mAlbumPage = 1;
    private int mStoryPage = 1;
    /**
     * 最后一个专辑行、"更多专辑"行的位置，-1 为没有
     */
    private int mLastAlbumIndex = -1;
    private int mMoreAlbumIndex = -1;

    public AllCategoriesDetailPresenter(AllCategoriesDetailConstract.View view) {
        // Lifecycle binding is used only when the view provides one; otherwise null is passed.
        super(view instanceof LifecycleProvider ? (LifecycleProvider) view : null, view);
        // The cast assumes that SPUtils returns the stored value, or the default, as an Integer.
        mAgePosition = (int) SPUtils.get(SP_AGE_POSITION, -1);
    }

    /**
     * type "" asks for albums and stories together, "album" or "story" for one list. Each call
     * reads the current filters and category id and is bound to the view's lifecycle.
     */
    private Observable<CategoryDetailData> query(String type, int page) {
        Observable<CategoryDetailData> observable = KsApiManager.getInstance().getProxy(CategoryApiService.class)
                .queryCategoryDetail(UserInfoCenterBridge.getMasterUserId(), mView.getCategoryId(), type, mAgePosition, mStyle, page, PAGE_SIZE)
                .compose(CustomResponseTransformer.handleResult());
        return bindLifecycleSchedulers(observable);
    }

    public void initToolBarData() {
        // Any position outside AGE_NAMES, such as -1, shows the all-ages label.
        mView.updateToolBarAge(mAgePosition >= 0 && mAgePosition < AGE_NAMES.length ? AGE_NAMES[mAgePosition] : "全部年龄");
    }

    @SuppressLint("CheckResult")
    public void initData() {
        // Without network the error page is shown and no request is made.
        if (!isNetworkAvailableNoTip()) {
            mView.loadNetErrorPaper();
            return;
        }
        mView.removeNetWorkView();
        // Both counters reset, because this reload replaces every row.
        mAlbumPage = 1;
        mStoryPage = 1;
        query("", 1).subscribe(data -> {
            List<AllCategoriesShowItem> list = new ArrayList<>();
            // Row positions are reset before the rows are rebuilt. With 3 albums that have more
            // and 2 stories, the rows are album title 0, albums 1–3, more 4 and story title 5.
            // That gives firstAlbumIndex 0, mLastAlbumIndex 3, mMoreAlbumIndex 4 and
            // firstStoryIndex 5.
            mLastAlbumIndex = -1;
            mMoreAlbumIndex = -1;
            int firstAlbumIndex = -1;
            int firstStoryIndex = -1;
            if (data.albumList != null && !data.albumList.isEmpty()) {
                list.add(titleItem("专辑"));
                firstAlbumIndex = list.size() - 1;
                list.addAll(albumItems(data.albumList));
                // Recorded before the more row is added, so it points at the last album itself.
                mLastAlbumIndex = list.size() - 1;
                if (data.albumHasMore) {
                    list.add(new AllCategoriesShowItem(AllCategoriesShowItem.TYPE_MORE_ALBUM));
                    mMoreAlbumIndex = list.size() - 1;
                }
            }
            if (data.storyList != null && !data.storyList.isEmpty()) {
                list.add(titleItem("故事"));
                firstStoryIndex = list.size() - 1;
                list.addAll(storyItems(data.storyList));
            }
            // These three calls run before the list is handed over, and a missing section is
            // reported as -1.
            mView.updateTitle(data.showType, data.albumCount, data.storyCount);
            mView.updateAblumPostion(firstAlbumIndex);
            mView.updateStoryPostion(firstStoryIndex);
            // With no albums and no stories, a single empty row is shown instead.
            if (list.isEmpty()) {
                list.add(new AllCategoriesShowItem(AllCategoriesShowItem.TYPE_EMPTY));
                mView.refreshEmptyData(list);
            } else {
                mView.refreshData(list, data.isCharge, data.hasBuy);
            }
        }, throwable -> {
            // Any failure of the first page shows the error page.
            throwable.printStackTrace();
            mView.loadNetErrorPaper();
        });
    }

    @SuppressLint("CheckResult")
    public void loadMoreStoryData() {
        // The next page is worked out first and saved only on success.
        final int page = mStoryPage + 1;
        query("story", page).subscribe(data -> {
            mStoryPage = page;
            mView.addMoreStoryData(storyItems(data.storyList), data.storyHasMore);
        }, throwable -> {
            throwable.printStackTrace();
            // On failure the view gets no rows but is told that more remain, so load-more can be
            // tried again.
            mView.addMoreStoryData(new ArrayList<>(), true);
        });
    }

    @SuppressLint("CheckResult")
    public void loadMoreAblumData() {
        // Without a more row there is nothing to load, so the call returns at once.
        if (mMoreAlbumIndex == -1) {
            return;
        }
        final int page = mAlbumPage + 1;
        query("album", page).subscribe(data -> {
            mAlbumPage = page;
            List<AllCategoriesShowItem> items = albumItems(data.albumList);
            // New albums go after the current last album. From the example in initData, 2 new
            // albums give insertPosition 3, and mLastAlbumIndex becomes 5.
            int insertPosition = mLastAlbumIndex;
            mLastAlbumIndex += items.size();
            if (!data.albumHasMore) {
                // "更多"行去掉，新专辑插在原最后一个专辑之后
                mView.addMoreAblumData(items, true, mMoreAlbumIndex, insertPosition);
                // Cleared after the call, so every later loadMoreAblumData returns early.
                mMoreAlbumIndex = -1;
            } else {
                // The more row now follows the new last album, which is row 6 in that example.
                mMoreAlbumIndex = mLastAlbumIndex + 1;
                mView.addMoreAblumData(items, false, mLastAlbumIndex, insertPosition);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Changing the style reloads from page 1.
     */
    public void refrestDataByStyle(String style) {
        mStyle = style;
        initData();
    }

    public void refrestDataByAge(int agePosition) {
        mAgePosition = agePosition;
        // Saved before reloading, so the toolbar and later presenters use the new age.
        SPUtils.put(SP_AGE_POSITION, agePosition);
        initToolBarData();
        initData();
    }

    /**
     * 年龄筛选弹框的选项，当前年龄为选中
     */
    public List<AllCategoriesAdapter.AgeItem> poupInitAgeDate() {
        List<AllCategoriesAdapter.AgeItem> list = new ArrayList<>();
        for (int i = 0; i < AGE_NAMES.length; i++) {
            // One item per age name; with mAgePosition at -1 none is selected.
            list.add(new AllCategoriesAdapter.AgeItem(AGE_NAMES[i], i == mAgePosition));
        }
        return list;
    }

    private AllCategoriesShowItem titleItem(String title) {
        AllCategoriesShowItem item = new AllCategoriesShowItem(AllCategoriesShowItem.TYPE_TITLE);
        item.title = title;
        return item;
    }

    private List<AllCategoriesShowItem> albumItems(List<AblumBean> albums) {
        List<AllCategoriesShowItem> items = new ArrayList<>();
        // A null list gives no rows, so callers can pass a missing list straight from the reply.
        if (albums != null) {
            for (AblumBean ablum : albums) {
                AllCategoriesShowItem item = new AllCategoriesShowItem(AllCategoriesShowItem.TYPE_ALBUM);
                item.ablum = ablum;
                items.add(item);
            }
        }
        return items;
    }

    private List<AllCategoriesShowItem> storyItems(List<StoryBean> stories) {
        List<AllCategoriesShowItem> items = new ArrayList<>();
        if (stories != null) {
            for (StoryBean story : stories) {
                AllCategoriesShowItem item = new AllCategoriesShowItem(AllCategoriesShowItem.TYPE_STORY);
                item.story = story;
                items.add(item);
            }
        }
        return items;
    }
}
