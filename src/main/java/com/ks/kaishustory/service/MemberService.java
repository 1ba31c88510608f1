/*
 * Declares the membership requests as Observables: gift-card info and sharing, purchase records,
 * auto-charge info and switching, member page and center data, and the related ads and benefits.
 */
package com.ks.kaishustory.service;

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

import io.reactivex.Observable;

public interface MemberService {

    Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String userid);

    Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String useCardCode);

    /**
     * Paged by page number and page size.
     */
    Observable<MemberPurchaseRecordBean> getOrderRecords(int pageNumber, int pageSize);

    Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo();

    Observable<MemberAutoChargeRightBean> getMemberAutoRights(int productId);

    /**
     * A single call covers both operations, chosen by the int operateType for the given product.
     */
    Observable<MemberAutoChargeCallbackResult> openOrcancleMember(int productId, int operateType);

    Observable<MemberDetailCardBean> getmemberDetailInfo();

    Observable<AdBannerListData> getMemberPayResultAdver(String adPosition);

    Observable<MemberBenefitsBean> getVipRights();

    Observable<MemberOpenPageBean> getMemberPageData();

    /**
     * Has the same signature and return type as getCheckCardBuyData in PaymentService.
     */
    Observable<CheckCardBuyBean> getCheckCardBuyData(int productId);

    Observable<MemberOpenPageADBean> getMemberPageADData();

    Observable<MemberOpenPageADBean> getMemberPageSecondADData();

    /**
     * Takes a whole VipPackageBean from the member page data, plus the pay type and the order
     * channel.
     */
    Observable<MemberBuyParamData> inviteFriendsPayRequest(MemberOpenPageBean.VipPackageBean vipPackageBean, int payType, String order_channel);

    Observable<MemberCardBean> getMemberCenterBaseInfo();

    Observable<MemberCenterFloorData> getMemberCenterFloorData();

    Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail();
}
