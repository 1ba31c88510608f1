package com.ks.kaishustory.pages.shopping;

import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderMultiItem;

/**
 * 订单确认页的列表基类：标题栏、刷新布局与列表由 RecycleViewActivityTwinklingRefresh 提供
 */
public abstract class BaseShoppingConfirmOrderActivity extends RecycleViewActivityTwinklingRefresh<ShoppingConfirmOrderMultiItem> {
}
