/*
 * Binds bought weike items into rows showing a cover and a name, and on tap opens the product
 * detail in bought-order mode. convert stores each MyBuyedItem as its row's tag, and the public
 * innerItemListener reads it back to build a minimal CommonProductsBean for the detail page.
 */
package com.ks.kaishustory.adapter.buy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedWeikeRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    /**
     * Both are reassigned at the start of every convert call, so they refer only to the row
     * currently being bound.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;

    public MyBuyedWeikeRecylcerAdapter(Context context) {
        // Every row uses item_my_buyed_weike, and no initial data list is passed.
        super(R.layout.item_my_buyed_weike, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBuyedItem data) {

        seed_icon = baseViewHolder.getView(R.id.item_buyed_weike_seed_icon);
        seed_name = baseViewHolder.getView(R.id.item_buyed_weike_seed_name);

        // A null item returns after the view lookups but before any change, so a recycled row
        // keeps its previous image, name and tag.
        if(data == null){
            return;
        }

        // An empty or null icon URL clears the image, so the recycled row does not show the
        // previous cover.
        if (!TextUtils.isEmpty(data.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(data.getIconurl()));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
        seed_name.setText(data.getProductname());
        baseViewHolder.itemView.setTag(data);
    }

    private List<StoryBean> getStoryList(List<MyBuyedItem> mObjects) {
        List<StoryBean> storyList = null;
        if (mObjects == null || mObjects.isEmpty()) {
            return storyList;
        }
        storyList = new ArrayList<>();
        for (MyBuyedItem buyedItem : mObjects) {
            if (buyedItem == null) {
                continue;
            }
            MyBuyedItem.ParamBean paramBean = buyedItem.getParam();
            if (paramBean == null) {
                continue;
            }
            if (buyedItem.getContenttype() == 4) {
                StoryBean storyItem = paramBean.getStoryvalue();
                if (storyItem != null) {
                    storyList.add(storyItem);
                }
            }
        }
        return storyList;
    }


    /**
     * Returns BaseQuickAdapter's inherited mContext, which the click listener uses to start the
     * detail activity.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Expects v to be the row view tagged in convert. After a 300 ms pulse to 105% on both axes,
     * it builds a CommonProductsBean holding only the id, name and content type, opens the detail
     * in bought-order mode with source "my-bought" and the icon URL, then logs an mmclass click
     * with the product name.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f);
            animatorY.setDuration(300);
            animatorY.start();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f);
            animatorX.setDuration(300);
            animatorX.start();

            MyBuyedItem orderData = (MyBuyedItem) v.getTag();
            if (orderData != null) {
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(orderData.getProductid());
                productsBean.setProductname(orderData.getProductname());
                productsBean.setContenttype(orderData.getContenttype());
                VipProductDetailActivity.startActivityOrderBuyed(getContext(), productsBean, orderData.getIconurl(), "my-bought");
                AnalysisBehaviorPointRecoder.my_buyed_click_mmclass(orderData.getProductname());
            }
        }
    };
}
