/*
 * Pages the floor layout data for one group id and redraws countdown items in the story adapter
 * once per second. requestLayoutData shows the loading dialog only for page 1 but closes it on
 * every reply. startCountDownTimer first cancels any earlier timer through destroy, so at most one
 * timer runs at a time. destroy is also the only way to stop the ticks that keep notifying the
 * adapter.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.presenter.view.StoryTagFragmentContract;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.fragment.StoryTagFragment;
import com.ks.kaishustory.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力标签分组页：按分组id分页取楼层；限时楼层每秒刷新直到到期
 */
public class StoryTagFragmentPresenterImpl extends BasePresenter<StoryTagFragmentContract.StoryTagView> implements StoryTagFragmentContract.StoryTagPresenter {

    private final HomeStoryService mService;
    /**
     * Fixed at construction; every layout request sends it.
     */
    private final int mGroupId;
    /**
     * Null whenever no countdown is running. Only startCountDownTimer sets it and only destroy
     * clears it.
     */
    private CountDownTimer mCountDownTimer;

    public StoryTagFragmentPresenterImpl(StoryTagFragment fragment, StoryTagFragmentContract.StoryTagView view, int groupId) {
        super(fragment, view);
        mGroupId = groupId;
        mService = new HomeStoryServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestLayoutData(int page, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            mView.onRequestError();
            return;
        }
        // Only the first page opens the dialog, but closeLoadDlg is called for every reply and on
        // errors.
        if (page == 1) mView.showLoadDlg();
        bindLifecycleSchedulers(mService.getHomeFixableLayout(page, pageSize, mGroupId)).subscribe(data -> {
            mView.closeLoadDlg();
            // A null body is treated as a request error after the dialog has closed.
            if (data == null) {
                mView.onRequestError();
                return;
            }
            // data.more decides whether the view keeps requesting further pages.
            mView.setCanLoadMore(data.more);
            // A null list is replaced by an empty one, so the view always receives a non-null
            // list.
            mView.onRequestLayoutDataSuccess(data.list == null ? new ArrayList<>() : data.changeToShowItem());
        }, throwable -> {
            mView.closeLoadDlg();
            mView.onRequestError();
        });
    }

    @Override
    public void startCountDownTimer(HomeStoryRecyclerAdapter adapter, List<StoryCustomShowItem> countTimerList) {
        destroy();
        // Because destroy already ran, a null adapter or an empty list leaves no timer running.
        if (adapter == null || countTimerList == null || countTimerList.isEmpty()) return;
        // The timer lasts until the latest end time among the items. For example, items ending at
        // now+5 s and now+30 s give a 30 s timer, and the earlier item keeps being redrawn until
        // the end.
        long maxEnd = 0;
        for (StoryCustomShowItem item : countTimerList) {
            maxEnd = Math.max(maxEnd, item.countdownEndTime);
        }
        long left = maxEnd - System.currentTimeMillis();
        // When every item has already passed its end time, no timer is created.
        if (left <= 0) return;
        mCountDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (StoryCustomShowItem item : countTimerList) {
                    // Rows are redrawn by their stored position, so positionInHomeAllItems must
                    // match the adapter's current layout.
                    adapter.notifyItemChanged(item.positionInHomeAllItems);
                }
            }

            @Override
            public void onFinish() {
                // One last redraw after the final tick, so each item is rebound once the time is
                // up.
                for (StoryCustomShowItem item : countTimerList) {
                    adapter.notifyItemChanged(item.positionInHomeAllItems);
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void destroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
