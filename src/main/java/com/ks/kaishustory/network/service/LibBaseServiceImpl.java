/*
 * Builds JSON request bodies for the device-ID, token and logout calls from device data, stored
 * tokens and the current user, and passes them to a LibBaseNetRepository created once per
 * instance. Each method serializes a fastjson object into an application/json UTF-8 body. Only the
 * device-ID call and the two refresh calls pin subscription and observation to the IO scheduler.
 * Only refreshOldToken runs its result through CustomResponseTransformer, while generateToken and
 * logOut return the repository Observable as it comes.
 */
package com.ks.kaishustory.network.service;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.repository.LibBaseNetRepository;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LibBaseServiceImpl implements LibBaseService {
    /**
     * Set in the constructor and used by every method; it is package-private, so code in the same
     * package can replace it.
     */
    LibBaseNetRepository libBaseNetRepository;
    public LibBaseServiceImpl() {
        libBaseNetRepository = new LibBaseNetRepository();
    }

    /**
     * 获取设备ID
     */
    @Override
    public Observable<SessionTokenDeviceIdBean> getDeviceID() {
        String phoneDeviceCode = DeviceUtils.getDeviceIdSameImei(BridgeDelegate.getInstance().getApplication());
        String phoneModel = DeviceUtils.getDeviceModel();
        String sysVersion = DeviceUtils.getVersionSDK();
        String channelMsg = DeviceUtils.getChannelmsg();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneDeviceCode", phoneDeviceCode);
        jsonObject.put("phoneModel", phoneModel);
        jsonObject.put("sysVersion", sysVersion);
        jsonObject.put("channelMsg", channelMsg);

        // Four more identifiers are added under the adr* keys next to the four descriptive fields;
        // each key string is sent as the JSON field name as it stands, so renaming one changes the
        // request body.
        jsonObject.put("adrksimei", DeviceUtils.fix_getimei(BridgeDelegate.getInstance().getApplication()));
        jsonObject.put("adrdmac", DeviceUtils.fix_getmac(BridgeDelegate.getInstance().getApplication()));
        jsonObject.put("adrdid", DeviceUtils.fix_getadrdid(BridgeDelegate.getInstance().getApplication()));
        jsonObject.put("adrdsnmac", DeviceUtils.fix_getsnmac());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // observeOn(Schedulers.io()) keeps downstream operators on an IO thread as well, so
        // subscribers that touch views must switch threads themselves.
        return libBaseNetRepository.getDeviceID(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> refreshOldToken() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", HttpConfigHelper.getAppId());
        // Sends the current token with the app ID, so this refresh depends on TokenUtil still
        // holding a token.
        jsonObject.put("token", TokenUtil.getToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return libBaseNetRepository.refreshOldToken(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> refreshToken() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("refreshToken", TokenUtil.getRefreshToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return libBaseNetRepository.refreshToken(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelMsg", ChannelUtils.getUmengChannel());
        // userId is sent as an empty string, so the token is requested without a user and is
        // tagged only with the channel.
        jsonObject.put("userId", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // No subscribeOn or observeOn is applied here, so the choice of thread is left to the
        // caller.
        return libBaseNetRepository.generateToken(body);
    }

    @Override
    public Observable<CommonResultBean> logOut() {
        // Both IDs are read when logOut is called, which is when the Observable is built, not when
        // it is subscribed.
        String userId = BridgeDelegate.getInstance().getMasterUserId();
        String deviceId = TokenUtil.getDeviceid();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("deviceId", deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return libBaseNetRepository.toLogout(body);
    }
}
