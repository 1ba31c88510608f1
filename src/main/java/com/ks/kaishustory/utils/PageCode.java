/*
 * Declares the string codes that name app pages and payment destinations. They are constants of an
 * interface, so they are implicitly public, static and final, and any class can use them without
 * an instance. Values mix underscores, hyphens and case, for example "my-home" next to
 * "my_course". Matching a code therefore needs the exact text. Two entries are marked deprecated
 * but keep their values, so code that still uses them keeps compiling.
 */
package com.ks.kaishustory.utils;

public interface PageCode {

    String STARTUP = "startup";
    String PUSH = "push";
    String HOME = "home";
    String RANK_LIST = "ranking_list";
    String SEARCH = "search";
    String NAV_DETAIL = "nav_detail";
    String WANT_LISTEN = "want_listen";
    String FMXLY_DETAIL_MORE = "fmxly_detail_more";
    String PARENTING_HOME = "fmxly_detail";
    String PARENTING_CLASSES = "parenting-classes";
    String CLASSIFICATION = "classification";
    String ALBUM = "album";
    String PLAYER = "player";
    @Deprecated
    String PUNCH_DETAIL="punch_detail";
    @Deprecated
    String TALK_DETAIL="talk_detail";
    String KB = "kb";
    String ALI="alipay";
    String WECHAT="wechat";
    /**
     * Unlike the other codes, this value starts with an uppercase letter, so a case-sensitive
     * comparison against "coupon" will not match it.
     */
    String MY_COUPON="Coupon";
    /**
     * The value is independent of VIP_GIFT_BUY even though both concern gifting, so callers must
     * pick the code for the page they mean.
     */
    String SEND_GIFT_PRE_BUY = "send_gift_pre_buy"; //赠送课程页面跳转
    String WEBACTIVITY="webactivity";
    String  REACT_NATIVE="react-native";
    String LAYOUT="layout";
    /**
     * Lowercase prefix with an uppercase suffix, so it must be matched as written.
     */
    String RECHARGE_KB = "recharge-KB";


    String MY_HOME = "my-home";
    String MY_DOWNLOAD = "my-download";
    String MY_BOUGHT = "my-bought";
    String MY_HEARD = "my-heard";
    String MY_COLLECT = "my-collect";
    String MY_LISTEN_HISTORY = "my_listen_history";
    String MY_COURSE = "my_course";
    String VIP_RIGHTS = "vip_rights";
    String VIP_GIFT_BUY = "vip_gift_buy";
    String VIP_STORY = "vip-stroy";
    String VIP_STORY_LIST = "vip-story-list";
    String VIP_CENTER = "vip_center";
    String VIP_RIGHTS_DETAIL = "vip_rights_detail";
    String PAY_SUCCESS = "pay_success";
    String MY_ALBUM_LIST="my-album-list";
    String MY_ALBUM_DETAILED="my-album-detailed";
    String MESSAGE_LIST = "message-list";

    String SHOPPING_CAR = "shopping_car";
    String SHOPPING_ORDER_CONFIRM = "shopping_order_confirm";

}
