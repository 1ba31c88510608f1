/*
 * Routes a tap on a home navigation button or a home floor item to a screen, choosing by the
 * item's contenttype string. Known types build a small bean such as TagBean or HomeNavItem and
 * call KsRouterHelper directly. Anything else is wrapped in an AdBanner and handed to
 * KaishuJumpUtils.commonNormalSkip with a source label of home_nav or home_floor.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.hometab.NewButtonPoint;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 首页导航按钮与楼层标签的跳转
 */
public class HomeTagJumpUtil {

    /**
     * @param isQinzi 课程页的按钮：标签进亲子标签页
     */
    public static void tagJump(Context context, HomeButtonItem item, boolean isQinzi, int groupId, String groupName) {
        if (item == null) {
            return;
        }
        String type = item.contenttype;
        if ("nav_assortment".equals(type)) {
            KsRouterHelper.allCategories(0);
        } else if ("nav_lateststory".equals(type)) {
            HomeNavItem nav = new HomeNavItem();
            nav.name = "最新故事";
            // The latest-stories list is opened with a fixed nav id and name, not with data from
            // the item.
            nav.navid = "100002";
            KsRouterHelper.latestAblum(nav);
        } else if ("nav_tag".equals(type)) {
            TagBean tag = new TagBean();
            tag.setTagid(item.contentid);
            tag.setTagname(item.title);
            if (isQinzi) {
                KsRouterHelper.tagQinzi(tag);
            } else {
                KsRouterHelper.tagStoryList(tag);
            }
        } else if (NewButtonPoint.TOP_LIST.equals(type)) {
            RankListActivity.show(context);
        } else {
            AdBanner banner = new AdBanner();
            banner.contenttype = type;
            // A non-numeric or null contentid becomes 0 through parseInt.
            banner.contentid = parseInt(item.contentid);
            banner.link = item.link;
            KaishuJumpUtils.commonNormalSkip(context, banner, "home_nav");
        }
    }

    /**
     * 首页楼层里的标签、分类、专辑与商品
     */
    public static void tagJumpFromHomeStoryFloor(Context context, StoryLayoutItem item, boolean isQinzi) {
        if (item == null || TextUtils.isEmpty(item.contenttype)) {
            return;
        }
        // A null boxed contentid is treated as 0, so the tag id, category id and fallback banner
        // never unbox null.
        int contentid = item.contentid == null ? 0 : item.contentid;
        if ("tag".equals(item.contenttype)) {
            TagBean tag = new TagBean();
            tag.setTagid(String.valueOf(contentid));
            tag.setTagname(item.title);
            if (isQinzi) {
                KsRouterHelper.tagQinzi(tag);
            } else {
                KsRouterHelper.tagStoryList(tag);
            }
        } else if ("category".equals(item.contenttype)) {
            KsRouterHelper.allCategoriesDetail(item.title, contentid, 0);
        } else if ("ablum".equals(item.contenttype) && item.ablum != null) {
            // The album is passed through the static KaishuApplication.innerAblum field, which is
            // set before systemAblum(), a call that takes no arguments. An album or story type
            // with a null payload falls through to the product check.
            KaishuApplication.innerAblum = item.ablum;
            KsRouterHelper.systemAblum();
        } else if ("story".equals(item.contenttype) && item.story != null) {
            CommonNetRepUtil.clickStory(item.story, context);
        } else if (item.product != null) {
            KsRouterHelper.vipProductDetail(item.product, 0, item.product.getProducttype(), "home_floor");
        } else {
            AdBanner banner = new AdBanner();
            banner.contenttype = item.contenttype;
            banner.contentid = contentid;
            KaishuJumpUtils.commonNormalSkip(context, banner, "home_floor");
        }
    }

    /**
     * Returns 0 instead of throwing for null, empty or non-numeric text.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
