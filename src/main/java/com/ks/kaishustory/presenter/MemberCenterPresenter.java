/*
 * Builds the member-center list from two chained requests and keeps floor countdowns ticking.
 * getMemberCenterData fetches the member card, gives it to the view and turns it into header,
 * title and rights items. getMemberFloor then fetches the floors and appends each floor's ads,
 * title and content, plus a closing problem item, to that same list. Countdown floor titles are
 * collected in showTimerBeans and sorted with the latest end first. startTimer counts down to that
 * end each second, updating the timers on the view and reloading all data when it reaches zero.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorData;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.view.IMemberCenterView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MemberCenterPresenter extends BasePresenter<IMemberCenterView> {
    private final MemberService mService;

    /**
     * Countdown title items from the latest floor build. createFloorShowItems clears and refills
     * this list, and getMemberFloor sorts it so index 0 holds the latest end time, which
     * startTimer uses to size its countdown.
     */
    private List<MemberCenterShowItem> showTimerBeans = new ArrayList<>();
    /**
     * Subscription of the running countdown. startTimer disposes it before starting another, so
     * only one countdown ticks at a time.
     */
    private Disposable timerObservable;

    public MemberCenterPresenter(MemberCenterActivity activity, IMemberCenterView mView) {
        super(activity, mView);
        mService = new MemberServiceImpl();
    }


    @SuppressLint("CheckResult")
    public void getMemberCenterData(KSAbstractActivity activity) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetWorkError();
            return;
        }

        mService.getMemberCenterBaseInfo()
                .compose(lifecycleProvider.<MemberCardBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(memberCardBean -> {
                    mView.onGetMemberCardBean(memberCardBean);
                    return createTopShowItems(memberCardBean);
                })
                .subscribe(memberCenterShowItems -> {
                    // The top items become the head of the list that the floor request appends to.
                    getMemberFloor(activity, memberCenterShowItems);
                }, throwable -> {
                    // ApiException code 2002 is shown as a network error; other codes and other
                    // throwable types are shown as a data error.
                    if(mView!=null){
                        if(throwable instanceof ApiException){
                            if(2002 == ((ApiException) throwable).getCode()){
                                mView.onNetWorkError();
                            }else{
                                mView.onGetMemberCenterDataError(throwable);
                            }
                        }else{
                            mView.onGetMemberCenterDataError(throwable);
                        }
                    }
                });
    }

    /**
     * Sends no request; it only tells the view that loading more has finished.
     */
    public void loadMoreFloor(){
        if(mView!=null){
            mView.onLoadMoreComplete();
        }

    }

    /**
     * Unlike getMemberCenterData, this binds to the passed activity's lifecycle rather than to
     * lifecycleProvider.
     */
    @SuppressLint("CheckResult")
    private void getMemberFloor(KSAbstractActivity activity, List<MemberCenterShowItem> showItems) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetWorkError();
            return;
        }

        mService.getMemberCenterFloorData()
                .compose(activity.<MemberCenterFloorData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(memberCenterFloorData -> createFloorShowItems(memberCenterFloorData, showItems))
                .subscribe(memberCenterShowItems -> {
                    // Sorting by end time in descending order puts the floor that ends last first.
                    // For example, floors ending in 60 s and 300 s leave the 300 s item at index
                    // 0, so the countdown outlasts both.
                    Collections.sort(showTimerBeans, (o1, o2) -> Long.compare(o2.endTimeMs, o1.endTimeMs));
                    if (mView != null) {
                        mView.onGetMemberCenterDataSuccess(memberCenterShowItems);
                        //启动整个Presenter生命周期的倒计时
                        startTimer(showTimerBeans);
                    }

                }, throwable -> {
                    if (mView != null) {
                        mView.onGetMemberCenterDataError(throwable);
                    }
                });
    }


    /**
     * Returns an empty list for a null card. Otherwise it returns a header, a benefits title row
     * and, only when the card has a VIP user and at least one right, a rights row.
     */
    public List<MemberCenterShowItem> createTopShowItems(MemberCardBean cardBean) {
        if (cardBean == null) return Collections.emptyList();
        List<MemberCenterShowItem> topItems = new ArrayList<>();
        topItems.add(MemberCenterShowItem.header(cardBean));
        String title;
        // Stays 0 when there is no VIP user, so the title row then gets an empty arrow string as
        // well as an empty title, and no string resource is looked up.
        int downAndUpArrow = 0;
        if(cardBean.getVipUser()!=null){
            if(cardBean.getVipUser().isVipValid()){
                downAndUpArrow = R.string.iconfont_more_arrow;
                title = "我的会员权益";
            }else{
                downAndUpArrow = R.string.iconfont_more_arrow;
                title = "会员权益";
            }
        }else{
            title = "";
        }
        topItems.add(MemberCenterShowItem.floorTitleItem(title, -101, 1, downAndUpArrow == 0 ? "" : KaishuApplication.getContext().getResources().getString(downAndUpArrow),
                1, 1, 1, 16, false, 0, null));
        //权益

        if(cardBean.getVipUser()==null||cardBean.getRights()==null||cardBean.getRights().size()==0) {
        } else {
            topItems.add(MemberCenterShowItem.vipRightsShowItem(cardBean.getRights()));
        }
        return topItems;
    }


    /**
     * Appends floor items to showItems in place and returns that same list. When the floor data or
     * its list is null or empty, it returns a new empty list instead, so the top items built
     * earlier are not passed on.
     */
    public List<MemberCenterShowItem> createFloorShowItems(MemberCenterFloorData data, List<MemberCenterShowItem> showItems) {
        // Cleared first so countdowns from an earlier load never carry over, even when the new
        // data turns out to be empty.
        showTimerBeans.clear();
        if (data == null || data.getList() == null || data.getList().size() == 0) return Collections.emptyList();
        List<MemberCenterFloorListBean> floorBeans = data.getList();
        for (int i = 0; i < floorBeans.size(); i++) {
            MemberCenterFloorListBean floorListBean = floorBeans.get(i);
            StoryLayoutAdver layoutAdver = floorListBean.adver;
            //line=0 上广告
            if(null != layoutAdver && layoutAdver.line == 0) {
                showItems.add(MemberCenterShowItem.createAdverItem(layoutAdver));
            }

            // Only these titles are tracked by the timer: layout 211 with showCountdown equal to
            // the string "1".
            boolean isTimer = (floorListBean.getLayout()== 211)
                    && ("1".equals(floorListBean.getShowCountdown()));

            //楼层Header
            MemberCenterShowItem floorTitleItem = MemberCenterShowItem.floorTitleItem(
                    floorListBean.getTitle(),
                    floorListBean.getNextpoint(),
                    floorListBean.getLayoutid(),
                    floorListBean.getShowmore() == 0 ? "" : KaishuApplication.getContext().getResources().getString(R.string.iconfont_more_arrow),
                    floorListBean.getShowmore(),
                    floorListBean.getLayout(), i, 14, isTimer,
                    floorListBean.getCountdownEndTime(),floorListBean.getNextPointEcUrl());

            showItems.add(floorTitleItem);
            if(isTimer){
                // Records the title's index in the whole list. For example, with three top items
                // and one top ad before it, the first floor title sits at index 4.
                floorTitleItem.positionInAllItems = showItems.indexOf(floorTitleItem);
                showTimerBeans.add(floorTitleItem);
            }
            //楼层列表
            List<? extends MemberCenterShowItem> floorItems =
                    inflateFloor(floorListBean, floorListBean.getContent(),
                            floorListBean.getTitle());
            showItems.addAll(floorItems);
            //line=1 下广告
            if(null != layoutAdver && layoutAdver.line == 1) {
                showItems.add(MemberCenterShowItem.createAdverItem(layoutAdver));
            }
        }
        //常见问题
        showItems.add(MemberCenterShowItem.createProblemItem());
        return showItems;
    }

    /**
     * 楼层列表
     */
    private List<? extends MemberCenterShowItem> inflateFloor(MemberCenterFloorListBean floorListBean, List<MemberCenterFloorListBean.ContentBean> content, String title) {
        // A raw list lets items of any MemberCenterShowItem kind be added. Null or empty content
        // yields an empty list, so the floor shows only its title and ads.
        List items = new ArrayList();
        if (content == null || content.size() == 0) return items;
        final int size = content.size();
        for (int i = 0; i < size; i++) {
            items.add(MemberCenterShowItem.createFloorItem(floorListBean, content.get(i), i, title));
        }
        return items;
    }

    private void startTimer(List<MemberCenterShowItem> showTimerBeans) {
        // Disposing any earlier countdown first keeps a reload from leaving two timers running.
        if(timerObservable!=null){
            timerObservable.dispose();
        }

        // Nothing starts when no floor has a countdown; the next check also stops it when the
        // latest end time has already passed.
        if(showTimerBeans==null||showTimerBeans.size()<=0){
            return;
        }
        // Seconds to the latest end, rounded up. For example, 90500 ms left gives 91, so take(92)
        // emits 91 down to 0, one per second, starting at once.
        long remainingMs = showTimerBeans.get(0).endTimeMs - System.currentTimeMillis();
        if(remainingMs <= 0){
            return;
        }
        long countDownS =  (remainingMs + 999)  / 1000;
        // Binding to the activity's DESTROY event also ends the countdown with the screen. Mapping
        // each tick n to countDownS - n makes the emitted value the seconds still left.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS )
                .observeOn(AndroidSchedulers.mainThread())
                .take(countDownS+1)
                .compose(((KSAbstractActivity)mView).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .map(aLong -> countDownS - aLong)
                .subscribe(aLong -> {
                            // At zero the whole member center is fetched again. That rebuilds the
                            // floors and, if any countdowns remain, starts a new timer.
                            if(aLong == 0){
                                getMemberCenterData(((KSAbstractActivity) mView));
                                return;
                            }

                            for(int i = 0 ; i < showTimerBeans.size() ; i ++){
                                MemberCenterShowItem floor = showTimerBeans.get(i);
                                // Floors whose own end has passed are no longer sent to the view,
                                // while floors that end later keep updating.
                                if(floor.endTimeMs >= System.currentTimeMillis()){
                                    mView.onTimerUpdate(floor);
                                }
                            }

                },
                        error -> LogUtil.e("会员中心倒计时发生错误")
                );

    }


}
