/*
 * Defines extra keys for the mine section's pages, such as tab selection, order details, works
 * data and open type, plus the open-type values.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideMineConstant {

    public static final String PARAM_SELECT_TAB1 = "select_tab1";
    public static final String PARAM_SELECT_TAB2 = "select_tab2";
    // 宝宝的成长的选择
    public static final String BABY_ACHIEVEMENT_TYPE = "BABY_ACHIEVEMENT_TYPE";

    public static final String EXTRA_DATA = "data_bean";
    public static final String OPEN_TYPE = "open_type";
    public static final String OPEN_TYPE_GIFT_PACK = "gift_pack";
    public static final String OPEN_TYPE_WEIKE = "open_type_weike";
    /**
     * ORDER_ID is "orderid", not the "key_order_id" of ProvideHomeConstant.KEY_ORDER_ID, so the
     * two keys reach different extras.
     */
    public static final String ORDER_ID = "orderid";
    public static final String ORDER_NAME = "ordername";
    //我的作品数据
    public static final String KEY_WORKS_DATA ="key_works_data";
    //我的作品是否需要分享
    public static final String KEY_IS_NEED_SHARE ="key_is_need_share";
    //点击故事id
    public static final String CLICKSTORYID ="clickStoryId";

    /**
     * 以下仅 听友
     */
    public static final String KEY_BANDU_ID = "key_bandu_id";
}
