/*
 * Builds play queues from several list item types, keeping only stories that MemberStoryPlayUtils
 * says need no purchase, and starts playback through PlayingControlHelper. It also routes album
 * taps either to a product detail page or to the system album page. Each getCanPlayData variant
 * unwraps its own item type and feeds addIfCanPlay, and runPlay uses the story-list variant to
 * build the queue around the tapped story.
 */
package com.ks.kaishustory.utils.vip;

import android.content.Context;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的"播放全部"与点击：只把能收听的故事交给播放器
 */
public class OuterMemberStoryPlayUtils {

    /**
     * Drops null stories and those that need purchase; product overrides each story's own product
     * in that check.
     */
    private static void addIfCanPlay(ArrayList<StoryBean> result, StoryBean story, CommonProductsBean product) {
        if (story != null && !MemberStoryPlayUtils.isNeedToBuy(story, product)) {
            result.add(story);
        }
    }

    public static ArrayList<StoryBean> getCanPlayData(List<StoryBean> list) {
        // Without a product, each story is judged against its own product.
        return getCanPlayData(list, null);
    }

    public static ArrayList<StoryBean> getCanPlayData(List<StoryBean> list, CommonProductsBean product) {
        // Always returns a new list, empty for null input, so callers can change it freely.
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list != null) {
            for (StoryBean story : list) {
                addIfCanPlay(result, story, product);
            }
        }
        return result;
    }

    public static ArrayList<StoryBean> getCanPlayData_Wrap(List<LatestPlayItem> list) {
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list != null) {
            for (LatestPlayItem item : list) {
                if (item != null) {
                    addIfCanPlay(result, item.getSt(), null);
                }
            }
        }
        return result;
    }

    public static ArrayList<StoryBean> getCanPlayData_Sec(List<StoryAblumRecommendSection> list) {
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list != null) {
            for (StoryAblumRecommendSection section : list) {
                // Header sections carry no story and are skipped.
                if (section != null && !section.isHeader && section.t != null) {
                    addIfCanPlay(result, section.t.storyvalue, null);
                }
            }
        }
        return result;
    }

    public static ArrayList<StoryBean> getCanPlayData_Spe(List<SpecialShowItem> list) {
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list != null) {
            for (SpecialShowItem item : list) {
                if (item != null && item.listenItem != null) {
                    addIfCanPlay(result, item.listenItem.getStory(), null);
                }
            }
        }
        return result;
    }

    public static ArrayList<StoryBean> getCanPlayData_qinziSTABCAM(List<StoryAblumCampMultiForQinzi> list) {
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list != null) {
            for (StoryAblumCampMultiForQinzi item : list) {
                if (item != null) {
                    addIfCanPlay(result, item.storyvalue, null);
                }
            }
        }
        return result;
    }

    /**
     * 打开专辑：属于商品的专辑进商品详情(定位到story)，其他进系统专辑页
     */
    public static void ablumJump(Context context, AblumBean ablum, StoryBean story) {
        if (ablum == null) {
            return;
        }
        CommonProductsBean product = ablum.getProduct();
        // Only a product with a positive id routes to product detail, passing the story id, or 0
        // when there is no story, for positioning.
        if (product != null && product.getProductid() > 0) {
            KsRouterHelper.vipProductDetail(product, story == null ? 0 : story.getStoryid(), product.getProducttype(), "");
        } else {
            // The album is handed over through a static field on the application before routing,
            // so the album page reads this shared value.
            KaishuApplication.innerAblum = ablum;
            KsRouterHelper.systemAblum();
        }
    }

    /**
     * 播放点中的故事；需要购买时提示并可进入商品详情
     */
    public static void runPlay(Context context, AblumBean ablum, CommonProductsBean product, String source, StoryBean story, List<StoryBean> list) {
        if (story == null) {
            return;
        }
        // A story that needs purchase opens the product prompt, using the explicit product or else
        // the story's own, and does not play.
        if (MemberStoryPlayUtils.isNeedToBuy(story, product)) {
            CommonUtils.showVipProductDetailActivity(context, "购买后收听", "该内容需购买后才能收听", "查看详情",
                    product != null ? product : story.getProduct(), source);
            return;
        }
        // The queue holds only playable stories. Example: from [A(paid), B, C], tapping C gives
        // [B, C] with start index 1.
        ArrayList<StoryBean> playList = getCanPlayData(list, product);
        // indexOf relies on StoryBean equality. If the story is not found, for example with a null
        // list, it is put first so playback still starts with it.
        int index = playList.indexOf(story);
        if (index < 0) {
            playList.add(0, story);
            index = 0;
        }
        // The list must be set before the start index and play, since play starts from that queue
        // position.
        PlayingControlHelper.setPlayingList(playList);
        PlayingControlHelper.setPlayFrom(index);
        PlayingControlHelper.play(context);
    }
}
