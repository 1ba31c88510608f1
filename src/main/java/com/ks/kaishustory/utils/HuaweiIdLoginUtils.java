/*
 * Signs the user in with a Huawei ID, but only on builds whose channel is "huawei", and then
 * exchanges that account for an app user through a server login. signIn builds and connects a
 * HuaweiApiClient, and onConnected continues into signIn_Sept2, which asks the SDK to sign in.
 * When the SDK needs user interaction, the intent it returns is launched on the stored activity,
 * and the host activity must pass its result back through onActivityResult, which either retries
 * or finishes the sign-in. loginRequest sends the openid, nickname and photo URL, decrypts the
 * reply, marks the user as logged in and picks the next screen. All state lives in static fields
 * that are shared by every caller, and destroy clears most of it.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.Locale;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.login.ui.activity.FillInUserInfoActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

public class HuaweiIdLoginUtils {
    /**
     * Key read from the intent returned after resolving an error; when it is missing, the default
     * of 0 sends the switch down its "resolved" branch.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    /**
     * These request codes travel through startActivityForResult or resolveError and come back to
     * onActivityResult, which uses them to choose the next step.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    private static final int REQUEST_SIGN_IN_UNLOGIN = 1002;
    private static final int REQUEST_SIGN_IN_AUTH = 1003;
    private static final int REQUEST_SIGN_IN_CHECK_PASSWORD = 1005;
    /**
     * The one shared client; it is null until initHuaweiLogin builds it, and null again after
     * destroy or after the cleanup branch in signIn_Sept2.
     */
    private static HuaweiApiClient client;
    /**
     * Set once a resolution screen has been launched, so further connection failures do not launch
     * another; it is cleared only in the REQUEST_HMS_RESOLVE_ERROR branch of onActivityResult.
     */
    private static boolean mResolvingError = false;

    /**
     * Recorded when the client is built and read later by loginRequest to choose where to
     * navigate.
     */
    private static boolean isFromFirstGuide;

    /**
     * The activity that launches the SDK intents and is navigated or finished after login; the
     * static field holds it until destroy or the cleanup in signIn_Sept2.
     */
    private static Activity needHuaweiLoginActivity = null;

    /**
     * Lower-cases with Locale.ROOT, so "Huawei" and "HUAWEI" also match on any device locale;
     * every public method does nothing when this returns false.
     */
    public static boolean isMatchHuaweiChannel() {
        return "huawei".equals(ChannelUtils.getUmengChannel().toLowerCase(Locale.ROOT));
    }


    /**
     * Returns true only when it started a new connection, in which case onConnected carries the
     * flow on. It returns false for another channel, a null activity, or a client that is already
     * connected or connecting, and signIn then calls signIn_Sept2 itself.
     */
    private static boolean initHuaweiLogin(Activity activity, boolean isFirst) {
        if (isMatchHuaweiChannel()) {
            if (activity == null) {
                return false;
            }
            // When an existing client is connected or connecting, the new activity and isFirst are
            // ignored and the earlier values stay in place.
            if (client == null || (!client.isConnected() && !client.isConnecting())) {
                // Both fields are stored before the client is built because the callbacks below
                // read them.
                isFromFirstGuide = isFirst;
                needHuaweiLoginActivity = activity;
                // 用户登录配置，包含请求的scope
                HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
                // 创建HuaweiApiClient对象
                client = new HuaweiApiClient.Builder(needHuaweiLoginActivity).addApi(HuaweiId.SIGN_IN_API, signInOptions).addScope(HuaweiId.HUAEWEIID_BASE_SCOPE).addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        LogUtil.e("HuaweiLogin 连接成功");
                        // The asynchronous connect has finished, so the sign-in continues from
                        // here.
                        signIn_Sept2();

                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        LogUtil.e("HuaweiLogin 连接断开");
                        // isDestroyed only exists from API 17, hence the version split; both
                        // branches reconnect only while the activity is still alive.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (needHuaweiLoginActivity != null && !needHuaweiLoginActivity.isFinishing() && !needHuaweiLoginActivity.isDestroyed()) {
                                client.connect();
                            }
                        } else {
                            if (needHuaweiLoginActivity != null && !needHuaweiLoginActivity.isFinishing()) {
                                client.connect();
                            }
                        }

                    }
                }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        LogUtil.e("HuaweiLogin连接失败，错误码：" + connectionResult.getErrorCode());
                        // 判断是否尝试解决连接错误，mResolvingError=true表示正在解决中
                        if (!mResolvingError) {
                            // Errors the user cannot resolve are only logged, and no reconnect is
                            // attempted.
                            if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                                Log.e("hmssdk", "onConnectionFailed");
                                mResolvingError = true;
                                // 尝试启动Activity以解决连接错误
                                final int errorCode = connectionResult.getErrorCode();
                                // resolveError is posted to the activity's main looper, so it runs
                                // on the main thread whichever thread delivered the failure.
                                Handler mHandler = new Handler(needHuaweiLoginActivity.getMainLooper());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HuaweiApiAvailability.getInstance().resolveError(needHuaweiLoginActivity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                                    }
                                });
                            }
                        }
                    }
                }).build();
                // The connect is asynchronous; its outcome arrives in onConnected or
                // onConnectionFailed.
                client.connect();

                return true;
            }
        }
        return false;
    }

    /**
     * Disconnects and clears the client, the activity and the first-guide flag, leaving
     * mResolvingError as it is; the next signIn therefore builds a fresh client. An exception
     * thrown by disconnect is printed, and the fields after it are then left unchanged.
     */
    public static void destroy() {
        if (isMatchHuaweiChannel()) {
            try {
                if (client != null) {
                    client.disconnect();
                }
                isFromFirstGuide = false;
                client = null;
                needHuaweiLoginActivity = null;
                LogUtil.e("HuaweiLogin 退出成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parses the outer envelope, requires errcode 0 and a non-null result, AES-decodes result.data
     * and parses that as MasterUserData, again requiring errcode 0. It returns that data whenever
     * the inner checks pass, even with a null user, and null otherwise; navigation happens only
     * while an activity is stored.
     */
    private static void loginRequest(LoginformParamHuawei loginformParamHuawei) {
        HttpRequestHelper.loginByHuawei(loginformParamHuawei, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                AESPublicBean aesPublicBean = AESPublicBean.parse(response);
                if (aesPublicBean != null && aesPublicBean.result != null && aesPublicBean.errcode == 0) {
                    String aesDecoderText = CommonNetRepUtil.aesDecoderResponse(aesPublicBean.result.data);
                    MasterUserData data = MasterUserData.parse(aesDecoderText);
                    if (data != null && data.result != null && data.errcode == 0) {
                        MasterUser masterUser = data.result.user;
                        if (masterUser != null) {
                            ToastUtil.toast("登录成功");
                            masterUser.setHuaweiAccount(true);
                            if (needHuaweiLoginActivity == null) {
                                return data;
                            }
                            // A first-time user is marked logged in with false and sent to
                            // FillInUserInfoActivity with the first-guide flag; the login activity
                            // is finished unless the flow came from the first guide.
                            if (masterUser.isfirst()) {
                                KaishuApplication.setLogined(masterUser, false);
                                Intent intent = new Intent(needHuaweiLoginActivity, FillInUserInfoActivity.class);
                                intent.putExtra("is_from_first_guide", isFromFirstGuide);
                                needHuaweiLoginActivity.startActivity(intent);
                                if (!isFromFirstGuide)
                                    needHuaweiLoginActivity.finish();

                            } else {
                                // A returning user is marked logged in with true and a
                                // LoginOrOutEvent is posted; from the first guide MainTabActivity
                                // is opened, otherwise the login activity is finished.
                                KaishuApplication.setLogined(masterUser, true);
                                BusProvider.getInstance().post(new LoginOrOutEvent());
                                if (isFromFirstGuide) {
                                    CommonUtils.startActivity(MainTabActivity.class, needHuaweiLoginActivity);
                                } else {
                                    needHuaweiLoginActivity.finish();
                                }
                            }

                        }
                        return data;
                    }
                }
                return null;
            }
        });

    }

    /**
     * On a first call with no client, initHuaweiLogin returns true and onConnected continues the
     * flow. On a later call with the client connected, it returns false and signIn_Sept2 runs
     * straight away, still using the previously stored activity and flag.
     */
    public static void signIn(Activity activity, boolean isFromFirstGuide) {
        if (isMatchHuaweiChannel()) {
            boolean goInit = initHuaweiLogin(activity, isFromFirstGuide);

            if (!goInit) {
                signIn_Sept2();
            }
        }
    }

    private static void signIn_Sept2() {
        if (isMatchHuaweiChannel()) {
            // Without both a client and an activity the sign-in cannot proceed, so the else branch
            // drops the activity and disconnects a connected client.
            if (client != null && needHuaweiLoginActivity != null) {

                // The client is non-null here, so this branch runs exactly when it is connected.
                if (client == null || client.isConnected()) {
                    PendingResult<SignInResult> result = HuaweiId.HuaweiIdApi.signIn(client);
                    result.setResultCallback(new ResultCallback<SignInResult>() {
                        @Override
                        public void onResult(SignInResult signInResult) {
                            // Records 3 as the current login platform in PrefStore, copies the
                            // openid, display name and photo URL into the request, and hands it to
                            // loginRequest.
                            if (signInResult.isSuccess()) {
                                // 登录成功，直接返回帐号信息
                                SignInHuaweiId signInHuaweiId = signInResult.getSignInHuaweiId();
                                LogUtil.e("登录成功");
                                PrefStore.getInstance().setCurrentLoginPlatForm(3);
                                LoginformParamHuawei loginformParam = new LoginformParamHuawei();
                                loginformParam.setOpenid(signInHuaweiId.getOpenId());
                                loginformParam.setNickname(signInHuaweiId.getDisplayName());
                                loginformParam.setHeadimgurl(signInHuaweiId.getPhotoUrl());
                                // 登录成功逻辑
                                loginRequest(loginformParam);
                            } else if (signInResult.getStatus().getStatusCode() == 2001) {
                                // 帐号未登录，拉起界面让用户登录
                                LogUtil.e("帐号未登录");

                                // The SDK supplies a sign-in screen; its result returns under
                                // REQUEST_SIGN_IN_UNLOGIN, and on RESULT_OK onActivityResult
                                // starts signIn again.
                                Intent intent = signInResult.getData();
                                if (intent != null && needHuaweiLoginActivity != null) {
                                    needHuaweiLoginActivity.startActivityForResult(intent, REQUEST_SIGN_IN_UNLOGIN);
                                }

                            } else if (signInResult.getStatus().getStatusCode() == 2002) {
                                // 帐号已登录，需要用户授权
                                LogUtil.e("帐号已登录，需要用户授权");

                                // The consent screen's result returns under REQUEST_SIGN_IN_AUTH,
                                // where onActivityResult reads the account straight from the
                                // returned intent instead of signing in again.
                                Intent intent = signInResult.getData();
                                if (intent != null && needHuaweiLoginActivity != null) {
                                    needHuaweiLoginActivity.startActivityForResult(intent, REQUEST_SIGN_IN_AUTH);
                                }
                            } else if (signInResult.getStatus().getStatusCode() == 2004) {
                                // Launched under REQUEST_SIGN_IN_CHECK_PASSWORD; on RESULT_OK
                                // onActivityResult calls signIn again.
                                Intent intent = signInResult.getData();
                                if (intent != null && needHuaweiLoginActivity != null) {
                                    needHuaweiLoginActivity.startActivityForResult(intent, REQUEST_SIGN_IN_CHECK_PASSWORD);
                                }
                            } else if (signInResult.getStatus().getStatusCode() == 2005) {
                            }
                        }
                    });
                } else {
                    // Once the reconnect succeeds, onConnected calls back into this method.
                    LogUtil.e("登录帐号失败，原因：HuaweiApiClient未连接");
                    // 重连 HuaweiApiClient
                    client.connect();
                }
            } else {
                needHuaweiLoginActivity = null;
                if (client != null && client.isConnected()) {
                    client.disconnect();
                    client = null;
                }
            }
        }
    }

    /**
     * Only signs out of the Huawei SDK, and the app's own login state is not changed here. A
     * disconnected client is reconnected without retrying the sign-out, and the reconnect's
     * onConnected runs signIn_Sept2.
     */
    public static void signOut() {
        if (isMatchHuaweiChannel()) {
            if (client != null && !client.isConnected()) {
                LogUtil.e("退出登录失败，原因：HuaweiApiClient为连接");
                // 重连 HuaweiApiClient
                client.connect();
            } else if (client != null) {
                PendingResult<SignOutResult> signOutResult = HuaweiId.HuaweiIdApi.signOut(client);
                signOutResult.setResultCallback(new ResultCallback<SignOutResult>() {
                    @Override
                    public void onResult(SignOutResult result) {
                        Status status = result.getStatus();
                        // Status code 0 counts as success; either way the result is only logged.
                        if (status.getStatusCode() == 0) {
                            LogUtil.e("退出登录成功");
                        } else {
                            LogUtil.e("退出登录失败");
                        }
                    }
                });
            }

        }
    }

    /**
     * The host activity has to forward its results here; request codes other than the four
     * constants are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isMatchHuaweiChannel()) {
            if (requestCode == REQUEST_SIGN_IN_UNLOGIN) {
                // 用户登录
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("用户登录 成功");
                    // Retries with the stored activity and flag; a client that is still connected
                    // goes straight to signIn_Sept2.
                    signIn(needHuaweiLoginActivity, isFromFirstGuide);
                } else {
                    // 用户未登录，登录失败，请求错误或者用户取消了登录
                    LogUtil.e("用户登录失败或者未登录");
                }
            } else if (requestCode == REQUEST_SIGN_IN_AUTH) {
                // 用户授权
                if (resultCode == Activity.RESULT_OK) {
                    // 用户已经授权，直接返回帐号信息
                    LogUtil.e("用户已经授权");
                    // The consent result is carried in the returned intent, and success follows
                    // the same path as the success branch of signIn_Sept2.
                    SignInResult signInResult = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                    if (signInResult.isSuccess()) {
                        LogUtil.e("用户授权成功，直接返回帐号信息");
                        SignInHuaweiId mHuaweiId = signInResult.getSignInHuaweiId();
                        PrefStore.getInstance().setCurrentLoginPlatForm(3);
                        LoginformParamHuawei loginformParam = new LoginformParamHuawei();
                        loginformParam.setOpenid(mHuaweiId.getOpenId());
                        loginformParam.setNickname(mHuaweiId.getDisplayName());
                        loginformParam.setHeadimgurl(mHuaweiId.getPhotoUrl());


                        loginRequest(loginformParam);
                    } else {
                        // 授权失败
                        LogUtil.e("授权失败 失败原因:" + signInResult.getStatus().toString());
                    }
                } else {
                    // 未获得用户授权
                    LogUtil.e("用户未授权");
                }
            } else if (requestCode == REQUEST_SIGN_IN_CHECK_PASSWORD) {
                if (resultCode == Activity.RESULT_OK) {
                    signIn(needHuaweiLoginActivity, isFromFirstGuide);
                }

            } else if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
                // Cleared before the result is checked, so a later connection failure can start a
                // new resolution.
                mResolvingError = false;
                if (resultCode == Activity.RESULT_OK) {
                    // The intent is read only on RESULT_OK; the codes 0, 13 and 8 are told apart
                    // only by their log messages.
                    int errorCode = data.getIntExtra(EXTRA_RESULT, 0);
                    switch (errorCode) {
                        case 0:
                            LogUtil.e("错误成功解决");
                            // Reconnects only when the client is idle, which avoids a second
                            // connect while one is in progress.
                            if (!client.isConnecting() && !client.isConnected()) {
                                client.connect();
                            }
                            break;
                        case 13:
                            LogUtil.e("解决错误过程被用户取消");
                            break;
                        case 8:
                            LogUtil.e("发生内部错误，重试可以解决");
                            break;
                        default:
                            LogUtil.e("未知返回码");
                            break;
                    }
                } else {
                    // 调用解决方案发生错误
                    LogUtil.e("调用解决方案发生错误");
                }
            }
        }

    }
}
