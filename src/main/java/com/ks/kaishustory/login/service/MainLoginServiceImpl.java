/*
 * Implements MainLoginService on top of a MainLoginNetRepository that the constructor creates.
 * Most calls turn their arguments into an application/json request body, built with fastjson or,
 * for checkLogin, with Gson. The returned Observables vary in what is applied to them: some get
 * only the default schedulers, some only the shared CustomResponseTransformer, and some both.
 * loginByWeixin, checkLogin, loginByHuawei, bindAccount and obtainGift return the repository's
 * Observable unchanged.
 */
package com.ks.kaishustory.login.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.data.bean.LoginRequestBean;
import com.ks.kaishustory.login.data.repository.MainLoginNetRepository;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainLoginServiceImpl implements MainLoginService {

    /**
     * Set once in the constructor and used by every call on this instance.
     */
    private MainLoginNetRepository loginNetRepository = null;

    public MainLoginServiceImpl() {
        loginNetRepository = new MainLoginNetRepository();
    }

    @Override
    public Observable<BindInfo> getBindObtainInfo() {
        // Takes no request body. Only the result transformer is applied, so this method chooses no
        // scheduler.
        return loginNetRepository.getBindObtainInfo()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BindPhoneInfo> getHomeDialogBindInfo() {
        return loginNetRepository.getHomeDialogBindInfo()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByMobile(String phone, String code, String birthday, String gender) {

        // With no network this returns Observable.empty(), which completes without emitting or
        // failing. A subscriber's value and error consumers are then never called.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return Observable.empty();
        }

        // The body holds mobile, smsCode, channelId from ChannelUtils.getUmengChannel(), birthday
        // and sex. The gender argument is sent under the key sex.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("mobile", phone);
        jsonObj.put("smsCode", code);
        jsonObj.put("channelId", ChannelUtils.getUmengChannel());
        jsonObj.put("birthday",birthday);
        jsonObj.put("sex",gender);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.loginByMobile(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<LoginTypeBeanData> getLoginTip(int type) {
        return loginNetRepository.getLoginTip(type)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommonResultBean> getValidateCode(String phone) {
        return loginNetRepository.getValidateCode(phone)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByWeixin(LoginformParamWeixin weixin) {
        // The parameter bean is converted by fastjson and sent with no scheduler or result
        // transform. The caller receives the raw PublicUseBean and chooses its own threading.
        JSON json = (JSON) JSONObject.toJSON(weixin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return loginNetRepository.loginByWeixin(body);
    }

    @Override
    public Observable<PublicUseBean<CheckLoginResult>> checkLogin(LoginRequestBean bean) {
        // Gson serialises the bean here, unlike the fastjson bodies elsewhere in this class, so
        // the JSON keys follow Gson's naming of the bean's fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        return loginNetRepository.checkLogin(body);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByHuawei(LoginformParamHuawei huawei) {
        JSON json = (JSON) JSONObject.toJSON(huawei);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return loginNetRepository.loginByHuawei(body);
    }

    @Override
    public Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(String userId, String type, String number, String bindScene) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("bindType", type);
        jsonObj.put("bindAccount", number);
        LoginController.getMasterUser();
        // userId is added only when it is non-empty, so a null or "" id leaves the key out of the
        // body instead of sending a blank value. bindScene, by contrast, is always put.
        if (!TextUtils.isEmpty(userId)){
            jsonObj.put("userId", userId);
        }
        jsonObj.put("bindScene",bindScene);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.bindAccount(body);
    }

    @Override
    public Observable<BindOrUnBindResult> unBindAccount(int unBindType, String phone, String smsCode) {
        JSONObject jsonObj = new JSONObject();
        // The phone is sent exactly as given, whereas checkValidateCode encodes it first with
        // EncodeUtils.getEncodeMobile.
        jsonObj.put("unBindType", unBindType);
        jsonObj.put("mobile", phone);
        jsonObj.put("smsCode", smsCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.unBindAccount(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommonResultBean> changeAccount(String phone, String smsCode) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("bindAccount", phone);
        // bindType is always the int 2 here, whereas checkBindCondition sends whatever bindType
        // string its caller passes.
        jsonObj.put("bindType", 2);
        jsonObj.put("smsCode", smsCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.changeAccount(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<AccountInfo> getBindedAccountInfo() {
        JSONObject jsonObj = new JSONObject();
        // The user id is read from UserInfoCenterBridge each time the method runs rather than
        // taken as a parameter. The request therefore reflects whichever user is current at that
        // moment.
        jsonObj.put("userId", UserInfoCenterBridge.getMasterUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.getBindedAccountInfo(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommonResultBean> checkValidateCode(String phone, String smsCode) {
        JSONObject jsonObj = new JSONObject();
        // The mobile number passes through EncodeUtils.getEncodeMobile before it is put in the
        // body; the code is sent unchanged.
        jsonObj.put("mobile", EncodeUtils.getEncodeMobile(phone));
        jsonObj.put("smsCode", smsCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.checkValidateCode(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommonResultBean> checkBindCondition(String userId,String phone, String bindType, String smsCode) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("bindAccount", phone);
        jsonObj.put("bindType", bindType);
        jsonObj.put("smsCode", smsCode);
        // Same rule as bindAccount: userId joins the body only when it is non-empty.
        if (!TextUtils.isEmpty(userId)){
            jsonObj.put("userId",userId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.checkBindCondition(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<GainedGiftBean> obtainGift(int giftType,int productId) {

        // giftType and productId are put as JSON numbers. The repository's Observable is returned
        // without any scheduler or result transform.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("giftType", giftType);
        jsonObj.put("productId", productId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        return loginNetRepository.obtainGift(body);
    }
}
