/*
 * Supplies the data for one group of the story home page; the group id is read from the fragment
 * arguments. The banner, the navigation buttons and the floor list each try the network first and
 * fall back to the cache when offline or on error. Only the first floor page uses the cache. The
 * boolean results tell the caller whether a request was sent. The presenter also patches the
 * adapter for floors that load asynchronously, runs one shared per-second countdown for timed
 * rows, and decides the one-time popups. Only onPresenterDestory, or starting a new countdown,
 * cancels the timer.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.presenter.view.HomeStoryFragmentView;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.provide.impl.MainTabIndexProvideImpl;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事首页（一个分组）的数据：轮播、导航按钮、UFO、楼层列表（分页，没网或失败时用缓存）、首页弹窗广告、新人礼包
 */
public class HomeStoryFragmentPresenter extends BasePresenter<HomeStoryFragmentView> {

    private final HomeStoryService mService;
    private final HomeStoryFragment mFragment;
    /**
     * Group id from the "layoutGroupId" argument, or -1 when the bundle or argument is missing; it
     * is sent with every floor-list request.
     */
    private final int mGroupId;
    /**
     * At most one countdown exists at a time; starting a new one cancels the old one first.
     */
    private CountDownTimer mCountDownTimer;

    public HomeStoryFragmentPresenter(HomeStoryFragment fragment, HomeStoryFragmentView view) {
        super(fragment, view);
        mFragment = fragment;
        Bundle bundle = fragment.getArguments();
        mGroupId = bundle == null ? -1 : bundle.getInt("layoutGroupId", -1);
        mService = new HomeStoryServiceImpl();
    }

    public void onPresenterDestory() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public int getMainTabIndex() {
        return MainTabIndexProvideImpl.getCurrentIndex();
    }

