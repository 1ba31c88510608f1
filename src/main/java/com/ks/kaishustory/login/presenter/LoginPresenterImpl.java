/*
 * Runs the login screen's logic. It checks phone input, requests an SMS code and runs a 60-second
 * resend countdown, then logs the user in by mobile code, through WEIXIN via UMShareAPI, or
 * through HMSAgent sign-in. Each server call goes through MainLoginService, is bound to the
 * activity lifecycle, and reports back through LoginView callbacks. The two third-party paths each
 * build a LoginRequestBean and pass it to checkShouldBindMobile, which either opens the
 * bind-mobile page or continues to loginWechat or loginHuaWei. All login responses meet in
 * handleLoginResult. The async steps pass state through the param fields and mActivity, so the
 * auth callbacks must fill those fields before checkShouldBindMobile reads them.
 */
package com.ks.kaishustory.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.CompSafetyAccountCancellationEvent;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.LoginRequestBean;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView mView;
    /**
     * Created lazily by startTimer and reused for every later code request, so its destroy hook is
     * registered only once.
     */
    private TimeCount timer;
    private MainLoginService mainLoginService;
    private final LifecycleProvider<ActivityEvent> lifecycleProvider;
    /**
     * Filled by getUserInfoListener from the WEIXIN profile and read later by
     * checkShouldBindMobile and loginWechat; null until a profile has arrived.
     */
    private LoginformParamWeixin loginformParamWeixin;
    /**
     * Filled by the HMS sign-in callback; it is also attached to CheckLoginResult on the WEIXIN
     * path, where it may still be null.
     */
    private LoginformParamHuawei loginformParamHuawei;
    /**
     * Gate for getValidateCode, true while no countdown runs. A successful send sets it to false
     * and only TimeCount.onFinish sets it back, so a repeat request during the 60 s does nothing.
     */
    private boolean thisTimeOverFlag = true;
    /**
     * Activity of the latest WEIXIN attempt. The UMShare listeners need it because their callbacks
     * receive no activity.
     */
    private Activity mActivity;

    public LoginPresenterImpl(LoginContract.LoginView mView, LifecycleProvider<ActivityEvent> lifecycleProvider) {
        this.mView = mView;
        mainLoginService = new MainLoginServiceImpl();
        this.lifecycleProvider = lifecycleProvider;
    }


    @Override
    public void loginByMobile(final String mobile, String validateCode) {
        // Returns silently when offline; otherwise checkData toasts the first failing rule and
        // blocks the request.
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        if (checkData(mobile, validateCode)) {
            mView.showLoadingDlg();
            // Birth defaults to empty and gender to "2" when the user has picked neither; the
            // WEIXIN and HMS paths read the same keys with the same defaults.
            String birth = (String) SPUtils.get("key_selected_birth", "");
            String gender = (String) SPUtils.get("key_selected_gender", "2");
            mainLoginService.loginByMobile(mobile, validateCode, birth, gender)
                    .compose(lifecycleProvider.<PublicUseBean<MasterUser>>bindToLifecycle())
                    .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                        @Override
                        public void accept(PublicUseBean<MasterUser> loginUser) throws Exception {
                            // Login type 2 marks the mobile path; the typed mobile is passed on so
                            // the view receives it with the user.
                            handleLoginResult(loginUser,mobile,2);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.closeLoadingDlg();
                            // Any stream error closes the dialog and shows the display text that
                            // LocalException derives from the throwable.
                            mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());

                        }
                    });
        }
    }

    @Override
    public void getLoginTip(int loginType) {
        mainLoginService.getLoginTip(loginType)
                .compose(lifecycleProvider.<LoginTypeBeanData>bindToLifecycle())
                .subscribe(new Consumer<LoginTypeBeanData>() {
                    @Override
                    public void accept(LoginTypeBeanData loginTypeBeanBases) throws Exception {
                        mView.onGetLoginTipSuccess(loginTypeBeanBases);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //未处理获取时错误
                    }
                });
    }


    @Override
    public void getValidateCode(final String mobile) {
        if (!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        // Sends only when checkMobile passes and no countdown is running; the number is encoded
        // with EncodeUtils before it goes out.
        if (checkMobile(mobile) && thisTimeOverFlag) {
            mView.showLoadingDlg();
            mainLoginService.getValidateCode(EncodeUtils.getEncodeMobile(mobile))
                    .compose(lifecycleProvider.<CommonResultBean>bindToLifecycle())
                    .subscribe(new Consumer<CommonResultBean>() {
                        @Override
                        public void accept(CommonResultBean commonResultBean) throws Exception {
                            mView.closeLoadingDlg();
                            // An OK response that carries a message is only toasted and starts no
                            // countdown. Only an OK response with an empty message counts as sent;
                            // it closes the gate and starts the timer. A null or non-OK result
                            // just closes the dialog.
                            if (commonResultBean != null && commonResultBean.isOK()){
                                 if (!TextUtils.isEmpty(commonResultBean.message())) {
                                     ToastUtil.showMessage(commonResultBean.message());
                                } else {
                                    mView.onValidateCodeSendSuccess();
                                    thisTimeOverFlag = false;
                                    startTimer();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.closeLoadingDlg();
                            ToastUtil.showMessage(LocalException.handleException(throwable).getDisplayMessage());
                        }
                    });
        }
    }

    /**
     * Counts 60000 ms in 1000 ms ticks. On first use it subscribes to lifecycle events so DESTROY
     * cancels the timer, which keeps ticks from reaching a destroyed view.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
            lifecycleProvider.lifecycle().subscribe(new Consumer<ActivityEvent>() {
                @Override
                public void accept(ActivityEvent event) throws Exception {
                    if (event == ActivityEvent.DESTROY && timer != null) {
                        timer.cancel();
                    }
                }
            });
        }
        // A failure to start is printed and swallowed so the success callback of the code request
        // does not throw.
        try {
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can reset thisTimeOverFlag and reach the view. With 60000/1000 the view
     * gets roughly one onTimerTick per second carrying the remaining millis, then onTimerFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Reopens the gate so the next getValidateCode can send again.
            thisTimeOverFlag = true;
            mView.onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mView.onTimerTick(millisUntilFinished);
        }
    }


    /**
     * loginType is 2 for mobile, 3 for WEIXIN and 4 for HMS; mobile is null on the third-party
     * paths. On success the loading dialog is not closed here.
     */
    private void handleLoginResult(PublicUseBean<MasterUser> loginUser,String mobile,int loginType){
        if (loginUser != null && loginUser.isOK()) {
            mView.onLoginSuccess(loginUser.result(), mobile, loginType);
        } else {
            handleOtherCase(loginUser);
        }
    }


    /**
     * Closes the dialog, then sorts the failure. Code 4025 opens the block tip page, 4030 posts a
     * cancellation event on the bus, and any other code shows the server message or a fixed
     * fallback. A null response gets its own fixed message.
     */
    private void handleOtherCase(PublicUseBean<MasterUser> loginUser) {
        mView.closeLoadingDlg();
        if (loginUser != null) {
            if (loginUser.errCode() == 4025) {
                // Uses the view itself when it is a Context, or the host activity when it is a
                // support Fragment; otherwise null is passed on.
                Context context = null;
                if (mView instanceof Context) {
                    context = (Context)mView;
                } else if (mView instanceof Fragment){
                    context = ((Fragment) mView).getActivity();
                }
                String blockId = "";
                if (!TextUtils.isEmpty(loginUser.message())){
                    // The block id is the text right after the first "ID:". For example "blocked
                    // ID:123" gives "123". Without the marker, split returns one element and
                    // blockId stays empty.
                    String[] ss =  loginUser.message().split("ID:");
                    if(ss.length > 1){
                        blockId = ss[1];
                    }
                }
                AbnormalExitTipActivity.showBlockLogin2(context,blockId);
            } else if (loginUser.errCode() == 4030) {
                BusProvider.getInstance().post(new CompSafetyAccountCancellationEvent());
            } else if (!TextUtils.isEmpty(loginUser.message())) {
                mView.onLoginError(loginUser.message());
            } else {
                mView.onLoginError("登录失败");
            }
        } else {
            mView.onLoginError("服务异常");
        }
    }


    /**
     * Checks in order: empty number, format via StringUtils.isMobilestr, then empty code. The
     * first failure is toasted and returns false.
     */
    private boolean checkData(String mobie, String code) {
        if (TextUtils.isEmpty(mobie)) {
            ToastUtil.toast("手机号不能为空");
            return false;
        } else if (!StringUtils.isMobilestr(mobie)) {
            ToastUtil.toast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.toast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Offline returns false with no message. Numbers shorter than 11 characters are rejected
     * before the format check, so a 10-digit input fails on length alone.
     */
    private boolean checkMobile(String mobie) {
        if (!CommonBaseUtils.isNetworkAvailable()){
            return false;
        }

        if (TextUtils.isEmpty(mobie)) {
            ToastUtil.showMessage("手机号不能为空");
            return false;
        } else if(mobie.length()<11){
            ToastUtil.toast("请输入正确的手机号");
            return false;
        }else if (!StringUtils.isMobilestr(mobie)) {
            ToastUtil.toast("请输入正确的手机号");
            return false;
        }

        return true;

    }

    @Override
    public void doWechatAuthAndLogin(Activity activity) {
        if (activity == null) {
            ToastUtil.showMessage("传递参数有问题");
            return;
        }
        mActivity = activity;
        UMShareAPI mShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        // A null share API returns without any message.
        if (mShareAPI == null){
            return;
        }
        SHARE_MEDIA wechat = SHARE_MEDIA.WEIXIN;
        if (mShareAPI.isInstall(mActivity,SHARE_MEDIA.WEIXIN)){
            mView.showLoadingDlg();
            if (deleteAuthListener != null){
                mShareAPI.deleteOauth(activity,wechat,deleteAuthListener);
            }
        }else {
            ToastUtil.showMessage("请安装微信客户端");
        }

    }

    /**
     * Step two: after the old authorization is removed, it requests a new one on the same
     * platform, handled by startAuthListener. Error and cancel close the dialog and toast.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null){
                return;
            }
            if (startAuthListener != null){
                umShareAPI.doOauthVerify(mActivity, share_media, startAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mView.closeLoadingDlg();
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mView.closeLoadingDlg();
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Step three: once authorized, it fetches the profile for mActivity into getUserInfoListener.
     * If mActivity is null nothing follows.
     */
    private UMAuthListener startAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UMShareAPI umShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (umShareAPI == null){
                return;
            }
            if (mActivity != null){
                umShareAPI.getPlatformInfo(mActivity, share_media, getUserInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mView.closeLoadingDlg();
            ToastUtil.showMessage("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Closes the dialog only when mActivity is set, but toasts either way.
            if (mActivity != null) {
                mView.closeLoadingDlg();
            }
            ToastUtil.showMessage("取消微信认证");
        }
    };

    /**
     * Step four: turns the profile map into loginformParamWeixin and a type-3 LoginRequestBean,
     * then hands the request to checkShouldBindMobile.
     */
    private UMAuthListener getUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map == null){
                return;
            }
                String uid = map.get("unionid"); //获取微信的unionid
                String openId = map.get("openid");//获取用户的openId
                String name = map.get("nickname");//获取用户的名字
                // Name falls back from nickname to name to screen_name; sex falls back to gender
                // and the avatar to profile_image_url, so either key set in the map works.
                if(TextUtils.isEmpty(name)){
                    name=map.get("name");
                }
                if(TextUtils.isEmpty(name)){
                    name=map.get("screen_name");
                }
                String sex = map.get("sex");//获取用户的性别
                if(TextUtils.isEmpty(sex)){
                    sex=map.get("gender");
                }
                String country = map.get("country");//获取用户的国家
                String province = map.get("province");//获取用户的省份
                String city = map.get("city");//获取用户的城市
                String language=map.get("language");//用户语言
                String iconurl = map.get("headimgurl");//获取用户的头像
                if(TextUtils.isEmpty(iconurl)){
                    iconurl=map.get("profile_image_url");
                }
                loginformParamWeixin = new LoginformParamWeixin();
                loginformParamWeixin.setOpenid(openId);
                loginformParamWeixin.setNickname(name);
                loginformParamWeixin.setSex(sex);
                loginformParamWeixin.setProvince(province);
                loginformParamWeixin.setCity(city);
                loginformParamWeixin.setCountry(country);
                loginformParamWeixin.setHeadImgUrl(iconurl);
                loginformParamWeixin.setUnionId(uid);
                loginformParamWeixin.setLanguage(language);
            String birth = (String) SPUtils.get("key_selected_birth", "");
            String gender = (String) SPUtils.get("key_selected_gender", "2");

            // Built from profile values plus the stored gender and birth, with login type 3, which
            // checkShouldBindMobile later uses to pick loginWechat.
            LoginRequestBean requestBean = new LoginRequestBean(loginformParamWeixin.getOpenid(), loginformParamWeixin.getNickname(),loginformParamWeixin.getHeadImgUrl(),loginformParamWeixin.getUnionId(),ChannelUtils.getUmengChannel(),"",gender,birth,3);
            // Appid and channel are set after the request bean is built, so they go only to the
            // form later sent by loginWechat.
            loginformParamWeixin.setAppid(HttpConfigHelper.getAppId());
            loginformParamWeixin.setChannelid(ChannelUtils.getUmengChannel());
            if(!TextUtils.isEmpty(birth)){
                loginformParamWeixin.setBirthday(birth);
            }
            // Sex on the form is always overwritten, with the stored gender or with "" when that
            // is empty, so the profile's sex never reaches loginWechat.
            if(!TextUtils.isEmpty(gender)){
                loginformParamWeixin.setSex(gender);
            }else{
                loginformParamWeixin.setSex("");
            }
                checkShouldBindMobile(requestBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mView.closeLoadingDlg();
            ToastUtil.showMessage("微信认证失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mView.closeLoadingDlg();
            ToastUtil.showMessage("取消微信认证");
        }
    };

    @Override
    public void loginWechat(@NonNull LoginformParamWeixin loginformParamWeixin) {
        if (loginformParamWeixin == null) {
            LogUtil.e("登录失败 loginWechat loginformParamWeixin = null");
            return;
        }
        mainLoginService.loginByWeixin(loginformParamWeixin)
            .compose(CustomSchedulers.getInstance().<PublicUseBean<MasterUser>>applyDefaultSchedulers())
                .compose(lifecycleProvider.<PublicUseBean<MasterUser>>bindToLifecycle())
            .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                @Override
                public void accept(PublicUseBean<MasterUser> loginUser) throws Exception {
                        handleLoginResult(loginUser, null, 3);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.closeLoadingDlg();
                    //登录异常
                    mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                }
            });
    }


    /**
     * Asks the server whether the third-party account must bind a mobile first. The result passes
     * CustomResponseTransformer before the consumer sees it. A null result does nothing.
     */
    private void checkShouldBindMobile(final LoginRequestBean loginRequestBean) {
        mainLoginService.checkLogin(loginRequestBean).compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<CheckLoginResult>handleResult())
                .subscribe(new Consumer<CheckLoginResult>() {
                    @Override
                    public void accept(CheckLoginResult checkLoginResult){
                        if (checkLoginResult != null) {
                            // When binding is required, both param objects and the login type ride
                            // along in the result so the bind page can finish the login later.
                            // Otherwise type 3 goes to loginWechat and any other type to
                            // loginHuaWei.
                            if (checkLoginResult.getShowBindMobileFlag()) {
                                //显示绑定手机号
                                checkLoginResult.setWeixinParam(loginformParamWeixin);
                                checkLoginResult.setHuaweiParam(loginformParamHuawei);
                                checkLoginResult.setLoginType(loginRequestBean.getLoginType());
                                mView.onShowBindMobilePage(checkLoginResult,loginRequestBean.getLoginType());
                            } else {
                                if (loginRequestBean.getLoginType() == 3){
                                    loginWechat(loginformParamWeixin);
                                }else {
                                    loginHuaWei(loginformParamHuawei);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //检查时网络错误或服务错误正常登录。
                        if (loginRequestBean.getLoginType() == 3){
                            loginWechat(loginformParamWeixin);
                        }else {
                            loginHuaWei(loginformParamHuawei);
                        }
                    }
                });
    }


    @Override
    public void doHuaweiAuthAndLogin(Activity activity) {
        if (!isMatchHuaweiChannel()){
            return;
        }
        if (activity == null){
            return;
        }
        mView.showLoadingDlg();
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId siginHuaweiId) {
                // retCode 0 with a non-null account counts as success; anything else logs the code
                // and closes the dialog.
                if (retCode == 0 && siginHuaweiId != null) {
                    LogUtil.e("登录成功=========");
                    LogUtil.e("昵称:" + siginHuaweiId.getDisplayName());
                    LogUtil.e("openid:" + siginHuaweiId.getOpenId());
                    LogUtil.e("头像url:" + siginHuaweiId.getPhotoUrl());

                    loginformParamHuawei = new LoginformParamHuawei();
                    loginformParamHuawei.setOpenid(siginHuaweiId.getOpenId());
                    loginformParamHuawei.setNickname(siginHuaweiId.getDisplayName());
                    loginformParamHuawei.setHeadImgUrl(siginHuaweiId.getPhotoUrl());
                    // Birthday and sex are set on the form only when the stored values are
                    // non-empty; the request bean takes them as read.
                    String birth = (String) SPUtils.get("key_selected_birth", "");
                    if (!TextUtils.isEmpty(birth)){
                        loginformParamHuawei.setBirthday(birth);
                    }
                    String gender = (String) SPUtils.get("key_selected_gender", "2");
                    if(!TextUtils.isEmpty(gender)){
                        loginformParamHuawei.setSex(gender);
                    }
                    LoginRequestBean requestBean = new LoginRequestBean();
                    requestBean.setOpenid(loginformParamHuawei.getOpenid());
                    requestBean.setNickname(loginformParamHuawei.getNickname());
                    requestBean.setHeadImgUrl(loginformParamHuawei.getHeadImgUrl());
                    requestBean.setSex(gender);
                    requestBean.setBirthday(birth);
                    // Type 4 makes checkShouldBindMobile continue with loginHuaWei.
                    requestBean.setLoginType(4);
                    checkShouldBindMobile(requestBean);

                } else {
                    LogUtil.e("登录---error: " + retCode);
                    mView.closeLoadingDlg();
                }
            }
        });
    }


    /**
     * The channel is lowercased first, so "HUAWEI" and "Huawei" both match.
     */
    private boolean isMatchHuaweiChannel() {
        String channel = ChannelUtils.getUmengChannel();
        return "huawei".equals(channel.toLowerCase());
    }

    @Override
    public void loginHuaWei(LoginformParamHuawei loginformParamHuawei){
        mainLoginService.loginByHuawei(loginformParamHuawei)
                .compose(CustomSchedulers.getInstance().<PublicUseBean<MasterUser>>applyDefaultSchedulers())
                .compose(lifecycleProvider.<PublicUseBean<MasterUser>>bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                    @Override
                    public void accept(PublicUseBean<MasterUser> loginUser) throws Exception {
                        // Closes the dialog before handleLoginResult, so on this path success also
                        // ends with it closed.
                        mView.closeLoadingDlg();
                        handleLoginResult(loginUser, null, 4);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        //登录异常
                        mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });
    }
}
