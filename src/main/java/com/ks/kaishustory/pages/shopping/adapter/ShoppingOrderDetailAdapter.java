/*
 * Binds each row of an order-detail list. The constructor registers one layout per
 * ShoppingOrderDetailShowItem type, and convert sends each item to the binder for its type. The
 * binders read the order bean, SKU or delivery entry from the item, set text and visibility, and
 * store those objects as view tags. innerItemListner later reads the tags to open product detail,
 * sub-order detail, refund or after-sale screens, or after-sale progress. The isCycleSubOrder flag
 * is read at bind time and changes the price and info rows. statusBar keeps the last bound status
 * header so that destroy can stop its timer.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingAskForSaleAfterAndRefundActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSubOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderDetailStatusBar;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.sobot.chat.utils.SobotChatManager;

import java.util.Locale;

/**
 * Each item's getItemType value selects a layout registered in the constructor, so every type
 * handled in convert also needs an addItemType entry there.
 */
public class ShoppingOrderDetailAdapter extends BaseMultiItemQuickAdapter<ShoppingOrderDetailShowItem, BaseViewHolder> {

    /**
     * Used to launch screens, reach the clipboard and start chat, and it is cast to
     * ShoppingOrderDetailActivity for click reporting, so the host must be that activity.
     */
    private Context mContext;
    /**
     * Read only while binding, so a change affects only rows bound after it.
     */
    private boolean isCycleSubOrder;
    /**
     * Overwritten each time the top status row is bound, so only the most recently bound status
     * bar is reachable from destroy.
     */
    private ShoppingOrderDetailStatusBar statusBar;

