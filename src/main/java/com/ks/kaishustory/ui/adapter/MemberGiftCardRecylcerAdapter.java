/*
 * Lists a user's purchased gift cards in a RecyclerView, each row with price, claim count and
 * cover image, and stores the card on the row view as its tag. innerItemListener reads that tag
 * back on click to log the product name and open the detail screen for the card's order.
 */
package com.ks.kaishustory.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.ui.activity.MemberGiftCardDetailActivity;
import com.ks.kaishustory.utils.StringUtils;

public class MemberGiftCardRecylcerAdapter extends BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> {


    public MemberGiftCardRecylcerAdapter(Context context) {
        super(R.layout.item_member_gift_card, null);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftCardPurcharseRecordBean.LPCard lpCard, int i) {

        if (lpCard == null)
            return;

        // The price is formatted by StringUtils.getDoubleString followed by 元; for example a card
        // with use count 2 and bought count 5 reads 已领取2/5.
        baseViewHolder.setText(R.id.lipinka_price, String.format("%s元", StringUtils.getDoubleString(lpCard.getRealityprice())))
                .setText(R.id.lipinka_state, String.format("已领取%d/%d", lpCard.getUsecount(), lpCard.getBuyedcount()));

        FrescoUtils.bindFresco((SimpleDraweeView) baseViewHolder.getView(R.id.img_member_gift_card_purchase_bg), lpCard.getCoverurl());
        // This tag is what innerItemListener reads when the row is clicked.
        baseViewHolder.itemView.setTag(lpCard);
    }


    public Context getContext() {
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Pulses the clicked row to 1.05 scale and back over 300 ms on both axes; this starts
            // before the tag check, so a row without a tag still animates.
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            GiftCardPurcharseRecordBean.LPCard data = (GiftCardPurcharseRecordBean.LPCard) tag;

            // Sends the product name as a JSON string with the click event, then opens the detail
            // screen with the order id turned into a string.
            JSONObject obj = new JSONObject();
            obj.put("product_name", data.getProductname());
            AnalysisBehaviorPointRecoder.my_gift_card_detail(obj.toString());
            MemberGiftCardDetailActivity.startActivityWithIdFromRecordList(MemberGiftCardRecylcerAdapter.this.mContext, String.valueOf(data.getOrderid()));
        }

    };
}
