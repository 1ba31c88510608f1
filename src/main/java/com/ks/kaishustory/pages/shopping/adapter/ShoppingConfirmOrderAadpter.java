/*
 * Builds and shows the rows of an order confirmation screen. createOrderListData turns the server
 * response into one product row per SKU plus at most one summary row, chosen by the first SKU's
 * product flag, on a computation thread, then hands the list to setListData on the main thread.
 * convert fills each row by its type: product rows with name, tags, price, count and image,
 * summary rows with totals, coupon, freight and a member shipping tag, the periodic one also with
 * its delivery date. Summary rows expose their remark field through getEtOrderRemark and report
 * coupon, member tag and delivery taps as child clicks.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderMultiItem;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.ShoppingProductTagTextView;
import com.sobot.chat.utils.DateUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShoppingConfirmOrderAadpter extends BaseMultiItemQuickAdapter<ShoppingConfirmOrderMultiItem, BaseViewHolder> {

    /**
     * Remark input of the summary row bound most recently; null until a summary row has been
     * bound.
     */
    private EditText etOrderRemark;
    /**
     * Backing list handed to setNewData; setListData refills it in place, so the adapter keeps
     * holding this same instance.
     */
    private ArrayList<ShoppingConfirmOrderMultiItem> mAllDataList = new ArrayList<>();
    //是否是周期购产品
    private boolean isPeriodicPurchase;

    /**
     * Set only in createOrderListData: false for product flag 1, true for flag 2, otherwise left
     * at its last value.
     */
    public boolean isPeriodicPurchase() {
        return isPeriodicPurchase;
    }
    /**
     * Registers one layout per row type: TYPE001 for each SKU, TYPE002 for the normal order
     * summary and TYPE003 for the periodic summary.
     */
    public ShoppingConfirmOrderAadpter() {
        super(null);
        addItemType(ShoppingConfirmOrderMultiItem.TYPE001, R.layout.shopping_order_confirm_item_layout);
        addItemType(ShoppingConfirmOrderMultiItem.TYPE002, R.layout.shopping_confirm_normal_order_info);
        addItemType(ShoppingConfirmOrderMultiItem.TYPE003, R.layout.shopping_confirm_periodic_order_info);
    }

    public EditText getEtOrderRemark() {
        return etOrderRemark;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingConfirmOrderMultiItem item, int position) {

        switch (item.getItemType()) {
            case ShoppingConfirmOrderMultiItem.TYPE001:
                //分类 商品item
                helper.getView(R.id.rlLostEffectTitle).setVisibility(View.GONE);
                // The title block is hidden first and shown only on the first row; the last row
                // gets the v2 background, and every other row gets the plain one.
                if (item.isFirst()) {
                    helper.getView(R.id.rlLostEffectTitle).setVisibility(View.VISIBLE);
                    helper.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item);
                } else if (item.isLast()) {
                    helper.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                } else {
                    helper.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item);
                }
                ShoppingProductTagTextView flTitle = helper.getView(R.id.flTitle);
                helper.itemView.setTag(item);

                ((TextView) helper.getView(R.id.tvProductNumber)).setText("x" + item.shoppingConfirmOderItemBean.getNumberString());
                ((TextView) helper.getView(R.id.tvProductPrice)).setText(item.shoppingConfirmOderItemBean.getPrice());
                // A null spec skips the update, and the view keeps the text it already had.
                if (item.shoppingConfirmOderItemBean.getSkuSpec() != null) {
                    ((TextView) helper.getView(R.id.tvProductInfo)).setText(item.shoppingConfirmOderItemBean.getSkuSpec());
                }
                //商品名称 折扣(活动标签)背景
                if (item.shoppingConfirmOderItemBean.getPromotionTag() != null && !TextUtils.isEmpty(item.shoppingConfirmOderItemBean.getPromotionTag())) {
                    // With a promotion tag the title gets the discount background and the tag text
                    // before the SKU name; otherwise resource 0 and an empty tag leave only the
                    // name.
                    flTitle.setTvProductIcon(R.drawable.shopping_order_item_bg_zekou, item.shoppingConfirmOderItemBean.getPromotionTag(), item.shoppingConfirmOderItemBean.getSkuName());
                } else {
                    flTitle.setTvProductIcon(0, "", item.shoppingConfirmOderItemBean.getSkuName());
                }
                //商品标签
                TextView tvProductLabel = helper.getView(R.id.tvProductLabel);
                // Hidden first and shown only for a non-empty member promotion tag, so recycled
                // rows do not keep an old label.
                tvProductLabel.setVisibility(View.GONE);

                if (item.shoppingConfirmOderItemBean.getPromotionMemberTag() != null && !TextUtils.isEmpty(item.shoppingConfirmOderItemBean.getPromotionMemberTag())) {
                    tvProductLabel.setVisibility(View.VISIBLE);
                    tvProductLabel.setText(item.shoppingConfirmOderItemBean.getPromotionMemberTag());
                    tvProductLabel.setBackgroundResource(R.drawable.shopping_cart_layout_shape_promotion_lable);
                }

                if (item.shoppingConfirmOderItemBean.getImageUrl() != null) {
                    Uri uri = Uri.parse(item.shoppingConfirmOderItemBean.getImageUrl());
                    ((SimpleDraweeView) helper.getView(R.id.productImage)).setImageURI(uri);
                }
                break;
            case ShoppingConfirmOrderMultiItem.TYPE002:
                //订单 普通商品订单
                ((TextView) helper.getView(R.id.tvTextTotalPrice)).setText("¥" + item.getProduct_total_price());

                TextView tvTextCouponPrice = helper.getView(R.id.tvTextCouponPrice);
                // A positive coupon id means a coupon is applied: a promotion price of "12.5" is
                // shown as "- ¥12.50" in the coloured style. An id of zero or less shows the grey
                // no-coupon text, and an empty promotion price with a positive id leaves the text
                // unchanged.
                if (item.getCoupon_id() > 0) {
                    //有可用优惠劵
                    if (!TextUtils.isEmpty(item.getPromotion_price())) {
                        tvTextCouponPrice.setText("- ¥" + String.format("%.2f", Double.parseDouble(item.getPromotion_price())));
                        tvTextCouponPrice.setTextColor(Color.parseColor("#ff4a26"));
                    }
                } else {
                    tvTextCouponPrice.setTextColor(Color.parseColor("#9b9b9b"));
                    tvTextCouponPrice.setText("无可用优惠券");
                }

                ((TextView) helper.getView(R.id.tvTextExpressFeeValue)).setText("+ ¥" + item.getFreight_price());
                etOrderRemark = helper.getView(R.id.etOrderRemarkContent);

                // The coupon id rides on the view's tag, and addOnClickListener reports the tap as
                // a child click, where the handler can read the id back from the view.
                helper.getView(R.id.tvTextCouponPrice).setTag(item.getCoupon_id());
                helper.addOnClickListener(R.id.tvTextCouponPrice);

                try {
                    // Freight is parsed as a number, so "0" and "0.00" both count as free.
                    // Non-zero freight shows the membership offer; free freight shows the member
                    // tag only for a logged-in real member and hides it otherwise. A freight
                    // string that is not a number throws, is caught and printed, and the tag keeps
                    // its earlier state.
                    if (item.getFreight_price() != null && Double.parseDouble(item.getFreight_price()) != 0 ) {
                        //非会员免邮商品，需要显示开通会员标签
                        ((TextView) helper.getView(R.id.tvMemberTag)).setText("开通悦读会员免邮费");
                        helper.addOnClickListener(R.id.tvMemberTag);
                    } else if (LoginController.isLogined() && MemberUtils.isRealMember()) {
                        //会员免邮商品，会员
                        helper.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tvMemberTag)).setText("会员免邮");
                        helper.addOnClickListener(R.id.tvMemberTag);
                    } else {
                        // 非会员
                        helper.getView(R.id.tvMemberTag).setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case ShoppingConfirmOrderMultiItem.TYPE003:
                //订单 周期购标准商品
                etOrderRemark = helper.getView(R.id.etOrderRemarkContent);
                TextView tvTextDelivery = helper.getView(R.id.tvTextDelivery);
                TextView tvTextDeliveryTime = helper.getView(R.id.tvTextDeliveryTime);
                tvTextDelivery.setText(item.getDistribution());

                // Both dates are epoch milliseconds turned into a Date for DateUtil.DATE_FORMAT2;
                // only the first one is shown.
                long first_delivery_date = item.getFirst_delivery_date();
                long latest_delivery_date = item.getLatest_delivery_date();
                tvTextDeliveryTime.setText(DateUtil.DATE_FORMAT2.format(new Date(first_delivery_date)));
                // A latest date before the first means one fixed date: the arrow is removed and no
                // click is registered. A latest date equal to or after the first shows the arrow,
                // reports taps as a child click and tags the view with the whole item, so the
                // handler can read both dates from it.
                if (latest_delivery_date < first_delivery_date) {
                    //只有一个配送时间不可选择，隐藏图标
                    tvTextDeliveryTime.setCompoundDrawables(null,null,null,null);
                } else {
                    //可以选择配送时间，显示图标
                    Drawable degradeDrawable = mContext.getResources().getDrawable(R.drawable.shopping_confirm_order_arrow_right);
                    // setBounds with the intrinsic size is required because setCompoundDrawables,
                    // unlike the WithIntrinsicBounds variant, draws the drawable only within
                    // bounds already set.
                    degradeDrawable.setBounds(0, 0, degradeDrawable.getIntrinsicWidth(), degradeDrawable.getIntrinsicHeight());
                    tvTextDeliveryTime.setCompoundDrawables(null, null, degradeDrawable, null);
                    helper.addOnClickListener(R.id.tvTextDeliveryTime);
                    tvTextDeliveryTime.setTag(item);
                }

                ((TextView) helper.getView(R.id.tvTextTotalPrice)).setText("¥" + item.getProduct_total_price());
                TextView periodicTvTextCouponPrice = helper.getView(R.id.tvTextCouponPrice);
                // Same coupon rule as the normal summary row.
                if (item.getCoupon_id() > 0) {
                    //有可用优惠劵
                    if (!TextUtils.isEmpty(item.getPromotion_price())) {
                        periodicTvTextCouponPrice.setText("- ¥" + String.format("%.2f", Double.parseDouble(item.getPromotion_price())));
                        periodicTvTextCouponPrice.setTextColor(Color.parseColor("#ff4a26"));
                    }
                } else {
                    periodicTvTextCouponPrice.setTextColor(Color.parseColor("#9b9b9b"));
                    periodicTvTextCouponPrice.setText("无可用优惠券");
                }
                ((TextView) helper.getView(R.id.tvTextExpressFeeValue)).setText("+ ¥" + item.getFreight_price());
                helper.getView(R.id.tvTextCouponPrice).setTag(item.getCoupon_id());
                helper.addOnClickListener(R.id.tvTextCouponPrice);
                // For a numeric freight this matches the normal row: free freight shows the member
                // tag only for a logged-in real member, and any other number shows the membership
                // offer. A null freight here shows the membership offer, while the normal row goes
                // on to the member check.
                try {
                    //免邮商品需要显示
                    if (item.getFreight_price() != null && Double.parseDouble(item.getFreight_price()) == 0 ) {
                        //会员免邮商品
                        if (LoginController.isLogined() && MemberUtils.isRealMember()) {
                            //会员
                            helper.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tvMemberTag)).setText("会员免邮");
                            helper.addOnClickListener(R.id.tvMemberTag);
                        } else {
                            // 非会员
                            helper.getView(R.id.tvMemberTag).setVisibility(View.GONE);
                        }
                    } else {
                        //非会员免邮商品，需要显示开通会员标签
                        ((TextView) helper.getView(R.id.tvMemberTag)).setText("开通悦读会员免邮费");
                        helper.addOnClickListener(R.id.tvMemberTag);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A null response does nothing, and the current rows stay.
     */
    public void createOrderListData(final ShoppingConfirmOrderBeanData response) {
        
        if (response != null) {
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                    ArrayList<ShoppingConfirmOrderMultiItem> orderMultiitemList = new ArrayList<ShoppingConfirmOrderMultiItem>();

                    //商品条目
                    List<ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean> itemBeanList = response.getSkuList();

                    // With no SKUs the emitted list is empty, which setListData ignores, so the
                    // previous rows stay on screen.
                    if (itemBeanList != null && itemBeanList.size() > 0) {
                        for (int i = 0; i < itemBeanList.size(); i++) {
                            ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean bean = itemBeanList.get(i);
                            // Worked case: three SKUs give first, middle and last rows; two give
                            // first and last; one gives only a first row, because index 0 is
                            // checked before the last index.
                            if (i == 0) {
                                ShoppingConfirmOrderMultiItem item = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                item.setFirst(true);
                                orderMultiitemList.add(item);
                            } else if (i == itemBeanList.size() - 1) {
                                ShoppingConfirmOrderMultiItem item = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                item.setLast(true);
                                orderMultiitemList.add(item);
                            } else {
                                orderMultiitemList.add(ShoppingConfirmOrderMultiItem.createSkuItem(bean));
                            }
                        }

                        // The first SKU's product flag decides the summary type for the whole
                        // order: 1 adds a normal summary, 2 adds a periodic one with distribution
                        // and delivery dates, and any other value adds no summary row.
                        ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean bean = itemBeanList.get(0);
                        int productFlag = bean.getProductFlag();

                        if (productFlag == 1) {


                            isPeriodicPurchase = false;
                            //普通优惠商品订单
                            ShoppingConfirmOrderMultiItem item = ShoppingConfirmOrderMultiItem.createNormalInfoItem();
                            item.setProduct_total_price(response.getProductTotalPrice());
                            item.setCoupon_id(response.getCouponId());
                            item.setPromotion_price(response.getPromotionPrice());
                            item.setFreight_price(response.getFreightPrice());
                            item.setPrice(response.getPrice());
                            orderMultiitemList.add(item);
                        } else if (productFlag == 2) {
                            //周期购商品订单
                            isPeriodicPurchase = true;
                            ShoppingConfirmOrderMultiItem item = ShoppingConfirmOrderMultiItem.createPeriodicInfoItem();
                            item.setProduct_total_price(response.getProductTotalPrice());
                            item.setCoupon_id(response.getCouponId());
                            item.setPromotion_price(response.getPromotionPrice());
                            item.setFreight_price(response.getFreightPrice());
                            item.setPrice(response.getPrice());
                            item.setDistribution(bean.getDistribution());
                            item.setFirst_delivery_date(response.getFirstDeliveryDate());
                            item.setLatest_delivery_date(response.getLatestDeliveryDate());
                            orderMultiitemList.add(item);
                        }

                    }
                    // The list is emitted as Object and cast back to ArrayList in the consumer on
                    // the main thread.
                    emitter.onSuccess(orderMultiitemList);
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            // setListData runs here on the main thread, where adapter data changes
                            // must happen.
                            ArrayList<ShoppingConfirmOrderMultiItem> orderMultiitemList = (ArrayList<ShoppingConfirmOrderMultiItem>) object;
                            setListData(orderMultiitemList);
                        }
                    });

        }
    }

    
    /**
     * dataList must not be null. An empty list is ignored and not applied, so the current rows,
     * setNewData and the refresh are left as they are.
     */
    public void setListData(List<ShoppingConfirmOrderMultiItem> dataList) {
        if (dataList.isEmpty()) {
            return;
        }
        mAllDataList.clear();
        mAllDataList.addAll(dataList);
        if (mAllDataList.size() > 0) {
            setNewData(mAllDataList);
            notifyDataSetChanged();
        }
    }
}
