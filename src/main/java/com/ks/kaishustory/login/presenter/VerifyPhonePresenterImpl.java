/*
 * Drives a phone-verification screen: it checks an SMS code with the server and unbinds an
 * account, and reports each outcome through the VerifyPhoneView callbacks. Each request opens the
 * view's loading dialog and runs the Observable from MainLoginService, bound to the activity
 * lifecycle. Every success and error callback closes the dialog before it notifies the view, so
 * the dialog is gone by the time the screen reacts. The caller supplies the view and the lifecycle
 * provider; the constructor creates the service.
 */
package com.ks.kaishustory.login.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class VerifyPhonePresenterImpl implements VerifyPhoneContract.VerifyPhonePresenter{

    private VerifyPhoneContract.VerifyPhoneView mView;
    /**
     * Created in the constructor as a new MainLoginServiceImpl, so each presenter has its own
     * service and network repository, and no setter replaces it.
     */
    private  MainLoginService mService;
    /**
     * Both requests pass through its bindToLifecycle, which ends the stream at the activity event
     * that matches the one it was subscribed in. Callbacks therefore stop reaching a view whose
     * activity has been torn down.
     */
    private final LifecycleProvider<ActivityEvent> lifecycleProvider;


    public VerifyPhonePresenterImpl(VerifyPhoneContract.VerifyPhoneView _view, LifecycleProvider<ActivityEvent> provider) {
        mView = _view;
        mService = new MainLoginServiceImpl();
        lifecycleProvider = provider;
    }

    @Override
    public void checkValidateCode(String phone, String smsCode) {
        // A null or empty code is rejected here with a toast, before the dialog opens or any
        // request is made. The phone number is not checked at this point.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.toast("请输入验证码");
            return;
        }

        mView.showLoadingDlg();
        mService.checkValidateCode(phone, smsCode)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<CommonResultBean>() {
                    @Override
                    public void accept(CommonResultBean commonResultBean) throws Exception {
                        mView.closeLoadingDlg();
                        // Only a non-null OK result reaches onCodeVerifySuccess; a refused code
                        // shows the server's message, and an error the view's service message.
                        if (commonResultBean != null && commonResultBean.isOK()) {
                            mView.onCodeVerifySuccess();
                        } else if (commonResultBean != null) {
                            ToastUtil.toast(commonResultBean.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        // A failed request, as opposed to a refused code, passes no message to the
                        // view. It only closes the dialog and calls onCodeVerifyErr.
                        mView.onCodeVerifyErr();
                    }
                });
    }

    @Override
    public void unBindAccount(int unBindType, String phone, String smsCode) {
        mView.showLoadingDlg();
        // The service has already applied its default schedulers. This chain adds the lifecycle
        // binding and then the shared CustomResponseTransformer before the consumers receive a
        // BindOrUnBindResult.
        mService.unBindAccount(unBindType, phone, smsCode)
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomResponseTransformer.<BindOrUnBindResult>handleResult())
                .subscribe(new Consumer<BindOrUnBindResult>() {
                    @Override
                    public void accept(BindOrUnBindResult bindOrUnBindResult) throws Exception {
                        mView.closeLoadingDlg();
                        // For example, an OK result with loginOutFlag true calls
                        // logOut(loginOutText) and never onUnbindSuccess. An OK result with the
                        // flag false calls onUnbindSuccess. A non-OK result passes its server
                        // message to onUnbindError.
                        if (bindOrUnBindResult.isOK()) {
                            if (bindOrUnBindResult.loginOutFlag){
                                mView.logOut(bindOrUnBindResult.loginOutText);
                            }else {
                                mView.onUnbindSuccess();
                            }

                        } else {
                            mView.onUnbindError(bindOrUnBindResult.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.closeLoadingDlg();
                        // Every thrown error is reported with the same fixed text, and the
                        // throwable's own message is not passed on to the view.
                        mView.onUnbindError("解绑失败");
                    }
                });
    }
}
