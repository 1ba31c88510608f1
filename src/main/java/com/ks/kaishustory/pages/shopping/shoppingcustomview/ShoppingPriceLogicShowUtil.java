/*
 * Fills a product's price TextViews from a ShoppingPDetailSku in three layouts that differ in
 * which tags appear. Each method returns early when the sale-price view is null or the SKU reports
 * no price info. It then hides its tag views, shows the original price with strike-through when
 * the SKU asks for it, and sets the sale price. Last, it re-shows tags from the SKU's promotion
 * and VIP flags combined with the user's login and membership state. Only salePriceView and
 * cancelPriceView are null-checked; the tag views must be non-null.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class ShoppingPriceLogicShowUtil {
    /**
     * 带限时标签的价格显示逻辑
     */
    public static void setPriceLogicLimitTime(TextView salePriceView, TextView cancelPriceView, TextView limitTimeView, TextView promotionView, TextView vipView, ShoppingPDetailSku detailSku) {
        if (salePriceView == null) {
            return;
        }
        if (detailSku == null || !detailSku.isHavePriceInfo()) {
            return;
        }
        limitTimeView.setVisibility(View.GONE);
        promotionView.setVisibility(View.GONE);
        vipView.setVisibility(View.GONE);
        // Clearing the paint flags up front undoes strike-through left from an earlier bind of the
        // same view.
        if (cancelPriceView != null) cancelPriceView.getPaint().setFlags(0);

        if (cancelPriceView != null) {
            if (!TextUtils.isEmpty(detailSku.getCancelPrice())) {
                cancelPriceView.setVisibility(View.VISIBLE);
                cancelPriceView.setText("¥ " + detailSku.getCancelPrice());
                if (detailSku.isCancelShowPrice()) {
                    cancelPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    cancelPriceView.getPaint().setFlags(0);
                }
            } else {
                cancelPriceView.setVisibility(View.GONE);
                cancelPriceView.setText("");
                cancelPriceView.getPaint().setFlags(0);
            }
        }
        //设置销售价
        salePriceView.setText(detailSku.getSalePrice());
        //设置活动
        boolean isShowPromotion = detailSku.isPromotionValid();
        if (isShowPromotion) {
            //有活动
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(detailSku.getPromotionTag());
        }
        //设置会员
        boolean isShowVip = false;
        if (detailSku.isMemberVipPromotionValid()) {
            isShowVip = true;
        }
        // After this block, isShowVip means only "VIP tag is shown in promotionView"; the
        // limit-time step below relies on that meaning.
        if (LoginController.isLogined() && MemberUtils.isRealMember() && isShowVip) {
            //会员且有折扣
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(detailSku.getVipDiscountTag());
            isShowVip = true;
        } else {
            if (isShowVip) {
                //会员权益显示，但是是非会员登陆
                vipView.setVisibility(View.VISIBLE);
                vipView.setText(detailSku.getVipDiscountTag());
            }
            isShowVip = false;
        }
        //设置限时
        if (isShowPromotion) {//限时一定在promotion下面显示
            if (detailSku.isLimitTimeViewShow()) {
                if (!isShowVip) { //优先级高于会员，仅当会员活动没有显示
                    promotionView.setVisibility(View.GONE);
                }
                limitTimeView.setVisibility(View.VISIBLE);
                limitTimeView.setText(detailSku.getPromotionTag());
            } else {
                limitTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 带会员权益价格显示逻辑
     */
    public static void setPriceLogicGuideDialog(TextView salePriceView, TextView cancelPriceView, TextView vipView, TextView promotionView, ShoppingPDetailSku detailSku) {
        if (salePriceView == null) {
            return;
        }
        if (detailSku == null || !detailSku.isHavePriceInfo()) {
            return;
        }
        vipView.setVisibility(View.GONE);
        promotionView.setVisibility(View.GONE);

        if (cancelPriceView != null) {
            if (!TextUtils.isEmpty(detailSku.getCancelPrice())) {
                cancelPriceView.setVisibility(View.VISIBLE);
                cancelPriceView.setText("¥ " + detailSku.getCancelPrice());
                if (detailSku.isCancelShowPrice()) {
                    cancelPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    cancelPriceView.getPaint().setFlags(0);
                }
            } else {
                cancelPriceView.setVisibility(View.GONE);
                cancelPriceView.setText("");
                cancelPriceView.getPaint().setFlags(0);
            }
        }
        //设置销售价
        salePriceView.setText("¥ " + detailSku.getSalePrice());
        //设置会员
        boolean isShowVip = false;
        if (detailSku.isMemberVipPromotionValid()) {
            isShowVip = true;
        }
        if (LoginController.isLogined() && MemberUtils.isRealMember() && isShowVip) {
            //会员且有折扣
            vipView.setVisibility(View.VISIBLE);
            vipView.setText(detailSku.getVipDiscountTag());
        }
    }


    /**
     * 非限时带标签的价格逻辑显示,包括课程卡优惠
     */
    public static void setPriceLogicPrimaryView(TextView salePriceView, TextView cancelPriceView, TextView promotionView, TextView limitTimeView, ShoppingPDetailSku detailSku) {
        if (salePriceView == null) {
            return;
        }
        if (detailSku == null || !detailSku.isHavePriceInfo()) {
            return;
        }
        promotionView.setVisibility(View.GONE);
        limitTimeView.setVisibility(View.GONE);

        if (cancelPriceView != null) {
            if (!TextUtils.isEmpty(detailSku.getCancelPrice())) {
                cancelPriceView.setVisibility(View.VISIBLE);
                cancelPriceView.setText("¥ " + detailSku.getCancelPrice());
                if (detailSku.isCancelShowPrice()) {
                    cancelPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    cancelPriceView.getPaint().setFlags(0);
                }
            } else {
                cancelPriceView.setVisibility(View.GONE);
                cancelPriceView.setText("");
                cancelPriceView.getPaint().setFlags(0);
            }
        }
        //设置销售价
        salePriceView.setText(detailSku.getSalePrice());
        //设置活动
        if (detailSku.isPromotionValid() && !detailSku.getPromotionTag().equals("周期购")) {
            //有活动
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(detailSku.getPromotionTag());
        }
        //设置会员
        boolean isShowVip = false;
        if (detailSku.isMemberVipPromotionValid()) {
            isShowVip = true;
        }
        if (LoginController.isLogined() && MemberUtils.isRealMember() && isShowVip) {
            //会员且有折扣
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(detailSku.getVipDiscountTag());
        }
    }


}
