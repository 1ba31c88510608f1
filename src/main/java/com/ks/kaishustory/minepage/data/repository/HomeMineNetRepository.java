/*
 * Forwards the mine-page network calls to the HomeMineApiService proxy from KsApiManager and
 * returns Observables of PublicUseBean wrappers. Most methods pass their arguments straight
 * through and return the service Observable unchanged, so the subscriber chooses the threads.
 * cancelOrder, addSubscribeAlbum and cancelSubscribeAlbum instead build their JSON request body
 * here, taking the current user id from UserInfoCenterBridge. Those three and deleteWorks also
 * compose the Observable with CustomSchedulers' default schedulers before returning it. The class
 * keeps no state between calls.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMineNetRepository {

    /**
     * Asks the KsApiManager singleton for the proxy on every call instead of caching it in a
     * field, so each repository method goes through getProxy before its request is built.
     */
    private HomeMineApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    public Observable<PublicUseBean<MasterUser>> userInfoUpdata(String userid) {
        return getApiService().userInfoUpdata();
    }

    public Observable<PublicUseBean<MineBabyAchiBean>> getMineBabyAchievement(String babyid) {
        return getApiService().getMineBabyAchievement(babyid);
    }

    public Observable<PublicUseBean<GlobalContentInfo>> requestGlobalInfo() {
        return getApiService().globalContenInfo();
    }

    /**
     * 取消转赠卡
     */
    public Observable<PublicUseBean> cancleCouponState(RequestBody body) {
        return getApiService().cancleCouponState(body);
    }

    /**
     * 扫码兑换
     */
    public Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(RequestBody body) {
        return getApiService().scanCodeExchange(body);
    }

    /**
     * 我的转赠卡
     */
    public Observable<PublicUseBean<MyCardCouponBean>> getMyCardCoupon(String userid) {
        return getApiService().getMyCardCoupon(userid);
    }

    /**
     * 显示朋友送过的转赠卡Cards
     */
    public Observable<PublicUseBean<FriendCardBean>> getFriendCardList(String userid, int page) {
        return getApiService().getFriendCardList(userid,page);
    }

    /**
     * 获取分享信息
     */
    public Observable<PublicUseBean<CarShareInfoBean>> getCardShareInfo(RequestBody body) {
        return getApiService().getCardShareInfo(body);
    }

    /**
     * 获取卡券列表
     */
    public Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(RequestBody body) {
        return getApiService().getCouponList(body);
    }

    /**
     * 我的版本更新
     */
    public Observable<PublicUseBean<VersionBeanData>> versionUpdate(RequestBody body) {
        return getApiService().versionUpdate(body);
    }

    /**
     * 作品权限
     */
    public Observable<PublicUseBean<PublisherStateInfo>> publisherState(String userid) {
        return getApiService().publisherState(userid);
    }

    /**
     * 绩效
     */
    public Observable<PublicUseBean<PerformanceListBean>> performanceList(String userid) {
        return getApiService().performanceList(userid);
    }

    /**
     * 收益
     */
    public Observable<PublicUseBean<MyShouyiBean>> shouyiList(String userid, int page, int size) {
        // page and size are forwarded in that order with no bounds check; getMyOrderList,
        // getLipinShopMoreList, getUserAblumList and tagNewStoryBeanList follow the same
        // page-then-size order.
        return getApiService().shouyiList(userid, page, size);
    }

    /**
     * 专辑创建
     */
    public Observable<PublicUseBean<AblumBean>> ablumActionCreate(RequestBody body) {
        return getApiService().ablumActionCreate(body);
    }

    /**
     * 专辑更新
     */
    public Observable<PublicUseBean<AblumBean>> ablumActionUpdate(RequestBody body) {
        return getApiService().ablumActionUpdate(body);
    }

    /**
     * 专辑删除
     */
    public Observable<PublicUseBean<AblumBean>> ablumActionDelete(RequestBody body) {
        return getApiService().ablumActionDelete(body);
    }

    /**
     * 专辑中的标签推荐
     */
    public Observable<PublicUseBean<TagGroupBeanData>> tagGroupRecommandList(String userid) {
        return getApiService().tagGroupRecommandList(userid);
    }

    /**
     * 创建专辑名称自增长
     */
    public Observable<PublicUseBean<PublicStatusBean>> getNextAblumName(String ablumName) {        return getApiService().getNextAblumName(ablumName);    }

    /**
     * 验证专辑名称相同
     */
    public Observable<PublicUseBean<PublicStatusBean>> validateAblumNameSame(String ablumName, String userid) {
        return getApiService().validateAblumNameSame(ablumName, userid);
    }

    /**
     * 提示音开课购买记录
     */
    public Observable<PublicUseBean<MyOrderBeanData>> getMyOrderList(String userid, int page, int size) {
        return getApiService().getMyOrderList(userid, page, size);
    }

    /**
     * 我的订阅
     */
    public Observable<PublicUseBean<MySubscripBean>> getMySubList(String userid) {
        return getApiService().getMySubList(userid);
    }

    /**
     * 礼品商城数据
     */
    public Observable<PublicUseBean<LipinShopData>> getLipinShopList(int width, int height) {
        // width and height reach the shop-list request as plain ints; this class neither scales
        // nor validates them.
        return getApiService().getLipinShopList(width, height);
    }

    /**
     * 礼品商城-会员推荐
     */
    public Observable<PublicUseBean<VipListBean>> getLipinShopMoreList(int type, int page, int size) {
        return getApiService().getLipinShopMoreList(type, page, size);
    }

    /**
     * 专辑 中直接收藏故事
     */
    public Observable<PublicUseBean> addStoryToAblumAction(RequestBody body) {
        return getApiService().addStoryToAblumAction(body);
    }

    /**
     * 创建的专辑列表
     */
    public Observable<PublicUseBean<AblumBeanData>> getUserAblumList(String userid, int page, int size) {
        return getApiService().getUserAblumList(userid, page, size);
    }

    /**
     * 标签下的故事列表
     */
    public Observable<PublicUseBean<QinziTagData>> tagNewStoryBeanList(String tagId, String age, int page, int size) {
        return getApiService().tagNewStoryBeanList(tagId, age, page, size);
    }

    public Observable<PublicUseBean<AblumBean>> getUserCreateAblumBeanByAblumId(String ablumid,
                                                                         int isCreate) {
        // The third argument is always the literal "1"; only the album id and isCreate come from
        // the caller.
        return getApiService().getUserCreateAblumBeanByAblumId(ablumid, isCreate, "1");
    }

    /**
     * 大礼包订单取消状态
     */
    public Observable<PublicUseBean> cancelOrder(String sign, String userCouponId, String orderNo) {
        // The user id is read from UserInfoCenterBridge at call time rather than taken as a
        // parameter, so the body names whichever master user is current when cancelOrder runs.
        String userId = UserInfoCenterBridge.getMasterUserId();

        JSONObject bodyJson = new JSONObject();
        // These keys are lower-case (userid, usercouponid, orderno, sign), unlike the camel-case
        // userId and albumId in the album subscription bodies below; they are sent exactly as
        // spelled.
        bodyJson.put("userid", userId);
        bodyJson.put("usercouponid", userCouponId);
        bodyJson.put("orderno", orderNo);
        bodyJson.put("sign", sign);

        // The fastjson object is serialized with toString and wrapped as a UTF-8 application/json
        // body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bodyJson.toString());
        // Unlike the pass-through methods, this one composes applyDefaultSchedulers, so callers
        // receive an Observable whose scheduling is already set.
        return getApiService().cancelOrder(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * The caller builds the body; this method only adds the default schedulers, as cancelOrder
     * does.
     */
    public Observable<PublicUseBean> deleteWorks(RequestBody body){
        return getApiService().deleteWorks(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }


    public Observable<PublicUseBean<MimeInfo>> userIndex(String userIdentity) {
        return getApiService().userIndex(userIdentity);
    }

    /**
     * 添加专辑订阅
     *
     * userId	当前登录的用户userid	true	String
     * albumId	专辑id	true	int
     * albumType	收藏专辑类型 1系统专辑，2用户专辑	true	int
     */
    public Observable<PublicUseBean> addSubscribeAlbum(int albumId, int albumType) {
        // albumId and albumType are put as ints, so they serialize as JSON numbers, while userId
        // stays a string.
        String userId = UserInfoCenterBridge.getMasterUserId();

        JSONObject bodyJson = new JSONObject();
        bodyJson.put("userId", userId);
        bodyJson.put("albumId", albumId);
        bodyJson.put("albumType", albumType);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bodyJson.toString());
        return getApiService().addSubscribeAlbum(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * 取消专辑订阅
     *
     * userId	当前登录的用户userid	true	String
     * albumId	专辑id	true	int
     * albumType	收藏专辑类型 1系统专辑，2用户专辑	true	int
     */
    public Observable<PublicUseBean> cancelSubscribeAlbum(int albumId, int albumType) {
        // Builds the same body as addSubscribeAlbum, and the two methods differ only in the
        // endpoint called, so a key change in one body has to be made in the other as well.
        String userId = UserInfoCenterBridge.getMasterUserId();

        JSONObject bodyJson = new JSONObject();
        bodyJson.put("userId", userId);
        bodyJson.put("albumId", albumId);
        bodyJson.put("albumType", albumType);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bodyJson.toString());
        return getApiService().cancelSubscribeAlbum(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<GroupUpCenterData>> getGroupupCenterInfo(String userid) {
        return getApiService().getGroupupCenterInfo(userid);
    }

}
