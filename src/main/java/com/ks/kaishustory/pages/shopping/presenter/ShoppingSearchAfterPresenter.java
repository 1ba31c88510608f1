/*
 * Drives the shopping search results list. It keeps the current keyword, match type, price sort
 * and category, and sends them with a page number to
 * ShoppingHttpRequestHelper.shoppingSearchListResult. Each response goes to the view as a fresh
 * list, an appended page, an empty state or an error. The public methods store the query in shared
 * fields, and refreshData and requestDataByPriceTypeMore replay those fields, so a fresh request
 * must set them before any load-more pages follow the same query.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ListUtils;

/**
 * 搜索结果页面
 */

public class ShoppingSearchAfterPresenter implements ShoppingSearchAfterContract.Presenter {

    /**
     * Receives every result, empty and error callback; it is set once in the constructor.
     */
    private ShoppingSearchAfterContract.View mView;

    /**
     * Number of items requested per page, sent with every search call.
     */
    public static final int DEFAULT_PAGE_SIZE = 8;

    public static final int CATEGORYID_DEFAULT = 0;

    /**
     * Match types sent to the server; price ordering also uses the price sort direction below.
     */
    public static final int MATCHTYPE_SYNTHETICAL = 1;
    public static final int MATCHTYPE_SALES = 2;
    public static final int MATCHTYPE_PRICE = 3;

    //降序
    public static final int PRICE_SORT_DOWN_TYPE = 0;
    public static final int PRICE_SORT_UP_TYPE = 1;


    /**
     * One-based page of the last request: each fresh search resets it to 1 and load-more
     * increments it.
     */
    private int pageNumber = 1;
    /**
     * Query stored by the last public request and replayed by refreshData and load-more.
     */
    private String CURRENT_SEARCH_KEY = "";
    private int CURRENT_MATCHTYPE = MATCHTYPE_SYNTHETICAL;
    private int CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
    private int CURRENT_CATEGORYID = 0;


    public ShoppingSearchAfterPresenter(ShoppingSearchAfterContract.View view) {
        mView = view;
    }

    /**
     * Starts a new search from page 1 in ascending price order; unlike requestData, its callbacks
     * also record a search-result analytics event.
     */
    @Override
    public void requestDataFirst(String searchKey, int matchType, int categoryId) {
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = matchType;
        CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
        CURRENT_CATEGORYID = categoryId;
        requestDataFirst(searchKey, matchType, PRICE_SORT_UP_TYPE, categoryId);
    }

    @Override
    public void requestData(String searchKey, int matchType,int categoryId) {
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = matchType;
        CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
        CURRENT_CATEGORYID = categoryId;
        requestData(searchKey, matchType, PRICE_SORT_UP_TYPE, categoryId);
    }

    /**
     * Reloads page 1 of the stored query without sending the analytics event.
     */
    @Override
    public void refreshData() {
        requestData(CURRENT_SEARCH_KEY,CURRENT_MATCHTYPE,CURRENT_PRICE_SORTE,CURRENT_CATEGORYID);
    }

    /**
     * Switches to price ordering and stores the chosen direction, so later load-more pages keep
     * the same order.
     */
    @Override
    public void requestDataByPriceType(String searchKey,int priceSort,int categoryId) {
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = MATCHTYPE_PRICE;
        CURRENT_PRICE_SORTE = priceSort;
        requestData(searchKey,MATCHTYPE_PRICE,priceSort,CURRENT_CATEGORYID);
    }

    /**
     * Fetches the next page using whatever query the last public request stored.
     */
    @Override
    public void requestDataByPriceTypeMore() {
        requestDataMore(CURRENT_SEARCH_KEY,CURRENT_MATCHTYPE,CURRENT_PRICE_SORTE,CURRENT_CATEGORYID);
    }

    private void requestDataFirst(String msearchKey, final int matchType, final int priceSort,  int categoryId) {
        pageNumber = 1;
        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId, msearchKey, matchType, pageNumber, DEFAULT_PAGE_SIZE, priceSort,new StringCallbackRequestCall<ShoppingSearchResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {
                // Logs the stored keyword with "success" even when the list is empty; netError
                // logs "cancel" instead.
                AnalysisBehaviorPointRecoder.e_search_result_show(CURRENT_SEARCH_KEY,"success");

                // A non-empty list replaces the view's contents, and isIsMore tells the view
                // whether more pages exist.
                if (!ListUtils.isEmpty(response.getDataList())) {
                    mView.initData(response.getDataList(), response.isIsMore());
                } else {
                    mView.loadEmpty();
                }
                return super.onResponse(response);
            }

            @Override
            public void netError() {
                super.netError();
                AnalysisBehaviorPointRecoder.e_search_result_show(CURRENT_SEARCH_KEY,"cancel");
                mView.loadError();
            }
        });
    }

    private void requestData(String msearchKey, final int matchType, final int priceSort, int categoryId) {
        pageNumber = 1;
        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId, msearchKey, matchType, pageNumber, DEFAULT_PAGE_SIZE, priceSort, new StringCallbackRequestCall<ShoppingSearchResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {

                if (!ListUtils.isEmpty(response.getDataList())) {
                    mView.initData(response.getDataList(), response.isIsMore());
                } else {
                    mView.loadEmpty();
                }
                return super.onResponse(response);
            }

            @Override
            public void netError() {
                super.netError();
                mView.loadError();
            }
        });
    }

    private void requestDataMore(final String msearchKey, final int matchType, final int priceSort, final int categoryId) {
        // Incremented before the call so the request targets the next page: after page 1 has
        // loaded, this asks for page 2.
        pageNumber++;
        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId, msearchKey, matchType, pageNumber, DEFAULT_PAGE_SIZE, priceSort, new StringCallbackRequestCall<ShoppingSearchResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {

                // An empty page leaves the view unchanged.
                if (!ListUtils.isEmpty(response.getDataList())) {
                    mView.loadMoreData(response.getDataList(), response.isIsMore());
                }
                return super.onResponse(response);
            }

            @Override
            public void netError() {
                super.netError();
                // Rolls the page back so a retry asks for the same page again: 2 drops back to 1,
                // and the next load-more requests 2 once more.
                pageNumber--;
                mView.loadError();
            }
        });
    }
}
