/*
 * Two bottom-sheet dialogs built with DialogPlus: one lets the user pick an after-sale reason and
 * hands the picked TextView to the caller's listener, the other picks an order cancellation reason
 * and sends the cancel request itself. Both keep the current choice in static fields, so two
 * dialogs open at once would share one selection. Each close and confirm path clears those fields,
 * and the dismiss listener clears them again when the sheet closes any other way. checkChange
 * serves both dialogs and moves the check-mark icon from the old choice to the new one.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCancelOrderDialog {
    /**
     * The reason view currently checked in whichever dialog is open; null means nothing is chosen.
     */
    private static TextView selectTextView = null;
    /**
     * Text of the picked cancellation reason; only the cancel-order dialog sets it, and while it
     * is empty that dialog's confirm button does nothing but show a toast.
     */
    private static String cancelReason = "";

    //售后原因选择弹窗
    public static void popReasonDialog(final Context context, boolean isNotReFundSuccess, boolean from_privilege,String reason, final View.OnClickListener clickListener) {
        // Nine reasons, one per tv_reason view in the layout; the six-entry list below replaces
        // them for one combination of the two flags.
        String[] reason_arr = {"退差价", "退运费", "货物破损已拒签", "多拍/拍错/不想要", "未按约定时间发货", "快递一直未收到", "快递无跟踪记录", "商品少件", "其他"};
        final String[] reason_arr_no_privilege = {"多拍/拍错/不想要", "质量问题", "商品与描述不准", "卖家发错货", "商品少件", "其他"};

        if(context == null ){
            return ;
        }

        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_aftersale_reason);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Resets the shared selection however the sheet closes, including a back
                        // press or outside tap, since the sheet is cancelable.
                        selectTextView = null;
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)// 这里设置高度
                .setCancelable(true)  // false 会按不会退出
                .create();
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.sdv_close) {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            selectTextView = null;
                        }
                } else if (id == R.id.tv_known) {
                        if( clickListener !=null){
                            // The listener receives the checked TextView, or null if the user
                            // confirmed without choosing, so the caller reads the reason from its
                            // text.
                            clickListener.onClick(selectTextView);
                        }
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            selectTextView = null;
                        }
                } else if (id == R.id.tv_reason1
                        || id == R.id.tv_reason2
                        || id == R.id.tv_reason3
                        || id == R.id.tv_reason4
                        || id == R.id.tv_reason5
                        || id == R.id.tv_reason6
                        || id == R.id.tv_reason7
                        || id == R.id.tv_reason8
                        || id == R.id.tv_reason9) {
                        selectTextView = checkChange(context, (TextView) v, selectTextView);
                }
            }
        };
        dialog.findViewById(R.id.sdv_close).setOnClickListener(l);
        dialog.findViewById(R.id.tv_known).setOnClickListener(l);

        List<TextView> listView = new ArrayList<>();
        listView.add((TextView) dialog.findViewById(R.id.tv_reason1));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason2));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason3));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason4));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason5));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason6));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason7));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason8));
        listView.add((TextView) dialog.findViewById(R.id.tv_reason9));
        int size = 0;
        // Only isNotReFundSuccess false with from_privilege true selects the six-entry list; every
        // other combination keeps nine. Example: false/true shows six reasons, while true/true and
        // false/false show nine.
        if (!isNotReFundSuccess && !from_privilege) {
            size = reason_arr.length;
        } else {
            if(isNotReFundSuccess){
                size = reason_arr.length;
            }else {
                reason_arr = reason_arr_no_privilege;
                size = reason_arr.length;
            }
        }
        // Only the first size views get text, a listener and VISIBLE; with six reasons, tv_reason7
        // to tv_reason9 keep their layout visibility and get no click listener.
        for (int i = 0; i < size; i++) {
            TextView textView = listView.get(i);
            textView.setOnClickListener(l);
            textView.setText(reason_arr[i]);
            textView.setVisibility(View.VISIBLE);
            // A view whose text equals the passed reason starts out checked, so reopening the
            // sheet with an earlier reason shows it selected; if nothing matches, nothing is
            // checked.
            if(reason.equals(textView.getText().toString())){
                selectTextView = textView;
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_cause_choose_3x);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                selectTextView.setCompoundDrawables(null,null,drawable,null);
            }
        }
        dialog.show();
    }

    /**
     * Moves the check mark: the old view gets the unselected icon and the clicked one the selected
     * icon, and the clicked view is returned as the new selection. Tapping the current choice
     * again keeps it checked because the selected icon is applied last; a null click keeps the old
     * selection.
     */
    private static TextView checkChange(Context context, TextView clickView, TextView saveOldView){
        if(clickView == null){
            return saveOldView;
        }
        // Bounds are set because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable that has no
        // bounds.
        Drawable drawable_unselect = context.getResources().getDrawable(R.drawable.icon_cause_unselected_3x);
        drawable_unselect.setBounds(0,0,drawable_unselect.getMinimumWidth(),drawable_unselect.getMinimumHeight());
        Drawable drawable_select = context.getResources().getDrawable(R.drawable.icon_cause_choose_3x);
        drawable_select.setBounds(0,0,drawable_select.getMinimumWidth(),drawable_select.getMinimumHeight());
        if(saveOldView != null){
            saveOldView.setCompoundDrawables(null,null,drawable_unselect,null);
        }
        clickView.setCompoundDrawables(null,null,drawable_select,null);

        return clickView;
    }


    //取消订单原因弹窗
    private static void popCouponDialog(final Activity context,final String orderId) {
       popCouponDialog(context, orderId, null);
    }
    /**
     * Returns without showing anything for a null activity or an empty order id.
     */
    public static void popCouponDialog(final Activity context, final String orderId, final View.OnClickListener clickListener) {
        if(context == null ){
            return ;
        }
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_cancel_order);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        selectTextView = null;
                        cancelReason = "";
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)// 这里设置高度
                .setCancelable(true)  // false 会按不会退出
                .create();

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.sdv_close) {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            selectTextView = null;
                            cancelReason = "";
                        }
                } else if (id == R.id.tv_known) {
                        // Confirming with no reason picked only shows a toast and leaves the sheet
                        // open.
                        if(TextUtils.isEmpty(cancelReason)){
                            ToastUtil.showMessage("请选择取消原因");
                            return;
                        }
                        // orderCancel has to run before the dismiss below, since dismissing clears
                        // cancelReason, which the request reads when it is sent.
                        orderCancel(context, orderId, clickListener);
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            selectTextView = null;
                            cancelReason = "";
                        }
                } else if (id == R.id.tv_reason1
                        || id == R.id.tv_reason2
                        || id == R.id.tv_reason3
                        || id == R.id.tv_reason4
                        || id == R.id.tv_reason5) {
                        TextView textView = (TextView) v;
                        if(textView != null){
                            // The reason sent to the server is the tapped view's text as set in
                            // the layout; only the five tv_reason views are wired in this dialog.
                            cancelReason = textView.getText().toString();
                            selectTextView = checkChange(context, textView, selectTextView);
                            selectTextView = textView;
                        }
                }
            }
        };
        dialog.findViewById(R.id.tv_reason1).setOnClickListener(l);
        dialog.findViewById(R.id.tv_reason2).setOnClickListener(l);
        dialog.findViewById(R.id.tv_reason3).setOnClickListener(l);
        dialog.findViewById(R.id.tv_reason4).setOnClickListener(l);
        dialog.findViewById(R.id.tv_reason5).setOnClickListener(l);
        dialog.findViewById(R.id.tv_known).setOnClickListener(l);
        dialog.findViewById(R.id.sdv_close).setOnClickListener(l);
        dialog.show();
    }

    /**
     * Sends the cancel request with the stored reason. The success toast and the caller's
     * listener, which gets a null view, run only when the response is non-null and its flag is
     * true; any other response reaches only the base callback.
     */
    private static void orderCancel(final Activity context,final String orderId, final View.OnClickListener clickListener){
        if(TextUtils.isEmpty(cancelReason)){
            ToastUtil.showMessage("请选择取消原因");
            return;
        }

        // Formatting with %s yields the order id string unchanged.
        ShoppingHttpRequestHelper.shoppingTradeOrderCancel(String.format("%s",orderId), cancelReason, new StringCallbackRequestCall<ShoppingPublicUseBeanString>(){
            @Override
            public PublicUseBean onResponse(ShoppingPublicUseBeanString shoppingPublicUseBeanString) {
                if(shoppingPublicUseBeanString != null && shoppingPublicUseBeanString.isFlag() ){
                    ToastUtil.showMessage("订单取消成功");
                    if( clickListener !=null){
                        clickListener.onClick(null);
                    }
                }
                return super.onResponse(shoppingPublicUseBeanString);
            }
        });


    }
}
