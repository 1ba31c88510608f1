/*
 * Builds the sectioned list for a home layout page. The first request turns the combined response
 * into an album header and album items, then a story header and story items. The load-more request
 * turns only the story list into item sections. Both call layoutStoryAndAblumList with the page
 * number. The view receives the has-more flags and the story page number through
 * onSetAblumDataHasMore and onSetStoryDataInfo before it receives the sections.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.presenter.view.LayoutStoryView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页布局的故事和专辑列表：第一页先列专辑再列故事，后续页只有故事
 */
public class LayoutStoryListPresenter extends BasePresenter<LayoutStoryView> {
    private final HomeCommonService mService;

    public LayoutStoryListPresenter(LifecycleProvider lifecycleProvider, LayoutStoryView view) {
        super(lifecycleProvider, view);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void reqeustFirstTagRecommandStoryAndAblumList(int layoutId, int page, int pageSize, boolean isFromMemberCenter) {
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.layoutStoryAndAblumList(layoutId, page, pageSize, isFromMemberCenter))
                .subscribe(data -> {
                    // Sections are built in display order: album header, albums, story header,
                    // stories.
                    List<StoryAblumRecommendSection> sections = new ArrayList<>();
                    // Stays false when the album list is missing; it decides below whether an
                    // empty story list still gets a header.
                    boolean albumHasMore = false;
                    AblumBeanData ablumBeanData = data == null ? null : data.albumlist;
                    if (ablumBeanData != null && ablumBeanData.list != null) {
                        albumHasMore = ablumBeanData.more;
                        mView.onSetAblumDataHasMore(albumHasMore);
                        // The album header is added only when there is at least one album;
                        // otherwise the album part adds nothing.
                        if (!ablumBeanData.list.isEmpty()) {
                            sections.add(new StoryAblumRecommendSection(true, "专辑"));
                        }
                        for (int i = 0; i < ablumBeanData.list.size(); i++) {
                            sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablumBeanData.list.get(i))));
                        }
                    }
                    StoryBeanData storyBeanData = data == null ? null : data.storylist;
                    if (storyBeanData != null && storyBeanData.list != null) {
                        // Has-more is reported only when the server says more and this page has
                        // stories. For example, more=true with an empty list reports false.
                        mView.onSetStoryDataInfo(storyBeanData.more && !storyBeanData.list.isEmpty(), storyBeanData.page_no);
                        // With no stories but more albums, the view is told the stories are empty
                        // and still gets a story header. The title is "故事;" plus the total count,
                        // for example "故事;0".
                        if (storyBeanData.list.isEmpty() && albumHasMore) {
                            mView.onSetStoryDataIsEmpty();
                            sections.add(new StoryAblumRecommendSection(true, "故事;" + storyBeanData.total_count));
                        }
                        // This and the branch above test opposite list states, so at most one
                        // story header is added.
                        if (!storyBeanData.list.isEmpty()) {
                            sections.add(new StoryAblumRecommendSection(true, "故事;" + storyBeanData.total_count));
                        }
                        for (StoryBean storyBean : storyBeanData.list) {
                            sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                        }
                    }
                    // This is called even when data is null, in which case the sections are empty.
                    mView.onLoadFirstDataSuccess(sections);
                }, throwable -> mView.onNetworkError());
    }

    @SuppressLint("CheckResult")
    public void layoutStoryAndAblumListLoadMore(int layoutId, int page, int pageSize, boolean isFromMemberCenter) {
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadDataFail();
            return;
        }
        bindLifecycleSchedulers(mService.layoutStoryAndAblumList(layoutId, page, pageSize, isFromMemberCenter))
                .subscribe(data -> {
                    StoryBeanData storyBeanData = data == null ? null : data.storylist;
                    // A missing story list counts as a failure, and no sections are delivered.
                    if (storyBeanData == null) {
                        mView.onLoadDataFail();
                        return;
                    }
                    // Uses the same has-more rule, with a null guard. A null list still reports
                    // success with empty sections.
                    mView.onSetStoryDataInfo(storyBeanData.more && storyBeanData.list != null && !storyBeanData.list.isEmpty(), storyBeanData.page_no);
                    List<StoryAblumRecommendSection> sections = new ArrayList<>();
                    if (storyBeanData.list != null) {
                        for (StoryBean storyBean : storyBeanData.list) {
                            sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                        }
                    }
                    mView.onLoadMoreSuccess(sections);
                }, throwable -> mView.onLoadDataFail());
    }
}
