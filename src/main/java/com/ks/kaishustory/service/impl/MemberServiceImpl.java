/*
 * Delegates MemberService calls to a MemberRepository created when the field is initialized and
 * returns its Observables for the caller to subscribe to. Several methods add the current master
 * user id, which is read from UserInfoCenterBridge on each call. Three methods build a UTF-8 JSON
 * request body here instead of forwarding raw values: openOrcancleMember, getCheckCardBuyData and
 * inviteFriendsPayRequest, which also signs its payload.
 */
package com.ks.kaishustory.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.member.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.bean.member.MemberAutoChargeRightBean;
import com.ks.kaishustory.bean.member.MemberBenefitsBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorData;
import com.ks.kaishustory.bean.member.MemberGiftCardDetailBean;
import com.ks.kaishustory.bean.member.MemberGiftInfoBean;
import com.ks.kaishustory.bean.member.MemberOpenPageADBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.data.repository.MemberRepository;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MemberServiceImpl implements MemberService {

    /**
     * Single repository instance per service object; every method in this class delegates to it.
     */
    private MemberRepository mRepository = new MemberRepository();

    @Override
    public Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String userid) {
        return mRepository.queryGiftMemberCardInfo(userid);
    }

    @Override
    public Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String useCardCode) {
        return mRepository.queryGiftCardShareInfo(useCardCode);
    }

    @Override
    public Observable<MemberPurchaseRecordBean> getOrderRecords(int pageNumber, int pageSize) {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        // The user id is read on each call and sent with the caller's paging values.
        return mRepository.getOrderRecords(mUserId, pageNumber, pageSize);
    }

    @Override
    public Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo() {
        return mRepository.getMemberAutoChargeInfo();
    }

    @Override
    public Observable<MemberAutoChargeRightBean> getMemberAutoRights(int productId) {
        return mRepository.getMemberAutoRights(productId);
    }


    @Override
    public Observable<MemberAutoChargeCallbackResult> openOrcancleMember(int productId, int operateType) {
        // productId and optType are put as integers, so they serialize as JSON numbers, not
        // strings. The server receives the operation through the key "optType", not operateType.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId",productId);
        jsonObject.put("optType",operateType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());

        return mRepository.openOrcancleMember(body);
    }

    @Override
    public Observable<MemberDetailCardBean> getmemberDetailInfo() {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        return mRepository.getmemberDetailInfo(mUserId);
    }

    @Override
    public Observable<AdBannerListData> getMemberPayResultAdver(String adPosition) {
        return mRepository.getMemberPayResultAdver(adPosition);
    }

    @Override
    public Observable<MemberBenefitsBean> getVipRights() {
        return mRepository.getVipRights();
    }

    @Override
    public Observable<MemberOpenPageBean> getMemberPageData() {
        return mRepository.getMemberPageData();
    }

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int productId) {
        // The body carries only productId, as a JSON number, wrapped in a JSON request body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId",productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mRepository.getCheckCardBuyData(body);
    }

    @Override
    public Observable<MemberOpenPageADBean> getMemberPageADData() {
        return mRepository.getMemberPageADData();
    }

    @Override
    public Observable<MemberOpenPageADBean> getMemberPageSecondADData() {
        return mRepository.getMemberPageSecondADData();
    }

    @Override
    public Observable<MemberBuyParamData> inviteFriendsPayRequest(MemberOpenPageBean.VipPackageBean vipPackageBean, int payType, String order_channel) {
        // The user id is read once and reused for both "userid" and the sign, so both values refer
        // to the same user even if the account changes during the call.
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        // vipPackageBean is dereferenced here and in the sign without a check, so passing null
        // throws before any request is built.
        jsonObject.put("productid", vipPackageBean.getProductId());
        jsonObject.put("channelmsg", "h5-wechat-native");
        // The sign is the uppercased md5 result of the user id, an underscore and the product id.
        // For user "u1" and product 7, the input is "u1_7". Changing either field without changing
        // the sign input would make the two disagree.
        jsonObject.put("sign", CommonBaseUtils.md5(mUserId + "_" + vipPackageBean.getProductId()).toUpperCase());
        jsonObject.put("paytype", payType);

        jsonObject.put("datafrom", 5);
        //购买使用优惠券类型
        jsonObject.put("couponType", 5);
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        // Empty or null order_channel falls back to "ks"; any other value is sent unchanged.
        jsonObject.put("order_channel", TextUtils.isEmpty(order_channel) ? "ks" : order_channel);
        jsonObject.put("order_source", "app");
        /**
         * 代付参数
         */
        jsonObject.put("agentpay", 1);
        // All fields, including the fixed datafrom, couponType and agentpay values, go in one JSON
        // body sent as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mRepository.inviteFriendsPayRequest(body);
    }

    @Override
    public Observable<MemberCardBean> getMemberCenterBaseInfo() {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        // Fetches base info for the current master user, read at call time.
        return mRepository.getMemberCenterBaseInfo(mUserId);
    }

    @Override
    public Observable<MemberCenterFloorData> getMemberCenterFloorData() {
        String mUserId = UserInfoCenterBridge.getMasterUserId();
        // Uses the same per-call user id lookup as getMemberCenterBaseInfo.
        return mRepository.getMemberCenterFloorData(mUserId);
    }

    @Override
    public Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail() {
        return mRepository.getMemberGiftCardDetail();
    }

}
