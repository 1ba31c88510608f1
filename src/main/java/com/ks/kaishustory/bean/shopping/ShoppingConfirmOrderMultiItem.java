/*
 * Models one row of the order-confirmation list for a multi-type adapter, with the row kind fixed
 * at construction and returned by getItemType. The three factories build one SKU row, which
 * carries the item bean, and two info rows, which carry nothing until the caller fills the
 * delivery, price and coupon fields through setters. The String money getters return a zero string
 * when the stored value is null or empty, so a view never receives null from them.
 */
package com.ks.kaishustory.bean.shopping;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingConfirmOrderMultiItem  implements MultiItemEntity {

    private int mType;

    /**
     * Together with isFirst, this flag is false by default and set only by callers through the
     * setters; nothing here derives it from list position.
     */
    private boolean isLast;

    private boolean isFirst;

    /**
     * The three long values are stored and returned unchanged; this class does no date conversion
     * or range check on them.
     */
    private long first_delivery_date;

    private long latest_delivery_date;

    private long current_time;

    private String distribution;

    //满减前的总钱数
    private String product_total_price;

    private String freight_price;

    private String promotion_price;

    private int coupon_id;

    private String price;

    /**
     * Set only by createSkuItem; rows built by the other factories or the public constructor leave
     * it null.
     */
    public ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean shoppingConfirmOderItemBean;

    public static final int TYPE001 = 100;

    public static final int TYPE002 = 200;

    public static final int TYPE003 = 300;

    public static final int TYPE004 = 400;

    public static final int TYPE005 = 500;

    /**
     * Any int is accepted, with no check that it is one of the TYPE constants, and mType has no
     * setter, so the row type cannot change later.
     */
    public ShoppingConfirmOrderMultiItem(int mType) {
        this.mType = mType;
    }


    public static ShoppingConfirmOrderMultiItem createSkuItem(ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean shoppingConfirmOderItemBean){
        ShoppingConfirmOrderMultiItem multiItem = new ShoppingConfirmOrderMultiItem(TYPE001);
        multiItem.shoppingConfirmOderItemBean=shoppingConfirmOderItemBean;
        return multiItem;
    }

    public static ShoppingConfirmOrderMultiItem createNormalInfoItem(){
        ShoppingConfirmOrderMultiItem multiItem = new ShoppingConfirmOrderMultiItem(TYPE002);
        return multiItem;
    }

    public static ShoppingConfirmOrderMultiItem createPeriodicInfoItem(){
        ShoppingConfirmOrderMultiItem multiItem = new ShoppingConfirmOrderMultiItem(TYPE003);
        return multiItem;
    }



    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public long getFirst_delivery_date() {
        return first_delivery_date;
    }

    public void setFirst_delivery_date(long first_delivery_date) {
        this.first_delivery_date = first_delivery_date;
    }

    public long getLatest_delivery_date() {
        return latest_delivery_date;
    }

    public void setLatest_delivery_date(long latest_delivery_date) {
        this.latest_delivery_date = latest_delivery_date;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getProduct_total_price() {
        // Falls back to "0" with no decimals, unlike the "0.00" fallback of the other price
        // getters.
        if(TextUtils.isEmpty(product_total_price)){
            return "0";
        }
        return product_total_price;
    }

    public void setProduct_total_price(String product_total_price) {
        this.product_total_price = product_total_price;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getPromotion_price() {
        if(TextUtils.isEmpty(promotion_price)){
            return "0.00";
        }
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getFreight_price() {
        // Only this getter reformats its value: "12.5" becomes "12.50". Text that is not a number
        // throws NumberFormatException, and String.format without a Locale uses the default
        // locale's decimal separator.
        if(TextUtils.isEmpty(freight_price)){
            return "0.00";
        }
        String formatStr = String.format("%.2f", Double.parseDouble(freight_price));
        return formatStr;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getPrice() {
        // A stored value is returned as is, without the two-decimal formatting applied to freight.
        if(TextUtils.isEmpty(price)){
            return "0.00";
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
