/*
 * Lists the user's gift cards: each row shows the product name, the price trimmed by
 * CommonUtils.getEffectiveNum plus "元", and a claimed/bought count. Each row is tagged with its
 * card. A tap records an analytics point with the product name and opens GiftCardInfoActivity for
 * the card's order id.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MyLipinKaBeanData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mylipin.GiftCardInfoActivity;
import com.ks.kaishustory.utils.CommonUtils;

public class MyLiPinKaRecylcerAdapter extends BaseQuickAdapter<MyLipinKaBeanData.LPCard, BaseViewHolder> {
    public Context getContext() {
        return mContext;
    }

    private TextView lipinka_name;
    private TextView lipinka_price;
    private TextView lipinka_state;
    private TextView lipinka_see;

    /**
     * The context argument is not used; getContext returns the adapter's mContext instead.
     */
    public MyLiPinKaRecylcerAdapter(Context context) {
        super(R.layout.rrr_item_my_lipinkalist, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, MyLipinKaBeanData.LPCard item) {
        lipinka_name = helper.getView(R.id.lipinka_name);
        lipinka_price = helper.getView(R.id.lipinka_price);
        lipinka_state = helper.getView(R.id.lipinka_state);
        lipinka_see = helper.getView(R.id.lipinka_see);
        // The views are fetched first, so a null item returns without setting a tag and the click
        // listener then does nothing.
        if (item == null) {
            return;
        }
        // The click listener reads this tag to find the card behind the tapped view.
        helper.itemView.setTag(item);
        lipinka_name.setText(item.getProductname());
        lipinka_price.setText(CommonUtils.getEffectiveNum(item.getRealityprice()) + "元");
        // Shows the used count over the bought count, for example 2 of 5 shows as "已领取2/5".
        lipinka_state.setText("已领取" + item.getUsecount() + "/" + item.getBuyedcount());

    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            MyLipinKaBeanData.LPCard orderData = (MyLipinKaBeanData.LPCard) view.getTag();
            if (orderData != null) {
                // The analytics payload is a JSON object with the single key product_name, passed
                // to my_gift_card_detail as a string.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_name", orderData.getProductname());
                AnalysisBehaviorPointRecoder.my_gift_card_detail(jsonObject.toString());
                // The order id is turned into a string by joining it with "", since
                // startActivityWithId takes a string.
                GiftCardInfoActivity.startActivityWithId(getContext(), orderData.getOrderid() + "");
            }

        }
    };


}
