/*
 * Binds search results into product cards with image, label tags, name, price and promotion tag.
 * The search key given to the constructor is sent with the product id in an analytics event on
 * each click, before the router opens the product detail page.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.view.TagsView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 商城商品列表
 */
public class ShoppingSearchAfterAdapter extends BaseQuickAdapter<ShoppingSearchResultBean.DataListBean, BaseViewHolder>{
    private String searchKey;
    public ShoppingSearchAfterAdapter(String searchKey) {
        super(R.layout.shopping_item_search_after);
        this.searchKey = searchKey;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingSearchResultBean.DataListBean item, int position) {
        if(item==null){
            return;
        }

        helper.itemView.setTag(item);
        TagsView tagview = helper.getView(R.id.tagview_shopping_item_product_tagName);
        TextView  txtRollRush = helper.getView(R.id.txt_shopping_item_product_roll_rush);
        TextView  txtRollMember = helper.getView(R.id.txt_shopping_item_product_roll_member);
        SimpleDraweeView imgShow = helper.getView(R.id.img_shopping_item_product_show);
        // Only a non-empty URL is parsed into a Uri; otherwise the value goes unchanged through
        // the String overload.
        if(!TextUtils.isEmpty(item.getProductImageUrl())){
            imgShow.setImageURI(Uri.parse(item.getProductImageUrl()));
        }else{
            imgShow.setImageURI(item.getProductImageUrl());
        }

        if(!ListUtils.isEmpty(item.getLabelList())){
            tagview.setVisibility(View.VISIBLE);
            tagview.setTags(item.getLabelList(), true);
        }else {
            // INVISIBLE rather than GONE keeps the space of the tag row in the card.
            tagview.setVisibility(View.INVISIBLE);
        }


        // Name and price are set through the holder's chained setText, with a full-width yuan sign
        // before the price.
        helper.setText(R.id.txt_shopping_item_product_desc, item.getProductName())
                .setText(R.id.txt_shopping_item_product_price, "￥" + item.getProductSalePrice());


        // A recycled card hides the promotion text when this product has none.
        if (TextUtils.isEmpty(item.getSkuPromotionTag())) {
            txtRollRush.setVisibility(View.GONE);
        } else {
            txtRollRush.setVisibility(View.VISIBLE);
            txtRollRush.setText(item.getSkuPromotionTag());
        }

        // The listener is replaced on each bind so it captures this card's product. The third
        // analytics argument is always empty here.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.e_search_result_content_click(searchKey,String.valueOf(item.getProductId()),"");
                KsRouterHelper.shoppingProductDetail(item.getProductId());
            }
        });
    }
}
