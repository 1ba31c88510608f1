/*
 * Runs the phone-binding flows for one view: sending an SMS code with a countdown, binding,
 * changing the number, checking bind conditions and claiming a gift. Each request goes through
 * bind(), so it is tied to the lifecycle provider when one exists, and every result or error is
 * reported back through mView. A successful code send sets thisTimeOverFlag to false and starts
 * the shared TimeCount. Further sends are ignored until the timer's onFinish sets the flag back to
 * true. Calls that show a loading dialog close it on every response and on every error.
 */
package com.ks.kaishustory.login.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

/**
 * 绑定手机号、更换手机号、领取绑定礼包
 */
public class BindMobilePresenter implements BindObtainContract.IBindMobilePresenter {

    /**
     * Sent as the type argument to checkBindCondition and handed back to the view on success.
     */
    private static final String BIND_TYPE_MOBILE = "2";

    private final BindObtainContract.BindMobileView mView;
    private final LifecycleProvider lifecycleProvider;
    private final MainLoginService mService;
    /**
     * Created lazily on the first successful send and reused for every later countdown.
     */
    private TimeCount timer;
    /**
     * True when no countdown is running; only a successful send clears it and only
     * TimeCount.onFinish sets it again.
     */
    private boolean thisTimeOverFlag = true;

    public BindMobilePresenter(BindObtainContract.BindMobileView view, LifecycleProvider provider) {
        mView = view;
        lifecycleProvider = provider;
        mService = new MainLoginServiceImpl();
    }

    /**
     * Unchecked because provider is a raw LifecycleProvider; with a null provider the stream is
     * returned as is and is not disposed with the screen.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> bind(Observable<T> observable, LifecycleProvider provider) {
        return provider == null ? observable : observable.compose(provider.bindToLifecycle());
    }

    @Override
    public void checkAndSendVerifyCode(String phone) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Length must be exactly 11, so an entry of 10 or 12 characters is rejected with a toast
        // before any request is made.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.toast("请输入正确的手机号");
            return;
        }
        // During the 60-second countdown a second tap returns here without a request or a message.
        if (!thisTimeOverFlag) {
            return;
        }
        mView.showLoadingDlg();
        bind(mService.getValidateCode(EncodeUtils.getEncodeMobile(phone)), lifecycleProvider)
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    if (result != null && result.isOK()) {
                        // The flag and the view state change only on an OK result, so a failed
                        // send lets the user retry at once.
                        thisTimeOverFlag = false;
                        mView.setTimerOverFlag(false);
                        mView.setHasSendVerifyCode(true);
                        mView.onVerifyCodeSent();
                        startTimer();
                    } else {
                        // Prefers the server's own message and falls back to a fixed text when the
                        // result is null.
                        mView.onVerifyCodeSentError(result == null ? "验证码发送失败" : result.message());
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    mView.onVerifyCodeSentError("验证码发送失败");
                });
    }

    @Override
    public void bindAccount(String userId, String type, String number, String bindScene) {
        mView.showLoadingDlg();
        bind(mService.bindAccount(userId, type, number, bindScene)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()), lifecycleProvider)
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    // A null result only closes the dialog; the view gets no success or error
                    // callback.
                    if (result == null) {
                        return;
                    }
                    BindOrUnBindResult bindResult = result.result();
                    // An OK result with loginOutFlag set takes priority and logs the user out with
                    // the server's text instead of reporting success.
                    if (result.isOK() && bindResult != null && bindResult.loginOutFlag) {
                        mView.logOut(bindResult.loginOutText);
                    } else if (result.isOK()) {
                        mView.onBindPhoneSuccess(result);
                    } else {
                        mView.onBindPhoneError(result);
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    ToastUtil.toast("绑定服务异常");
                });
    }

    @Override
    public void changeAccount(String phone, String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.toast("请输入验证码");
            return;
        }
        mView.showLoadingDlg();
        bind(mService.changeAccount(phone, smsCode), lifecycleProvider)
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    if (result != null && result.isOK()) {
                        mView.onChangeAccountSuccess();
                    } else if (result != null) {
                        // A not-OK result reuses the bind error callback; a null result only
                        // closes the dialog.
                        mView.onBindPhoneError(result);
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    ToastUtil.toast("更换手机号失败");
                });
    }

    @Override
    public void checkBindCondition(String userId, String smsCode, String mobile) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.toast("请输入验证码");
            return;
        }
        mView.showLoadingDlg();
        bind(mService.checkBindCondition(userId, mobile, BIND_TYPE_MOBILE, smsCode), lifecycleProvider)
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    if (result != null && result.isOK()) {
                        mView.onCheckBindConditionSuccess(mobile, BIND_TYPE_MOBILE);
                    } else if (result != null) {
                        mView.onBindPhoneError(result);
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    ToastUtil.toast("验证失败");
                });
    }

    @Override
    public void gainGift(LifecycleProvider<GainedGiftBean> provider, int giftId, int giftType) {
        // Uses the provider passed in rather than the presenter's own, and shows no loading
        // dialog; a null bean is dropped silently.
        bind(mService.obtainGift(giftType, giftId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()), provider)
                .subscribe(gainedGiftBean -> {
                    if (gainedGiftBean != null) {
                        mView.onGainGiftSuccess(gainedGiftBean);
                    }
                }, throwable -> ToastUtil.toast("领取失败"));
    }

    /**
     * The DESTROY subscription is registered only when the timer is first created, so repeated
     * sends do not stack cancel handlers; start() restarts the same timer.
     */
    private void startTimer() {
        if (timer == null) {
            // 60000 ms total at 1000 ms steps gives about 60 onTick calls before onFinish.
            timer = new TimeCount(60000, 1000);
            lifecycleProvider.lifecycle().subscribe(event -> {
                if (event == ActivityEvent.DESTROY) {
                    timer.cancel();
                }
            });
        }
        timer.start();
    }

    /**
     * Non-static, so its callbacks write the presenter's flag and reach the same mView.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reopens sending; the view gets the same state through setTimerOverFlag.
            thisTimeOverFlag = true;
            mView.setTimerOverFlag(true);
            mView.onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mView.onTimerTick(millisUntilFinished);
        }
    }
}
