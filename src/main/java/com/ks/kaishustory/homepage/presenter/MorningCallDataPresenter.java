/*
 * Drives the morning call page. It loads time slots with wake-up history and today's task, and
 * loads the knowledge and story lists as header and item sections. It also marks the playing
 * story, opens the gift hat page and builds the gift text. Task completion runs showTaskTip, then
 * requestTimeData(false, true), then openGiveGiftCompleteDialogBox once the time data arrives. The
 * dialog appears only if the response carries gift info. The story lists are returned twice: flat
 * for playback and as sections for display.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.presenter.view.MorningCallDataListView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.GiftHatActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 叫早页：叫早时间段和历史、故事列表、今日任务和礼物弹框
 */
public class MorningCallDataPresenter extends BasePresenter<MorningCallDataListView> {
    private final BrocastStationService mService;

    public MorningCallDataPresenter(LifecycleProvider lifecycleProvider, MorningCallDataListView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
    }

    /**
     * 完成本周任务后的礼物弹框
     */
    @SuppressLint("CheckResult")
    public void openGiveGiftCompleteDialogBox() {
        // Silent unless the user is logged in and online. Errors and responses without giftInfo
        // show nothing.
        if (!isLogined() || !isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.openGiveGiftCompleteDialogBox())
                .subscribe(data -> {
                    if (data != null && data.giftInfo != null) {
                        mView.showWeekTaskCompleteDialog(data);
                    }
                }, throwable -> {
                });
    }

    /**
     * 叫早时间段、本月早起记录和今日任务；fromTaskComplete 为倒计时结束后的刷新，之后再取礼物弹框
     */
    @SuppressLint("CheckResult")
    public void requestTimeData(boolean showLoading, boolean fromTaskComplete) {
        if (!isNetworkAvailableNoTip()) {
            mView.showNeworkErrorView();
            return;
        }
        bindLifecycleSchedulers(mService.getWakeUpHistoryList())
                .subscribe(data -> {
                    // Null data ends here with no callbacks and no gift dialog.
                    if (data == null) return;
                    mView.loadTimeDataSuccess(data);
                    // The task state passed along comes from
                    // MorningCallStoryLisenterUtils.getCurrentTaskComplete(), not from the
                    // response.
                    mView.finishTask(data, MorningCallStoryLisenterUtils.getCurrentTaskComplete());
                    // The gift request is chained after the time data, so the dialog follows the
                    // refreshed task state.
                    if (fromTaskComplete) {
                        openGiveGiftCompleteDialogBox();
                    }
                }, throwable -> mView.showNeworkErrorView());
    }

    /**
     * 倒计时结束：今日任务完成，刷新任务状态
     */
    public void showTaskTip() {
        // Only logged-in users trigger the refresh and gift check.
        if (!isLogined()) return;
        requestTimeData(false, true);
    }

    @SuppressLint("CheckResult")
    public void requestStoryList() {
        if (!isNetworkAvailableNoTip()) {
            mView.showNeworkErrorView();
            return;
        }
        bindLifecycleSchedulers(mService.getWakeUpStoryList())
                .subscribe(data -> {
                    List<StoryBean> list = new ArrayList<>();
                    // list feeds playback and sections feed display; addGroup fills both together.
                    List<MorningCallMoreTypeSection> sections = new ArrayList<>();
                    if (data != null) {
                        // The knowledge group comes first, then the story group; an empty group is
                        // left out entirely.
                        addGroup(data, data.knowledgeId, data.knowledgeList, false, list, sections);
                        addGroup(data, data.storyTagId, data.storyList, true, list, sections);
                    }
                    mView.loadStoryListSuccess(list, sections);
                }, throwable -> mView.showNeworkErrorView());
    }

    private void addGroup(MorningCallStoryListBean data, String id, List<StoryBean> stories, boolean isStory,
                          List<StoryBean> list, List<MorningCallMoreTypeSection> sections) {
        // An empty or null group adds nothing, not even its header.
        if (stories == null || stories.isEmpty()) return;
        MorningCallMoreTypeSection header = new MorningCallMoreTypeSection(true, isStory ? "叫早故事" : "阿福小知识");
        header.mIsStory = isStory;
        header.id = id;
        // The header carries the group id and the server's current time for the view.
        header.currentTime = data.currentTime;
        sections.add(header);
        for (int i = 0; i < stories.size(); i++) {
            StoryBean story = stories.get(i);
            // Null stories are skipped in both outputs, so list and the item sections hold the
            // same stories.
            if (story == null) continue;
            MorningCallMoreTypeSection item = new MorningCallMoreTypeSection(story);
            // Marks the item at the final index; for example, with 3 stories, the third one.
            item.isLast = i == stories.size() - 1;
            sections.add(item);
            list.add(story);
        }
    }

    /**
     * 按正在播放的故事更新列表的选中状态
     */
    public void updataStatus(Fragment fragment, List<StoryBean> list, RecyclerView recyclerView) {
        // Does nothing unless the fragment is attached to an activity and a list is given.
        if (fragment == null || fragment.getActivity() == null || list == null) return;
        StoryBean playing = PlayingControlHelper.getPlayingStory();
        for (StoryBean bean : list) {
            if (bean != null) {
                // Every non-null bean is reset, and a match is by story id only. When nothing is
                // playing, all beans are cleared.
                bean.isCheck = playing != null && bean.getStoryid() == playing.getStoryid();
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Refreshes the whole adapter, because any row's check state may have changed.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 进入礼物帽子页，未登录先登录
     */
    public void startActivity(String startTime, String endTime) {
        if (!isLogined()) {
            // Goes to the phone login with argument 0, and does not continue to the gift page
            // afterwards.
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // Navigation happens only when the lifecycle provider is a Fragment attached to an
        // activity; otherwise nothing happens.
        if (lifecycleProvider instanceof Fragment) {
            Fragment fragment = (Fragment) lifecycleProvider;
            if (fragment.getActivity() != null) {
                fragment.startActivity(new Intent(fragment.getActivity(), GiftHatActivity.class));
            }
        }
    }

    public String getGifTipString(MorningCallDayTaskFinishBean data) {
        // Without a gift name, this fallback text is returned. With giftName "X", the text ends
        // "，获得X".
        if (data == null || data.giftInfo == null || data.giftInfo.giftName == null) {
            return "恭喜你完成本周早起任务";
        }
        return String.format("恭喜你完成本周早起任务，获得%s", data.giftInfo.giftName);
    }
}
