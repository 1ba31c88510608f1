/*
 * Main-tab service that builds requests for HomeNetRepository, reads and writes
 * HomeCacheRepository, and returns RxJava Observables. The login, version-update and
 * push-registration calls serialize a fastjson JSONObject into an okhttp JSON RequestBody. The
 * other calls pass the master user id and caller arguments as separate parameters. Most network
 * results go through CustomResponseTransformer.handleResult(); loginAgain instead applies the
 * default schedulers, and jpushIMEIRecord returns the repository Observable unchanged. Home tab
 * icon themes can be fetched from the network, read from the cache and saved back to it.
 */
package com.ks.kaishustory.homepage.service.impl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.repository.HomeCacheRepository;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainTabServiceImpl implements MainTabService {

    /**
     * Network calls use this repository; only the three theme cache methods use the one below.
     */
    private final HomeNetRepository mHomeNetRepository = new HomeNetRepository();
    private final HomeCacheRepository mHomeCacheRepository = new HomeCacheRepository();

    @Override
    public Observable<CommonResultBean> loginAgain() {
        // Nothing is put into the object, so the request body is the empty JSON object {}.
        JSONObject jsonObject = new JSONObject();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        // Only CustomSchedulers' default schedulers are applied here, not handleResult, so the
        // CommonResultBean reaches the caller without that transformation.
        return mHomeNetRepository.loginAgain(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<VersionBeanData> versionUpdate() {
        /**
         * clienttype：客户端类型(1：Android)
         * versioncode：当前版本号
         * appversion：当前版本名
         * channelid：渠道
         * osvsion: 操作系统 android api
         * appid: 应用唯一id
         */
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clienttype", 1) ;
        jsonObject.put("appid", HttpConfigHelper.getAppId()) ;
        jsonObject.put("appversion", DeviceUtils.getVersionName()) ;
        jsonObject.put("versioncode", DeviceUtils.getVersionCode()) ;
        // The channel name is sent lowercased, and jpushIMEIRecord sends it the same way.
        jsonObject.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
        jsonObject.put("osvsion",  Build.VERSION.SDK_INT);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return mHomeNetRepository.versionUpdate(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 上报设备标识与推送注册 id
     */
    @Override
    public Observable<PublicUseBean> jpushIMEIRecord(String jPushRegId, String getuiCid) {
        String field ;
        // Without an application context, the sid field is sent as an empty string and no device
        // id is read.
        if (BaseBridgeApp.getContext() != null){
            field = DeviceUtils.getDeviceIdSameImei(BaseBridgeApp.getContext()) ;
        }else{
            field = "" ;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", field);
        // device_id comes from TokenUtil.
        jsonObject.put("device_id", TokenUtil.getDeviceid());
        jsonObject.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
        jsonObject.put("jpush_rid", jPushRegId) ;
        jsonObject.put("getui_cid", getuiCid) ;
        jsonObject.put("platform", "android") ;

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        // No handleResult is applied, so the caller receives the PublicUseBean as the repository
        // emits it.
        return mHomeNetRepository.jpushIMEIRecord(requestBody);
    }

    @Override
    public Observable<ReddotStateInfo> getReddotState() {
        // The stored task and game versions default to 1.0.0 and an empty string when never saved.
        String shilongtaskVersion = (String) SPUtils.get("shilongtask_version","1.0.0");
        String shilonggameVersion = (String) SPUtils.get("shilonggame_version","");
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getReddotState(shilongtaskVersion,shilonggameVersion,userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeIcons> getHomeserviceThemesFromNet() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getHomeserviceThemes(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeIcons> getHomeserviceThemesFromCache() {
        return mHomeCacheRepository.getHomeserviceThemesFromCache();
    }

    @Override
    public Observable<String> saveHomeTabThemeCacheData(HomeIcons t) {
        return mHomeCacheRepository.saveHomeTabCacheData(t);
    }

    @Override
    public Observable<SpecialDetailsData> getSpecialDetails(int specialId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // A null or empty user id becomes 0, and the id is then parsed with Integer.parseInt, so a
        // non-numeric id throws NumberFormatException during this call, before any Observable is
        // returned.
        if (null == userId || TextUtils.isEmpty(userId)) { userId = "0"; }
        return  mHomeNetRepository.getSpecialDetails(specialId,Integer.parseInt(userId)).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentData> storyCommentList(int specialId, String storyCommentId, int pageNo, int pageSize, String groupType) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // Same fallback to 0, but the id stays a String here, so no parsing happens.
        if (null == userId || TextUtils.isEmpty(userId)) { userId = "0"; }
        return mHomeNetRepository.storyCommentList(userId,specialId,storyCommentId,pageNo,pageSize,groupType).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SpecialCollectionData> querySpecialStatus(String specialid, String userId) {
        // The user id comes from the caller rather than from UserInfoCenterBridge.
        return mHomeNetRepository.querySpecialStatus(specialid,userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeMessageCount> getMessageCount() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getMessageCount(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MemberRenewInfoBean> requestMemberReNewInfo() {
         // No user id or other parameter is sent with this request.
         return mHomeNetRepository.requestMemberReNewInfo().compose(CustomResponseTransformer.handleResult());
    }


}
