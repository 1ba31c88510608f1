/*
 * Fetches a story by id and plays it through PlayingControlHelper in one of three ways: play and
 * open the player page, play in place, or append to the current playing list. Each way parses the
 * response with parseStory, stops when parsing fails, and checks MemberStoryPlayUtils.isNeedToBuy
 * before playing. Playing through play replaces the playing list with the single story; only the
 * append path keeps the existing list. The first two methods just delegate to AesKsUtils and
 * MemberUtils.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 按id取故事并播放，与登录后刷新权益
 */
public class CommonNetRepUtil {

    /**
     * 接口返回的加密数据。这里不持有密钥，也不解密：数据原样交给调用者
     */
    public static String aesDecoderResponse(String data) {
        return AesKsUtils.aesDecoderResponse(data);
    }

    /**
     * 刷新登录用户的会员权益
     */
    public static void updateUserRightsInfo() {
        MemberUtils.refreshMemberInfo(null);
    }

    public static void getGlobalStoryInfo(int storyId) {
        // Uses the application context with newTask true and finishCurrent false.
        getGlobalStoryInfo(KsApplication.getContext(), storyId, true, false);
    }

    /**
     * 取故事详情后播放并打开播放页；需要购买时提示进入商品详情
     *
     * @param newTask       context不是页面时以新任务打开
     * @param finishCurrent 打开播放页后关闭当前页面
     */
    public static void getGlobalStoryInfo(final Context context, int storyId, final boolean newTask, final boolean finishCurrent) {
        HttpRequestHelper.getStoryInfo(storyId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                StoryBean story = parseStory(response);
                // An unparsable response, a non-zero errcode or a missing result all end here with
                // a toast.
                if (story == null) {
                    ToastUtil.showMessage("获取故事信息失败");
                    return null;
                }
                if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                    // The purchase dialog is an AlertDialog and needs an Activity to show, so any
                    // other context gets only a toast.
                    if (context instanceof Activity) {
                        CommonUtils.showVipProductDetailActivity(context, "购买后收听", "该内容需购买后才能收听", "查看详情", story.getProduct(), "global_story");
                    } else {
                        ToastUtil.showMessage("该内容需购买后才能收听");
                    }
                    return null;
                }
                // Playback starts before the player page opens; the product id is passed as a
                // string, or null for a story without a product.
                play(context, story);
                StarterUtils.startStoryPlayer(null, story.getProduct() == null ? null : String.valueOf(story.getProduct().getProductid()), true, null);
                // finish runs only for an Activity context, and only after the player has been
                // started.
                if (finishCurrent && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return null;
            }
        });
    }

    /**
     * 只播放，留在当前页面
     */
    public static void getGlobalStoryInfoOnPlay(final Context context, int storyId) {
        playOnly(context, storyId, false);
    }

    /**
     * 加到播放列表末尾（已在列表里就不重复加）并播放，留在当前页面
     */
    public static void addGlobalStoryToPlayList(final Context context, int storyId) {
        playOnly(context, storyId, true);
    }

    private static void playOnly(final Context context, int storyId, final boolean append) {
        HttpRequestHelper.getStoryInfo(storyId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                StoryBean story = parseStory(response);
                if (story == null) {
                    // Failures here are silent, unlike in getGlobalStoryInfo.
                    return null;
                }
                if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                    ToastUtil.showMessage("该内容需购买后才能收听");
                    return null;
                }
                // Appending needs the player to be available; otherwise this falls back to
                // replacing the list with the single story.
                if (append && PlayingControlHelper.isAvailable()) {
                    // Changes a copy and sets it back, rather than changing the list the helper
                    // returned.
                    List<StoryBean> list = new ArrayList<>(PlayingControlHelper.getPlayingList());
                    // indexOf relies on StoryBean.equals: a match plays from its current position
                    // instead of being added twice. Example: a list of 3 without the story gets it
                    // at index 3.
                    int index = list.indexOf(story);
                    if (index < 0) {
                        list.add(story);
                        index = list.size() - 1;
                    }
                    PlayingControlHelper.setPlayingList(list);
                    PlayingControlHelper.setPlayFrom(index);
                    PlayingControlHelper.play(context);
                } else {
                    play(context, story);
                }
                return null;
            }
        });
    }

    /**
     * 点击列表里的故事：可收听时播放，否则提示购买
     */
    public static void clickStory(StoryBean story, Context context) {
        if (story == null) {
            return;
        }
        // Unlike CommonUtils.clickStory, this one checks for purchase before playing.
        if (MemberStoryPlayUtils.isNeedToBuy(story)) {
            CommonUtils.showVipProductDetailActivity(context, "购买后收听", "该内容需购买后才能收听", "查看详情", story.getProduct(), "click_story");
            return;
        }
        play(context, story);
    }

    private static void play(Context context, StoryBean story) {
        List<StoryBean> list = new ArrayList<>();
        list.add(story);
        PlayingControlHelper.setPlayingList(list);
        PlayingControlHelper.setPlayFrom(0);
        PlayingControlHelper.play(context);
    }

    /**
     * Any JSON error gives null instead of throwing, so callers only need to test for null.
     */
    private static StoryBean parseStory(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            // getIntValue reads a missing errcode as 0, so a response without one passes as long
            // as result is present.
            if (json == null || json.getIntValue("errcode") != 0 || json.getJSONObject("result") == null) {
                return null;
            }
            return json.getJSONObject("result").toJavaObject(StoryBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
