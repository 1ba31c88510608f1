/*
 * Lists purchasable gift card types in a RecyclerView with BaseQuickAdapter, each row showing a
 * product name and a price. One row is highlighted by matching its adapter position against
 * mCurrentPosition, which changeSelectByClick sets before redrawing every row with
 * notifyDataSetChanged. Selected rows get the selected background and brown text, others the
 * unselected background and grey text.
 */
package com.ks.kaishustory.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberGiftCardBuyCardTypeBean;
import com.ks.kaishustory.bean.member.MemberGiftCardDetailBean;
import com.ks.kaishustory.utils.StringUtils;

public class MemberGiftCardBuyAdapter extends BaseQuickAdapter<MemberGiftCardDetailBean.GiftVipCardIndexBean,BaseViewHolder> {

    /**
     * Position of the highlighted row; starts at -1, so no row is highlighted until
     * changeSelectByClick runs.
     */
    private int mCurrentPosition = -1;
    /**
     * Product id of the card chosen by swiping, stored by changeSelectBySlide.
     */
    private int mCurrentCardProductId = -1;


    /**
     * Set by changeSelectByClick and cleared by updateBackGroundByClick.
     */
    private boolean isFromClick;
    private boolean isFromSlide;

    public MemberGiftCardBuyAdapter() {
        super(R.layout.item_member_gift_card_buy, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberGiftCardDetailBean.GiftVipCardIndexBean giftVipCardIndexBean, int i) {

        // The price is the reality price formatted by StringUtils.getDoubleString behind a ¥ sign.
        baseViewHolder.setText(R.id.item_member_gift_card_type, giftVipCardIndexBean.getProductname())
                .setText(R.id.item_member_gift_card_price, "¥" + StringUtils.getDoubleString(giftVipCardIndexBean.getRealityprice()));

        // Example: after changeSelectByClick(2) only the row at position 2 gets the selected look
        // and every other bound row is reset to unselected.
        if (i == mCurrentPosition){

            baseViewHolder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
            baseViewHolder.setTextColor(R.id.item_member_gift_card_type,Color.parseColor("#743300"));
            baseViewHolder.setTextColor(R.id.item_member_gift_card_price,Color.parseColor("#743300"));
        }else {

            baseViewHolder.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
            baseViewHolder.setTextColor(R.id.item_member_gift_card_type,Color.parseColor("#9b9b9b"));
            baseViewHolder.setTextColor(R.id.item_member_gift_card_price,Color.parseColor("#9b9b9b"));

        }

            // Because updateBackGroundByClick clears the flag, only the first row bound after a
            // click passes through here, and it sets the same background already chosen above.
            if (isFromClick){

                updateBackGroundByClick(baseViewHolder, i == mCurrentPosition);
            }
    }

    private void updateBackGroundByClick(BaseViewHolder helper, boolean isSelected){
        if (isSelected){
            helper.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
        } else {
            helper.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
        }

        isFromClick = false;
    }

    private void updateBackGroundBySlide(BaseViewHolder helper, boolean isSelected){
        if (isSelected){
            helper.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_selected));
        } else {
            helper.getView(R.id.llayout_item_member_gift_card_buy_adpater).setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_gift_card_buy_unselected));
        }

        isFromSlide = false;
    }

    /**
     * 通过点击变更状态
     * @param position
     */
    public void changeSelectByClick(int position){
        // The flag and position are set before notifyDataSetChanged so the rebinding in convert
        // sees them.
        isFromClick = true;
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 通过滑动切卡变更状态
     * @param position
     */
    public void changeSelectBySlide(int position, MemberGiftCardBuyCardTypeBean bean){

        // Stores the chosen card's product id and triggers a full rebind; row highlighting in
        // convert still follows mCurrentPosition.
        isFromSlide = true;
        mCurrentCardProductId = bean.getProductid();
        notifyDataSetChanged();
    }


}
