/*
 * Singleton that asks the account service which login types are bound and reports three flags to a
 * listener. A user who is not logged in gets all false straight away, on the calling thread;
 * otherwise the request runs on an IO thread, the listener is called on the main thread, and any
 * error also gives all false.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询登录用户绑定了哪些账号：手机号(凯叔账号)、微信、华为
 */
public class BindStatusManager {

    public interface BindStatusListener {
        /**
         * @param kuaishuId 绑定了凯叔账号(手机号或微信)
         * @param phone     绑定了手机号
         * @param huawei    绑定了华为账号
         */
        void onBindStatus(boolean kuaishuId, boolean phone, boolean huawei);
    }

    private static final BindStatusManager INSTANCE = new BindStatusManager();

    public static BindStatusManager getInstance() {
        return INSTANCE;
    }

    public void queryBindStatus(BindStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            listener.onBindStatus(false, false, false);
            return;
        }
        new KaishuServiceImpl().checkChangeAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Each flag is ORed across all accounts, so the order and any duplicates of a
                    // login type make no difference, and unknown types are ignored.
                    boolean phone = false;
                    boolean wechat = false;
                    boolean huawei = false;
                    if (info.accounts != null) {
                        for (AccountInfo.AccountsBean account : info.accounts) {
                            String type = account.getLoginTypeDesc();
                            phone |= "mobile".equals(type);
                            wechat |= "wechat".equals(type);
                            huawei |= "huawei".equals(type);
                        }
                    }
                    // The first flag is true when either a phone or wechat account is bound; a
                    // wechat-only user gives (true, false, false).
                    listener.onBindStatus(phone || wechat, phone, huawei);
                }, throwable -> listener.onBindStatus(false, false, false));
    }
}