    public ShoppingOrderDetailAdapter(Context context, boolean isCycleSubOrder) {
        // Starts with no data; the rows are supplied later through the base adapter.
        super(null);
        this.mContext = context;
        this.isCycleSubOrder = isCycleSubOrder;
        // The seven types registered here match the seven cases in convert.
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_TOP_TRADE_STATUS, R.layout.item_shopping_order_detail_top_trade_status_adapter);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_TITLE, R.layout.item_shopping_order_detail_title);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_TITLE_CYCLE, R.layout.item_shopping_order_detail_title_cycle);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_PRODUCT, R.layout.item_shopping_order_detail_goods);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_PRODUCT_CYCLE, R.layout.item_shopping_order_detail_goods_cycle);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_PRICE_LAYOUT, R.layout.item_shopping_order_detail_price);
        this.addItemType(ShoppingOrderDetailShowItem.ITEM_TYPE_ORDEREXT_LAYOUT, R.layout.item_shopping_order_detail_ext);
    }

    /**
     * Does not rebind, so rows already on screen keep their old layout until the list is
     * refreshed.
     */
    public void setCycleSubOrder(boolean cycleSubOrder) {
        isCycleSubOrder = cycleSubOrder;
    }

    /**
     * Stops the timer of the last bound status bar; if the top row was never bound, the field is
     * null and nothing happens.
     */
    public void destroy() {
        if (statusBar != null) {
            statusBar.timerObservableDestroy();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingOrderDetailShowItem item, int position) {
        switch (item.getItemType()) {
            case ShoppingOrderDetailShowItem.ITEM_TYPE_TOP_TRADE_STATUS:
                setTradeStatusUI(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_TITLE:
                setTitleUI(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_TITLE_CYCLE:
                setCycleTitleUI(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_PRODUCT:
                setOrderGoodsUI(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_PRODUCT_CYCLE:
                setOrderGoodsUICycle(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_PRICE_LAYOUT:
                setPriceLayout(helper, item);
                break;
            case ShoppingOrderDetailShowItem.ITEM_TYPE_ORDEREXT_LAYOUT:
                setExtInfoLayout(helper, item);
                break;
        }
    }

    private void setTradeStatusUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        // The row's root view is itself the custom status bar, so the convert view is cast
        // directly and kept for destroy.
        statusBar = (ShoppingOrderDetailStatusBar) helper.getConvertView();
        if (statusBar != null && item != null) {
            // Passes the sub-order flag so the bar can render differently for a cycle sub-order.
            statusBar.setData(item, isCycleSubOrder);
        }
    }

    /**
     * Only sets the text in one case; in every other case the view's text is not touched here.
     */
    private void setTitleUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tv_cycle_num = helper.getView(R.id.tv_cycle_num);
        if (item == null || tv_cycle_num == null) {
            return;
        }
        ShoppingOrderDetailBean orderDetailBean = item.shoppingOrderDetailBean;
        if (orderDetailBean == null) {
            return;
        }

        // Non-normal orders with a positive sort show their round number, for example sort 3 gives
        // "第3次"; sort 0 or a normal order skips it.
        if (!orderDetailBean.isNormalOrder() && orderDetailBean.getSort() > 0) {
            tv_cycle_num.setText("第" + orderDetailBean.getSort() + "次");
        }
    }

    /**
     * Writes the delivery count for cycle orders and empty text in every other case, so a recycled
     * row never keeps an old count.
     */
    private void setCycleTitleUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tv_cycle_title = helper.getView(R.id.tv_cycle_title);
        if (item == null || tv_cycle_title == null) {
            return;
        }

        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;
        if (shoppingOrderDetailBean == null) {
            tv_cycle_title.setText("");
        } else if (shoppingOrderDetailBean.isCycleOrder() && shoppingOrderDetailBean.getCycleInfoList() != null) {
            // The count is the size of the cycle list, for example 4 entries gives "配送计划 | 共配送4次".
            tv_cycle_title.setText("配送计划 | 共配送" + shoppingOrderDetailBean.getCycleInfoList().size() + "次");
        } else {
            tv_cycle_title.setText("");
        }
    }

    private void setOrderGoodsUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        // The background is chosen before the null check below, from the item's round-corner flag.
        if (item.isHaveRoundCorner()) {
            helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
        } else {
            helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        SimpleDraweeView sdv_item_order_detail_goods_icon = helper.getView(R.id.sdv_item_order_detail_goods_icon);
        TextView tv_item_order_detail_goods_name = helper.getView(R.id.tv_item_order_detail_goods_name);
        TextView tv_item_order_detail_goods_sku_property = helper.getView(R.id.tv_item_order_detail_goods_sku_property);
        TextView tv_item_order_detail_goods_price = helper.getView(R.id.tv_item_order_detail_goods_price);
        TextView unit = helper.getView(R.id.unit);
        TextView tv_order_detail_goods_count = helper.getView(R.id.tv_order_detail_goods_count);
        TextView tv_can_opration = helper.getView(R.id.tv_can_opration);

        // With no SKU there is nothing to show, so the views keep whatever they held before.
        if (item == null || item.skuListBean == null) {
            return;
        }
        ShoppingOrderDetailBean.OrderDetailSku orderDetailSku = item.skuListBean;

        // 商品图片
        if (!TextUtils.isEmpty(orderDetailSku.getImageUrl())) {
            sdv_item_order_detail_goods_icon.setImageURI(orderDetailSku.getImageUrl());
        } else {
            // An empty URL passes null so a recycled row drops the previous product's image.
            sdv_item_order_detail_goods_icon.setImageURI((String) null);
        }
        //商品名称
        tv_item_order_detail_goods_name.setText(orderDetailSku.getSkuName());
        // 规格
        tv_item_order_detail_goods_sku_property.setText(orderDetailSku.getSkuSpec());
        // 价格
        if (isCycleSubOrder) {
            unit.setVisibility(View.GONE);
            tv_item_order_detail_goods_price.setVisibility(View.GONE);
        } else {
            unit.setVisibility(View.VISIBLE);
            tv_item_order_detail_goods_price.setVisibility(View.VISIBLE);
            tv_item_order_detail_goods_price.setText(orderDetailSku.getPrice());
        }
        // 数量
        tv_order_detail_goods_count.setText("x " + orderDetailSku.getNum());

        // 售后进行中或售后成功，显示状态，可跳转售后详情,优先显示
        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;
        // The label is reset to hidden and empty first, so a recycled row never keeps an old
        // label. The checks below also rely on GONE meaning "no after-sale label chosen yet".
        tv_can_opration.setVisibility(View.GONE);
        tv_can_opration.setText("");
        if (shoppingOrderDetailBean != null) {
            //售后进行中或售后成功
            if (!TextUtils.isEmpty(orderDetailSku.getRefundNo())) {
                // Only 110 and 120 show a label; 130 and any other value leave it hidden, so the
                // action branch below can still apply.
                if (orderDetailSku.getRefundStatus() == 110) {
                    tv_can_opration.setVisibility(View.VISIBLE);
                    tv_can_opration.setText("售后中");
                } else if (orderDetailSku.getRefundStatus() == 130) {
                    // 售后失败不显示状态
                } else if (orderDetailSku.getRefundStatus() == 120) {
                    tv_can_opration.setVisibility(View.VISIBLE);
                    tv_can_opration.setText("售后成功");
                }
            }
            //未发货，申请退款，已发货申请售后
            if (tv_can_opration.getVisibility() == View.GONE) {
                if (shoppingOrderDetailBean.isUnSend()) {
                    //未发货
                    if (orderDetailSku.isShowApplyAfterSale()) {
                        tv_can_opration.setVisibility(View.VISIBLE);
                        tv_can_opration.setText("申请退款");
                    }
                } else if (shoppingOrderDetailBean.isUnReceiveGoods()) {
                    //已发货
                    if (orderDetailSku.isShowApplyAfterSale()) {
                        tv_can_opration.setVisibility(View.VISIBLE);
                        tv_can_opration.setText("申请退款");
                    }
                } else if (shoppingOrderDetailBean.isFinished()) {
                    //已完成
                    if (orderDetailSku.isShowApplyAfterSale()) {
                        tv_can_opration.setVisibility(View.VISIBLE);
                        tv_can_opration.setText("申请售后");
                    }
                } else {
                    // Any other order state keeps the label hidden.
                    tv_can_opration.setVisibility(View.GONE);
                }
            }
            // The default tag holds the order and the shopping_sku tag holds the SKU;
            // onItemChildClick reads both and returns if either is missing.
            tv_can_opration.setTag(shoppingOrderDetailBean);
            tv_can_opration.setTag(R.id.shopping_sku, orderDetailSku);
        }

        // Taps on the label go to the base adapter's child-click callback, which
        // innerItemListner.onItemChildClick handles by view id.
        helper.addOnClickListener(R.id.tv_can_opration);

        // The SKU tag on the whole row is what onSimpleItemClick uses to open product detail.
        helper.itemView.setTag(orderDetailSku);
    }

    private void setOrderGoodsUICycle(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tv_cycle_index = helper.getView(R.id.tv_cycle_index);
        TextView tv_cycle_time = helper.getView(R.id.tv_cycle_time);
        TextView tv_cycle_title = helper.getView(R.id.tv_cycle_title);
        TextView tv_cycle_desc = helper.getView(R.id.tv_cycle_desc);
        TextView tv_cycle_status = helper.getView(R.id.tv_cycle_status);
        View iv_round = helper.getView(R.id.iv_round);
        View view_line = helper.getView(R.id.view_line);

        if (item == null || item.cycleOne == null) {
            return;
        }

        // The last entry hides its dot and connecting line. For example, with 4 cycles, index 3
        // hides them and indexes 0 to 2 show them. INVISIBLE keeps the space so the rows stay
        // aligned, and a negative index always shows them.
        if (item.getCycleOneIndex() >= 0 && item.getCycleOneIndex() == (item.getHowManyCycles() - 1)) {
            iv_round.setVisibility(View.INVISIBLE);
            view_line.setVisibility(View.INVISIBLE);
        } else {
            iv_round.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }

        ShoppingOrderDetailBean.CycleInfoListBean cycleOne = item.cycleOne;
        tv_cycle_index.setText(cycleOne.getIndexStr());
        tv_cycle_time.setText(cycleOne.getDeliveryDate());
        tv_cycle_title.setText(cycleOne.getSkuName());
        tv_cycle_desc.setText(cycleOne.getSkuSpec());
        tv_cycle_status.setText(cycleOne.getStatusStr());
        // Status 70 and status 50 each get their own colour; 100 and every unlisted status share
        // one colour.
        if (cycleOne.getStatus() == 100) {
            tv_cycle_status.setTextColor(Color.parseColor("#9b9b9b"));
        } else if (cycleOne.getStatus() == 70) {
            tv_cycle_status.setTextColor(Color.parseColor("#4d88ff"));
        } else if (cycleOne.getStatus() == 50) {
            tv_cycle_status.setTextColor(Color.parseColor("#ffac2d"));
        } else {
            tv_cycle_status.setTextColor(Color.parseColor("#9b9b9b"));
        }

        // The delivery-entry tag makes a row tap open that delivery's sub-order detail.
        helper.itemView.setTag(cycleOne);
    }

    private void setPriceLayout(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tv_order_total_price = helper.getView(R.id.tv_order_total_price);
        TextView tv_order_use_coupon = helper.getView(R.id.tv_order_use_coupon);
        TextView tv_order_freight_price = helper.getView(R.id.tv_order_freight_price);
        Group shifujine_view = helper.getView(R.id.shifujine_view);
        TextView tv_goods_actual_price = helper.getView(R.id.tv_goods_actual_price);

        // 订单实付金额
        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }
        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;

        // The paid-amount group appears only for finished, shipped, unsent and in-service orders;
        // every other state hides it.
        if (shoppingOrderDetailBean.isFinished() || shoppingOrderDetailBean.isUnReceiveGoods() ||
                shoppingOrderDetailBean.isUnSend() || shoppingOrderDetailBean.isServiceing()) {
            shifujine_view.setVisibility(View.VISIBLE);
            tv_goods_actual_price.setText(shoppingOrderDetailBean.getPrice());
        } else {
            shifujine_view.setVisibility(View.GONE);
        }

        // 价格明细：商品总价、配送费、优惠券
        tv_order_total_price.setText("¥ " + shoppingOrderDetailBean.getTotalPrice());
        tv_order_freight_price.setText("+¥ " + shoppingOrderDetailBean.getFreightPrice());
        tv_order_use_coupon.setText("-¥ " + shoppingOrderDetailBean.getCouponPrice());
    }

    private void setExtInfoLayout(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tv_order_beizhu_context = helper.getView(R.id.tv_order_beizhu_context);
        TextView tv_order_id_context = helper.getView(R.id.tv_order_id_context);
        TextView order_submit_time_context = helper.getView(R.id.order_submit_time_context);
        TextView pay_method_context = helper.getView(R.id.pay_method_context);
        TextView pay_time_context = helper.getView(R.id.pay_time_context);
        TextView tv_copy_orderno = helper.getView(R.id.tv_copy_orderno);
        TextView send_time_context = helper.getView(R.id.send_time_context);
        TextView over_time_context = helper.getView(R.id.over_time_context);
        TextView close_time_context = helper.getView(R.id.close_time_context);
        TextView peisong_type_context = helper.getView(R.id.peisong_type_context);
        TextView firstsend_time_context = helper.getView(R.id.firstsend_time_context);

        View view_order_beizhu = helper.getView(R.id.view_order_beizhu);
        View view_order_id = helper.getView(R.id.view_order_id);
        View view_order_submit_time = helper.getView(R.id.view_order_submit_time);
        View view_pay_method = helper.getView(R.id.view_pay_method);
        View view_pay_time = helper.getView(R.id.view_pay_time);
        View view_send_time = helper.getView(R.id.view_send_time);
        View view_over_time = helper.getView(R.id.view_over_time);
        View view_close_time = helper.getView(R.id.view_close_time);
        View view_peisong_type = helper.getView(R.id.view_peisong_type);
        View view_firstsend_time = helper.getView(R.id.view_firstsend_time);

        // Every info row is hidden first so each bind starts clean, and the branches below re-show
        // only the rows that apply to this order.
        view_order_beizhu.setVisibility(View.GONE);
        view_order_id.setVisibility(View.GONE);
        view_order_submit_time.setVisibility(View.GONE);
        view_pay_method.setVisibility(View.GONE);
        view_pay_time.setVisibility(View.GONE);
        view_send_time.setVisibility(View.GONE);
        view_over_time.setVisibility(View.GONE);
        view_close_time.setVisibility(View.GONE);
        view_peisong_type.setVisibility(View.GONE);
        view_firstsend_time.setVisibility(View.GONE);

        // Attached before the null check, so the customer-service button works even when the item
        // has no order bean.
        helper.getView(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联系客服
                gotoCustomService();
                // The cast needs the host to be ShoppingOrderDetailActivity; it records the click
                // under "customer".
                ShoppingOrderDetailActivity target = (ShoppingOrderDetailActivity) mContext;
                if (target != null) {
                    target.button_click_PT("customer", "");
                }
            }
        });

        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }

        // Final so both click listeners can capture the order bound to this row.
        final ShoppingOrderDetailBean bean = item.shoppingOrderDetailBean;
        tv_copy_orderno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制订单id
                ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trade number to the clipboard, confirms with a toast and reports
                // "to_copy".
                copy.setText(bean.getTradeNo());
                ToastUtil.showMessage("复制成功");
                ShoppingOrderDetailActivity target = (ShoppingOrderDetailActivity) mContext;
                if (target != null) {
                    target.button_click_PT("to_copy", "");
                }
            }
        });

        // A remark row appears only when there is remark text.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            view_order_beizhu.setVisibility(View.VISIBLE);
            tv_order_beizhu_context.setText(bean.getRemark());
        }

        // The order number row is always shown once a bean exists.
        view_order_id.setVisibility(View.VISIBLE);
        tv_order_id_context.setText(bean.getTradeNo());

        // Cycle sub-order details have no submit-time row.
        if (!isCycleSubOrder) {
            view_order_submit_time.setVisibility(View.VISIBLE);
            order_submit_time_context.setText(bean.getCreateTime());
        }

        // Normal orders add rows as the status goes on. 50 adds payment method and time, 70 adds
        // send time, and 100 adds finish time on top of those. 99 shows only close time, and 10 or
        // any other value adds nothing.
        if (bean.isNormalOrder()) {
            switch (bean.getStatus()) {
                case 10:
                    // 制单
                    break;
                case 50:
                    // The payment method row appears only when its text is non-empty; the same
                    // check repeats in every branch that shows it.
                    if (!TextUtils.isEmpty(bean.getPayTypeStr())) {
                        view_pay_method.setVisibility(View.VISIBLE);
                        pay_method_context.setText(bean.getPayTypeStr());
                    } else {
                        view_pay_method.setVisibility(View.GONE);
                    }
                    view_pay_time.setVisibility(View.VISIBLE);
                    pay_time_context.setText(bean.getPayTime());
                    break;
                case 99:
                    // 已关闭
                    view_close_time.setVisibility(View.VISIBLE);
                    close_time_context.setText(bean.getCloseTime());
                    break;
                case 70:
                    if (!TextUtils.isEmpty(bean.getPayTypeStr())) {
                        view_pay_method.setVisibility(View.VISIBLE);
                        pay_method_context.setText(bean.getPayTypeStr());
                    } else {
                        view_pay_method.setVisibility(View.GONE);
                    }
                    view_pay_time.setVisibility(View.VISIBLE);
                    pay_time_context.setText(bean.getPayTime());
                    view_send_time.setVisibility(View.VISIBLE);
                    send_time_context.setText(bean.getSendTime());

                    break;
                case 100:
                    // 已完成
                    if (!TextUtils.isEmpty(bean.getPayTypeStr())) {
                        view_pay_method.setVisibility(View.VISIBLE);
                        pay_method_context.setText(bean.getPayTypeStr());
                    } else {
                        view_pay_method.setVisibility(View.GONE);
                    }
                    view_pay_time.setVisibility(View.VISIBLE);
                    pay_time_context.setText(bean.getPayTime());
                    view_send_time.setVisibility(View.VISIBLE);
                    send_time_context.setText(bean.getSendTime());
                    view_over_time.setVisibility(View.VISIBLE);
                    over_time_context.setText(bean.getFinishTime());
                    break;
                default:
                    break;
            }
        } else { // cycle
            // Non-normal orders use their own status set, built around the delivery plan rather
            // than per-shipment times.
            switch (bean.getStatus()) {
                // Unpaid cycle orders show the delivery plan, if present, and the first delivery
                // date.
                case 10:
                    // 待付款
                    if (!TextUtils.isEmpty(bean.getDeliveryPlan())) {
                        view_peisong_type.setVisibility(View.VISIBLE);
                        peisong_type_context.setText(bean.getDeliveryPlan());
                    } else {
                        view_peisong_type.setVisibility(View.GONE);
                    }
                    view_firstsend_time.setVisibility(View.VISIBLE);
                    firstsend_time_context.setText(bean.getFirstDeliveryDate());
                    break;
                // Only the send time is shown, because delivery progress is read from each
                // sub-order.
                case 70:
                    // 配送中
                    // 总订单状态不做详细的显示，看具体某个子订单的状态
                    view_send_time.setVisibility(View.VISIBLE);
                    send_time_context.setText(bean.getSendTime());
                    break;
                // Paused orders show payment method, payment time and the delivery plan.
                case 98:
                    // 暂停中
                    if (!TextUtils.isEmpty(bean.getPayTypeStr())) {
                        view_pay_method.setVisibility(View.VISIBLE);
                        pay_method_context.setText(bean.getPayTypeStr());
                    } else {
                        view_pay_method.setVisibility(View.GONE);
                    }
                    view_pay_time.setVisibility(View.VISIBLE);
                    pay_time_context.setText(bean.getPayTime());
                    if (!TextUtils.isEmpty(bean.getDeliveryPlan())) {
                        view_peisong_type.setVisibility(View.VISIBLE);
                        peisong_type_context.setText(bean.getDeliveryPlan());
                    } else {
                        view_peisong_type.setVisibility(View.GONE);
                    }
                    break;
                // Closed orders show the close time and the delivery plan, if present.
                case 99:
                    // 已关闭
                    view_close_time.setVisibility(View.VISIBLE);
                    close_time_context.setText(bean.getCloseTime());
                    if (!TextUtils.isEmpty(bean.getDeliveryPlan())) {
                        view_peisong_type.setVisibility(View.VISIBLE);
                        peisong_type_context.setText(bean.getDeliveryPlan());
                    } else {
                        view_peisong_type.setVisibility(View.GONE);
                    }
                    break;
                // Finished orders show payment, plan and finish time.
                case 100:
                    // 已完成
                    if (!TextUtils.isEmpty(bean.getPayTypeStr())) {
                        view_pay_method.setVisibility(View.VISIBLE);
                        pay_method_context.setText(bean.getPayTypeStr());
                    } else {
                        view_pay_method.setVisibility(View.GONE);
                    }
                    view_pay_time.setVisibility(View.VISIBLE);
                    pay_time_context.setText(bean.getPayTime());
                    if (!TextUtils.isEmpty(bean.getDeliveryPlan())) {
                        view_peisong_type.setVisibility(View.VISIBLE);
                        peisong_type_context.setText(bean.getDeliveryPlan());
                    } else {
                        view_peisong_type.setVisibility(View.GONE);
                    }
                    view_over_time.setVisibility(View.VISIBLE);
                    over_time_context.setText(bean.getFinishTime());

                    // A sub-order's own detail replaces the payment time row with its send time.
                    if (isCycleSubOrder) {
                        // 子单订单详情
                        view_pay_time.setVisibility(View.GONE);
                        view_send_time.setVisibility(View.VISIBLE);
                        send_time_context.setText(bean.getSendTime());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 实付金额为0时，订单信息中不展示"支付方式"
         */
        if (!TextUtils.isEmpty(item.shoppingOrderDetailBean.getPrice())) {
            // Formats with Locale.US so the decimal mark is always '.', making the string compare
            // reliable. For example, "0" or "0.001" becomes "0.00" and hides the payment method,
            // while "0.01" keeps it. It runs after the switch, so it overrides any branch that
            // showed that row.
            String price = String.format(Locale.US, "%.2f", Double.parseDouble(item.shoppingOrderDetailBean.getPrice()));
            if ("0.00".equals(price)) {
                view_pay_method.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends users who are not logged in to phone login instead of opening chat; it does nothing
     * without a context.
     */
    private void gotoCustomService() {
        if (mContext == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
        } else {
            SobotChatManager.get().startSobotChat(mContext);
        }
    }

    /**
     * Handles row taps by tag type and label taps by view id. It is public so the host can attach
     * it to the list.
     */
    public final BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The base behaviour runs first, then the row's tag decides where to go.
            super.onSimpleItemClick(adapter, view, position);
            // sku信息跳转到商品详情
            Object tag = view.getTag();
            // A SKU tag opens product detail by product id and reports the SKU and product ids as
            // strings.
            if (tag instanceof ShoppingOrderDetailBean.OrderDetailSku) {
                ShoppingOrderDetailBean.OrderDetailSku sku = (ShoppingOrderDetailBean.OrderDetailSku) tag;
                ShoppingProductDetailActivity.startActivity(mContext, sku.getProductId());
                ShoppingOrderDetailActivity target = (ShoppingOrderDetailActivity) mContext;
                if (target != null) {
                    target.content_click_PT(String.valueOf(sku.getSkuId()), String.valueOf(sku.getProductId()));
                }
            } else if (tag instanceof ShoppingOrderDetailBean.CycleInfoListBean) {
                ShoppingOrderDetailBean.CycleInfoListBean cycleOne = (ShoppingOrderDetailBean.CycleInfoListBean) tag;
                ShoppingSubOrderDetailActivity.startActivity(mContext, cycleOne.getTradeNo(), true);
                ShoppingOrderDetailActivity target = (ShoppingOrderDetailActivity) mContext;
                if (target != null) {
                    target.button_click_PT("child_order", "");
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the after-sale label is handled. The early returns for a missing order or SKU
            // tag also skip the super call at the end.
            if (view.getId() == R.id.tv_can_opration) {
                TextView target = (TextView) view;
                ShoppingOrderDetailBean shoppingOrderDetailBean = (ShoppingOrderDetailBean) view.getTag();
                if (shoppingOrderDetailBean == null) {
                    return;
                }
                ShoppingOrderDetailBean.OrderDetailSku sku = (ShoppingOrderDetailBean.OrderDetailSku) target.getTag(R.id.shopping_sku);
                if (sku == null) {
                    return;
                }

                // The action is chosen by the label's visible text. "申请退款" on a shipped order
                // opens the after-sale flow and reports "to_after_sale"; otherwise it opens the
                // refund flow and reports "to_refund".
                if ("申请退款".equals(target.getText().toString())) {
                    if (shoppingOrderDetailBean.isUnReceiveGoods()) {
                        //已发货，申请售后
                        ShoppingAskForSaleAfterAndRefundActivity.startActivityByService(mContext, shoppingOrderDetailBean.getTradeNo(),
                                String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
                        ShoppingOrderDetailActivity target1 = (ShoppingOrderDetailActivity) mContext;
                        if (target1 != null) {
                            target1.button_click_PT("to_after_sale", "");
                        }
                    } else {
                        //未发货，申请退款
                        ShoppingAskForSaleAfterAndRefundActivity.startActivityByRefund(mContext, shoppingOrderDetailBean.getTradeNo(),
                                String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
                        ShoppingOrderDetailActivity target1 = (ShoppingOrderDetailActivity) mContext;
                        if (target1 != null) {
                            target1.button_click_PT("to_refund", "");
                        }
                    }
                } else
                    //申请售后
                    if ("申请售后".equals(target.getText().toString())) {
                        ShoppingAskForSaleAfterAndRefundActivity.startActivityByService(mContext, shoppingOrderDetailBean.getTradeNo(),
                                String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
                        ShoppingOrderDetailActivity target1 = (ShoppingOrderDetailActivity) mContext;
                        if (target1 != null) {
                            target1.button_click_PT("to_after_sale", "");
                        }
                    } else
                        //售后中 售后成功
                        if ("售后中".equals(target.getText().toString()) || "售后成功".equals(target.getText().toString())) {
                            ShoppingSaleAfterProgressDetailActivity.startActivity(mContext,
                                    sku.getRefundNo(), sku.getRefundType());
                        }
            }
            // The base handler runs after the label logic for every child click that did not
            // return early.
            super.onItemChildClick(adapter, view, position);
        }
    };
}
