/*
 * Holds fixed string keys for entry points such as member pages, albums, tabs, channels, rankings,
 * layouts and product pages, each as a public static final String constant with no behaviour.
 */
package com.ks.kaishustory.adapter.hometab;

/**
 * The values are compile-time constants, so Java inlines them into callers; changing one takes
 * effect only once those callers are recompiled.
 */
public class NewButtonPoint {

    public static final String MEMBER_CENTER="member_center";//会员中心

    public static final String MEMBER_BUY="member_buy";//会员购买

    public static final String MEMBER_PAGE="member_page";//会员广告页

    public static final String ALBUM="ablum";//专辑

    public static final String BOTTOM_TAB="bottom_tab";//底部导航栏点击

    public static final String TAG_ALL="tag_all";//全部标签分类

    public static final String SUB_CHANNEL="sub_channel";//子频道

    public static final String TOP_LIST="top_list";//排行榜

    public static final String LAYOUT_CONTENT="layout_content";//产品

    public static final String HOMELAYOUT_GROUP="homelayout_group";//产品

    public static final String LATEST_STORY="latest_story";//最新上架

    public static final String SPECIAL_LIST="special_list";//专场列表

    public static final String PRODUCT="product";//活动产品

    public static final String YOUZAN_WEB="youzan_web";//有赞微页面


}
