/*
 * Loads data for a column screen and for its audio-document screen, and sends each result to one
 * of two view callbacks. Each constructor sets only one of the two views. Every query first checks
 * its own view and returns quietly when the presenter was built for the other screen. All requests
 * go through bind, which applies the shared scheduler transformer for the given activity; the
 * caller then only subscribes.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryPlayerServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.Observable;

/**
 * 小知识：专栏头部信息和分页列表（View），音频文稿和它的评论（DocumentView）；请求随调用的页面的生命周期
 */
public class SmallKnowledgePresenter implements SmallKnowledgeConstract.Presenter {
    /**
     * Built once per presenter. Header, list and document requests use this service; comment lists
     * use the player service below.
     */
    private final HomeStoryService mService = new HomeStoryServiceImpl();
    private final HomeStoryPlayerService mPlayerService = new HomeStoryPlayerServiceImpl();
    /**
     * Set only by the View constructor and null otherwise. The header and list queries rely on
     * this to skip work on a document-only presenter.
     */
    private SmallKnowledgeConstract.View mView;
    private SmallKnowledgeConstract.DocumentView mDocumentView;

    public SmallKnowledgePresenter(SmallKnowledgeConstract.View view) {
        mView = view;
    }

    public SmallKnowledgePresenter(SmallKnowledgeConstract.DocumentView view) {
        mDocumentView = view;
    }

    /**
     * The activity is passed in on each call rather than stored, so each request is bound to
     * whichever activity issued it.
     */
    private <E> Observable<E> bind(KSAbstractActivity activity, Observable<E> observable) {
        return observable.compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(activity));
    }

    @SuppressLint("CheckResult")
    @Override
    public void querySmallKnowledgeHeaderInfo(KSAbstractActivity activity, int id) {
        // When offline, the header request is skipped with no view callback at all. The list
        // query, by contrast, still closes the refresh.
        if (mView == null || !CommonBaseUtils.isNetworkAvailableNoTip()) return;
        bind(activity, mService.querySmallKnowledgeHeaderInfo(id))
                .subscribe(info -> {
                    // info.result is handed over as is and may itself be null.
                    if (info != null) mView.refreshHeaderInfo(info.result);
                }, throwable -> {
                });
    }

    /**
     * id 为专栏 id；第一页为刷新，sort 1 正序 0 倒序
     */
    @SuppressLint("CheckResult")
    @Override
    public void querySmallKnowledgeList(KSAbstractActivity activity, int id, int pageNo, int sort) {
        if (mView == null) return;
        // When offline, the refresh indicator is still ended and the adapter error is shown, so a
        // pull-to-refresh does not stay open.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            mView.endRefreshView();
            mView.refreshAdapterError();
            return;
        }
        bind(activity, mService.querySmallKnowledgeList(id, pageNo, sort))
                .subscribe(whole -> {
                    // The refresh is ended first on every reply, before the empty or filled branch
                    // is chosen.
                    mView.endRefreshView();
                    // A null at any level or an empty list all count as empty. pageNo is passed
                    // on, so the view sees, for example, that page 3 came back with no items
                    // rather than the first page.
                    if (whole == null || whole.result == null || whole.result.list == null || whole.result.list.isEmpty()) {
                        mView.refreshEmptyList(pageNo);
                    } else {
                        mView.refreshKnowledgeListData(whole.result, pageNo, sort);
                    }
                }, throwable -> {
                    mView.endRefreshView();
                    mView.refreshAdapterError();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryAudioDocument(KSAbstractActivity activity, int storys_id) {
        if (mDocumentView == null) return;
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            mDocumentView.endRefreshView();
            return;
        }
        // endRefreshView runs on success, on failure and when offline, so the document screen's
        // indicator stops in every case.
        bind(activity, mService.queryAudioDocument(storys_id))
                .subscribe(bean -> {
                    mDocumentView.endRefreshView();
                    // bean is forwarded with no null check.
                    mDocumentView.refreshDocumentData(bean);
                }, throwable -> mDocumentView.endRefreshView());
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryStoryCommentList(KSAbstractActivity activity, int storyId, String lastCommentId, int page_no, int pageSize, String groupType) {
        if (mDocumentView == null || !CommonBaseUtils.isNetworkAvailableNoTip()) return;
        bind(activity, mPlayerService.queryStoryCommentList(storyId, lastCommentId, page_no, pageSize, groupType))
                .subscribe(data -> mDocumentView.refreshCommentList(data), throwable -> {
                });
    }
}
