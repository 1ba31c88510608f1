/*
 * Shows a product's name, sub-name, sale price, struck-through price, source label and
 * cycle-purchase badge, filled in from a product detail and one SKU. Only the two-argument
 * constructor inflates the layout and looks up the child views; setText passes the detail's fields
 * to setInfo, which sets text and visibility for each child. The member-price pass through
 * ShoppingPriceLogicShowUtil runs last, after the plain price has been written.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;

public class ShoppingProductPrimaryInfoView extends LinearLayout {

    private TextView shopping_product_name;
    private TextView shopping_product_price;//价格
    private TextView shopping_product_price_hua;//划线价格
    private TextView shopping_own_business;//自营



    private TextView shopping_cycle_buy;//周期购买

    private TextView shopping_product_simplesay;//子名称

    private TextView shopping_rmb_logo;//人民币符号

    private TextView shopping_member_discount;//会员价
    private TextView shopping_member_discount2;//会员价
    private View view_price;

    public ShoppingProductPrimaryInfoView(Context context) {
        super(context);
    }

    /**
     * The only constructor that inflates the layout and binds the fields. Views built with the
     * other two constructors keep null fields, so setInfo returns at its first check.
     */
    public ShoppingProductPrimaryInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_product_primary_info_view, this, true);

        view_price=findViewById(R.id.view_price);

        shopping_rmb_logo=findViewById(R.id.rmb_logo);
        shopping_product_name=findViewById(R.id.shopping_product_name);
        shopping_product_price=findViewById(R.id.shopping_product_price);
        shopping_member_discount=findViewById(R.id.shopping_member_discount);
        shopping_member_discount2=findViewById(R.id.shopping_member_discount2);

        shopping_product_price_hua=findViewById(R.id.shopping_product_price_hua);
        // Replaces the paint flags with anti-alias plus strike-through, so this price is always
        // drawn crossed out.
        shopping_product_price_hua.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG| Paint.STRIKE_THRU_TEXT_FLAG);
        shopping_own_business=findViewById(R.id.shopping_own_business);
        shopping_cycle_buy=findViewById(R.id.shopping_cycle_buy);
        shopping_product_simplesay=findViewById(R.id.shopping_product_simplesay);



        // Badges, the currency sign and both member-price labels start hidden, so nothing
        // half-filled shows before setInfo runs.
        shopping_own_business.setVisibility(GONE);
        shopping_cycle_buy.setVisibility(GONE);
        shopping_rmb_logo.setVisibility(GONE);
        shopping_member_discount.setVisibility(GONE);
        shopping_member_discount2.setVisibility(GONE);
    }

    public ShoppingProductPrimaryInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A null detail returns without touching any view. The SKU is passed through unchecked, and
     * setInfo reads it directly.
     */
    public void setText(ShoppingPDetailBase shoppingPDetailBase,ShoppingPDetailSku shoppingPDetailSku){
        if(shoppingPDetailBase==null){
            return;
        }
        setInfo(shoppingPDetailSku,shoppingPDetailBase.getProductName(),shoppingPDetailBase.getSource(),shoppingPDetailBase.isCycle(),
                shoppingPDetailBase.getProductSubName());
    }

    //显示商品信息
    private void setInfo(ShoppingPDetailSku shoppingPDetailSku,String product_name,int source,boolean isCycle,String productSubName){

        // A null name view means the layout was never inflated, so no other field is bound either.
        if(shopping_product_name==null){
            return;
        }
        shopping_product_name.setText(product_name);

        // The currency sign appears only once a price is written next to it.
        shopping_rmb_logo.setVisibility(VISIBLE);
        shopping_product_price.setText(shoppingPDetailSku.getSalePrice());
        // Source 1 and source 2 each get their own label. Any other value hides the label.
        if(source==1){
            shopping_own_business.setText("自有");
            shopping_own_business.setVisibility(VISIBLE);
        }else if(source==2){
            shopping_own_business.setText("自营");
            shopping_own_business.setVisibility(VISIBLE);
        }else{
            shopping_own_business.setVisibility(GONE);
        }
        if(isCycle){
            shopping_cycle_buy.setVisibility(VISIBLE);
        }else{
            shopping_cycle_buy.setVisibility(GONE);
        }

        // When the SKU's limit-time view is shown, the struck-through price and view_price are
        // hidden. Otherwise both are shown.
        if(shoppingPDetailSku.isLimitTimeViewShow()){
            shopping_product_price_hua.setVisibility(GONE);
            view_price.setVisibility(GONE);
        }else{
            shopping_product_price_hua.setVisibility(VISIBLE);
            view_price.setVisibility(VISIBLE);
        }
        // An empty or null sub-name hides the line and clears its text, so a reused view keeps no
        // stale sub-name.
        if(!TextUtils.isEmpty(productSubName)){
            shopping_product_simplesay.setVisibility(VISIBLE);
            shopping_product_simplesay.setText(productSubName);
        }else{
            shopping_product_simplesay.setVisibility(GONE);
            shopping_product_simplesay.setText("");
        }

        // Runs after the price text at the top, so anything it sets on the price and member-price
        // views is not overwritten later in this method.
        ShoppingPriceLogicShowUtil.setPriceLogicPrimaryView(shopping_product_price,shopping_product_price_hua,
                shopping_member_discount,shopping_member_discount2,shoppingPDetailSku);//设置会员价
    }

}
