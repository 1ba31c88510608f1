/*
 * Shows one page of the user's order list. The type argument chooses the data: the after-sales
 * type calls the refund list and every other type calls the order list with a trade-status filter.
 * Loading is paged through the inherited page counter. Refresh resets it to 1, load-more raises
 * it, and a failed load-more rolls it back. Each response is flattened into title, SKU, price and
 * optional action rows for a multi-type adapter, and bCanloadMore decides when paging ends.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderConstant;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingPointUtils;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingMyOrderListAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单的一页：全部、待付款、待发货、待收货、退款/售后
 */
public class ShoppingOrderListFragment extends AbstractLinearRecycleViewFregmengTwinkling<ShoppingOrderListMultiItem> {

    /**
     * Types select the request. TYPE_ALL falls to the default trade status 0, and TYPE_SALE_AFTER
     * uses the refund list.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_UN_PAY = 1;
    public static final int TYPE_UN_SEND = 2;
    public static final int TYPE_UN_RECEIVE = 3;
    public static final int TYPE_SALE_AFTER = 4;

    /**
     * Indexed by the position argument, not by the type, so the titles follow tab order.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "退款/售后"};

    private int mType;
    private int mPosition;
    private ShoppingMyOrderListAdapter mAdapter;

    /**
     * Type and position are kept in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static ShoppingOrderListFragment createInstance(int type, int position) {
        ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            mPosition = getArguments().getInt("position");
        }
    }

    public String getPageTitle() {
        // Reads the arguments directly, so a title is available before onCreate has copied them. A
        // position outside 0 to 4 gives "".
        int position = getArguments() != null ? getArguments().getInt("position") : mPosition;
        return position >= 0 && position < TITLES.length ? TITLES[position] : "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Shows the refresh indicator and loads page 1 as soon as the view is built.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_list_fragment_layout;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ShoppingMyOrderListAdapter(this);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // Every refresh starts from page 1 and replaces the list in handlerData.
        page = 1;
        requestOrderList(true);
    }

    @Override
    protected void onLoadMore() {
        // Once a response has said there is no more, load-more just ends its footer without a
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page is raised before the request and lowered again on failure, so it ends up
        // pointing at the last page loaded.
        page++;
        requestOrderList(false);
    }

    private void requestOrderList(final boolean isRefresh) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Only load-more raised the page, so only load-more rolls it back. Retry goes through
            // onRefresh and starts over at page 1.
            if (!isRefresh) {
                page--;
            }
            endFreshingView();
            adapterNetworkError(v -> onRefresh());
            return;
        }
        StringCallbackRequestCall<ShoppingMyOrderListData> callback = new StringCallbackRequestCall<ShoppingMyOrderListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                endFreshingView();
                handlerData(response, isRefresh);
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                endFreshingView();
                // A failed refresh keeps page 1. A failed load-more returns to the previous page
                // and shows the load-error footer.
                if (!isRefresh) {
                    page--;
                    adapterLoadError();
                }
                super.onError(e);
            }
        };
        if (mType == TYPE_SALE_AFTER) {
            ShoppingHttpRequestHelper.shoppingTradeRefundList(page, page_size, callback);
        } else {
            ShoppingHttpRequestHelper.shoppingTradeOrderList(page, page_size, getTradeStatus(), callback);
        }
    }

    private int getTradeStatus() {
        switch (mType) {
            case TYPE_UN_PAY:
                return ShoppingOrderConstant.TRADE_STATUS_UN_PAY;
            case TYPE_UN_SEND:
                return ShoppingOrderConstant.TRADE_STATUS_UN_SEND;
            case TYPE_UN_RECEIVE:
                return ShoppingOrderConstant.TRADE_STATUS_UN_RECEIVE_GOODS;
            default:
                return 0;
        }
    }

    private void handlerData(ShoppingMyOrderListData response, boolean isRefresh) {
        List<ShoppingMyOrderListData.MyOrderBean> orders = response != null ? response.getList() : null;
        // More pages are allowed only if the server says so and this page has rows. Example:
        // isMore true with an empty list stops paging.
        bCanloadMore = response != null && response.isMore() && orders != null && !orders.isEmpty();
        if (orders == null || orders.isEmpty()) {
            if (isRefresh) {
                // The list is cleared first so the empty view doesn't sit beside stale orders.
                adapterFresh(new ArrayList<ShoppingOrderListMultiItem>());
                adapterEmpty(R.drawable.empty_alreadybuy, "暂时没有订单~", false, false, false);
            } else {
                adapterLoadComplete();
            }
            return;
        }
        List<ShoppingOrderListMultiItem> items = createItems(orders);
        if (isRefresh) {
            adapterFresh(items);
        } else {
            adapterLoadMore(items);
        }
        // Ends the load-more footer after adding the last page.
        if (!bCanloadMore) {
            adapterLoadComplete();
        }
    }

    /**
     * Each order becomes a title row, one row per SKU, a price row and, when the order has
     * actions, an action row. Without actions the price row closes the card with round corners.
     */
    private List<ShoppingOrderListMultiItem> createItems(List<ShoppingMyOrderListData.MyOrderBean> orders) {
        List<ShoppingOrderListMultiItem> items = new ArrayList<>();
        // Example: an unpaid order with two SKUs gives five rows: title, two SKU rows, price and
        // action. An order in none of the listed statuses with one SKU gives three rows, and its
        // price row is rounded.
        for (ShoppingMyOrderListData.MyOrderBean order : orders) {
            items.add(new ShoppingOrderListMultiItem(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_TITLE, order, null));
            if (order.getSkuList() != null) {
                for (ShoppingMyOrderListData.MyOrderBean.MyOrderSku sku : order.getSkuList()) {
                    items.add(new ShoppingOrderListMultiItem(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_SKU, order, sku));
                }
            } else {
                // A null SKU list is replaced with an empty one on the order, so code reading it
                // later needn't check for null.
                order.skuList = new ArrayList<>();
            }
            ShoppingOrderListMultiItem priceItem = new ShoppingOrderListMultiItem(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_PRICE, order, null);
            items.add(priceItem);
            // Only these five states get an action row.
            if (order.isUnPay() || order.isUnReceiveGoods() || order.isSaleAfterIng() || order.isSaleAfterClosed() || order.isSaleAfterOK()) {
                items.add(new ShoppingOrderListMultiItem(ShoppingOrderListMultiItem.PRODUCT_ITEM_TYPE_OPRATION, order, null));
            } else {
                priceItem.setPriceRoundConer(true);
            }
        }
        return items;
    }

    /**
     * Sends a button-click analytics event with the button name, the tag name for this page's
     * position, the trade number, an empty field and the hosting activity's source name. The
     * source name is "" when the host is not a KSAbstractActivity.
     */
    public void button_click_PT(String tradeNo, boolean isCycle, String buttonName) {
        String moudle = getActivity() instanceof KSAbstractActivity ? ((KSAbstractActivity) getActivity()).sourceName() : "";
        AnalysisBehaviorPointRecoder.e_order_list_button_click(buttonName, ShoppingPointUtils.getTagName(mPosition), tradeNo, "", moudle);
    }
}
