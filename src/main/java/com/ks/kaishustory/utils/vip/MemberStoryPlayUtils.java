/*
 * Decides whether a story, album or product must be bought before it can play. Every overload
 * funnels into the private fee-type check and then the product check, which treats a product as
 * playable when it is viewable, bought, or member-free while MemberUtils reports an active
 * membership.
 */
package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * 付费内容("01")只有在所属商品已购买或可收听(会员免费)时才能播放；有试听(auditiduration)的故事不买也能播放
 */
public class MemberStoryPlayUtils {

    private static final String FEE_TYPE_PAY = "01";

    private static boolean isNeedToBuy(String feetype, CommonProductsBean product) {
        // Content that is paid but has no product counts as needing purchase. Any other fee type
        // never does.
        return FEE_TYPE_PAY.equals(feetype) && (product == null || isNeedToBuy(product));
    }

    public static boolean isNeedToBuy(StoryBean story) {
        // A null product makes the next overload fall back to the story's own product.
        return isNeedToBuy(story, null);
    }

    /**
     * 用所在商品的购买状态判断，商品为空时用故事自带的商品
     */
    public static boolean isNeedToBuy(StoryBean story, CommonProductsBean product) {
        // Example: a paid story with an audition duration of 30 plays without purchase, because
        // only stories with a duration of 0 or less reach the fee check. A null story returns
        // false.
        return story != null && story.getAuditiduration() <= 0 && isNeedToBuy(story.getFeetype(), product != null ? product : story.getProduct());
    }

    public static boolean isNeedToBuy(AblumBean ablum) {
        return ablum != null && isNeedToBuy(ablum.getFeetype(), ablum.getProduct());
    }

    /**
     * 商品本身：未购买且不可收听时需要购买
     */
    public static boolean isNeedToBuy(CommonProductsBean product) {
        // && binds tighter than ||, so member-free counts only while
        // MemberUtils.isMemberAvailable() is true. A null product returns false.
        return product != null && !(product.isAvailableViewProduct() || product.isAlreadybuyed() || product.isMemberFree() && MemberUtils.isMemberAvailable());
    }
}
