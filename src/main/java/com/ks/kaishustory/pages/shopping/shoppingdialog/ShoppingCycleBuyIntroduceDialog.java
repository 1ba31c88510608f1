/*
 * Shows a bottom sheet explaining the cycle-buy process, which either its close icon or its
 * acknowledge button dismisses.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * @description 周期购流程说明
 */
public class ShoppingCycleBuyIntroduceDialog {

    /**
     * Shows the cycle-buy introduction layout in spite of the name, and does nothing when context
     * is null.
     */
    public static void popCouponDialog(final Activity context) {
        if (context == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_cycle_buy_introduce);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // One listener serves both buttons, and the isShowing check makes a tap after dismissal do
        // nothing.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        dialog.findViewById(R.id.sdv_close).setOnClickListener(l);
        dialog.findViewById(R.id.tv_known).setOnClickListener(l);
        dialog.show();
    }
}
