/*
 * Turns a reply that holds both an album list and a story list into flat sections for a tag page.
 * The first-page method builds an album header with album rows, then a story header with story
 * rows, and reports paging and empty states to the view. The load-more method builds story rows
 * only. Both methods share request, which parses the tag id and binds the call.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.presenter.view.TagStoryListView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签下的故事和专辑：第一页先列专辑再列故事，后续页只有故事
 */
public class TagStoryListPresenter extends BasePresenter<TagStoryListView> {
    private final BrocastStationService mService;

    public TagStoryListPresenter(LifecycleProvider lifecycleProvider, TagStoryListView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
    }

    /**
     * A tag id that is null or not a number is sent as 0; for example, "12" gives 12 and "abc"
     * gives 0.
     */
    private Observable<StoryAblumRecommendDataV490> request(int page, String tagId, int pageSize) {
        int id;
        try {
            id = Integer.parseInt(tagId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        return bindLifecycleSchedulers(mService.tagRecommandStoryAndAblumList(id, page, pageSize));
    }

    @SuppressLint("CheckResult")
    public void tagRecommandStoryAndAblumList(int page, String tagId, int pageSize) {
        // A failed or offline first page reports onNetworkError, whereas load-more reports
        // onLoadFail.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        request(page, tagId, pageSize).subscribe(data -> {
            List<StoryAblumRecommendSection> sections = new ArrayList<>();
            boolean albumHasMore = false;
            QinziAblumBeanData ablumData = data == null ? null : data.albumlist;
            if (ablumData != null && ablumData.list != null) {
                // The album flag is set and reported only when an album list exists. Otherwise it
                // stays false for the story-header decision below.
                albumHasMore = ablumData.more;
                mView.setAlbumMore(albumHasMore);
                boolean first = true;
                for (QinziAblumBeanData.AblumWrapper wrapper : ablumData.list) {
                    // Null wrappers and null albums are skipped. The album header goes in before
                    // the first valid album only, so a list made up entirely of nulls adds no
                    // header.
                    if (wrapper == null || wrapper.ablum == null) {
                        continue;
                    }
                    if (first) {
                        sections.add(new StoryAblumRecommendSection(true, "专辑"));
                        first = false;
                    }
                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null, wrapper.ablum)));
                }
            }
            StoryBeanData storyBeanData = data == null ? null : data.storylist;
            if (storyBeanData != null && storyBeanData.list != null) {
                // Load-more is allowed only when the server reports more and this page has
                // stories. page_no is passed back for the next request.
                mView.onLoadMoreInfo(storyBeanData.more && !storyBeanData.list.isEmpty(), storyBeanData.page_no);
                if (storyBeanData.list.isEmpty()) {
                    mView.setStoryIsEmpty();
                    // With no stories, the story header is still added, and setStoryListStatusTrue
                    // called, when albums have more pages.
                    if (albumHasMore) {
                        // The header text joins a label and the total with a semicolon; for
                        // example, total_count 42 yields the label followed by ";42".
                        sections.add(new StoryAblumRecommendSection(true, "故事;" + storyBeanData.total_count));
                        mView.setStoryListStatusTrue();
                    }
                } else {
                    sections.add(new StoryAblumRecommendSection(true, "故事;" + storyBeanData.total_count));
                }
                // On an empty list this loop adds nothing.
                for (StoryBean storyBean : storyBeanData.list) {
                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                }
            } else {
                // A missing story list is reported as empty, and no story header is added.
                mView.setStoryIsEmpty();
            }
            // Sections are delivered even when they are empty, so the view always gets a
            // first-page callback on success.
            mView.onLoadFirstPageSuccess(sections);
        }, throwable -> mView.onNetworkError());
    }

    @SuppressLint("CheckResult")
    public void tagRecommandStoryAndAblumListLoadMore(int page, String tagId, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadFail();
            return;
        }
        request(page, tagId, pageSize).subscribe(data -> {
            StoryBeanData storyBeanData = data == null ? null : data.storylist;
            // Without a story list, load-more counts as failed; any albums in the reply are
            // ignored.
            if (storyBeanData == null) {
                mView.onLoadFail();
                return;
            }
            // Same rule as on the first page, except that a null list also counts as having no
            // more.
            mView.onLoadMoreInfo(storyBeanData.more && storyBeanData.list != null && !storyBeanData.list.isEmpty(), storyBeanData.page_no);
            List<StoryAblumRecommendSection> sections = new ArrayList<>();
            if (storyBeanData.list != null) {
                for (StoryBean storyBean : storyBeanData.list) {
                    sections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean, null)));
                }
            }
            // A null story list yields an empty section list rather than a failure.
            mView.onLoadMorePageSuccess(sections);
        }, throwable -> mView.onLoadFail());
    }
}
