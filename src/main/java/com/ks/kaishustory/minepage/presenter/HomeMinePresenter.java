/*
 * Presenter behind the home "mine" page: each public method starts one request through
 * HomeMineService or KaishuService, runs it through the base class's bindLifecycleSchedulers (or
 * an explicit lifecycle and scheduler chain) and hands non-null results to HomeMineView. Most
 * network methods return early when isNetworkAvailableNoTip fails, and the refresh-related ones
 * still call onEndFreshingView so the view can stop its refresh state. setVipInfo combines the
 * global open-member text with the cached UserVip from MemberUtils to choose the member banner
 * text and button label. Errors are mostly swallowed; only the baby achievement and group-up
 * center requests report failure to the view.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.minepage.presenter.view.HomeMineView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页我的-presenter
 */
public class HomeMinePresenter extends BasePresenter<HomeMineView> {

    /**
     * Day thresholds and the vip status value that setVipInfo compares remainTime, the result of
     * invalieDay and vipStatus against.
     */
    public static final int ZERO_DAY = 0;
    public static final int SEVEN_DAY = 7;
    public static final int THIRTH_DAY = 30;
    public static final int VIP_FREEZED = 3;
    private final HomeMineService mService;
    private final KaishuService mKaishuService;


    /**
     * Both services are built directly here, so every presenter instance owns its own service
     * objects.
     */
    public HomeMinePresenter(HomeMineFragment fragment, HomeMineView view) {
        super(fragment, view);
        mService = new HomeMineServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getUserInfo() {
        // Offline returns without touching the view; unlike requestCountInfo, no refresh-end
        // callback is sent.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        Observable<MasterUser> masterUserObservable = mService.userInfoUpdata();
        bindLifecycleSchedulers(masterUserObservable).subscribe(masterUser -> {
            if (masterUser != null) {
                mView.onUpdateUserData(masterUser);
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void requestCountInfo() {
        // onEndFreshingView is called on every path (offline, success before the data, and error),
        // so a pull-to-refresh always finishes.
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            return;
        }
        Observable<MimeInfo> countObservable = mService.userIndex();
        bindLifecycleSchedulers(countObservable).subscribe(countModel -> {
            mView.onEndFreshingView();
            if (countModel != null) {
                mView.onUpdateCountInfo(countModel);
            }
        }, throwable -> mView.onEndFreshingView());
    }

    /**
     * 获取会员赠品信息
     */
    public void getMemberGiftInfo() {
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            return;
        }

        // The lifecycle and scheduler binding is applied first and
        // CustomResponseTransformer.handleResult is composed after it; errors are ignored, so the
        // view gets no callback on failure.
        bindLifecycleSchedulers(mKaishuService.getMemberGiftInfo()).compose(CustomResponseTransformer.handleResult()).subscribe(new Consumer<MemberGiftInfo>() {
            @Override
            public void accept(MemberGiftInfo memberInfoBean) throws Exception {
                mView.onGetMemberInfo(memberInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void saveUserInLocal(MasterUser masterUser) {
        // Result and errors are both discarded, and there is no network check because the service
        // saves locally.
        Observable<Boolean> observable = mService.saveUserInLocal(masterUser);
        bindLifecycleSchedulers(observable).subscribe(aBoolean -> {
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void getBabyAchievement() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        // Three guards (network, login, current user) must all pass, because the request needs the
        // user id from getUserid.
        if (!LoginController.isLogined()) {
            return;
        }
        MasterUser currrentUser = LoginController.getMasterUser();
        if (currrentUser == null) {
            return;
        }
        // Only a non-null getAchieveMine is forwarded, and any exception thrown by the view's
        // callback is caught so it does not reach the error consumer and trigger
        // onLoadBabyAchivementFail.
        bindLifecycleSchedulers(mService.getMineBabyAchievement(currrentUser.getUserid())).subscribe(mineBabyAchiBean -> {
            if (mineBabyAchiBean.getAchieveMine() != null) {
                try {
                    mView.onLoadBabyAchivementSuccess(mineBabyAchiBean.getAchieveMine());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, throwable -> mView.onLoadBabyAchivementFail());
    }

    @SuppressLint("CheckResult")
    public void setVipInfo() {
        // The vip info is read once before the request; invalieDay reads it again inside the
        // callback.
        UserVip userVipInfo = MemberUtils.getUserVipInfo();
        bindLifecycleSchedulers(mService.requestGlobalInfo()).subscribe(globalContentInfo -> {
            if (globalContentInfo != null) {
                // A missing openText stays "", which getNotMemberSpanString turns into its default
                // line.
                String openMemberDefaultText = "";
                if (globalContentInfo.openText != null) {
                    openMemberDefaultText = globalContentInfo.openText;
                }
                // Logged-out users get showMemberInfo(false, "", ...), the only branch passing
                // false as the first argument.
                if (!UserInfoCenterBridge.isLogined()) {
                    mView.showMemberInfo(false, "", getNotMemberSpanString(openMemberDefaultText));
                } else if (MemberUtils.isMemberBuyed()) {
                    // A buyer with no cached vip info gets no banner update at all.
                    if(userVipInfo == null){
                        return;
                    }
                    if (MemberUtils.isMemberAvailable()) {//会员可用
                        // Example: remainTime 3 shows "会员还有3天到期"; remainTime 0 shows the same-day
                        // text; any other value, including 8 or a negative one, falls to the
                        // formatted expireTime line.
                        if (userVipInfo.remainTime <= SEVEN_DAY && userVipInfo.remainTime > ZERO_DAY) {//一周内过期提示
                            String memberInfo = "会员还有" + userVipInfo.remainTime + "天到期";
                            mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(memberInfo));
                        } else if (userVipInfo.remainTime == ZERO_DAY) {
                            mView.showMemberInfo(true, "续费会员", getNotMemberSpanString("会员今天到期"));
                        } else {
                            String date = "会员" + TimeUtils.getStringByFormat(userVipInfo.expireTime, TimeUtils.dateFormatYMDDOT) + "到期";
                            mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(date));
                        }
                    } else {//不可用 即空闲
                        // A frozen status is checked before the expiry-day logic and ends the
                        // method.
                        if (userVipInfo.vipStatus == VIP_FREEZED) {
                            mView.showMemberInfo(true, "续费会员", getNotMemberSpanString("会员已冻结"));
                            return;
                        }
                        int invalieDay = invalieDay();
                        // Example: invalieDay 31 shows "开通会员" with the open text; invalieDay 12
                        // shows "续费会员" with "会员已过期12天".
                        if (invalieDay > THIRTH_DAY) {
                            if (userVipInfo.hasBuyMonthly) {//30天前购买的 月会员
                                mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openMemberDefaultText));
                            } else {//30天前购买的会员
                                mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openMemberDefaultText));
                            }
                        } else {//30天内
                            String member_expiration = "会员已过期" + invalieDay + "天";
                            mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(member_expiration));
                        }
                    }
                } else {//从来没买过会员
                    mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openMemberDefaultText));
                }
            }
        }, throwable -> {
        });
    }



    /**
     * Returns the DateTimeUtil.calculationDayDiff result only when serviceTime is later than
     * expireTime; with no vip info, or when the service time is not past expiry, it returns 1,
     * which setVipInfo shows as expired 1 day.
     */
    public static int invalieDay() {
        UserVip userVipInfo = MemberUtils.getUserVipInfo();
        if (userVipInfo != null && userVipInfo.serviceTime > userVipInfo.expireTime) {
            return DateTimeUtil.calculationDayDiff(userVipInfo.serviceTime, userVipInfo.expireTime);
        } else {
            return 1;
        }
    }


    /**
     * 非会员文案，为空时使用默认文案
     */
    private String getNotMemberSpanString(String text) {
        String default_ = "免费畅听10000+儿童精品内容";
        // TextUtils.isEmpty also treats null as empty, so a null text yields the default line.
        return TextUtils.isEmpty(text) ? default_ : text;
    }

    @SuppressLint("CheckResult")
    public void canRedState() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        // Needs a non-empty master user id as well as network access before asking the service.
        if (TextUtils.isEmpty(UserInfoCenterBridge.getMasterUserId())) {
            return;
        }
        Observable<PublicUseBean> observable = mService.cancleCouponState();
        bindLifecycleSchedulers(observable).subscribe(isRed -> {
            if (isRed != null) {
                // The preference is written before the view is notified, so a preference read
                // inside onLoadCouponState already sees 0.
                SPUtils.put("is_coupon_red", 0);
                mView.onLoadCouponState();
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void createFirstGridData() {
        // Grid data is built on the computation scheduler with no network check and delivered on
        // the main thread; errors are only printed.
        mService.createFirstGridData()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mineItems -> mView.onLoadFirstGridSuccess(mineItems), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getGroupUpcenterInfo() {
        // No network check is made here; any error is reported through onGetGroupUpCenterFail.
        bindLifecycleSchedulers(mService.getGroupupCenterInfo()).subscribe(groupUpCenterData -> {
            if (groupUpCenterData != null) {
                mView.onGetGroupUpCenterSuccess(groupUpCenterData);
            }
        }, throwable -> mView.onGetGroupUpCenterFail());
    }

}
