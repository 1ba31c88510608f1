/*
 * Drives the account binding screen: binding an account, WeChat authorization followed by a server
 * check of bind conditions, loading the bound-account list, and Huawei binding. Every server call
 * goes through MainLoginService and is tied to the view's lifecycle by bind(), so results stop
 * once that lifecycle ends. bindAccount and checkBindCondition show a loading dialog first and
 * close it in both their success and error branches. The WeChat check does not bind: it hands the
 * unionid and type back to the view.
 */
package com.ks.kaishustory.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.presenter.view.AccountBindContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 账号绑定：绑定列表、微信/华为绑定前的条件校验、绑定
 */
public class AccountBindPresenterImpl implements AccountBindContract.AccountBindPresenter {

    /**
     * The bind type sent to the server check after WeChat authorization.
     */
    private static final String BIND_TYPE_WECHAT = "3";

    private final Activity mActivity;
    private final AccountBindContract.AccountBindView mView;
    /**
     * This is a raw LifecycleProvider, so bindToLifecycle yields a raw transformer, which is why
     * bind() suppresses unchecked warnings.
     */
    private final LifecycleProvider lifecycleProvider;
    private final MainLoginService mService;

    public AccountBindPresenterImpl(Activity activity, AccountBindContract.AccountBindView view, LifecycleProvider provider) {
        mActivity = activity;
        mView = view;
        lifecycleProvider = provider;
        mService = new MainLoginServiceImpl();
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> bind(Observable<T> observable) {
        // RxLifecycle ends the stream at the lifecycle event that matches the moment of
        // subscription, so no view callback fires after the screen is torn down.
        return observable.compose(lifecycleProvider.bindToLifecycle());
    }

    @Override
    public void bindAccount(String bindType, String bindAccount) {
        mView.showLoadingDlg();
        // The master user id is read at call time. Default schedulers are composed before the
        // lifecycle binding.
        bind(mService.bindAccount(UserInfoCenterBridge.getMasterUserId(), bindType, bindAccount, null)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()))
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    BindOrUnBindResult bindResult = result.result();
                    // The logout case is tested first, because an OK result with loginOutFlag must
                    // log the user out instead of reporting success. An OK result whose inner
                    // result is null still counts as success.
                    if (result.isOK() && bindResult != null && bindResult.loginOutFlag) {
                        mView.logOut(bindResult.loginOutText);
                    } else if (result.isOK()) {
                        mView.onBindSuccess();
                    } else {
                        mView.onBindError(result.message());
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    mView.onBindError("绑定服务异常");
                });
    }

    @Override
    public void weChatBind() {
        UMShareAPI umShareAPI = UMShareAPI.get(mActivity);
        // Without the WeChat app installed, authorization is never started.
        if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showMessage("请安装微信客户端");
            return;
        }
        umShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null map or a missing or empty unionid is reported as a failed authorization.
                String unionid = map == null ? null : map.get("unionid");
                if (TextUtils.isEmpty(unionid)) {
                    mView.onBindError("微信认证失败");
                    return;
                }
                checkBindCondition(unionid, BIND_TYPE_WECHAT);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mView.onBindError("微信认证失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    private void checkBindCondition(String bindAccount, String bindType) {
        mView.showLoadingDlg();
        // Unlike bindAccount, no schedulers are composed here, so threading follows the service's
        // Observable.
        bind(mService.checkBindCondition(UserInfoCenterBridge.getMasterUserId(), bindAccount, bindType, null))
                .subscribe(result -> {
                    mView.closeLoadingDlg();
                    if (result.isOK()) {
                        // This passes the checked account and type back to the view. The bind
                        // itself is not started here.
                        mView.onCheckBindConditionSuccess(bindAccount, bindType);
                    } else {
                        mView.onBindError(result.message());
                    }
                }, throwable -> {
                    mView.closeLoadingDlg();
                    mView.onBindError("绑定服务异常");
                });
    }

    @Override
    public void verifyChangeBindCondition() {
        // No loading dialog is shown. Errors are only printed, and the view is not told about
        // them.
        bind(mService.getBindedAccountInfo())
                .subscribe(info -> mView.onGetBindListSuccess(info), Throwable::printStackTrace);
    }

    /**
     * The Huawei ID sign-in service is not part of this build: binding reports it unavailable.
     */
    @Override
    public void bindHuawei() {
        mView.onBindError("华为帐号服务不可用");
    }
}
