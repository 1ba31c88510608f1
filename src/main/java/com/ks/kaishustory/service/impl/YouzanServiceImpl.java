/*
 * Fetches Youzan shop session data through the KaishuApiService proxy from KsApiManager. Logout
 * posts the master user id as a JSON body, and both token calls pass through
 * CustomResponseTransformer.handleResult to yield TokenData. The class holds no fields.
 */
package com.ks.kaishustory.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.data.protocol.TokenData;
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.service.YouzanService;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 有赞商城的登录token：已登录用户的token、未登录的访客token与退出
 */
public class YouzanServiceImpl implements YouzanService {

    /**
     * The proxy is looked up on every call rather than stored, so each request uses whatever
     * KsApiManager returns at that moment.
     */
    private KaishuApiService getService() {
        return KsApiManager.getInstance().getProxy(KaishuApiService.class);
    }

    @Override
    public Observable<PublicUseBean> youzanLogout() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", LoginController.getMasterUserId());
        // The body is a JSON object with the single key userid, sent as UTF-8 JSON; unlike the
        // token calls, the logout reply is returned without handleResult.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return getService().youzanLogout(body);
    }

    @Override
    public Observable<TokenData> youzanWithLoginTokenState() {
        return getService().youzanWithLoginTokenState(LoginController.getMasterUserId())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<TokenData> youzanNoLoginTokenState() {
        return getService().youzanNoLoginTokenState().compose(CustomResponseTransformer.handleResult());
    }
}
