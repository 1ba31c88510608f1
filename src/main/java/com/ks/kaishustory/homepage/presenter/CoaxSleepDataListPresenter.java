/*
 * Loads one page of a sleep-tab list. The tab's type chooses between the white-noise list and the
 * sleep story list from the station service. The isAblum flag then decides whether the albums or
 * the stories of the response go to the view. Each successful response is reduced null-safely to a
 * list, a more flag and the next page number, so the view never receives a null list.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.presenter.view.CoaxSleepDataListView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 哄睡 tab 的列表：白噪音 tab 取白噪音列表，其它 tab 取哄睡故事（专辑 tab 取其中的专辑）
 */
public class CoaxSleepDataListPresenter extends BasePresenter<CoaxSleepDataListView> {
    /**
     * Tab type that selects the white-noise request; any other type, including null, gets sleep
     * stories.
     */
    private static final String TYPE_WHITE_NOISE = "white_noise";
    private final BrocastStationService mService;
    private final CSBottomTabBean mTabBean;
    private final boolean isAblum;

    public CoaxSleepDataListPresenter(LifecycleProvider lifecycleProvider, CoaxSleepDataListView view, CSBottomTabBean tabBean, boolean isAblum) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
        mTabBean = tabBean;
        this.isAblum = isAblum;
    }

    @SuppressLint("CheckResult")
    public void requestDataList(int page, int pageSize) {
        // With no tab or no network, the refresh is ended without a request and the list is left
        // as it was.
        if (mTabBean == null || !isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            return;
        }
        // Pages start at 1, so 0 or a negative page counts as the first, e.g. page 0 requests page
        // 1 and tells the view the next page is 2.
        int pageNo = page <= 0 ? 1 : page;
        // Only the white-noise request is passed pageSize.
        Observable<StoryAblumRecommendDataV230> observable = TextUtils.equals(TYPE_WHITE_NOISE, mTabBean.type)
                ? mService.requestWhiteNoiseList(mTabBean.tagId, pageNo, pageSize)
                : mService.coaxSleepStoryList(mTabBean.tagId, pageNo);
        bindLifecycleSchedulers(observable)
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    if (isAblum) {
                        List<AblumBean> list = data == null || data.albumlist == null || data.albumlist.list == null
                                ? new ArrayList<>() : data.albumlist.list;
                        boolean more = data != null && data.albumlist != null && data.albumlist.more;
                        mView.setAblumDataList(list, more, pageNo + 1);
                    } else {
                        List<StoryBean> list = data == null || data.storylist == null || data.storylist.list == null
                                ? new ArrayList<>() : data.storylist.list;
                        // The total count falls back to 0 when the story block is missing.
                        int count = data == null || data.storylist == null ? 0 : data.storylist.total_count;
                        boolean more = data != null && data.storylist != null && data.storylist.more;
                        mView.setStoryDataList(list, count, more, pageNo + 1);
                    }
                }, throwable -> mView.onEndFreshingView());
    }

    public void analysisInteractionClick(StoryBean storyBean) {
        // The event is skipped without a story or a tab, because it records the tab's display
        // name.
        if (storyBean == null || mTabBean == null) return;
        AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(mTabBean.displayName, "story", storyBean.getStoryid());
    }
}
