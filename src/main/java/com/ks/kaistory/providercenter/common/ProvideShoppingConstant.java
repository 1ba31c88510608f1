/*
 * Holds the extra keys shopping pages use for a search category or keyword, order and trade
 * numbers, a page URL and a pid.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideShoppingConstant {

    public static final String SEARCH_CATEGORYID_TAG = "SEARCH_CATEGORYID_TAG";// CaTegoryId过来标志
    public static final String SEARCH_KEY_TAG = "SEARCH_KEY_TAG";// 搜索key

    public static final String ISCYCLESUBORDER = "isCycleSubOrder";
    public static final String TRADENO = "tradeNo";
    public static final String YouzanUrl = "youzanUrl";
    public static final String PID = "pid";
}
