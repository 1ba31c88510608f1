/*
 * Binds entries of the user's own coupon list into coupon rows and handles taps on them. The list
 * kind given to the constructor (unused, used or expired) decides the row look: background images,
 * tag image, value colour and whether the action button shows. Each row also shows the coupon
 * value, either as an amount or as a discount. convert stores each item as its row's tag.
 * innerItemListener reads that tag back on a tap and, only for the unused list, opens a product
 * page, the shop home page or a web page according to the item's open type, then records an
 * analytics event.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingCouponActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class ShoppingCouponMineAdapter extends BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> {
    /**
     * These fields are reassigned from the holder on every convert call, so they point at the most
     * recently bound row's views and hold no per-row state.
     */
    private TextView mYuanTv, mNumTv, mDiscountTv, mCouponNameTv, mCouponDescTv, mCouponTimeTv, mOperateBtn;
    private SimpleDraweeView mTagIv, mBgIv, mBgRightIv,mActIv;

    /**
     * The list kind given at construction; in the used/expired branch it is compared with
     * TYPE_CARD_USED and TYPE_CARD_EXPIRED to pick the tag image.
     */
    private int mCouponType;
    /**
     * True only for the unused list; it decides both the styling branch in convert and whether
     * taps in innerItemListener do anything.
     */
    private boolean isUnUsed;

    public ShoppingCouponMineAdapter(int paramCouponType) {
        super(R.layout.item_shopping_coupon,null);
        mCouponType = paramCouponType;
        isUnUsed = paramCouponType == ShoppingCouponActivity.TYPE_CARD_UNUSE;
    }
    /**
     * Exposes the base adapter's context so the anonymous click listener can start activities with
     * it.
     */
    public Context getContext(){
        return mContext;
    }
    @Override
    protected void convert(BaseViewHolder helper, MyCouponNewItem item, int position) {
        mYuanTv = helper.getView(R.id.item_shopping_coupon_yuantv);
        mNumTv = helper.getView(R.id.item_shopping_coupon_numtv);
        mDiscountTv = helper.getView(R.id.item_shopping_coupon_discounttv);
        mBgIv = helper.getView(R.id.item_shopping_coupon_bg_v);
        mBgRightIv  = helper.getView(R.id.item_shopping_coupon_bg_rv);
        mCouponNameTv = helper.getView(R.id.item_shopping_coupon_nametv);
        mCouponDescTv = helper.getView(R.id.item_shopping_coupon_desctv);
        mCouponTimeTv = helper.getView(R.id.item_shopping_coupon_timetv);
        mOperateBtn = helper.getView(R.id.item_shopping_coupon_rightbtn);
        mTagIv = helper.getView(R.id.item_shopping_coupon_right_tagv);
        mActIv = helper.getView(R.id.item_coupon_notact_tagv);

        // Views are fetched before this check, so a null item returns with the row's earlier
        // content and tag left as they were.
        if(item == null){
            return;
        }
        // innerItemListener casts this tag back to MyCouponNewItem, so taps depend on it being set
        // here for every non-null item.
        helper.itemView.setTag(item);

        if(isUnUsed){
            //未使用
            mBgIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_right);
            mOperateBtn.setVisibility(View.VISIBLE);
            mTagIv.setVisibility(View.GONE);
            // An effective status of 1 means the coupon can be used now; any other value shows the
            // not-active tag and the alternate button text.
            boolean isAvailable =1==item.getEffectiveStatus();
            mYuanTv.setTextColor(Color.parseColor("#ff6345"));
            mNumTv.setTextColor(Color.parseColor("#ff6345"));
            mDiscountTv.setTextColor(Color.parseColor("#ff6345"));
            if(isAvailable){
                mOperateBtn.setText("立即使用");
                mActIv.setVisibility(View.GONE);
            }else{
                //未生效
                mOperateBtn.setText("可用商品");
                mActIv.setVisibility(View.VISIBLE);
            }

        }else{
            //已使用或过期
            mBgIv.setActualImageResource(R.drawable.pic_coupon_used_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_used_bg_right);
            mOperateBtn.setVisibility(View.GONE);
            mActIv.setVisibility(View.GONE);
            mTagIv.setVisibility(View.VISIBLE);
            // For a list kind that is neither used nor expired, the tag is still made visible but
            // keeps whatever image it had before.
            if(mCouponType == ShoppingCouponActivity.TYPE_CARD_USED){
                mTagIv.setActualImageResource(R.drawable.ic_coupon_usednew);
            }else if(mCouponType == ShoppingCouponActivity.TYPE_CARD_EXPIRED){
                mTagIv.setActualImageResource(R.drawable.ic_coupon_expired);
            }
            mYuanTv.setTextColor(Color.parseColor("#ffffff"));
            mNumTv.setTextColor(Color.parseColor("#ffffff"));
            mDiscountTv.setTextColor(Color.parseColor("#ffffff"));
        }
        mCouponNameTv.setText(item.getCouponName());
        mCouponDescTv.setText(item.getUseDescription());
        // Both time values are shown exactly as the item gives them, joined by a dash.
        mCouponTimeTv.setText(item.getEffectiveTime()+"-"+item.getExpireTime());
        // Coupon type 2 is shown as a discount: the value times ten, e.g. 0.85 becomes 8.5, with
        // the discount suffix shown and the currency view hidden; every other type shows the raw
        // value as an amount.
        if(item.getCouponType() == 2){
            double discount = item.getCouponValue() * 10.0;
            mNumTv.setText(StringUtils.doubleToString(discount));
            mYuanTv.setVisibility(View.GONE);
            mDiscountTv.setVisibility(View.VISIBLE);
        }else{
            mNumTv.setText(StringUtils.doubleToString(item.getCouponValue()));
            mYuanTv.setVisibility(View.VISIBLE);
            mDiscountTv.setVisibility(View.GONE);
        }

    }
    /**
     * The clicked item is taken from the row's tag, not from the position argument, so it always
     * matches what convert last bound into that row.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View parentView, int position) {
            MyCouponNewItem bean = (MyCouponNewItem) parentView.getTag();
            // Taps in the used/expired lists, or on rows without a tagged item, do nothing and
            // record no event.
            if(!isUnUsed||bean==null){
                return;
            }
            String optType = bean.getOpenType();
            if("spu".equals(optType)){
                CoponSkuData coponSkuData = bean.getCouponProductInfo();
                // A missing product or an id below 1 returns here, before the analytics event, so
                // such taps are not recorded.
                if(coponSkuData==null || coponSkuData.getProductId()<1){
                    return;
                }
                ShoppingProductDetailActivity.startActivity(getContext(),coponSkuData.getProductId());
            }else if("mall".equals(optType)){
                ShoppingHomePageActivity.startActivity(getContext());
            }else if("web".equals(optType)){
                String url = bean.getPageUrl();
                // An empty web URL skips navigation but still falls through to the analytics event
                // below.
                if(!TextUtils.isEmpty(url)){
                    KsRouterHelper.commonWebView("惊喜礼包",url);
                }

            }

            // This event is recorded for every open type that reaches here, including unrecognised
            // types that opened nothing.
            JSONObject jo = new JSONObject();
            jo.put("button_name","use");
            jo.put("coupon_id", bean.getCouponId());
            AnalysisBehaviorPointRecoder.my_coupon_detail_back(jo.toString());

        }
    };

}
