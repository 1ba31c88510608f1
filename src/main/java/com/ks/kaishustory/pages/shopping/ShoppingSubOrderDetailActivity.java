/*
 * Starts the inherited order detail page for a subscription order. It passes tradeNo and always
 * sets isCycleSubOrder to true, whatever isSubOrder is. A null context does nothing, and a
 * non-Activity context gets a new task.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 订阅订单详情
 */
public class ShoppingSubOrderDetailActivity extends ShoppingOrderDetailActivity {

    public static void startActivity(Context mContext, String tradeNo, boolean isSubOrder){
        if (mContext == null) return;
        Intent intent = new Intent(mContext, ShoppingSubOrderDetailActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tradeNo",tradeNo);
        intent.putExtra("isCycleSubOrder", true);
        mContext.startActivity(intent);
    }
}
