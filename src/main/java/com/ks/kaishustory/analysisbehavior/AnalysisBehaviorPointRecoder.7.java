package com.ks.kaishustory.analysisbehavior;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnalysisBehavior 定点 统计埋点
 */

public class AnalysisBehaviorPointRecoder {

    /**
     * 新人有礼弹窗点击
     */
    public static void new_user_get_gift(String event, String productId, String buttonName,
                                         String popupName) {
        // Every method here builds an item from a page name, an event name, the extension JSON and
        // two empty strings, then hands it to commonInput.
        JsonObject extentObj = new JsonObject();
        if (!TextUtils.isEmpty(productId)) {
            extentObj.addProperty("product_id", productId);
        } else {
            extentObj.addProperty("product_id", "-");
        }
        if (!TextUtils.isEmpty(buttonName)) {
            extentObj.addProperty("button_name", buttonName);
        }
        if (!TextUtils.isEmpty(popupName)) {
            extentObj.addProperty("popup_name", popupName);
        }
        // Login state is sampled when the click is recorded and sent as "1" or "0".
        String is_login = (UserInfoCenterBridge.isLogined() ? "1" : "0");
        extentObj.addProperty("is_login", is_login);
        AnalysisEventItem item = new AnalysisEventItem("home", event, extentObj.toString(), "", "");
        commonInput(item);
    }


