/*
 * Static helpers that turn product, membership, promotion, tab and order states into short text
 * codes. Null inputs give an empty string and unmatched numbers give a fallback code.
 */
package com.ks.kaishustory.pages.shopping;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class ShoppingPointUtils {
    public static String product_status(ShoppingPDetailBase data){
        if (data == null) return "";
        // 0商品下架
        // 2有货
        // 3无货
        return data.getStatus() == 0 ? "lose_out" : (data.getStatus() == 2 ? "normal" : (data.isSaleOut() ? "sell_out" : (data.getStatus() == 3 ? "sold_out" : String.valueOf(data.getStatus()))));
    }

    public static String is_vip(){
        // "1" only when the user is logged in and MemberUtils reports a real member; otherwise
        // "0".
        return LoginController.isLogined() && MemberUtils.isRealMember() ? "1" : "0";
    }

    public static String promotionStatus(ShoppingPDetailSku sku){
        if (sku == null) return "";

        // act_yh   活动优惠
        // act_xszk 限时折扣
        // vip_fine 会员价
        return sku.getPromotionType() == 1 ? "act_yh" : (sku.getPromotionType() == 4 ? "act_xszk" : (sku.getPromotionType() == 2 ? "other" : (sku.getPromotionType() == 3 || sku.getPromotionType() == 5 ? "vip_fine" : "no_act")));
    }

    public static String getTagName(int position) {
        // Tab positions 0 to 4 map to fixed codes; any other position gives unknown.
        return position == 0 ? "all" : (position == 1 ? "no_pay" : (position == 2 ? "no_give_cargo" : (position == 3 ? "no_reception" : (position == 4 ? "sales_return" : "unknown"))));
    }

    public static String order_status(int orderStatus){
        // Order status 10, 50, 70, 98, 99 and 100 each have a code; any other value gives unknown.
        return orderStatus == 10 ? "no_pay" : (orderStatus == 50 ? "no_give_cargo" : (orderStatus == 70 ? "no_get" : (orderStatus == 98 ? "in_service" : (orderStatus == 99 ? "close" : (orderStatus == 100 ? "achieve" : "unknown")))));
    }
}
