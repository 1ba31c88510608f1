/*
 * Keeps the signed-in user and a logged-in flag in static fields, loads both lazily from shared
 * preferences on first read, and writes them back after each change. Reads go through loadLocal.
 * setLogined, setOnlyUserData and clearLocal change the fields under the class lock and then call
 * syncLoginInfoToLocal. Logging off clears the user and the stored tokens, requests a new token on
 * an IO thread, and hands it to the caller on the main thread. A per-user interest-tag flag is
 * also kept in preferences.
 */
package com.ks.kaishustory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.userinfocenter.net.LogOutConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录状态：当前登录的用户，保存在本地设置里，应用重启后读回
 */
public class LoginController {

    private static final String KEY_MASTER_USER = "key_master_user";
    private static final String KEY_IS_LOGINED = "key_is_logined";
    /**
     * The user id is appended to this prefix, so each account has its own flag.
     */
    private static final String KEY_INTEREST_FLAG = "key_interest_flag_";

    public static boolean bInitInterest;

    private static MasterUser masterUser;
    private static boolean logined;
    /**
     * Set once local data has been read or replaced, so a later read never reloads and overwrites
     * the in-memory user.
     */
    private static boolean loaded;

    private static String userIdForForceBind;
    private static boolean loginPageOpen;
    private static boolean forcePageOpen;

    private static synchronized void loadLocal() {
        // Without a context preferences can't be read; returning before loaded is set lets a later
        // call try again.
        if (loaded || BaseBridgeApp.getContext() == null) {
            return;
        }
        // Set before reading, so a failed parse is not retried on every call.
        loaded = true;
        logined = (Boolean) SPUtils.get(KEY_IS_LOGINED, false);
        String json = (String) SPUtils.get(KEY_MASTER_USER, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                masterUser = JSON.parseObject(json, MasterUser.class);
            } catch (Exception e) {
                LogUtil.e("LoginController", "read user failed: " + e.getMessage());
            }
        }
        // A stored logged-in flag without a readable user is treated as logged out.
        if (masterUser == null) {
            logined = false;
        }
    }

    public static boolean isLogined() {
        loadLocal();
        // Both must hold, so a null user reads as logged out.
        return logined && masterUser != null;
    }

    public static MasterUser getMasterUser() {
        loadLocal();
        return masterUser;
    }

    public static String getMasterUserId() {
        MasterUser user = getMasterUser();
        // A missing user or id gives an empty string rather than null.
        if (user == null || user.getUserid() == null) {
            return "";
        }
        return user.getUserid();
    }

    /**
     * 登录成功：记下用户并保存到本地
     */
    public static synchronized void setLogined(MasterUser user, boolean fromLogin) {
        // Marking loaded stops a later loadLocal from replacing this user with the one stored
        // before.
        loaded = true;
        masterUser = user;
        // Passing null therefore leaves the app logged out.
        logined = user != null;
        userIdForForceBind = null;
        syncLoginInfoToLocal();
    }

    /**
     * 只更新用户资料，不改变登录状态
     */
    public static synchronized void setOnlyUserData(MasterUser user) {
        // Loading first brings the stored logged-in flag into memory; without it the write below
        // would store the default false and the user would read as logged out after a restart.
        loadLocal();
        if (user == null) {
            return;
        }
        masterUser = user;
        syncLoginInfoToLocal();
    }

    public static synchronized void syncLoginInfoToLocal() {
        // The stored flag is true only when there is a user, and a null user is written as empty
        // text, which loadLocal reads as no user.
        SPUtils.put(KEY_IS_LOGINED, logined && masterUser != null);
        SPUtils.put(KEY_MASTER_USER, masterUser == null ? "" : JSON.toJSONString(masterUser));
    }

    private static synchronized void clearLocal() {
        loaded = true;
        masterUser = null;
        logined = false;
        syncLoginInfoToLocal();
    }

    /**
     * 退出登录：通知服务端，清掉本地的登录用户，再为未登录状态申请新的token，结果交给consumer
     */
    public static void logOffAndGenerateToken(LogOutConsumer consumer) {
        LibBaseServiceImpl service = new LibBaseServiceImpl();
        // The server logout is sent only for a logged-in user and is not waited for; its result is
        // ignored and errors are only logged.
        if (isLogined()) {
            service.logOut().subscribeOn(Schedulers.io()).subscribe(result -> {
            }, throwable -> LogUtil.e("LoginController", "logout: " + throwable.getMessage()));
        }
        // The local user and both tokens are cleared at once, before the new token request starts.
        clearLocal();
        TokenUtil.putToken("");
        TokenUtil.putRefreshToken("");
        service.generateToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    saveToken(bean);
                    if (consumer != null) {
                        consumer.accept(bean);
                    }
                }, throwable -> LogUtil.e("LoginController", "generate token: " + throwable.getMessage()));
    }

    private static void saveToken(PublicUseBean<TokenBean> bean) {
        // Tokens are stored only for an OK response that has a result; otherwise the empty tokens
        // set during logoff stay.
        if (bean != null && bean.isOK() && bean.result != null) {
            TokenUtil.putToken(bean.result.token);
            TokenUtil.putRefreshToken(bean.result.refreshToken);
        }
    }

    /**
     * 当前用户是否已选过兴趣标签
     */
    public static boolean isInterestFlagSet() {
        return (Boolean) SPUtils.get(KEY_INTEREST_FLAG + getMasterUserId(), false);
    }

    /**
     * 向服务端查询兴趣标签是否已选，并记在本地
     */
    public static void asyncInterestFlagState() {
        // Nothing is asked for a signed-out user.
        if (!isLogined()) {
            return;
        }
        // The id is captured before the request, so the answer is stored for that user even if
        // another user signs in meanwhile; a null answer is stored as false.
        final String userId = getMasterUserId();
        new KaishuServiceImpl().interestTagIsSet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSet -> SPUtils.put(KEY_INTEREST_FLAG + userId, isSet != null && isSet),
                        throwable -> LogUtil.e("LoginController", "interest flag: " + throwable.getMessage()));
    }

    public static void setUserIdForForceBind(String userId) {
        userIdForForceBind = userId;
    }

    public static String getUserIdForForceBind() {
        return userIdForForceBind;
    }

    public static void setLoginPageOpen(boolean open) {
        loginPageOpen = open;
    }

    public static void setForcePageOpen(boolean open) {
        forcePageOpen = open;
    }
}
