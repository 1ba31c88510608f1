/*
 * Holds string keys for extras passed between course, camp, comment and product pages, plus one
 * int reply-type value. A key is only a name, so sender and receiver must use the same constant,
 * and keys whose values match those in the other Provide*Constant classes address the same extra.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideCourseConstant {

    public static final String JUMP_RECORD = "jump_record";
    public static final String KEY_STORY_BEAN = "story_data";
    /**
     * Not interchangeable with PARAM_STORYID below: this key is "PARAM_STORYID" while that one is
     * "mStoryId".
     */
    public static final String PARAM_STORY_ID = "PARAM_STORYID";
    public static final String PARAM_CAMP_COURSE_ID = "CAMP_COURSE_ID";
    public static final String PARAM_CAMP_VIDEO_PATH = "CAMP_COURSE_VIDEO_PATH";
    public static final String PARAM_CAMP_COURSE="CAMP_COURSE_DATA";
    public static final String PARAM_CAMP_COVERURL="CAMP_COURSE_VIDEO_COVER_URL";
    public static final String PARAM_VIDEO_PATH="PARAN_VIDEO_PATH";
    /**
     * Names and values cross here: PARAM_CAMP_ID is "PARAM_CAMPID", PARAM_COURSE_ID is
     * "PARAM_CAMP_COURSE_ID", and PARAM_CAMP_COURSE_ID above is "CAMP_COURSE_ID", so pick by
     * constant, not by the text of the value.
     */
    public static final String PARAM_CAMP_ID="PARAM_CAMPID";
    public static final String PARAM_COURSE_ID="PARAM_CAMP_COURSE_ID";
    public static final String PARAM_IS_GET_STORY_INFO="is_need_get_sotry_info";
    public static final String PARAM_PUSH_MESSAGE="push_message";
    public static final String PARAM_SIGNINFO = "SignInfoBean";

    public static final String PARAM_VIDEO_COVERURL = "PARAN_VIDEO_COVER_URL";
    public static final String PARAM_DOWNLOADPATH = "localpath";
    public static final String PARAM_STORYID = "mStoryId";
    public static final String PARAM_DOWNLOADSECTIONID = "sectionId";
    public static final String PARAM_CAMP_DEFAULT_PAGE = "camp_course_default_page";
    public static final String PARAM_REPLY_TYPE ="reply_type";//回复类型

    //回复评论key
    public static final String EXTRA_KEY_REPLY_COMMENT="reply_comment";

    //课程回复
    public static final int REPLY_TYPE_COMPLEX=2;//复杂回复
    public static String EXTRA_KEY_TITLE="key_title";//标题

    /**
     * Same value as ProvideHomeConstant.COMMENT_ID, so either constant reads the same extra.
     */
    public static final String KEY_COMMENT_ID ="comment_id";// 评论id
    public static final String KEY_IS_FROM_MEMBER_CENTER = "isFromMemberCenter";//是否来源于我的

    public static final String TARGET_PRODUCT_DETAIL = "product_detail";
    public static final String CAMP_PRODUCT_ID = "camp_product_id";

    public static final String CAMP_AUTO_NOTICE = "camp_auto_notice";//开营前提醒
    public static final String CAMP_TO_PRODUCT_FLOOR = "camp_to_product_floor";//跳转打卡课程
    public static final String CAMP_TO_TARGET_PAGE = "camp_to_target_page";//跳转系列课
    public static final String CAMP_TO_FREELOOK = "camp_to_freelook";//开课开策略


    public static final String EXTRA_DATA_CAMP_ID = "EXTRA_DATA_CAMP_ID";
    /**
     * Differs from ProvideHomeConstant.EXTRA_DATA_PRODUCT_ID, which is "productId", so the class
     * qualifier decides which extra is read.
     */
    public static final String EXTRA_DATA_PRODUCT_ID = "EXTRA_DATA_PRODUCT_ID";
    public static final String EXTRA_DATA_ORDER_NO = "EXTRA_DATA_ORDER_NO";

    public static final String EXTRA_DATA_SHIPPING_LOGISTICS_INFO = "EXTRA_DATA_SHIPPING_LOGISTICS_INFO";

    public static final String GUIDE = "guide";
    public static final String METHOD = "method";
    public static final String DATA = "data";
    /**
     * BEAN and the three LAYOUT keys share their values with ProvideHomeConstant, so both classes
     * address the same extras.
     */
    public static final String BEAN = "Bean";
    public static final String LAYOUT_TYPE = "layouttype";
    public static final String LAYOUT_ID = "layoutid";
    public static final String LAYOUT_STRING = "layoutString";

    public static final String RESULT_PAGE = "result_page";

}
