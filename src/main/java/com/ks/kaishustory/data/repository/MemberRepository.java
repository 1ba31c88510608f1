/*
 * Wraps the member-related calls of KaishuApiService. Each method gets the service proxy from
 * KsApiManager and calls the matching endpoint with its arguments unchanged. It then passes the
 * result through CustomResponseTransformer.handleResult to get an Observable of the declared bean.
 * No method subscribes, checks its arguments or caches a result, so threading and subscription are
 * left to the caller.
 */
package com.ks.kaishustory.data.repository;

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
import com.ks.kaishustory.network.KaishuApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 会员中心、会员购买页、礼品卡与自动续费的网络请求
 */
public class MemberRepository {

    /**
     * Fetched on each call rather than kept in a field, so every request uses whichever proxy
     * KsApiManager returns at that moment.
     */
    private KaishuApiService getService() {
        return KsApiManager.getInstance().getProxy(KaishuApiService.class);
    }

    public Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String userid) {
        return getService().queryGiftMemberCardInfo(userid).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String useCardCode) {
        return getService().queryGiftCardShareInfo(useCardCode).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * pageNumber and pageSize go out as given. The returned bean's more flag tells the caller
     * whether to ask for pageNumber + 1.
     */
    public Observable<MemberPurchaseRecordBean> getOrderRecords(String userid, int pageNumber, int pageSize) {
        return getService().getOrderRecords(userid, pageNumber, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Takes no user id, unlike several calls here; the bean carries openStatus and the monthly
     * record.
     */
    public Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo() {
        return getService().getMemberAutoChargeInfo().compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberAutoChargeRightBean> getMemberAutoRights(int productId) {
        return getService().getMemberAutoRights(productId).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Body-based calls send the RequestBody built by the caller unchanged; this class adds no
     * fields.
     */
    public Observable<MemberAutoChargeCallbackResult> openOrcancleMember(RequestBody body) {
        return getService().openOrcancleMember(body).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * The result is the MemberDetailCardBean list of member cards.
     */
    public Observable<MemberDetailCardBean> getmemberDetailInfo(String userid) {
        return getService().getmemberDetailInfo(userid).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<AdBannerListData> getMemberPayResultAdver(String adPosition) {
        return getService().getMemberPayResultAdver(adPosition).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberBenefitsBean> getVipRights() {
        return getService().getVipRights().compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberOpenPageBean> getMemberPageData() {
        return getService().getMemberPageData().compose(CustomResponseTransformer.handleResult());
    }

    public Observable<CheckCardBuyBean> getCheckCardBuyData(RequestBody body) {
        return getService().getCheckCardBuyData(body).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberOpenPageADBean> getMemberPageADData() {
        return getService().getMemberPageADData().compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Returns the same bean type as getMemberPageADData, but from a separate endpoint.
     */
    public Observable<MemberOpenPageADBean> getMemberPageSecondADData() {
        return getService().getMemberPageSecondADData().compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberBuyParamData> inviteFriendsPayRequest(RequestBody body) {
        return getService().inviteFriendsPayRequest(body).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Base info and floor data are separate requests for the same user id, so a page that needs
     * both has to combine the two Observables.
     */
    public Observable<MemberCardBean> getMemberCenterBaseInfo(String userid) {
        return getService().getMemberCenterBaseInfo(userid).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberCenterFloorData> getMemberCenterFloorData(String userid) {
        return getService().getMemberCenterFloorData(userid).compose(CustomResponseTransformer.handleResult());
    }

    public Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail() {
        return getService().getMemberGiftCardDetail().compose(CustomResponseTransformer.handleResult());
    }
}
