/*
 * A thin pass-through over MainLoginApiService. Each method fetches the service from KsApiManager
 * and returns the Retrofit Observable, leaving threading and lifecycle to callers. obtainGift is
 * the exception: it composes CustomResponseTransformer.handleResult(), so its callers get a bare
 * GainedGiftBean.
 */
package com.ks.kaishustory.login.data.repository;

import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.api.MainLoginApiService;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class MainLoginNetRepository {

    /**
     * The service is looked up on every call. No field holds it.
     */
    private MainLoginApiService getApiService() {
        return KsApiManager.getInstance().getProxy(MainLoginApiService.class);
    }

    public Observable<PublicUseBean<BindInfo>> getBindObtainInfo() {
        return getApiService().getBindObtainInfo();
    }

    public Observable<PublicUseBean<BindPhoneInfo>> getHomeDialogBindInfo() {
        return getApiService().getHomeDialogBindInfo();
    }

    /**
     * Callers must build a JSON body, because the service declares a JSON Content-Type for this
     * endpoint.
     */
    public Observable<PublicUseBean<MasterUser>> loginByMobile(RequestBody body) {
        return getApiService().loginByMobile(body);
    }

    public Observable<PublicUseBean<LoginTypeBeanData>> getLoginTip(int type) {
        return getApiService().getLoginTip(type);
    }

    public Observable<PublicUseBean<CommonResultBean>> getValidateCode(String mobile) {
        return getApiService().getValidateCode(mobile);
    }

    public Observable<PublicUseBean<MasterUser>> loginByWeixin(RequestBody body) {
        return getApiService().loginByWeixin(body);
    }

    public Observable<PublicUseBean<CheckLoginResult>> checkLogin(RequestBody body) {
        return getApiService().checkLogin(body);
    }

    public Observable<PublicUseBean<MasterUser>> loginByHuawei(RequestBody body) {
        return getApiService().loginByHuawei(body);
    }

    public Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(RequestBody body) {
        return getApiService().bindAccount(body);
    }

    /**
     * This method and the three after it return the bean without a PublicUseBean wrapper, matching
     * the service declarations.
     */
    public Observable<BindOrUnBindResult> unBindAccount(RequestBody body) {
        return getApiService().unBindAccount(body);
    }

    public Observable<CommonResultBean> changeAccount(RequestBody body) {
        return getApiService().changeAccount(body);
    }

    public Observable<PublicUseBean<AccountInfo>> getBindedAccountInfo(RequestBody body) {
        return getApiService().getBindedAccountInfo(body);
    }

    public Observable<CommonResultBean> checkValidateCode(RequestBody body) {
        return getApiService().checkValidateCode(body);
    }

    public Observable<CommonResultBean> checkBindCondition(RequestBody body) {
        return getApiService().checkBindCondition(body);
    }

    /**
     * The only method that changes the response type, from PublicUseBean<GainedGiftBean> to
     * GainedGiftBean. How the envelope's status and errors are handled is up to handleResult.
     */
    public Observable<GainedGiftBean> obtainGift(RequestBody body) {
        return getApiService().obtainGift(body).compose(CustomResponseTransformer.handleResult());
    }
}