    /**
     * 弹窗显示
     */
    public static void layer_show_460(String pageName, String layerName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        AnalysisEventItem item = new AnalysisEventItem(pageName, "layer_show", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 弹窗关闭
     */
    public static void layer_close_460(String pageName, String layerName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        AnalysisEventItem item = new AnalysisEventItem(pageName, "layer_close", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 弹窗点击
     */
    public static void layer_click_460(String pageName, String layerName, String content_id,
                                       String content_type, String product_id, String isSuccess) {
        JsonObject extentObj = new JsonObject();
        // click_type is always sent as an empty string, and is_success is the only key that can be
        // left out.
        extentObj.addProperty("click_type", "");
        extentObj.addProperty("layer_name", layerName);
        extentObj.addProperty("content_id", content_id);
        extentObj.addProperty("content_type", content_type);
        extentObj.addProperty("product_id", product_id);
        if (!TextUtils.isEmpty(isSuccess)) {
            extentObj.addProperty("is_success", isSuccess);
        }
        AnalysisEventItem item = new AnalysisEventItem(pageName, "layer_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 专辑详情页文件夹点击
     */
    public static void special_folder_click(String click_type) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("click_type", click_type);
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "fold_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 详情页投影按钮点击
     */
    public static void projection_assistant() {
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection_assistant", "", "", "");
        commonInput(item);
    }

    /**
     * 投影点击
     */
    public static void projection(String product_id, String story_id) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", product_id);
        extentObj.addProperty("story_id", story_id);
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 退出投影点击
     */
    public static void exitProjection(String product_id, String story_id) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", product_id);
        extentObj.addProperty("story_id", story_id);
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "exist_projection", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 电台
     * 头部nav点击
     */
    public static void radio_nav(int index) {
        JsonObject extentObj = new JsonObject();
        String navname = "";
        switch (index) {
            case 0:
                navname = "morning";
                break;
            case 1:
                navname = "random";
                break;
            case 2:
                navname = "sleep";
                break;
        }
        extentObj.addProperty("navname", navname);
        AnalysisEventItem item = new AnalysisEventItem("radio", "nav", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 电台
     * 返回键点击
     */
    public static void radio_back() {
        AnalysisEventItem item = new AnalysisEventItem("radio", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 页面展示
     */
    public static void radio_sleep_show() {
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 弹窗点击
     */
    public static void radio_sleep_popup_click() {
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_click", "", "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 弹窗展示
     */
    public static void radio_sleep_popup_show() {
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_show", "", "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 弹窗关闭
     */
    public static void radio_sleep_popup_close() {
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_close", "", "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 按钮点击
     */
    public static void radio_sleep_button_click(String buttonName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 播放点击/声音点击
     */
    public static void radio_sleep_play_click(String story_type, String type) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("story_type", story_type);
        extentObj.addProperty("type", type);
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "play_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 弹窗展示
     */
    public static void radio_sleep_layer_show(String layerName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_show", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 弹窗点击
     */
    public static void radio_sleep_layer_click(String layerName, int tab) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        // Only tab 0 maps to "tab_story"; every other value is reported as "tab_ablum".
        extentObj.addProperty("tab_name", tab == 0 ? "tab_story" : "tab_ablum");
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 交互区点击
     */
    public static void radio_sleep_interaction_click(String layerName, String buttonName, int content_id) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        extentObj.addProperty("button_name", buttonName);
        // content_id is sent as a string here, so 1024 becomes "1024", whereas
        // rankingListStoryAlbum sends it as a JSON number.
        extentObj.addProperty("content_id", content_id + "");
        extentObj.addProperty("content_type", "story");
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "interaction_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 睡前
     * 专辑点击
     */
    public static void radio_sleep_story_album(String layerName, String content_type, int content_id, int is_buyed, String pay_type) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layerName);
        extentObj.addProperty("content_type", content_type);
        extentObj.addProperty("content_id", content_id + "");
        // is_buyed is sent as a string built from the int, for example 1 becomes "1".
        extentObj.addProperty("is_buyed", is_buyed + "");
        extentObj.addProperty("pay_type", pay_type);
        AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "story_album", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 随机
     * 页面展示
     */
    public static void random_show() {
        AnalysisEventItem item = new AnalysisEventItem("random", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 随机
     * 播放按钮点击
     */
    public static void random_play_click(String play_type, boolean isPlayList) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("play_type", play_type);
        // isPlayList maps to button_name "play_list" or "play_one"; radio_morning_play_click uses
        // the same mapping.
        extentObj.addProperty("button_name", isPlayList ? "play_list" : "play_one");
        AnalysisEventItem item = new AnalysisEventItem("random", "play_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 随机
     * 交互区点击
     */
    public static void random_interaction_click(String buttonName, int contentId, String contentName, int is_column) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        extentObj.addProperty("content_id", contentId + "");
        extentObj.addProperty("content_type", "story");
        extentObj.addProperty("content_name", contentName);
        // is_column is normalized to a number: 1 stays 1, and any other value, such as 2 or -1,
        // becomes 0.
        extentObj.addProperty("is_column", is_column == 1 ? 1 : 0);
        AnalysisEventItem item = new AnalysisEventItem("random", "interaction_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 页面显示
     */
    public static void radio_morning_show() {
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 按钮点击
     */
    public static void radio_morning_button_click(String button_name) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", button_name);
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 播放按钮点击
     */
    public static void radio_morning_play_click(String play_type, boolean isPlayList) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("play_type", play_type);
        extentObj.addProperty("button_name", isPlayList ? "play_list" : "play_one");
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "play_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 交互区点击
     */
    public static void radio_morning_interaction_click(String buttonName, int contentId, String contentName, int is_column) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        extentObj.addProperty("content_id", contentId + "");
        extentObj.addProperty("content_type", "story");
        extentObj.addProperty("content_name", contentName);
        // Same normalization as the random page: only 1 stays 1, and everything else is sent as 0.
        extentObj.addProperty("is_column", is_column == 1 ? 1 : 0);
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "interaction_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 分享触发
     */
    public static void radio_morning_share_trigger(boolean hasGift, int dayCount) {
        JsonObject extentObj = new JsonObject();
        // text_content joins the count and the word, so a dayCount of 7 gives "7day". hasGift also
        // moves the event from the radio_morning page to morning_gift; the three share methods
        // below follow the same rule.
        extentObj.addProperty("text_content", dayCount + "day");
        AnalysisEventItem item = new AnalysisEventItem(hasGift ? "morning_gift" : "radio_morning", "share_trigger", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 分享点击
     */
    public static void radio_morning_share_channel(boolean hasGift, int dayCount, String channel) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("text_content", dayCount + "day");
        extentObj.addProperty("share_to", channel);
        AnalysisEventItem item = new AnalysisEventItem(hasGift ? "morning_gift" : "radio_morning", "share_channel", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 分享取消
     */
    public static void radio_morning_share_cancel(boolean hasGift, int dayCount, String channel) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("text_content", dayCount + "day");
        extentObj.addProperty("share_to", channel);
        AnalysisEventItem item = new AnalysisEventItem(hasGift ? "morning_gift" : "radio_morning", "share_cancel", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 分享成功
     */
    public static void radio_morning_share_success(boolean hasGift, int dayCount, String channel) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("text_content", dayCount + "day");
        extentObj.addProperty("share_to", channel);
        AnalysisEventItem item = new AnalysisEventItem(hasGift ? "morning_gift" : "radio_morning", "share_success", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 弹窗显示
     */
    public static void radio_morning_layer_show(boolean isSign) {
        JsonObject extentObj = new JsonObject();
        // isSign picks the layer name; layer_click uses the same mapping, so show and click
        // records pair up by layer_name.
        extentObj.addProperty("layer_name", isSign ? "target" : "morning_remind");
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_show", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早安电台
     * 弹窗点击
     */
    public static void radio_morning_layer_click(boolean isSign, boolean isConfirm) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", isSign ? "target" : "morning_remind");
        // There are three outcomes. Confirm on the sign layer gives "remind_me", confirm on the
        // remind layer gives "receive", and any non-confirm gives "close".
        extentObj.addProperty("button_name", isConfirm ? (isSign ? "remind_me" : "receive") : "close");
        AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早起礼包
     * 早起礼包打开页
     */
    public static void morning_gift_show() {
        AnalysisEventItem item = new AnalysisEventItem("morning_gift", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 早起礼包
     * 点击
     */
    public static void morning_gift_button_click(String buttonName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("morning_gift", "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 早起礼包
     * 礼物选中和取消点击
     */
    public static void morning_gift_gift(String btnName, boolean isSelect) {
        JsonObject extentObj = new JsonObject();
        // type is fixed to "hat" for every gift click.
        extentObj.addProperty("type", "hat");
        extentObj.addProperty("name", btnName);
        extentObj.addProperty("click_type", isSelect ? "select" : "cancel");
        AnalysisEventItem item = new AnalysisEventItem("morning_gift", "gift", extentObj.toString(), "", "");
        commonInput(item);
    }


    /**
     * 已买页点击
     */
    public static void myBoughtButtonClick(boolean isToUpdate) {
        JsonObject extentObj = new JsonObject();
        // isToUpdate chooses between the two button names "resent_update" and "resent_buy".
        extentObj.addProperty("button_name", isToUpdate ? "resent_update" : "resent_buy");
        AnalysisEventItem item = new AnalysisEventItem("my-bought", "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 页面展示
     */
    public static void rankingListShow() {
        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 按钮点击
     */
    public static void rankingListButtonClick(String buttonName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 返回
     */
    public static void rankingListBack() {
        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 播放点击
     */
    public static void rankingListPlayClick(String playType, String buttonName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("play_type", playType);
        extentObj.addProperty("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "play_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 交互点击
     */
    public static void rankingListInterActionClick(String contentId, String contentType, String buttonName) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", buttonName);
        extentObj.addProperty("content_id", contentId);
        extentObj.addProperty("content_type", contentType);
        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "interaction_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 排行榜
     * 点击事件
     */
    public static void rankingListStoryAlbum(int contentId, int contentType, int isBuyed, String payType) {
        JsonObject extentObj = new JsonObject();
        // content_id, content_type and is_buyed go in as JSON numbers. The placeholder keys below
        // are always present with empty values, so every record from this method has the same key
        // set.
        extentObj.addProperty("content_id", contentId);
        extentObj.addProperty("content_type", contentType);
        extentObj.addProperty("album_id", "");
        extentObj.addProperty("them_id", "");
        extentObj.addProperty("layout_number", "");
        extentObj.addProperty("layout_name", "");
        extentObj.addProperty("is_buyed", isBuyed);
        extentObj.addProperty("pay_type", payType);
        extentObj.addProperty("shownumber", "");
        extentObj.addProperty("subscript", "");
        extentObj.addProperty("algs", "");
        extentObj.addProperty("alg_group", "");
        extentObj.addProperty("iid", "");

        AnalysisEventItem item = new AnalysisEventItem("ranking_list", "story_album", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 育儿视频详情页展示
     */
    public static void parentingDetailShow(long productId, boolean isBuyed) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        // Here is_buyed is "Y" or "N", unlike the integer-based is_buyed sent by
        // radio_sleep_story_album and rankingListStoryAlbum.
        extentObj.addProperty("is_buyed", isBuyed ? "Y" : "N");
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "show", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 音课点击
     */
    public static void parentingDetailClickClasses(long storyId, long productId, boolean isBuyed,
                                                   String type, boolean isFullScreen) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", storyId);
        extentObj.addProperty("is_buyed", isBuyed ? "Y" : "N");
        extentObj.addProperty("type", type);
        extentObj.addProperty("is_full_screen", isFullScreen ? "Y" : "N");
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click-classes", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 横屏切换时
     */
    public static void parentingDetailFullScreen(long productId, long contentId, boolean isStart, boolean isFullScreen) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", contentId);
        // isStart maps to type "play" or "pause", and contentId is reported under the story_id
        // key.
        extentObj.addProperty("type", isStart ? "play" : "pause");
        extentObj.addProperty("is_full_screen", isFullScreen ? "Y" : "N");
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "full_screen", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 投影点击
     */
    public static void parentingDetailProjection(long productId, long contentId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", contentId);
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "projection", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 音课页投影按钮点击
     */
    public static void parentingClassesProjection(long productId, long contentId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", contentId);
        AnalysisEventItem item = new AnalysisEventItem("parenting-classes", "projection", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 音课列表点击
     */
    public static void parentingDetailClickStory(long productId, long contentId, long audoId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", contentId);
        // audoId is reported under the selection_id key.
        extentObj.addProperty("selection_id", audoId);
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click_story", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 单个音课下载
     */
    public static void parentingDetailDownload(long productId, long contentId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", contentId);
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "download", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 图文区域图片点击
     */
    public static void parentingDetailPicClick(String productId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "pic_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 文字课摘点击，展开和收回
     */
    public static void parenting_unfold_text(String click_type, String content_id) {
        // These parenting events pass raw strings straight into the item's third and fourth
        // arguments instead of a JSON extension object.
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "unfold_text", click_type, content_id, "");
        commonInput(item);
    }

    /**
     * 图文区 作业检查
     */
    public static void parentingDetailWorkCheck(String content) {
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "work_check", content, "", "");
        commonInput(item);
    }

    /**
     * 查看全部评论
     */
    public static void parenting_all_comment(String type, String typeId) {
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "all_comment", type, typeId, "");
        commonInput(item);
    }

    /**
     * 展开回复
     */
    public static void parenting_comment(String content) {
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "comment", content, "", "");
        commonInput(item);
    }

    public static void parentingDetailAudioClick(long productId, long storyId) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("product_id", productId);
        extentObj.addProperty("story_id", storyId);
        extentObj.addProperty("type", "play");
        AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "audio-click", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 首页弹窗事件
     */
    public static void layer_home_baby_achi_dialog(String page_name, String layer_name, String button_name) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("layer_name", layer_name);
        if (!TextUtils.isEmpty(button_name)) {
            extentObj.addProperty("button_name", button_name);
        }
        // page_name is passed in the event slot of the item, while the page itself is fixed to
        // "home".
        AnalysisEventItem item = new AnalysisEventItem("home",
                page_name, extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 首页续费提醒弹窗展示
     */
    public static void home_popup_show() {
        JSONObject extentObj = new JSONObject();
        // Status and card type are read at call time, so the event reflects the membership state
        // at the moment the popup is shown.
        String vipStatus = getStatus();
        // The org.json put method declares JSONException. If one put fails, the remaining keys are
        // skipped and the event is still sent with whatever was already added.
        try {
            extentObj.put("vip_status", vipStatus);
            extentObj.put("card_type", getVipType());
            extentObj.put("button_name", "renew_remind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("home",
                "popup_show", extentObj.toString(), "", "");
        commonInput(item);
    }

    /**
     * 获取会员状态
     */
    public static String getStatus() {
        int memberStatus = MemberUtils.getMemberStatus();
        UserVip userVipInfo = MemberUtils.getUserVipInfo();
        String vipStatus = "vip_normal";
        if (userVipInfo != null) {
            // A remainTime of exactly 0 gives "vip_expire" whatever the member status is; only a
            // nonzero remainTime lets memberStatus decide. With no UserVip at all, the result
            // stays "vip_normal".
            if (userVipInfo.remainTime == 0) {
                vipStatus = "vip_expire";
            } else {
                // With time remaining, any memberStatus other than 1 is reported as "vip_overdue".
                if (memberStatus != 1) {
                    vipStatus = "vip_overdue";
                }
            }
        }
        return vipStatus;
    }

    /**
     * 获取会员卡类型
     */
    @NonNull
    public static String getVipType() {
        // This start value is always replaced below. The checks run in order and the first match
        // wins, so a continuous monthly member never reaches the "one_month" branch. A user
        // matching none of the three checks gets "exp".
        String cardType = "one_month";
        if (MemberUtils.isContinuousMonthlyMember()) {
            cardType = "continuity_month";
        } else if (MemberUtils.isMonthMember()) {
            cardType = "one_month";
        } else if (MemberUtils.isYearMember()) {
            cardType = "year";
        } else {
            cardType = "exp";
        }
        return cardType;
    }

    public static void layer_baby_achi_share(String event, String page_name, String button_name, String share_to) {
        JsonObject extentObj = new JsonObject();
        // button_name is written under the layer_name key. share_to is added only when it is
        // non-empty.
        extentObj.addProperty("layer_name", button_name);
        if (!TextUtils.isEmpty(share_to)) {
            extentObj.addProperty("share_to", share_to);
        }
        // event is used as the page and page_name as the event name of the item.
        AnalysisEventItem item = new AnalysisEventItem(event,
                page_name, extentObj.toString(), "", "");
        commonInput(item);
    }

    public static void layer_baby_achi_page(String page_name, String page_type, String listen_num, String listen_time, String button_name) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("page_type", page_type);
        if (!TextUtils.isEmpty(listen_num)) {
            extentObj.addProperty("listen_num", listen_num);
        }

        if (!TextUtils.isEmpty(listen_time)) {
            extentObj.addProperty("listen_time", listen_time);
        }

        if (!TextUtils.isEmpty(button_name)) {
            extentObj.addProperty("button_name", button_name);
        }

        // The page is fixed to "baby_achieve", page_name fills the event slot, and every key
        // except page_type is optional.
        AnalysisEventItem item = new AnalysisEventItem("baby_achieve",
                page_name, extentObj.toString(), "", "");
        commonInput(item);
    }

    public static void layer_baby_achi_button_click(String button_name) {
        JsonObject extentObj = new JsonObject();
        extentObj.addProperty("button_name", button_name);
        AnalysisEventItem item = new AnalysisEventItem("baby_achieve",
                "button_click", extentObj.toString(), "", "");
        commonInput(item);
    }

    public static void layer_baby_back() {
        AnalysisEventItem item = new AnalysisEventItem("baby_achieve",
                "back", "", "", "");
        commonInput(item);
    }

    /**
     * @desc home
     * commend_show    首页打点
     */
    public static void homeCommendShow(List<StoryCustomShowItem> showList) {
        String contentJson = getCainixihuanJson(showList);

        AnalysisEventItem item = new AnalysisEventItem("home",
                "commend_show", contentJson, "", "");
        commonInput(item);
    }

    private static String getCainixihuanJson(List<StoryCustomShowItem> showList) {
        // A null or empty list yields an empty string rather than "{}". An empty string means
        // nothing was passed in; "{}" means building the payload threw.
        if (showList == null || showList.size() == 0) {
            return "";
        }
        int len = showList.size();
        StoryCustomShowItem firstItem = null;
        try {
            JSONArray content_jsonarr = new JSONArray();
            for (int i = 0; i < len; i++) {
                StoryCustomShowItem showItem = showList.get(i);
                // Null entries and entries without listenItem are dropped. The array can therefore
                // be shorter than the list, and each kept entry reports its own listenItem.index
                // as subscript rather than its position in the array.
                if (showItem == null || showItem.listenItem == null) {
                    continue;
                }

                if (i == 0) {
                    firstItem = showItem;
                }
                com.alibaba.fastjson.JSONObject itemobj = new com.alibaba.fastjson.JSONObject();
                itemobj.put("contentid_id", showItem.listenItem.contentid);
                // Only the exact value "ablum" is renamed to "album". Every other contenttype,
                // including null, is reported as "story".
                itemobj.put("contenttype", "ablum".equals(showItem.listenItem.contenttype) ? "album" : "story");
                itemobj.put("subscript", showItem.listenItem.index);
                itemobj.put("algs", showItem.algs);
                itemobj.put("alg_group", showItem.alggroup);
                itemobj.put("iid", showItem.iid);

                content_jsonarr.add(itemobj);
            }
            String contentJson = content_jsonarr.toJSONString();


            com.alibaba.fastjson.JSONObject contentJsonObj = new com.alibaba.fastjson.JSONObject();
            // Layout fields come only from the entry at index 0. If that entry was null or had no
            // listenItem, firstItem stays null and this line throws. The catch below then turns
            // the whole report into "{}".
            contentJsonObj.put("layoutNumber", firstItem.layoutIndex);
            contentJsonObj.put("layout", firstItem.layout);
            contentJsonObj.put("layout_name", "猜你喜欢");//首页猜你喜欢显示名称
            contentJsonObj.put("layoutid", firstItem.layoutid);
            contentJsonObj.put("shownumber", firstItem.shownumber);
            contentJsonObj.put("title", "猜你喜欢");
            // The item array goes in as its serialized string, so content_list is a JSON string
            // nested inside the object, not a JSON array. Readers of this field must parse it a
            // second time.
            contentJsonObj.put("content_list", contentJson);

            String contentObjJson = contentJsonObj.toJSONString();
            // The full payload is logged at error level on every call.
            LogUtil.e("彩泥喜欢@" + contentObjJson);

            return contentObjJson;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * global
     * video_time
     *
     * @param product_id  专辑id
     * @param begin_date  起始时间
     * @param content_id  故事id
     * @param process     进度时长
     * @param is_audition 是否是试听
     */
    public static void globalVideoPlaytime(long product_id, long begin_date, long content_id, long process, String content_type, int is_audition) {
        // A zero or negative content_id drops the playtime record without building or storing
        // anything.
        if (content_id <= 0) {
            return;
        }

        try {
            JsonObject extentObj = new JsonObject();
            extentObj.addProperty("begin_date", begin_date);
            extentObj.addProperty("process", process);
            extentObj.addProperty("content_id", content_id);
            extentObj.addProperty("content_type", content_type);
            extentObj.addProperty("is_audition", is_audition);
            // end_time is the current wall-clock time in milliseconds when this method runs.
            // begin_date and process come from the caller and are not checked against it.
            extentObj.addProperty("end_time", System.currentTimeMillis());
            extentObj.addProperty("product_id", product_id);

            AnalysisEventItem item = new AnalysisEventItem("global",
                    "video_time", extentObj.toString(), "", "");
            // When the network is available the item goes to realtimeReport; otherwise it goes to
            // commonInputNoCache. This event never takes the commonInput path that every other
            // method in this class uses.
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                //联网立即上传
                realtimeReport(item);
            } else {
                //不能联网，直接入库
                commonInputNoCache(item);
            }
        } catch (Exception e) {
            // Any exception while building or handing off the item is printed and swallowed, so
            // the caller cannot tell that the record was lost.
            e.printStackTrace();
        }
    }

}
