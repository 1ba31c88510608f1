/*
 * A product-page row that shows the current SKU choice and opens the SKU selection dialog when
 * tapped, then logs the tap as chosen on the hosting ShoppingProductDetailActivity. That activity
 * owns the product data: popSkuSelectDialog reads its product base and all SKUs at tap time, and
 * the chosen SKU comes back in through setDialogData. Only the two-argument constructor inflates
 * the layout, so with the other constructors both text fields are null and setDialogData changes
 * nothing.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;

import java.util.List;

//商品详情页的规格选择
public class ShoppingStandardsSelectView extends RelativeLayout {


    private TextView tv_select;
    private TextView tv_title;

    public ShoppingStandardsSelectView(Context context) {
        super(context);
    }

    public ShoppingStandardsSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_standards_select_view, this, true);
        tv_select = findViewById(R.id.tv_switch);
        tv_title = findViewById(R.id.tv_title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popSkuSelectDialog();

                ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) getContext();
                if(fragment != null){
                    fragment.button_click_PT("chosen");
                }
            }
        });
    }

    /**
     * A missing or off-shelf product gets a tip instead of the dialog; otherwise the product's
     * specification list and every SKU from the activity are handed to the selection dialog with
     * mode 3.
     */
    private void popSkuSelectDialog(){
        if(getContext() == null){
            return;
        }
        ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) getContext();
        if(fragment != null){
            ShoppingPDetailBase productBase = fragment.getProductBase();
            if(productBase == null || !productBase.isONSHELF()){
                ShoppingSkuSelectDialog.showTip(productBase);
                return;
            }
            List<ShoppingPDetailSku> productAllSkus = fragment.getProductAllSkus();
            List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList = productBase.getProductSpecificationList();
            ShoppingSkuSelectDialog.popSelectDialog(3, (Activity) getContext(), productSpecificationList, productAllSkus,productBase);
        }
    }

    public ShoppingStandardsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void reset(){
        if(tv_select != null){
            tv_select.setText("");
        }

    }

    /**
     * A null SKU or an id of 0 or less counts as nothing chosen, so the row shows sTypeName under
     * the title 请选择; otherwise it shows the SKU's spec text from getGuigeStr(false) under 已选.
     */
    public void setDialogData(ShoppingPDetailSku showSku, String sTypeName) {
        if (showSku == null || showSku.getSkuId() <= 0){
            setInfo(sTypeName,"请选择");
        }else{
            setInfo(showSku.getGuigeStr(false),"已选");
        }
    }
    /**
     * Only tv_select is checked, since both views come from the same inflation and are null or set
     * together.
     */
    private void setInfo(String name,String title){
        if(tv_select != null){
            tv_select.setText(name);
            tv_title.setText(title);
        }

    }


}
