/*
 * Shows a shopping order list in which each order is split into four kinds of row: a header with
 * the order or after-sale number and status, one row per SKU, a price summary, and an action row
 * with two buttons. convert picks the binding by view type. It tags every row's root view with its
 * order bean, so innerItemListener can read the order back when a row is clicked. The action
 * buttons get their labels and targets from the order's state flags and lead to cancel, logistics,
 * pay, confirm-receipt or undo-after-sale flows. Local changes edit the bean or the data list and
 * then post notifyDataSetChanged, while confirm-receipt asks the owning fragment to refresh; most
 * actions also report a click label through the fragment's button_click_PT.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderConstant;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.kspay.shopping.KsShoppingPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingOrderListFragment;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderListTagTextView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class ShoppingMyOrderListAdapter extends BaseMultiItemQuickAdapter<ShoppingOrderListMultiItem, BaseViewHolder> {
    /**
     * Owning fragment, passed in by the constructor; it receives click reports through
     * button_click_PT and the refresh after a confirmed receipt, and most uses check it for null
     * first.
     */
    ShoppingOrderListFragment belongFragment = null;

    public ShoppingMyOrderListAdapter(ShoppingOrderListFragment belongFragment) {
        // Passing null gives the base adapter an empty list, so rows only appear once data is
        // supplied later.
        super(null);
        this.belongFragment = belongFragment;
        // Each of the four item type constants is tied to its own layout, and convert branches on
        // these same constants.
        addItemType(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_TITLE, R.layout.shopping_order_list_item_layout_title);
        addItemType(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_SKU, R.layout.shopping_order_list_item_layout_sku);
        addItemType(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_PRICE, R.layout.shopping_order_list_item_layout_price);
        addItemType(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_OPRATION, R.layout.shopping_order_list_item_layout_opration);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingOrderListMultiItem item, int position) {
        // A row with no order bean is not bound and is not tagged, so its view keeps whatever it
        // showed last.
        if (item.getMyOrderBean() == null) {
            return;
        }
        // The root view carries the order bean so innerItemListener can recover the order from the
        // clicked view alone.
        helper.getConvertView().setTag(item.getMyOrderBean());
        if (helper.getItemViewType() == ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_TITLE) {
            final ShoppingMyOrderListData.MyOrderBean myOrderBean = item.getMyOrderBean();
            TextView tvOrderNo = helper.getView(R.id.tvOrderNo);
            TextView tvStatus = helper.getView(R.id.tvStatus);
            // The three after-sale statuses label the header with the refund number ("售后单号");
            // every other status shows the trade number ("订单编号").
            switch (myOrderBean.getStatus()) {
                case ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_ING:
                case ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_OK:
                case ShoppingOrderConstant.TRADE_STATUS_SALEAFTER_CLOSED:
                    tvOrderNo.setText("售后单号：" + myOrderBean.getRefundNo());
                    break;
                default:
                    tvOrderNo.setText("订单编号：" + myOrderBean.getTradeNo());
                    break;
            }
            tvStatus.setText(myOrderBean.getStatusStr());
        } else if (helper.getItemViewType() == ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_SKU) {
            // A SKU row with no SKU object is left unbound.
            if (item.getmSku() == null) {
                return;
            }
            ShoppingMyOrderListData.MyOrderBean.MyOrderSku sku = item.getmSku();
            SimpleDraweeView productImage = helper.getView(R.id.productImage);
            ShoppingOrderListTagTextView tvProductInfo_title = helper.getView(R.id.tagtitle);
            // The tag title view gets the whole multi-item, not just the SKU.
            tvProductInfo_title.setInfo(item);
            TextView shopping_member_flag = helper.getView(R.id.shopping_member_flag);
            // The member tag is shown only when its text is non-empty and is set to GONE
            // otherwise, so a recycled row never keeps another SKU's tag.
            if (!TextUtils.isEmpty(sku.getPromotionMemberTag())) {
                shopping_member_flag.setVisibility(View.VISIBLE);
                shopping_member_flag.setText(sku.getPromotionMemberTag());
            } else {
                shopping_member_flag.setVisibility(View.GONE);
            }
            TextView tvProductInfo = helper.getView(R.id.tvProductInfo);
            TextView tvProductPrice = helper.getView(R.id.tvProductPrice);
            TextView tvProductPriceRatio = helper.getView(R.id.tvProductPriceRatio);


            // When there is no URL, setting a null URI clears the image, so a recycled row does
            // not show the previous product's picture.
            if (!TextUtils.isEmpty(sku.getImageUrl())) {
                productImage.setImageURI(sku.getImageUrl());
            } else {
                productImage.setImageURI((String) null);
            }
            tvProductInfo.setText(sku.getSkuSpec());
            tvProductPrice.setText(sku.getPrice());
            // The quantity gets an "x" prefix, e.g. num 3 shows as "x3".
            tvProductPriceRatio.setText("x" + sku.getNum());
        } else if (helper.getItemViewType() == ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_PRICE) {
            final ShoppingMyOrderListData.MyOrderBean myOrderBean = item.getMyOrderBean();
            TextView tvProductTotal = helper.getView(R.id.tvProductTotal);
            TextView tvPayMoney = helper.getView(R.id.tvPayMoney);
            TextView tvTotalPriceTitle = helper.getView(R.id.tvTotalPriceTitle);
            // The item count adds up num over every SKU of the order, e.g. SKUs with num 2 and 1
            // give "共3件商品"; getSkuList must not return null here because it is iterated directly.
            int totalCount = 0;
            List<ShoppingMyOrderListData.MyOrderBean.MyOrderSku> skuList = myOrderBean.getSkuList();
            for (ShoppingMyOrderListData.MyOrderBean.MyOrderSku sk : skuList) {
                totalCount += sk.getNum();
            }
            tvProductTotal.setText(String.format("共%d件商品", totalCount));
            // The order price is shown as returned, with a "¥" prefix and no formatting.
            tvPayMoney.setText("¥" + myOrderBean.getPrice());
            // Unpaid orders are labelled as the amount due ("应付金额"); every other state is labelled
            // as the amount paid ("实付金额").
            if (myOrderBean.isUnPay()) {
                tvTotalPriceTitle.setText("应付金额:");
            } else {
                tvTotalPriceTitle.setText("实付金额:");
            }
            // Both branches set a background because the row may be recycled: the rounded drawable
            // when the item asks for it, plain white otherwise.
            if (item.isPriceRoundConer()) {
                helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
            } else {
                helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (helper.getItemViewType() == ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_OPRATION) {
            final ShoppingMyOrderListData.MyOrderBean myOrderBean = item.getMyOrderBean();
            TextView tvLeftCancel = helper.getView(R.id.tvLeftCancel);
            TextView tvRightPay = helper.getView(R.id.tvRightPay);
            helper.addOnClickListener(R.id.tvLeftCancel);
            helper.addOnClickListener(R.id.tvRightPay);
            // Each button carries the order bean as its tag, in the same way as the row's root
            // view.
            tvLeftCancel.setTag(myOrderBean);
            tvRightPay.setTag(myOrderBean);

            // Both buttons are reset to visible first because the branches below only ever hide
            // them, and a recycled row may have been hidden by an earlier order. If no branch
            // matches, both buttons are hidden.
            tvLeftCancel.setVisibility(View.VISIBLE);
            tvRightPay.setVisibility(View.VISIBLE);
            // Labels are chosen by the first matching flag in this order: awaiting receipt,
            // unpaid, after-sale in progress, after-sale closed, after-sale OK. For example, an
            // unpaid order shows "取消订单" on the left and "立即付款" on the right, while a closed
            // after-sale shows only "售后查询" on the left.
            if (myOrderBean.isUnReceiveGoods()) {
                tvLeftCancel.setText("查看物流");
                tvRightPay.setText("确认收货");
            } else if (myOrderBean.isUnPay()) {
                tvLeftCancel.setText("取消订单");
                tvRightPay.setText("立即付款");
            } else if (myOrderBean.isSaleAfterIng()) { //售后
                // While an after-sale is in progress, the undo button is offered only when
                // isShowAfterSale is true; the progress button is always shown.
                if (myOrderBean.isShowAfterSale()) {
                    tvLeftCancel.setText("撤销售后");
                    tvLeftCancel.setVisibility(View.VISIBLE);
                } else {
                    tvLeftCancel.setVisibility(View.GONE);
                }
                tvRightPay.setText("售后进度");
            } else if (myOrderBean.isSaleAfterClosed()) {//售后关闭
                tvLeftCancel.setText("售后查询");
                tvRightPay.setVisibility(View.GONE);
            } else if (myOrderBean.isSaleAfterOK()) {//售后成功
                tvLeftCancel.setText("售后查询");
                tvRightPay.setVisibility(View.GONE);
            } else {
                tvLeftCancel.setVisibility(View.GONE);
                tvRightPay.setVisibility(View.GONE);
            }


            // The listener checks the order's flags again at click time instead of reading the
            // label. It tests unpaid before awaiting receipt, which is the reverse of the
            // labelling order above. Closed or successful after-sales open the progress screen by
            // refund number and type.
            tvLeftCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOrderBean == null) {
                        return;
                    }

                    if (myOrderBean.isUnPay()) {
                        tvLeftClickCancleOrder(myOrderBean, position);
                    } else if (myOrderBean.isUnReceiveGoods()) {
                        tvLeftClickExpress(myOrderBean, position);
                    } else if (myOrderBean.isSaleAfterIng()) {
                        cancleSaleAfter(mContext, myOrderBean);
                    } else if (myOrderBean.isSaleAfterClosed() || myOrderBean.isSaleAfterOK()) {
                        ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, myOrderBean.getRefundNo(), myOrderBean.getRefundType());
                    }
                }
            });
            // The right button pays, confirms receipt, or opens after-sale progress and reports
            // "sales_progress"; closed and successful after-sales have no right-hand action, which
            // matches the button being hidden for them.
            tvRightPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOrderBean == null) {
                        return;
                    }

                    if (myOrderBean.isUnPay()) {
                        tvRightClickPay(myOrderBean, position);
                    } else if (myOrderBean.isUnReceiveGoods()) {
                        tvRightClickConfirmReceipt(myOrderBean, position);
                    } else if (myOrderBean.isSaleAfterIng()) {
                        ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, myOrderBean.getRefundNo(), myOrderBean.getRefundType());
                        if (belongFragment != null) {
                            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(), "sales_progress");
                        }
                    }
                }
            });
        }
    }

    /**
     * Row click handler, exposed as a public field for the owner to attach; it depends on the tag
     * that convert put on the row's root view.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            // A missing tag ends the click without navigating anywhere.
            ShoppingMyOrderListData.MyOrderBean bean = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
            if (bean == null) {
                return;
            }
            // Any of the three after-sale states opens after-sale progress by refund number and
            // type; every other order opens the order detail by trade number.
            if (bean.isSaleAfterIng() || bean.isSaleAfterClosed() || bean.isSaleAfterOK()) {
                ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, bean.getRefundNo(), bean.getRefundType());
            } else {
                ShoppingOrderDetailActivity.startActivity(mContext, bean.getTradeNo());
            }


        }
    };

    /**
     * Shows the cancel dialog for the trade number; the listener given here runs when the
     * cancellation is confirmed.
     */
    private void tvLeftClickCancleOrder(final ShoppingMyOrderListData.MyOrderBean tagOrderBean, final int position) {
        if (tagOrderBean == null) {
            return;
        }
        // mContext is cast to Activity, so the adapter must be created with an Activity context.
        ShoppingCancelOrderDialog.popCouponDialog((Activity) mContext, tagOrderBean.getTradeNo(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagOrderBean == null) {
                    return;
                }
                // On confirm, the order is marked 99 and every row carrying that order is
                // removed from the adapter's data.
                tagOrderBean.setStatus(99);
                List<ShoppingOrderListMultiItem> myOrders = getData();
                if (myOrders != null) {
                    // The loop runs backwards so each removal leaves the indexes still to be
                    // visited unchanged. It compares by reference (==), so every row built from
                    // this exact bean instance goes, e.g. its header, two SKU rows, price row and
                    // action row.
                    for (int i = myOrders.size() - 1; i >= 0; i--) {
                        if (myOrders.get(i).getMyOrderBean() == tagOrderBean) {
                            myOrders.remove(i);
                        }
                    }
                }
                // new Handler() binds to the current thread's looper, so the refresh runs after
                // this click callback returns rather than during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                if (belongFragment != null) {
                    belongFragment.button_click_PT(tagOrderBean.getTradeNo(), tagOrderBean.isCycle(), "close_order");
                }
            }
        });

    }

    /**
     * Opens the logistics screen for the trade number with an empty second argument, then reports
     * "check_Logistics".
     */
    private void tvLeftClickExpress(ShoppingMyOrderListData.MyOrderBean bean, int position) {
        if (bean == null) {
            return;
        }
        ShoppingExpressDetailActivity.startActivity(mContext, bean.getTradeNo(), "");
        if (belongFragment != null) {
            belongFragment.button_click_PT(bean.getTradeNo(), bean.isCycle(), "check_Logistics");
        }
    }

    /**
     * 撤销售后
     */
    private void cancleSaleAfter(Context context, ShoppingMyOrderListData.MyOrderBean bean) {
        // The "after_sale" report is sent when the dialog opens, before the user confirms or
        // declines the undo.
        if (context == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (belongFragment != null) {
            belongFragment.button_click_PT(bean.getTradeNo(), bean.isCycle(), "after_sale");
        }
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.comment_delete_dialog))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The shared comment_delete_dialog layout is relabelled: the view named del_btn becomes
        // "取消" and only dismisses, and the view named cancel_btn becomes "确定" and sends the undo
        // request.
        TextView comment_delete_tip_tv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        comment_delete_tip_tv.setText("是否确认撤销售后？");
        final TextView comment_delete_del_btn = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        comment_delete_del_btn.setText("取消");
        comment_delete_del_btn.setTextColor(Color.parseColor("#ff4285f4"));
        TextView comment_delete_cancel_btn = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        comment_delete_cancel_btn.setText("确定");
        comment_delete_cancel_btn.setTextColor(Color.parseColor("#ff4285f4"));
        comment_delete_del_btn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Confirming closes the dialog first and then sends the cancel request with the order's
        // refund number.
        comment_delete_cancel_btn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            ShoppingHttpRequestHelper.shoppingTradeRefundCancel(bean.getRefundNo(), new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString response) {
                    // Success requires a non-null response, errCode 0 and a true result flag; any
                    // other outcome just goes on to the superclass handling.
                    if (response != null && response.errCode() == 0 && response.result().isFlag()) {
                        ToastUtil.showMessage("撤销售后成功");
                        if ( bean == null) {
                            return super.onResponse(response);
                        }
                        // The status is changed locally to 130 rather than reloading the list, and
                        // the posted notify redraws the rows with the state derived from it.
                        bean.setStatus(130);

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    return super.onResponse(response);
                }
            });

        });

        dialog.show();
    }

    /**
     * Payment is started with a result bean that holds only the trade number, then "pay_now" is
     * reported.
     */
    private void tvRightClickPay(ShoppingMyOrderListData.MyOrderBean bean, int position) {
        if (bean == null) {
            return;
        }
        ShoppingOrderCreateResultBean data = new ShoppingOrderCreateResultBean();
        data.setTradeNo(bean.getTradeNo());
        // mContext must be an Activity here too, because of the cast.
        KsShoppingPayManager.getKsPayManager().payForShoppingProduct((Activity) mContext, false, data);
        if (belongFragment != null) {
            belongFragment.button_click_PT(bean.getTradeNo(), bean.isCycle(), "pay_now");
        }
    }

    /**
     * Opens the confirmation dialog and reports "confirm_receipt" straight away, before the user
     * answers.
     */
    private void tvRightClickConfirmReceipt(final ShoppingMyOrderListData.MyOrderBean bean, int position) {
        if (bean == null) {
            return;
        }
        confirmReceiceDialog(mContext, bean);
        if (belongFragment != null) {
            belongFragment.button_click_PT(bean.getTradeNo(), bean.isCycle(), "confirm_receipt");
        }
    }

    /**
     * Uses the same relabelled dialog layout as the undo-after-sale flow, with "是否确认收货？" as the
     * question.
     */
    private void confirmReceiceDialog(Context context, ShoppingMyOrderListData.MyOrderBean bean) {
        if (context == null) {
            return;
        }
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.comment_delete_dialog))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        TextView comment_delete_tip_tv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        comment_delete_tip_tv.setText("是否确认收货？");
        final TextView comment_delete_del_btn = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        comment_delete_del_btn.setText("取消");
        comment_delete_del_btn.setTextColor(Color.parseColor("#ff4285f4"));
        TextView comment_delete_cancel_btn = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        comment_delete_cancel_btn.setText("确定");
        comment_delete_cancel_btn.setTextColor(Color.parseColor("#ff4285f4"));
        comment_delete_del_btn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Confirming dismisses the dialog and sends the receipt request with the trade number and
        // the order type.
        comment_delete_cancel_btn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The numeric order type is sent as text via String.valueOf, e.g. 2 becomes "2".
            ShoppingHttpRequestHelper.shoppingTradeOrderReceive(bean.getTradeNo(), String.valueOf(bean.getOrderType()), new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString response) {
                    // On the same success test as the undo flow, this shows a toast and asks the
                    // fragment to reload instead of editing the bean locally.
                    if (response != null && response.errCode() == 0 && response.result().isFlag()) {
                        ToastUtil.showMessage("确认收货成功");
                        belongFragment.onRefresh();
                    }
                    return super.onResponse(response);
                }
            });
        });
        dialog.show();
    }

}