    @SuppressLint("CheckResult")
    public void restoreBannderFromCache() {
        // Cache restores are quiet: an empty or failed read leaves the view as it is.
        bindLifecycleSchedulers(mService.getBannerDataFromCache()).subscribe(data -> {
            if (data != null && data.list != null && !data.list.isEmpty()) {
                mView.setupBannerView(data.list);
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void restoreHomeItemsFromCache() {
        bindLifecycleSchedulers(mService.getHomeItemsFromCache()).subscribe(data -> {
            if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                mView.setNavListData(data.getList());
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void restoreDayRecommendFromeCache() {
        bindLifecycleSchedulers(mService.getHomeFixableLayoutFromCache()).subscribe(data -> {
            if (data != null && data.list != null) {
                // Cached floors are shown as page 1 with the last argument true, whereas the
                // network path passes false. The refresh indicator stops whether or not a cache
                // existed.
                mView.initStoryRecommendSuccess(data.changeToShowItem(), 1, true);
            }
            mView.onEndFreshingView();
        }, throwable -> mView.onEndFreshingView());
    }

    @SuppressLint("CheckResult")
    public void getUFOData() {
        if (!isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.getUfoInfo()).subscribe(ufo -> {
            if (ufo != null) {
                mView.requestUFODataSuccess(ufo);
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public boolean initBanner() {
        // When offline, the cached banner is shown and false tells the caller no request was sent;
        // a failed request also falls back to the cache.
        if (!isNetworkAvailableNoTip()) {
            restoreBannderFromCache();
            return false;
        }
        bindLifecycleSchedulers(mService.requestAdList()).subscribe(list -> {
            if (list != null) {
                mView.setupBannerView(list);
            }
        }, throwable -> restoreBannderFromCache());
        return true;
    }

    @SuppressLint("CheckResult")
    public boolean getNavList() {
        if (!isNetworkAvailableNoTip()) {
            restoreHomeItemsFromCache();
            return false;
        }
        // Uses the same offline and error fallback as the banner, but an empty server list is
        // reported as empty instead of being replaced by the cache.
        bindLifecycleSchedulers(mService.getHomeStroyNavList()).subscribe(list -> {
            if (list == null || list.isEmpty()) {
                mView.onNavListEmpty();
            } else {
                mView.setNavListData(list);
            }
        }, throwable -> restoreHomeItemsFromCache());
        return true;
    }

    /**
     * 楼层列表，page从1开始；第一页失败时用缓存。没发请求时返回false
     */
    @SuppressLint("CheckResult")
    public boolean initStoryRecommend(int page, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            // When offline, page 1 falls back to the cache, while a later page ends the refresh
            // and reports a null list for that page.
            if (page == 1) {
                restoreDayRecommendFromeCache();
            } else {
                mView.onEndFreshingView();
                mView.initStoryRecommendSuccess(null, page, false);
            }
            return false;
        }
        bindLifecycleSchedulers(mService.getHomeFixableLayout(page, pageSize, mGroupId)).subscribe(data -> {
            mView.onEndFreshingView();
            // A null response only stops the refresh; a response with no floor list still reaches
            // the view as an empty page, along with its layout info.
            if (data == null) return;
            mView.initLayoutInfo(data);
            List<StoryCustomShowItem> items = data.list == null ? new ArrayList<>() : data.changeToShowItem();
            mView.initStoryRecommendSuccess(items, page, false);
        }, throwable -> {
            // Errors take the same path as being offline: the cache for page 1, and an empty
            // result for later pages.
            if (page == 1) {
                restoreDayRecommendFromeCache();
            } else {
                mView.onEndFreshingView();
                mView.initStoryRecommendSuccess(null, page, false);
            }
        });
        return true;
    }

    /**
     * 异步加载的楼层（已购、新人等）回来后：无数据就去掉该行，有数据就刷新该行
     */
    public void notifyHomeLayoutASyncData(RecyclerView recyclerView, HomeStoryRecyclerAdapter adapter, boolean hasData, int position, int layout) {
        if (recyclerView == null || adapter == null) return;
        // The change is deferred with post so the adapter is modified in a later message on the UI
        // thread, not inside the current call.
        recyclerView.post(() -> {
            // position counts header rows but the data list does not, e.g. with one header,
            // adapter position 5 is data index 4.
            int index = position - adapter.getHeaderLayoutCount();
            List<StoryCustomShowItem> data = adapter.getData();
            // The row must still hold the same floor type; if the list has changed since the
            // request was made, nothing is touched.
            if (index < 0 || index >= data.size() || data.get(index).layout != layout) return;
            if (hasData) {
                adapter.notifyItemChanged(position);
            } else {
                // Removing a row shifts only the rows after it, so index - 1 below still points at
                // the row just above the removed floor.
                adapter.remove(index);
                // the floor's title row goes with it
                if (index > 0 && data.get(index - 1).itemType == StoryCustomShowItem.TYPE_TITLE && data.get(index - 1).layout == layout) {
                    adapter.remove(index - 1);
                }
            }
        });
    }

    /**
     * 限时楼层的倒计时：每秒刷新一次这些行，全部到期后停止
     */
    public void startCountDownTimer(HomeStoryRecyclerAdapter adapter, List<StoryCustomShowItem> countTimerList) {
        // Any running countdown is cancelled first, so calling this again with a new list replaces
        // the old timer.
        onPresenterDestory();
        if (adapter == null || countTimerList == null || countTimerList.isEmpty()) return;
        // The timer runs until the latest end time among the rows, e.g. rows ending 30 s and 90 s
        // from now give a 90 s timer that ticks every second.
        long maxEnd = 0;
        for (StoryCustomShowItem item : countTimerList) {
            maxEnd = Math.max(maxEnd, item.countdownEndTime);
        }
        long left = maxEnd - System.currentTimeMillis();
        // If every end time has already passed, no timer starts.
        if (left <= 0) return;
        mCountDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (StoryCustomShowItem item : countTimerList) {
                    // Rows are redrawn by their stored position in the whole list, so those
                    // positions must match the adapter's current layout.
                    adapter.notifyItemChanged(item.positionInHomeAllItems);
                }
            }

            @Override
            public void onFinish() {
                // One final redraw happens once the latest end time is reached.
                for (StoryCustomShowItem item : countTimerList) {
                    adapter.notifyItemChanged(item.positionInHomeAllItems);
                }
            }
        };
        mCountDownTimer.start();
    }

    public void pointBtnClick(String name) {
        AnalysisBehaviorPointRecoder.home_button_click(name);
    }

    @SuppressLint("CheckResult")
    public void HomeAdverFromServer() {
        // Being offline reports the same failure as a request error.
        if (!isNetworkAvailableNoTip()) {
            mView.onHomeAdverFromServerFail();
            return;
        }
        bindLifecycleSchedulers(mService.homeAdverPopup()).subscribe(adBanner -> mView.onHomeAdverFromServerSuccess(adBanner),
                throwable -> mView.onHomeAdverFromServerFail());
    }

    /**
     * 首页弹窗广告：点图片按广告类型跳转
     */
    public void showHomeAdverDialog(AdBanner adBanner) {
        // No dialog is shown without an image URL or an attached activity.
        if (adBanner == null || mFragment.getActivity() == null || TextUtils.isEmpty(adBanner.imgurl)) return;
        DialogPlus dialog = DialogPlus.newDialog(mFragment.getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_home_adver))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();
        SimpleDraweeView image = (SimpleDraweeView) dialog.findViewById(R.id.sdv_home_adver);
        image.setImageURI(adBanner.imgurl);
        image.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.home_popup_click(adBanner.title);
            // The click is logged under the ad's title, the dialog is dismissed, and then the jump
            // is made with "home_popup" as its source.
            dialog.dismiss();
            KaishuJumpUtils.commonNormalSkip(mFragment.getActivity(), adBanner, "home_popup");
        });
        dialog.findViewById(R.id.iv_home_adver_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 首页广告请求结束且没有弹出广告时，才轮到宝宝成就
     */
    public void checkNeedshowBabyAchievementDialog(boolean homeAdvertiseHasShow, boolean homeAdvertiseLoadedFinished) {
        if (!homeAdvertiseLoadedFinished || homeAdvertiseHasShow) return;
        if (!isLogined()) return;
        // The shown flag is kept per user id and set before the page opens, so it opens at most
        // once for each user.
        if ((Boolean) SPUtils.get("key_baby_achievement_show_" + UserInfoCenterBridge.getUserid(), false)) return;
        SPUtils.put("key_baby_achievement_show_" + UserInfoCenterBridge.getUserid(), true);
        KsRouterHelper.babyAchievement(0);
    }

    /**
     * 新人礼包：每个用户（未登录算一个）只弹一次
     */
    public void checkIsNeedShowGetGiftTip() {
        MasterUser user = UserInfoCenterBridge.getMasterUser();
        String key = "key_has_show_kaishu_first_gitf" + (user == null ? "" : user.getUserid());
        // The flag is only read here; while it is unset, the gift is requested on every call.
        if ((Boolean) SPUtils.get(key, false)) return;
        showKaishuTheFirstGift();
    }

    @SuppressLint("CheckResult")
    public void showKaishuTheFirstGift() {
        if (!isNetworkAvailableNoTip()) return;
        bindLifecycleSchedulers(mService.getNewUserGift()).subscribe(gift -> {
            // The view is told only when the gift has at least one entry; errors are dropped.
            if (gift != null && gift.list != null && !gift.list.isEmpty()) {
                mView.onKaishuFirstGiftSuccess(gift, UserInfoCenterBridge.getMasterUser());
            }
        }, throwable -> {
        });
    }

    /**
     * 播放按钮：有收听记录去最近播放，否则播放首页第一个故事
     */
    public void gotoHomeStoryPageFirstStoryOrHistoryList(HomeStoryRecyclerAdapter adapter) {
        // A logged-in user always goes to recent plays; the story search below runs only when
        // signed out.
        if (isLogined()) {
            KsRouterHelper.myLastPlay();
            return;
        }
        if (adapter == null) return;
        // Rows are scanned in display order, checking each row's listen item before its story
        // items, and the first story with a positive id is played; if none is found, nothing
        // happens.
        for (StoryCustomShowItem item : adapter.getData()) {
            List<StoryLayoutItem> layoutItems = new ArrayList<>();
            if (item.listenItem != null) layoutItems.add(item.listenItem);
            if (item.storyLayoutItems != null) layoutItems.addAll(item.storyLayoutItems);
            for (StoryLayoutItem layoutItem : layoutItems) {
                StoryBean story = layoutItem.story;
                if (story != null && story.getStoryid() > 0) {
                    CommonNetRepUtil.getGlobalStoryInfoOnPlay(mFragment.getActivity(), story.getStoryid());
                    return;
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void clickHomeGroupUpCenterLayout(int layoutId) {
        // Fire-and-forget: the view is not updated and errors are ignored.
        bindLifecycleSchedulers(mService.closeHomeGroupUpCenterLayout(layoutId)).subscribe(bean -> {
        }, throwable -> {
        });
    }
}
