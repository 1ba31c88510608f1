/*
 * Collects extra keys and int codes used when opening home, story, micro-course and web pages,
 * including the bottom-tab indices and the skip and page-source codes. Several constants share one
 * string value, so they name the same extra, and writing one replaces the others in the same
 * Intent or Bundle.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideHomeConstant {

    /**
     * Same value as ProvideMineConstant.KEY_BANDU_ID, so the two name one extra.
     */
    public static final String KEY_BANDU_ID = "key_bandu_id";
    public static final String ZZZ1 = "zzz1";
    public static final String ZZZ2 = "zzz2";
    public static final String ZZZ3 = "zzz3";

    public static final String ALBUM_ID = "album_id";
    public static final String BE_REQUEST_BEFORE_INIT_VIEW = "is_request_data_before_init_view";

    public static final String SPECIAL_ID = "special_id";
    /**
     * Not the same as ALBUM_ID: "albumId" here against "album_id" there; likewise
     * EXTRA_DATA_PRODUCT_ID is "productId" while PRODUCT_ID is "product_id".
     */
    public static final String EXTRA_DATA_ALBUM_ID = "albumId";
    public static final String EXTRA_DATA_PRODUCT_ID = "productId";
    public static final String KEY_IS_FROM_MEMBER_CENTER = "isFromMemberCenter";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_STORY_BEAN = "story_data";

    // 首页-Tab-APP下标
    public static final int MAIN_INDEX_STROY_TAB = 0;
    /**
     * The five main tab indices run 0 to 4 without gaps, so each value names a single bottom tab.
     */
    public static final int MAIN_INDEX_WEIKE_TAB = 1;
    public static final int MAIN_INDEX_MINI_PLAYER_TAB = 2;
    public static final int MAIN_INDEX_SHOPPING_TAB = 3;
    public static final int MAIN_INDEX_MINE_TAB = 4;
    public static final String EXTRA_DATA_TAB_INDEX  ="tab_index";
    /**
     * These sub-tab values reuse 0 and 1, which are also MAIN_INDEX values, so the key they travel
     * under decides their meaning.
     */
    public static final int TAB_INDEX_HOT = 0;
    public static final int TAB_INDEX_JP = 1;
    public static final String INITINDEX = "initIndex";//受资源位字段控制tab切换
    public static final String PRODUCT_ID = "product_id";
    public static final String IS_SHOW_BOTTOM_MINI_PLAYER = "is_show_bottom_mini_player";
     public static final String OUT_FALG = "out_flag";//外部跳转标识

    public static final String KEY_ORDER = "key_order";
    public static final String HOME_NAV_ITEM = "home_nav_item";
    public static final String START_TYPE="start_type";

    /**
     * 以下仅 微课
     */
    public static final String EXTRA_DATA_RIGHT_ICON = "rightIcon";
    public static final String COMMENT_ID = "comment_id";

    // 微课页的二级页
    public static final String INTENT_CATEGORYID_FLAG = "INTENT_CATEGORYID_FLAG";

    // 跳转
    public static final String SKIP_POSITION = "skip_position";
    public static final String PAGE_FROM_NO = "page_from_no";
    public static final String SKIP_FROM_TIME = "skip_from_time";//跳转时间戳

    // 跳转的模块位置
    public static final int SKIP_TO_MORNINGCALL = 1;// 晨间耳舞
    public static final int SKIP_TO_LISENTOHEART = 2;// 打卡
    public static final int SKIP_COAXSLEEP = 3;//哄睡打卡

    //页面来源类型，用于限制返回逻辑
    public static final int PAGE_NO_TRAINING_CAMP = 1100;//百日口才训练营
    /**
     * The page-source codes 1100 and 1101 lie far from the skip values 1 to 3, so the two sets of
     * codes cannot be mistaken for each other.
     */
    public static final int PAGE_NO_PAY_SUCCESS = 1101;//支付成功

    // 微课的第二、三层
    public static final String DOC_TITLE_NAME = "title_name";
    public static final String CATEGORY_ID = "CATEGORYID";
    public static final String ARTICLE_ID = "article_id";

    /**
     * SIMPLE_TITLE_NAME, DOC_TITLE_NAME and TITLE_NAME are all "title_name", and SIMPLE_WEB_URL
     * equals WEB_URL; setting any of them overwrites the others' value.
     */
    public static final String SIMPLE_TITLE_NAME = "title_name";
    public static final String SIMPLE_WEB_URL = "web_url";
    /**
     * BEAN and the LAYOUT keys below match those in ProvideCourseConstant, so both classes reach
     * the same extras.
     */
    public static final String BEAN = "Bean";
    public static final String WEB_CONTENT = "web_content";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String AVATAR_ICON_URL = "avatar_icon_url";
    public static final String WEB_URL = "web_url";
    public static final String TITLE_NAME = "title_name";
    public static final String KEY_DETAIL_DATA = "key_detail_data";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String LAYOUT_TYPE = "layouttype";
    public static final String LAYOUT_ID = "layoutid";
    public static final String LAYOUT_STRING = "layoutString";
    public static final String IS_GROUP_BOOKING = "is_group_booking";
    public static final String AGE_LEVEL = "AGE_LEVEL";
    public static final String FROM_PAGE = "from_page";
    public static final String SEARCH_KEY = "search_key";

    public static final String WHOLE_DATA = "whole_data";

}
