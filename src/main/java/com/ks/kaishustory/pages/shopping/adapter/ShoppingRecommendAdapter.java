/*
 * Shows lite recommended products as cards with name, sub-name, price and image, and opens the
 * product detail page on click. The last card gets a 15dp right padding, while every other card
 * keeps the padding the layout was inflated with, captured once in mDefaultPaddingRight. Clicks
 * also report the sku and product ids to the hosting ShoppingProductDetailActivity.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class ShoppingRecommendAdapter extends BaseQuickAdapter<ShoppingPDetailProductLite, BaseViewHolder> {

    private Context mContext;

    // Right padding of the item layout as inflated, captured from the first bound view.
    private int mDefaultPaddingRight = -1;

    public ShoppingRecommendAdapter(Context context) {
        super(R.layout.shopping_adapter_recommend_item, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingPDetailProductLite vipItem, int position) {
        if (vipItem == null){
            return;
        }
        final TextView tvPname = ((TextView) helper.getView(R.id.tv_pname));
        final TextView tvPprice = ((TextView) helper.getView(R.id.tv_pprice));
        final TextView tvPsubname = ((TextView) helper.getView(R.id.tv_psubname));
        final SimpleDraweeView sdvIcon = ((SimpleDraweeView) helper.getView(R.id.sdv_icon));
        ViewGroup recommendview = ((ViewGroup)helper.getView(R.id.recommendview));
        // -1 marks the value as not yet read. The first bind reads it before any padding is
        // changed, so it holds the inflated value.
        if (mDefaultPaddingRight < 0){
            mDefaultPaddingRight = recommendview.getPaddingRight();
        }
        // Recycled views may still carry the 15dp from an earlier last item, so other positions
        // restore the default explicitly. With 5 items, only position 4 gets 15dp.
        if (position == getData().size()-1){
            recommendview.setPadding(recommendview.getPaddingLeft(),recommendview.getPaddingTop(),CommonUtils.dp2px(15),recommendview.getPaddingBottom());
        } else {
            recommendview.setPadding(recommendview.getPaddingLeft(),recommendview.getPaddingTop(),mDefaultPaddingRight,recommendview.getPaddingBottom());
        }

        helper.getConvertView().setTag(vipItem);

        tvPname.setText(vipItem.getProductName());

        // The price is shown as-is after a yuan sign.
        tvPprice.setText(String.format("¥%s", vipItem.getDefaultPrice()));
        tvPsubname.setText(vipItem.getProductSubName());
        if (!TextUtils.isEmpty(vipItem.getProductImageUrl())) {
            sdvIcon.setImageURI(vipItem.getProductImageUrl());
        } else {
            // Passing null clears any image left on a recycled card.
            sdvIcon.setImageURI((String) null);
        }


        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (vipItem != null && vipItem.getProductId() > 0) {
                    ShoppingProductDetailActivity.startActivity(mContext,vipItem.getProductId());
                    // The cast requires mContext to be a ShoppingProductDetailActivity. After the
                    // new detail page is started, the click reports skuId and productId as
                    // strings.
                    ShoppingProductDetailActivity activity  = (ShoppingProductDetailActivity) mContext;
                    if (activity!=null){
                        activity.content_click_PT(vipItem.getSkuId()+"",vipItem.getProductId()+"");
                    }
                }

            }
        });
    }

    public void setListData(List<ShoppingPDetailProductLite> datas){
        this.setNewData(datas);
    }

}
