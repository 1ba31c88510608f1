/*
 * Manages the home "guess you like" floor. A refresh fetches a layout's content, wraps each entry
 * as a show item and posts the items in a result event. A swap fetches again and replaces up to
 * four consecutive items of the caller's list in place. The group removed by the latest swap is
 * kept in sFore for getFore until the next refresh clears it. A counter in SPUtils and a
 * main-thread timer drive the interest float: each startTenMinites call counts one showing and
 * keeps isTenMinitesGoing true for ten minutes.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.event.HomePageGussYouLikeHaveResultEvent;
import com.ks.kaishustory.event.HuanyiHuanEvent;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“猜你喜欢”：异步取内容、“换一换”替换（并保留换下来的一组），以及选标签浮窗的十分钟倒计时
 */
public class ExchangeAnotherUtil {

    /**
     * 一组“猜你喜欢”的条数
     */
    private static final int GROUP_SIZE = 4;
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private static final int INTEREST_FLOAT_MAX_SHOW = 3;

    /**
     * True from startTenMinites until its ten-minute timer fires.
     */
    public static boolean isTenMinitesGoing;

    private static List<StoryCustomShowItem> sFore;
    /**
     * Main-looper handler used only by the ten-minute timer, so clearing all its callbacks touches
     * nothing else.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static List<StoryCustomShowItem> getFore() {
        return sFore;
    }

    /**
     * 三方推荐模式下不显示选标签入口
     */
    public static boolean isbCaiyicaiTrilateral() {
        return (Boolean) SPUtils.get("key_caiyicai_trilateral", false);
    }

    public static boolean isinterestFloatShowCountOver() {
        // Over once the count reaches 3; each startTenMinites call adds one, so after the third
        // call this returns true.
        return (Integer) SPUtils.get("key_interest_float_show_count", 0) >= INTEREST_FLOAT_MAX_SHOW;
    }

    public static void startTenMinites() {
        isTenMinitesGoing = true;
        SPUtils.put("key_interest_float_show_count", (Integer) SPUtils.get("key_interest_float_show_count", 0) + 1);
        // Dropping any pending reset restarts the timer: calls at 0 and 5 minutes keep the flag
        // true until 15 minutes.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(() -> isTenMinitesGoing = false, TEN_MINUTES);
    }

    /**
     * 楼层刷新时：换下来的旧数据作废，内容取回后插到标题行后面
     */
    @SuppressLint("CheckResult")
    public static void getCainiLikeListData_Fresh(List<StoryCustomShowItem> showitems, StoryCustomShowItem header, int position) {
        // Items swapped out earlier no longer belong to the freshly fetched content.
        sFore = null;
        new HomeStoryServiceImpl().homeLayoutContentList(header.layoutid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    HomePageGussYouLikeHaveResultEvent event = new HomePageGussYouLikeHaveResultEvent();
                    // All converted items are sent, not just one group of four; a null result
                    // gives null and hasData false.
                    event.fiveStory = data == null ? null : toShowItems(data.list, header);
                    event.hasData = event.fiveStory != null && !event.fiveStory.isEmpty();
                    BusProvider.getInstance().post(event);
                }, throwable -> {
                    HomePageGussYouLikeHaveResultEvent event = new HomePageGussYouLikeHaveResultEvent();
                    // On failure listeners still get an event, with hasData false and no items.
                    event.hasData = false;
                    BusProvider.getInstance().post(event);
                });
    }

    /**
     * “换一换”：从网络取一组新的，替换 position 起的一组，换下来的留作 getFore
     */
    public static void getCainiLikeListData_Tihuan(List<StoryCustomShowItem> data, StoryCustomShowItem item, int position) {
        // A negative position means the group starts right after item; if item is not in data,
        // indexOf gives -1 and the group starts at 0.
        getCainiLikeListData_Tihuan_fromNet(data, item, position < 0 ? data.indexOf(item) + 1 : position);
    }

    @SuppressLint("CheckResult")
    public static void getCainiLikeListData_Tihuan_fromNet(List<StoryCustomShowItem> data, StoryCustomShowItem item, int position) {
        // Nothing is requested for a null list, a null item or a negative position, and an empty
        // or null response leaves data untouched.
        if (data == null || item == null || position < 0) return;
        new HomeStoryServiceImpl().homeLayoutContentList(item.layoutid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    List<StoryCustomShowItem> news = result == null ? null : toShowItems(result.list, item);
                    if (news == null || news.isEmpty()) return;
                    int end = position;
                    // The old group ends at the first item with a different layout, at one that is
                    // not flagged bCainiLike, or at the header itself, and it holds at most four
                    // items. Example: position 5, matching items at 5 and 6 and another layout at
                    // 7 gives end 7, two old items.
                    while (end < data.size() && end - position < GROUP_SIZE && data.get(end).layout == item.layout
                            && data.get(end).bCainiLike && data.get(end) != item) {
                        end++;
                    }
                    List<StoryCustomShowItem> old = data.subList(position, end);
                    // Copied before clear, because the subList view is emptied along with the
                    // range it removes from data.
                    sFore = new ArrayList<>(old);
                    old.clear();
                    // At most four new items are inserted at position, whatever the size of the
                    // response.
                    List<StoryCustomShowItem> group = news.size() > GROUP_SIZE ? news.subList(0, GROUP_SIZE) : news;
                    data.addAll(position, group);
                    HuanyiHuanEvent event = new HuanyiHuanEvent();
                    event.startpos = position;
                    // The size covers the larger of the new and old groups so listeners refresh
                    // every changed row; replacing 2 old items with 4 new gives 4.
                    event.size = Math.max(group.size(), sFore.size());
                    BusProvider.getInstance().post(event);
                }, throwable -> {
                });
    }

    private static List<StoryCustomShowItem> toShowItems(List<StoryLayoutItem> contents, StoryCustomShowItem header) {
        List<StoryCustomShowItem> items = new ArrayList<>();
        if (contents == null) return items;
        for (int i = 0; i < contents.size(); i++) {
            // Each entry inherits the header's title, index, layout id and show number, and is
            // flagged bCainiLike so the swap scan recognises it.
            StoryCustomShowItem showItem = new StoryCustomShowItem(contents.get(i), 10001, 3, header.layout);
            showItem.title = header.title;
            showItem.layoutIndex = header.layoutIndex;
            showItem.layoutid = header.layoutid;
            showItem.shownumber = header.shownumber;
            // Odd indices (1, 3, …) get bRightMargin, even ones do not.
            showItem.bRightMargin = (i % 2 == 1);
            showItem.bCainiLike = true;
            items.add(showItem);
        }
        return items;
    }
}
