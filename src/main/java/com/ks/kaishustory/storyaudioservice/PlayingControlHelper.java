/*
 * Holds the current playing list and an index into it as static state. It moves that index for
 * next, previous and after-completion requests, then passes the chosen story's id and voice type
 * to MusicServiceUtil.play. The repeat mode is read lazily from SPUtils under "PLAY_MODE" and
 * cached in playMode. extractNextByMode also reads and resets MusicServiceUtil's close mode and
 * bedtime-poem fields, so the sleep timer takes priority over the repeat mode. Album, product and
 * title fields are stored here for other screens to read.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：当前播放的故事、上一首下一首、播放模式。播放本身交给 MusicServiceUtil。
 */
public class PlayingControlHelper {

    /**
     * Boxed Integers, compared with equals against getMode() so that values are matched rather
     * than object identity.
     */
    public static final Integer MODE_REPEAT_LIST = 0;
    public static final Integer MODE_REPEAT_ONE = 1;
    public static final Integer MODE_LIST_ONE = 2;

    /**
     * null until first read; then the value stored under "PLAY_MODE"
     */
    public static Integer playMode;
    /**
     * Updated from the product passed to setPlayingList, or through setBelongProductId; a null
     * product leaves it unchanged.
     */
    public static int belongProductId = -1;
    public static int lasterstoryid = -1;

    private static List<StoryBean> playingList;
    /**
     * Not range-checked when set; getPlayingStory returns null for an index outside the list.
     */
    private static int playFromIndex = 0;
    private static String title;
    private static AblumBean ablumBean;
    private static AblumBean belongAblumBean;
    private static CommonProductsBean belongProduct;
    private static boolean systemAblumFlag;
    private static boolean userAblumFlag;

    public static void setPlayingList(List<StoryBean> list) {
        setPlayingList(list, true);
    }

    /**
     * bWriteToDB 为 true 时保存到听单缓存，下次启动时恢复
     */
    public static void setPlayingList(List<StoryBean> list, boolean bWriteToDB) {
        playingList = list;
        // Null or empty lists are held in memory but not written to the cache, so the previously
        // cached list stays.
        if (bWriteToDB && list != null && !list.isEmpty()) {
            PlayingProgressCacheHelper.getInstance().savePlayListStorys(list);
        }
    }

    public static void setPlayingList(List<StoryBean> list, int index, CommonProductsBean product, AblumBean ablum) {
        setPlayingList(list, true, index, product, ablum);
    }

    public static void setPlayingList(List<StoryBean> list, boolean bWriteToDB, int index, CommonProductsBean product, AblumBean ablum) {
        setPlayingList(list, bWriteToDB);
        setPlayFrom(index);
        belongProduct = product;
        belongAblumBean = ablum;
        // belongProduct and belongAblumBean are replaced even with null, but belongProductId keeps
        // its old value when product is null.
        if (product != null) {
            belongProductId = product.getProductid();
        }
    }

    public static List<StoryBean> getPlayingList() {
        return playingList;
    }

    public static boolean isAvailable() {
        return playingList != null && !playingList.isEmpty();
    }

    public static void setPlayFrom(int index) {
        playFromIndex = index;
    }

    public static int getPlayFromIndex() {
        return playFromIndex;
    }

    public static StoryBean getPlayingStory() {
        // Returns null when no list is set or the index is out of range, for example after a
        // shorter list replaces a longer one without a new index.
        if (playingList != null && playFromIndex >= 0 && playFromIndex < playingList.size()) {
            return playingList.get(playFromIndex);
        }
        return null;
    }

    public static boolean isFirstStory() {
        return playFromIndex == 0;
    }

    public static boolean isLastStory() {
        // False for a null list. With one story, index 0 is both first and last.
        return playingList != null && playFromIndex == playingList.size() - 1;
    }

    private static Integer getMode() {
        // After the first read the cached value is used. A new preference value takes effect only
        // if playMode is reassigned or reset to null.
        if (playMode == null) {
            playMode = (Integer) SPUtils.get("PLAY_MODE", MODE_REPEAT_LIST);
        }
        return playMode;
    }

    /**
     * 移到下一首并返回它；顺序播放到了最后返回 null，其它模式回到第一首
     */
    public static StoryBean extractNext() {
        if (!isAvailable()) {
            return null;
        }
        int next = playFromIndex + 1;
        // Past the end, list-once mode returns null and leaves the index on the last story. Other
        // modes wrap: index 4 in a 5-story list goes to 0.
        if (next >= playingList.size()) {
            if (MODE_LIST_ONE.equals(getMode())) {
                return null;
            }
            next = 0;
        }
        playFromIndex = next;
        return getPlayingStory();
    }

