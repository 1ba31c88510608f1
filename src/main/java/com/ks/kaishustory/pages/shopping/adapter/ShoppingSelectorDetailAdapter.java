/*
 * Binds recommended products into grid cells with name, "¥" price and image. It stores each
 * product as the cell view's tag. The innerItemListner listener, which a RecyclerView must add to
 * take effect, reads that tag on a click and opens the product detail page. setListData replaces
 * the whole data set.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * 选品官推荐的商品，两列排布；右列的商品带右边距。
 */
public class ShoppingSelectorDetailAdapter extends BaseQuickAdapter<ShoppingSelectorProductData.ShoppingSelectorProduct, BaseViewHolder> {

    private Context mContext;

    public ShoppingSelectorDetailAdapter(Context context) {
        super(R.layout.shopping_adapter_recommend_item, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingSelectorProductData.ShoppingSelectorProduct item, int position) {
        if (item == null) {
            return;
        }
        TextView tvPname = helper.getView(R.id.tv_pname);
        TextView tvPprice = helper.getView(R.id.tv_pprice);
        SimpleDraweeView sdvIcon = helper.getView(R.id.sdv_icon);
        View itemView = helper.getConvertView();
        // The right gap is applied as right padding: 15dp when the item is flagged isRightMargin,
        // otherwise 0. The explicit 0 matters because cells are recycled and would otherwise keep
        // a previous item's padding.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), item.isRightMargin() ? CommonUtils.dp2px(15) : 0, itemView.getPaddingBottom());
        // The click listener below reads this tag, so the tag must be set on the root view that is
        // clicked.
        itemView.setTag(item);
        tvPname.setText(item.getProductName());
        // Example: a sale price of "39.9" is shown as "¥39.9".
        tvPprice.setText(String.format("¥%s", item.getProductSalePrice()));
        if (!TextUtils.isEmpty(item.getProductImageUrl())) {
            sdvIcon.setImageURI(item.getProductImageUrl());
        } else {
            // Clearing the image stops a recycled cell from showing the previous product's
            // picture.
            sdvIcon.setImageURI((String) null);
        }
    }

    public void setListData(List<ShoppingSelectorProductData.ShoppingSelectorProduct> datas) {
        this.setNewData(datas);
    }

    /**
     * Uses the view's tag instead of the position, so a click on a view without a product tag does
     * nothing.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = view.getTag();
            if (item instanceof ShoppingSelectorProductData.ShoppingSelectorProduct) {
                long productId = ((ShoppingSelectorProductData.ShoppingSelectorProduct) item).getProductId();
                // A zero or negative id is treated as no product and opens nothing.
                if (productId > 0) {
                    ShoppingProductDetailActivity.startActivity(mContext, productId);
                }
            }
        }
    };
}
