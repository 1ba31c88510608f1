/*
 * Loads the Eden page in two stages: cached game data fills the list first, then network calls
 * refresh the games, stars, reward tips, guide arrow and HP. mEdenInfo holds the latest network
 * result. It decides whether the cache is still worth showing and supplies showGameTipsInfo. All
 * subscriptions go into mDisposables, which releaseResource clears.
 */
package com.ks.kaishustory.edenpage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.edenpage.presenter.view.EdenView;
import com.ks.kaishustory.edenpage.service.EdenService;
import com.ks.kaishustory.edenpage.service.impl.EdenServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 答题页：先显示缓存的游戏列表，再从网络取 eden 信息（游戏、星星）和体力
 */
public class EdenPresenter extends BasePresenter<EdenView> {

    private final EdenService mEdenService = new EdenServiceImpl();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private EdenInfo2 mEdenInfo;

    public EdenPresenter(LifecycleProvider lifecycleProvider, EdenView view) {
        super(lifecycleProvider, view);
    }

    @SuppressLint("CheckResult")
    public void loadEdenInfo() {
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        if (masterUser != null) {
            mView.showUserPortrait(masterUser.getHeadimgurl());
        }
        // The cache is read only until network data has arrived once; later reloads keep the
        // current list.
        if (mEdenInfo == null) {
            mDisposables.add(bindLifecycleSchedulers(mEdenService.getCacheData()).subscribe(data -> {
                // This is checked again inside the callback because the network result may land
                // before the cache read finishes, and stale cache data must not overwrite it.
                if (mEdenInfo == null && data.newGameList != null) {
                    mView.showGames(data.newGameList);
                }
            }, Throwable::printStackTrace));
            mView.showLoading();
        }
        // Offline, the cached list stays visible and no network request is made.
        if (!isNetworkAvailableNoTip()) {
            mView.hideLoading();
            return;
        }
        mDisposables.add(bindLifecycleSchedulers(new KaishuServiceImpl().getEdenInfo()).subscribe(data -> {
            mView.hideLoading();
            mEdenInfo = data;
            // The save is subscribed without lifecycle binding or schedulers, so the write runs
            // synchronously on the thread that delivers this result.
            mEdenService.saveCacheData(data).subscribe(json -> { }, Throwable::printStackTrace);
            mView.updateGuide(getGuideGameType());
            if (data.newGameList != null) {
                mView.updateGames(data.newGameList);
            }
            mView.showUserStar(data.userStar);
            mView.updateStarRewardTipsInfo(data.storyStarNumber, data.commentStarNumber);
        }, throwable -> {
            throwable.printStackTrace();
            mView.hideLoading();
        }));
        // HP loads independently; a failure here only logs and does not touch the loading state.
        mDisposables.add(bindLifecycleSchedulers(mEdenService.getEdenHpInfo()).subscribe(data -> {
            mView.showUserHp(data.userHp);
        }, Throwable::printStackTrace));
    }

    /**
     * 显示箭头引导的游戏类型，-1 为不显示
     */
    private int getGuideGameType() {
        // MainService.showGameGuideArrow writes this key; a missing value gives "-1" and a
        // non-numeric value is caught below, so both yield -1.
        String type = String.valueOf(SPUtils.get("eden_cocos_show_arrow_guide_game_type", "-1"));
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void showGameTipsInfo() {
        // Does nothing until network data with non-empty tip content has loaded.
        if (mEdenInfo == null || TextUtils.isEmpty(mEdenInfo.gameInfoContent)) {
            return;
        }
        mView.showGameTipsInfo(mEdenInfo.gameInfoTitle, mEdenInfo.gameInfoContent);
    }

    public void releaseResource() {
        // clear disposes the current subscriptions but leaves the container usable, so
        // loadEdenInfo can be called again afterwards.
        mDisposables.clear();
    }
}
