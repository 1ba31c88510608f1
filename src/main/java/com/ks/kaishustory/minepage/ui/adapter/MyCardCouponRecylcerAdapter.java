/*
 * Shows one row for each kind of card or coupon the user holds, with a fixed icon and name for
 * each of three card types and either a red-dot count or a plain count. The binder stores each
 * card as its row's tag. The click listener reads that tag to open the screen for that card type
 * and to log which button was pressed.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class MyCardCouponRecylcerAdapter extends BaseQuickAdapter<MyCardCouponBean.CardData, BaseViewHolder> {
    /**
     * These fields hold the views of whichever row was bound last; convert reassigns them on every
     * call, so they are not tied to one row.
     */
    private SimpleDraweeView iconImageview;
    private RedDotTextView cardRedCountTv;
    private TextView cardCountTv;
    private TextView cardNameTv;


    public MyCardCouponRecylcerAdapter() {
        super(R.layout.item_my_carkcoupon, null);
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCardCouponBean.CardData item, int position) {
        iconImageview = helper.getView(R.id.item_cardcoupon_iv);
        cardNameTv = helper.getView(R.id.item_cardcoupon_nametv);
        cardRedCountTv = helper.getView(R.id.item_coupon_redcount_tv);
        cardCountTv = helper.getView(R.id.item_cardcoupon_count_tv);

        // The views are fetched before this check, so a null item leaves the recycled row's
        // previous contents in place.
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);

        // A card type other than these three sets no icon or name, so a recycled row keeps the
        // previous row's icon and name.
        if(item.cardType==MyCardCouponBean.CARD_VIP){//会员好友卡
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_friend);
            cardNameTv.setText("会员好友卡");
        }else if(item.cardType == MyCardCouponBean.CARD_STORY){
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_story);
            cardNameTv.setText("故事/课程优惠券");
        }else if(item.cardType == MyCardCouponBean.CARD_MALL){
            iconImageview.setActualImageResource(R.drawable.ic_my_cardcoupon_mall);
            cardNameTv.setText("商城优惠券");
        }
        // For example, a count of 3 shows as "3张".
        cardCountTv.setText(item.getCount()+"张");
        int redDotCount =  item.getRedDot();
        // A positive red-dot count replaces the plain count: only one of the two views is visible
        // at a time.
        if(redDotCount>0){
            cardCountTv.setVisibility(View.GONE);
            cardRedCountTv.setVisibility(View.VISIBLE);
            cardRedCountTv.setRedDotCount(redDotCount);
        }else{
            cardRedCountTv.setVisibility(View.GONE);
            cardCountTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must be attached by the host to item clicks; the card comes from the row tag that convert
     * set.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyCardCouponBean.CardData cardData = (MyCardCouponBean.CardData) view.getTag();
            if(cardData==null){
                return;
            }
            // If the card type matches none of the three branches, nothing opens but the event is
            // still logged with a null button name.
            String button_name = null;
            if(cardData.cardType == MyCardCouponBean.CARD_VIP){
                button_name = "vip_friend";
                MemberFriendCardActivity.startActivity(getContext());
            }else if(cardData.cardType == MyCardCouponBean.CARD_STORY){
                button_name = "story";
                MyCouponActivity.startActivity(getContext());
            }else if(cardData.cardType == MyCardCouponBean.CARD_MALL){
                button_name = "shopping";
                KsRouterHelper.ShoppingCouponList();
            }

                JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name",button_name);
            AnalysisBehaviorPointRecoder.my_cardcoupon_button_click(jsonObject.toString());
        }
    };
}
