/*
 * Binds the products of a shopping category into list rows showing name, sale price, image, up to
 * two labels and a promotion tag. The category and top-most names given to the constructor are
 * used only for the analytics event sent when a row is clicked, together with the activity's
 * sourceName. A click on a product with a positive productId records that event and then opens the
 * product detail page.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;

import java.util.List;

public class ShoppingProductListAdapter extends BaseQuickAdapter<ShoppingCategoryProductListData.ShoppingCategoryProduct, BaseViewHolder> {

    /**
     * Used both to start the detail activity and, when non-null, to supply sourceName for the
     * click event.
     */
    private KSAbstractActivity mContext;
    private String mCategoryName;
    private String mTopMostName;

    public ShoppingProductListAdapter(KSAbstractActivity context,String mCategoryName,String mTopMostName) {
        super(R.layout.shopping_adapter_productlist_item, null);
        mContext = context;
        this.mCategoryName = mCategoryName;
        this.mTopMostName = mTopMostName;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCategoryProductListData.ShoppingCategoryProduct vipItem, int position) {
        // A null item leaves the recycled row showing whatever it showed before.
        if (vipItem == null){
            return;
        }
        final TextView tvPname = ((TextView) helper.getView(R.id.tv_pname));
        final TextView tvPprice = ((TextView) helper.getView(R.id.tv_pprice));
        final SimpleDraweeView sdvIcon = ((SimpleDraweeView) helper.getView(R.id.sdv_icon));
        final TextView tvTag1 = ((TextView) helper.getView(R.id.tv_tag1));
        final TextView tvTag2 = ((TextView) helper.getView(R.id.tv_tag2));
        final TextView tvTag3 = ((TextView) helper.getView(R.id.tv_tag3));
        final TextView tvFlagNow = ((TextView) helper.getView(R.id.tv_flag_now));
        final TextView tvFlagNow2 = ((TextView) helper.getView(R.id.tv_flag_now2));

        // Every tag starts hidden because rows are recycled; only the labels this product has are
        // shown again below.
        tvTag1.setVisibility(View.GONE);
        tvTag2.setVisibility(View.GONE);
        tvTag3.setVisibility(View.GONE);

        helper.getConvertView().setTag(vipItem);

        tvPname.setText(vipItem.getProductName());

        // The price is printed as-is, with no currency sign or fixed number of decimals.
        tvPprice.setText(String.format("%s", vipItem.getProductSalePrice()));
        if (!TextUtils.isEmpty(vipItem.getProductImageUrl())) {
            sdvIcon.setImageURI(vipItem.getProductImageUrl());
        } else {
            // Passing null clears an image a recycled row may still show.
            sdvIcon.setImageURI((String) null);
        }

        // Only the first two labels are shown and tvTag3 stays hidden. For labels "a", "b", "c",
        // tvTag1 shows "a", tvTag2 shows "b", and "c" is not shown.
        if (vipItem.getLabelList() != null && vipItem.getLabelList().size() > 0) {
            if (vipItem.getLabelList().size() > 0) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(vipItem.getLabelList().get(0));
            }
            if (vipItem.getLabelList().size() > 1) {
                tvTag2.setVisibility(View.VISIBLE);
                tvTag2.setText(vipItem.getLabelList().get(1));
            }
        } else {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vipItem.getSkuPromotionTag())) {
            tvFlagNow.setVisibility(View.VISIBLE);
            tvFlagNow.setText(vipItem.getSkuPromotionTag());
        } else {
            tvFlagNow.setVisibility(View.GONE);
        }
        // The second flag is always hidden in this list.
        tvFlagNow2.setVisibility(View.GONE);
        // A new listener is set on each bind and captures this row's product, so a recycled row
        // opens the product it now shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (vipItem == null || vipItem.getProductId() <= 0) {
                    return;
                }
                if (mContext!=null){
                    // The event is sent before the detail page opens and is skipped when mContext
                    // is null.
                    AnalysisBehaviorPointRecoder.e_category_product_content_click(mTopMostName,mCategoryName,String.valueOf(vipItem.getProductId()),mContext.sourceName());
                }
                ShoppingProductDetailActivity.startActivity(mContext,vipItem.getProductId());
            }
        });
    }

    /**
     * Replaces the rows with datas through the library's setNewData.
     */
    public void setListData(List<ShoppingCategoryProductListData.ShoppingCategoryProduct> datas){
        this.setNewData(datas);
    }
}