    public static StoryBean extractPre() {
        if (!isAvailable()) {
            return null;
        }
        int pre = playFromIndex - 1;
        // Mirrors extractNext. Before the first story, list-once mode returns null; other modes
        // wrap to the last index, which is 4 for 5 stories.
        if (pre < 0) {
            if (MODE_LIST_ONE.equals(getMode())) {
                return null;
            }
            pre = playingList.size() - 1;
        }
        playFromIndex = pre;
        return getPlayingStory();
    }

    /**
     * 一个故事播完后接着播什么：定时关闭模式 1 停止，模式 6 定下的睡前诗先播再停止，单曲循环播同一首，其余按列表。
     * 睡前诗以 toPlayShi 为准：旧播放页在故事结束前一秒就把模式 6 清回 0，诗仍留着
     */
    public static StoryBean extractNextByMode() {
        int closeMode = MusicServiceUtil.getCurrentCloseMode();
        // Mode 1 stops playback after this story and resets the mode to 0 through
        // setCountdownTimer.
        if (closeMode == 1) {
            MusicServiceUtil.setCountdownTimer(0);
            return null;
        }
        if (MusicServiceUtil.toPlayShi != null) {
            // The poem is returned once, with bPlayOverShi set to 1. When the poem itself
            // finishes, this branch clears both fields, resets the close mode and returns null to
            // stop.
            if (MusicServiceUtil.bPlayOverShi == 0) {
                MusicServiceUtil.bPlayOverShi = 1;
                return MusicServiceUtil.toPlayShi;
            }
            MusicServiceUtil.bPlayOverShi = 0;
            MusicServiceUtil.toPlayShi = null;
            MusicServiceUtil.setCountdownTimer(0);
            return null;
        }
        // Repeat-one returns the same story without moving the index; the list modes advance
        // through extractNext.
        if (MODE_REPEAT_ONE.equals(getMode())) {
            return getPlayingStory();
        }
        return extractNext();
    }

    public static void play(Context context) {
        StoryBean story = getPlayingStory();
        if (story != null) {
            // Nothing plays when the index does not point at a story.
            MusicServiceUtil.play(story.getStoryid(), story.getVoicetype());
        }
    }

    /**
     * 播放列表里已有的这个故事
     */
    public static void playExistUrl(Context context, int storyid) {
        if (playingList != null) {
            // The first match by story id wins. With no match the index is unchanged and the
            // current story plays.
            for (int i = 0; i < playingList.size(); i++) {
                if (playingList.get(i) != null && playingList.get(i).getStoryid() == storyid) {
                    playFromIndex = i;
                    break;
                }
            }
        }
        play(context);
    }

    /**
     * 只播这一个故事
     */
    public static void toPlayAudio(Context context, StoryBean story) {
        if (story == null) {
            return;
        }
        // A one-item list replaces the playing list and is written to the cache, with the story's
        // own product as owner and no album.
        List<StoryBean> list = new ArrayList<>();
        list.add(story);
        setAblumBean(null);
        setTitle(story.getStoryname());
        setPlayingList(list, 0, story.getProduct(), null);
        play(context);
    }

    public static void deleteCache(int storyid) {
        PlayingProgressCacheHelper.getInstance().deletePlayListOneItem(storyid);
    }

    public static void setTitle(String t) {
        title = t;
    }

    public static String getTitle() {
        return title;
    }

    public static void setAblumBean(AblumBean bean) {
        ablumBean = bean;
    }

    public static AblumBean getAblumBean() {
        return ablumBean;
    }

    public static AblumBean getBelongAblumBean() {
        return belongAblumBean;
    }

    public static int getBelongAblumId() {
        return belongAblumBean != null ? belongAblumBean.getAblumid() : -1;
    }

    public static CommonProductsBean getBelongProduct() {
        return belongProduct;
    }

    public static int getBelongProductId() {
        return belongProductId;
    }

    public static void setBelongProductId(int productId) {
        belongProductId = productId;
    }

    public static void setSystemAblumFlag(boolean flag) {
        systemAblumFlag = flag;
    }

    public static boolean getSystemAblumFlag() {
        return systemAblumFlag;
    }

    public static void setUserAblumFlag(boolean flag) {
        userAblumFlag = flag;
    }
}
