/*
 * Binds the user's coupons into ticket-style rows for one tab, chosen when the adapter is built: 0
 * is unused, 1 is used and 2 is expired. Unused rows show an action button, and their amounts are
 * drawn in red. Used and expired rows show a stamp tag instead, and their amounts are drawn in
 * white. The click listener works only on the unused tab, routing by the coupon's open type to a
 * product page, a main tab, the VIP product list or a web page, then logging the use.
 */
package com.ks.kaishustory.minepage.ui.adapter;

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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class MyCouponAdapter extends BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> {
    /**
     * Only 1 and 2 are checked directly; any other value picks the stamp-less used styling unless
     * it is 0.
     */
    private int mCouponType = 0;
    /**
     * Derived once in the constructor and never changed, so one adapter serves one tab for its
     * whole life.
     */
    private boolean isUnUsed = false;

    /*********************优惠券数据布局********************/
    private TextView mYuanTv;
    private TextView mNumTv;
    private TextView mDiscountTv;
    private SimpleDraweeView mBgIv;
    private SimpleDraweeView mBgRightIv;
    private TextView mCouponNameTv;
    private TextView mCouponDescTv;
    private TextView mCouponTimeTv;
    private TextView mOperateBtn;
    private SimpleDraweeView mTagIv;
    private SimpleDraweeView mActIv;

    public MyCouponAdapter(int couponType) {
        super(R.layout.item_shopping_coupon, null);
        this.mCouponType = couponType;
        isUnUsed = couponType == 0;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 重写优惠券条目
     *
     * @param helper
     * @param item
     * @param pos
     */

    @Override
    protected void convert(BaseViewHolder helper, MyCouponNewItem item, int pos) {
        mYuanTv = helper.getView(R.id.item_shopping_coupon_yuantv);
        mNumTv = helper.getView(R.id.item_shopping_coupon_numtv);
        mDiscountTv = helper.getView(R.id.item_shopping_coupon_discounttv);
        mBgIv = helper.getView(R.id.item_shopping_coupon_bg_v);
        mBgRightIv = helper.getView(R.id.item_shopping_coupon_bg_rv);
        mCouponNameTv = helper.getView(R.id.item_shopping_coupon_nametv);
        mCouponDescTv = helper.getView(R.id.item_shopping_coupon_desctv);
        mCouponTimeTv = helper.getView(R.id.item_shopping_coupon_timetv);
        mOperateBtn = helper.getView(R.id.item_shopping_coupon_rightbtn);
        mTagIv = helper.getView(R.id.item_shopping_coupon_right_tagv);
        mActIv = helper.getView(R.id.item_coupon_notact_tagv);

        // All views are fetched before the null check, so a null item leaves the recycled row
        // unchanged.
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);

        if (isUnUsed) {//未使用
            mBgIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_unused_bg_right);
            mOperateBtn.setVisibility(View.VISIBLE);
            mTagIv.setVisibility(View.GONE);
            // Only an effective status of 1 counts as usable; every other status shows the "可用商品"
            // button and the inactive tag.
            boolean couponBillCanUse = item.getEffectiveStatus() == 1 ? true : false;//优惠券是否可用
            mYuanTv.setTextColor(Color.parseColor("#ff6345"));
            mNumTv.setTextColor(Color.parseColor("#ff6345"));
            mDiscountTv.setTextColor(Color.parseColor("#ff6345"));

            if (couponBillCanUse) {
                mOperateBtn.setText("立即使用");
                mActIv.setVisibility(View.GONE);
            } else {
                mOperateBtn.setText("可用商品");
                mActIv.setVisibility(View.VISIBLE);
            }

        } else {
            mBgIv.setActualImageResource(R.drawable.pic_coupon_used_bg_left);
            mBgRightIv.setActualImageResource(R.drawable.pic_coupon_used_bg_right);
            mOperateBtn.setVisibility(View.GONE);
            mActIv.setVisibility(View.GONE);
            mTagIv.setVisibility(View.VISIBLE);
            // A type outside 1 and 2 sets no stamp image, so the row keeps whatever image the tag
            // view held before.
            if (mCouponType == 1) {//已使用
                mTagIv.setActualImageResource(R.drawable.ic_coupon_usednew);
            } else if (mCouponType == 2) {//已过期
                mTagIv.setActualImageResource(R.drawable.ic_coupon_expired);
            }
            mYuanTv.setTextColor(Color.parseColor("#ffffff"));
            mNumTv.setTextColor(Color.parseColor("#ffffff"));
            mDiscountTv.setTextColor(Color.parseColor("#ffffff"));
        }

        mCouponNameTv.setText(item.getCouponName());
        mCouponDescTv.setText(item.getUseDescription());
        mCouponTimeTv.setText(item.getEffectiveTime() + "-" + item.getExpireTime());
        // For coupon type 2 the stored value is a fraction scaled by ten, so 0.8 becomes 8.0
        // before formatting. The discount suffix is shown and the yuan sign is hidden.
        if (item.getCouponType() == 2) {//折扣卷
            double discount = item.getCouponValue() * 10d;
            mNumTv.setText(StringUtils.doubleToString(discount));
            mYuanTv.setVisibility(View.GONE);
            mDiscountTv.setVisibility(View.VISIBLE);
        } else {//不打折卷
            // Other coupon types show the value as money with the yuan sign and hide the discount
            // suffix.
            mNumTv.setText(StringUtils.doubleToString(item.getCouponValue()));
            mYuanTv.setVisibility(View.VISIBLE);
            mDiscountTv.setVisibility(View.GONE);
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyCouponNewItem item = (MyCouponNewItem) view.getTag();
            // Rows on the used or expired tabs ignore clicks entirely, and no analytics event is
            // logged.
            if (!isUnUsed) {
                return;
            }
            if (item != null) {
                String openType = item.getOpenType();
                if ("sku".equals(openType)) {
                    CoponSkuData info = item.getCouponProductInfo();
                    // A sku coupon without product info or a product name returns early, so it
                    // neither navigates nor logs.
                    if (info == null || TextUtils.isEmpty(info.getProductName())) {
                        return;
                    }
                    // The first main tab is selected before the product page opens, so leaving the
                    // product page lands on that tab.
                    KsRouterHelper.mainTab(0);
                    // Product type 11 opens the training camp page; every other type is wrapped in
                    // a product bean and opens the VIP product detail.
                    if (info.getProductType() == 11) {//课程详情界面
                        KsRouterHelper.trainingCampDetail(String.valueOf(info.getProductId()), "Coupon");
                    } else {
                        //普通商品详情界面
                        CommonProductsBean bean = new CommonProductsBean();
                        bean.setProductid(info.getProductId());
                        bean.setProductname(info.getProductName());
                        bean.setContenttype(info.getProductType());
                        KaishuJumpUtils.jumpVipProductDetail(getContext(), bean, null, "Coupon");
                    }
                } else if ("mama".equals(openType)) {//妈妈区首页
                    KsRouterHelper.mainTab(1);
                    // Posting this event asks listening screens to close, so the user sees the
                    // switched main tab.
                    BusProvider.getInstance().post(new FinishActivityEvent());
                } else if ("vip".equals(openType)) {//vip商品列列表界面
                    KsRouterHelper.mainTab(0);
                    KsRouterHelper.allVipProduct();
                } else if ("web".equals(openType)) {//配置h5页面
                    String url = item.getPageUrl();
                    // An empty page URL opens nothing, but the use event below is still logged.
                    if (!TextUtils.isEmpty(url)) {
                        KsRouterHelper.commonWebView("惊喜礼包", url);
                    }
                }

                // Reached for every open type except an sku coupon that returned early, including
                // open types that match no branch.
                JSONObject mmclass_click = new JSONObject();
                mmclass_click.put("button_name", "use");
                mmclass_click.put("coupon_id", item.getCouponId());
                AnalysisBehaviorPointRecoder.my_coupon_detail_back(mmclass_click.toString());
            }
        }
    };
}
