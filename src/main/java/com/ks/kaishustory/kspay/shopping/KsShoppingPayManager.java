/*
 * Holds one shared instance that opens the shop payment dialog for an order that has already been
 * created.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;

/**
 * 功能：商城支付
 */
public final class KsShoppingPayManager {

    private static KsShoppingPayManager ksPayManager;

    private KsShoppingPayManager() {
    }

    /**
     * Lazily creates the instance on the first call, checking again inside a lock on the class
     * object.
     */
    public static KsShoppingPayManager getKsPayManager() {
        if (ksPayManager == null) {
            synchronized (KsShoppingPayManager.class) {
                if (ksPayManager == null) {
                    ksPayManager = new KsShoppingPayManager();
                }
            }
        }
        return ksPayManager;
    }

    /**
     * withActivity must come first because it creates the dialog that build wires up.
     * mToDetailFlag decides whether closing the dialog opens the order detail page.
     */
    public void payForShoppingProduct(Activity mActivity, boolean mToDetailFlag, ShoppingOrderCreateResultBean createResultBean) {
        ShoppingPayProductUIBuilder.Builder builder = new ShoppingPayProductUIBuilder.Builder();
        builder.withActivity(mActivity)
                .withPayInfo(createResultBean)
                .withDismissFlag(mToDetailFlag)
                .withPayFactory(new ShoppingPayMethodFactory())
                .build()
                .show();
    }

}
