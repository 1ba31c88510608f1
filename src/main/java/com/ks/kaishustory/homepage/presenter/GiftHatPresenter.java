/*
 * Backs the morning-call hat page with separate requests: the current hat, the reminder
 * subscription state and its toggle, the wake-up time list, a paged gift list, and wearing or
 * removing a gift. The hat and subscription queries run only for a logged-in user with network.
 * The hat, status and time queries drop errors silently, so the page keeps what it already shows.
 * A failed toggle pushes the opposite state back to the view, and every outcome of a gift
 * operation calls the success callback.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.presenter.view.GiftHatView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 叫早礼帽页：当前礼帽、提醒订阅、叫早时间段、礼物列表和佩戴礼物
 */
public class GiftHatPresenter extends BasePresenter<GiftHatView> {
    /**
     * Scene sent when fetching the hat info.
     */
    private static final String SCENE_MORNING_CALL = "morning_call";

    private final BrocastStationService mService;
    private final KaishuService mKaishuService;

    public GiftHatPresenter(LifecycleProvider lifecycleProvider, GiftHatView view) {
        super(lifecycleProvider, view);
        mService = new BrocastStationServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void queryHat() {
        if (!isLogined() || !isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mKaishuService.getGiftHatInfo(SCENE_MORNING_CALL))
                .subscribe(data -> {
                    MasterUser masterUser = LoginController.getMasterUser();
                    // The view is updated only when both the hat data and a logged-in user object
                    // are present.
                    if (data != null && masterUser != null) {
                        mView.onQequeryCurrentHat(data, masterUser);
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void querySubStatus() {
        if (!isLogined() || !isNetworkAvailableNoTip()) return;
        // A null status counts as not subscribed.
        bindLifecycleSchedulers(mService.queryCallEarlySubStatus())
                .subscribe(status -> mView.onQueryCallEarlySubStatus(status != null && status), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void requestMorningCallTime() {
        if (!isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.getWakeUpHistoryList())
                .subscribe(data -> {
                    if (data != null) {
                        mView.onRequestMoringCallTime(data);
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void requestGifList(int pageNo, int pageSize) {
        // Unlike the other queries, the gift list reports being offline, null data and errors all
        // as a load failure.
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadGiftListFail();
            return;
        }
        bindLifecycleSchedulers(mService.morningCallGiftList(pageNo, pageSize))
                .subscribe(data -> {
                    if (data != null) {
                        mView.onLoadGiftListSuccess(data);
                    } else {
                        mView.onLoadGiftListFail();
                    }
                }, throwable -> mView.onLoadGiftListFail());
    }

    @SuppressLint("CheckResult")
    public void morningcallSubMessage(boolean isCheck) {
        // Toggling uses the network check that shows a tip, unlike the silent checks used by the
        // queries.
        if (!isNetWorkAvailableWithTip()) return;
        // On error the view is given !isCheck, e.g. a failed attempt to turn reminders on reports
        // the status as not subscribed.
        bindLifecycleSchedulers(mService.morningcallSubMessage(isCheck))
                .subscribe(data -> mView.onMorningCallSubSuccess(data, isCheck),
                        throwable -> mView.onQueryCallEarlySubStatus(!isCheck));
    }

    /**
     * Sends the chosen gift (worn or taken off); with no gift chosen there is nothing to send.
     */
    @SuppressLint("CheckResult")
    public void oprateGift(GiftHatInfo giftInfo) {
        // A user who is not logged in is treated like a missing gift: the success callback fires
        // without any request.
        if (giftInfo == null || !isLogined()) {
            mView.onOprateGiftSuccess();
            return;
        }
        // adorn is sent as 1 when true and 0 when false.
        bindLifecycleSchedulers(mService.oprateGift(giftInfo.giftId, giftInfo.adorn ? 1 : 0))
                .subscribe(data -> mView.onOprateGiftSuccess(), throwable -> mView.onOprateGiftSuccess());
    }
}
