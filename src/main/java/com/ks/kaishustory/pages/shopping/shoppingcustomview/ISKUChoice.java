/*
 * Callback that reports a chosen product SKU together with its choice text.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;

public interface ISKUChoice {
    void onSkuChoice(ShoppingPDetailSku shoppingPDetailSku,String choiceStr );
}
