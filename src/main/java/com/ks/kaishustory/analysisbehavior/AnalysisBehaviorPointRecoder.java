package com.ks.kaishustory.analysisbehavior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.dataupload.ActivityManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static recorder for analytics events. Almost every method builds an AnalysisEventItem from a
 * fixed page name and action name, passes the caller's string as the value, and hands the item to
 * commonInput. commonInput buffers items in memory and writes them to the database in batches.
 * Play-time events take a separate path: they are sent at once when the network is up, and stored
 * one by one otherwise.
 */
public class AnalysisBehaviorPointRecoder {

    /**
     * Only commonInput and commonInputNoCache assign this. The two sync methods read it without
     * assigning it, so one of those must have run at least once before an exit sync.
     */
    public static KSStoryDatabaseHelper helper;

    public static final int RECORD_DB_ROW_VALUE = 20;
    /**
     * Batch threshold. The check is "greater than", so with 5 the sixth buffered event starts the
     * first write.
     */
    public static final int tempSize = 5;
    /**
     * These lists are synchronized because event methods add from the caller's thread while batch
     * writes read and clear them on io threads.
     */
    public static List<AnalysisEventItem> tempEvents = Collections.synchronizedList(new ArrayList<AnalysisEventItem>());
    /**
     * Nothing in this class adds to this list. It is only drained by
     * syncMediaPlayerEventDatebaseWhenExit.
     */
    public static List<AnalysisEventItem> tempMediaPlayerEvents = Collections.synchronizedList(new ArrayList<AnalysisEventItem>());
    public static List<AnalysisEventItem> recordPointEvent = Collections.synchronizedList(new ArrayList<AnalysisEventItem>());


    /**
     * Flushes the event buffer synchronously on the calling thread, for use at exit when no
     * further batch will be triggered. The buffer is kept if the write reports failure. An empty
     * buffer returns before helper is touched.
     */
    public static void syncDatebaseWhenExit() {
        if (tempEvents.size() <= 0) {
            //如果内存不存在数据，就不操作
            return;
        }
        boolean success = helper.recordEventItems(tempEvents);
        if (success) {
            tempEvents.clear();
        }
    }


    /**
     * The media-player counterpart of syncDatebaseWhenExit. Here the write runs on an io thread,
     * so this method returns before the data is stored.
     */
    public static void syncMediaPlayerEventDatebaseWhenExit() {
        if (tempMediaPlayerEvents == null || tempMediaPlayerEvents.size() <= 0) {
            //如果内存不存在数据，就不操作
            return;
        }

        // just() emits the live list reference, not a snapshot. The callback also writes
        // tempMediaPlayerEvents directly rather than its argument. observeOn moves that callback,
        // and so the database write, onto the io scheduler.
        Observable.just(tempMediaPlayerEvents)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<AnalysisEventItem>>() {
                    @Override
                    public void accept(List<AnalysisEventItem> playerEvents) throws Exception {
                        boolean success = helper.recordMediaPlayerEventItems(tempMediaPlayerEvents);
                        if (success) {
                            tempMediaPlayerEvents.clear();
                        }
                    }
                });
    }


    public static void globalyouxuan() {
        AnalysisEventItem item = new AnalysisEventItem("global", "youxuan", "", "", "");
        commonInput(item);
    }


    /**
     * Every buffered event passes through here. It refreshes helper and appends the item. Once the
     * buffer holds more than tempSize items, it starts a batch write on an io thread so the caller
     * is never blocked by the database. The buffer is cleared only when recordEventItems reports
     * success. After a failed write the size stays above the threshold, so every following call
     * starts another attempt with the whole buffer.
     */
    public static void commonInput(AnalysisEventItem item) {
        helper = KSStoryDatabaseHelper.getInstance();
        tempEvents.add(item);
        if (tempEvents.size() > tempSize) {
            Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter e) throws Exception {
                    boolean success = helper.recordEventItems(tempEvents);
                    if (success) {
                        tempEvents.clear();
                    }
                    // Completes whether or not the write succeeded. The boolean only decides
                    // whether the buffer is cleared.
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io()).subscribe();
        }

    }


    /**
     * 全局悬浮播放图标点击
     */
    public static void globalfret() {
        commonInput(new AnalysisEventItem("global", "fret", "", "", ""));
    }

    public static void global_play_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("global", "play_click", value, "", "");
        commonInput(item);
    }



    /**
     * Records play time. Calls with a time of zero or less are dropped. value must be a JSON
     * object that holds a string pay_type and an integer product_id; otherwise the JSONException
     * is caught and nothing is recorded.
     */
    public static void globalplaytime(String value, int time) {
        if(time <= 0)
            return;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String payType = jsonObject.getString("pay_type");
            int productid = jsonObject.getInt("product_id");
            // A paid item whose product_id is -1 first gets its real id from getStoryInfo, and is
            // reported only after that call returns. For example
            // {"pay_type":"pay","product_id":-1} is sent with product_id replaced by the fetched
            // id, and every other key is kept. The comparison with "pay" is case-sensitive.
            if(payType.equals("pay") && productid == -1){
                new KaishuServiceImpl().getStoryInfo(time, "", "")
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(storyInfoBean -> {
                            // If the lookup returns no product, or fails (the error consumer is
                            // empty), the play-time event is dropped entirely.
                            if(storyInfoBean != null && storyInfoBean.getProduct() != null){
                                jsonObject.put("product_id", storyInfoBean.getProduct().getProductid());
                                realGlobalTimeReport(jsonObject.toString(), time);
                            }
                        }, throwable -> {

                        });
            }else{
                realGlobalTimeReport(value, time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * time is used only in the log line; the event carries only value. When online, the event is
     * sent immediately. When offline, it is stored as a single database row that bypasses the
     * tempEvents buffer and its threshold.
     */
    private static void realGlobalTimeReport(String value, int time){
        LogUtil.e("==统计播放时长:"+time+"   "+value);
        AnalysisEventItem item = new AnalysisEventItem("global", "play-time", value, "", "");
        if(CommonBaseUtils.isNetworkAvailableNoTip()){
            realtimeReport(item);
        }else{
            commonInputNoCache(item);
        }
    }

    //即时上报
    @SuppressLint("CheckResult")
    public static void realtimeReport(AnalysisEventItem item) {
        // The single item is serialized as a one-element JSON array, the same list shape used for
        // batches.
        List<AnalysisEventItem> datas = new ArrayList<>();
        datas.add(item);
        String jsonString = JSON.toJSONString(datas);
        // This check is repeated because this method is public and can be called without
        // realGlobalTimeReport. An item reaching here while offline is neither sent nor stored.
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
          return;
        }
        // Both the result and any error are ignored, so a failed send is not retried or saved
        // locally. The returned Disposable is discarded, which is why CheckResult is suppressed.
        new KaishuServiceImpl().accesslogs(jsonString)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(storyInfoBean -> {
                }, throwable -> {
                });
    }

    /**
     * Writes one item on an io thread without buffering it. The result of recordEventItem is not
     * checked, and nothing is kept in memory for a retry.
     */
    public static void commonInputNoCache(AnalysisEventItem item){
        helper = KSStoryDatabaseHelper.getInstance();
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                helper.recordEventItem(item);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io()).subscribe();
    }

    public static void guide_login_phone() {
        AnalysisEventItem item = new AnalysisEventItem("guide", "login_phone", "", "", "");
        commonInput(item);
    }

    public static void guide_login_wechat() {
        AnalysisEventItem item = new AnalysisEventItem("guide", "login_wechat", "", "", "");
        commonInput(item);
    }

    public static void guide_no_login_first() {
        AnalysisEventItem item = new AnalysisEventItem("guide", "no_login_first", "", "", "");
        commonInput(item);
    }


    public static void startup_show(String value) {
        AnalysisEventItem item = new AnalysisEventItem("startup", "show", value, "", "");
        commonInput(item);
    }

    public static void startup_skip(String value) {
        AnalysisEventItem item = new AnalysisEventItem("startup", "skip", value, "", "");
        commonInput(item);
    }

    public static void startup_click_link(String value) {
        AnalysisEventItem item = new AnalysisEventItem("startup", "click-link", value, "", "");
        commonInput(item);
    }


    /**
     * 分享渠道点击
     */
    public static void share_shareChannel(String value, String share_to) {
        // Here value is the page name, and the value field holds a JSON payload, for example
        // {"share_to":"wechat"}. The sibling share_shareCancel, share_shareSuccess and
        // share_shareTrigger pass share_to as a raw string instead.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("share_to", share_to);
        AnalysisEventItem item = new AnalysisEventItem(value, "share-channel", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 分享取消
     */
    public static void share_shareCancel(String page_name, String share_to) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_cancel", share_to, "", "");
        commonInput(item);
    }

    /**
     * 分享成功
     */
    public static void share_shareSuccess(String page_name, String share_to) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_success", share_to, "", "");
        commonInput(item);
    }

    public static void share_shareCancel(String page_name, String share_to, String source) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_cancel", share_to, source, "");
        commonInput(item);
    }

    public static void share_shareSuccess(String page_name, String share_to, String source) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_success", share_to, source, "");
        commonInput(item);
    }

    /**
     * 分享触发
     */
    public static void share_shareTrigger(String page_name, String share_to) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_trigger", share_to, "", "");
        commonInput(item);
    }

    //活动分享触发
    public static void activity_share_trigger(String page_name, String share_to) {
        // Unlike share_shareTrigger, share_to goes into the fourth constructor field and the value
        // field stays empty.
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share_trigger", "", share_to, "");
        commonInput(item);
    }

    public static void activity_share_trigger(String share_to) {
        activity_share_trigger("activity", share_to);
    }

    //活动分享成功
    public static void activity_share_success(String page_name, String share_to, String channel) {
        // The activity variants use hyphenated action names ("share-success", "share-channel"),
        // while share_shareSuccess uses "share_success". Each event type keeps its own spelling.
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share-success", share_to, channel, "");
        commonInput(item);
    }

    public static void activity_share_success(String share_to, String channel) {
        activity_share_success("activity", share_to, channel);
    }

    //活动分享渠道
    public static void activity_share_channel(String page_name, String share_to, String channel) {
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share-channel", share_to, channel, "");
        commonInput(item);
    }


//登录


    /**
     * 打开登录首页面
     */
    public static void loginshow() {
        AnalysisEventItem item = new AnalysisEventItem("login", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 微信登录点击
     */
    public static void login_wechat() {
        AnalysisEventItem item = new AnalysisEventItem("login", "login-wechat", "", "", "");
        commonInput(item);
    }

    /**
     * 华为登录点击
     */
    public static void login_huawei() {
        AnalysisEventItem item = new AnalysisEventItem("login", "login-huawei", "", "", "");
        commonInput(item);
    }

    /**
     * 立即登录点击
     */
    public static void login_direct() {
        // This login event is recorded under page "register", with payload {"page_name":"sex"},
        // not under "login".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page_name", "sex");
        AnalysisEventItem item = new AnalysisEventItem("register", "login_now", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 手机登录点击
     */
    public static void login_phone() {
        AnalysisEventItem item = new AnalysisEventItem("login", "login-phone", "", "", "");
        commonInput(item);
    }

    /**
     * 获取验证码
     */
    public static void login_get_smscode() {
        AnalysisEventItem item = new AnalysisEventItem("login", "get-smscode", "", "", "");
        commonInput(item);
    }

    /**
     * 登录点击
     */
    public static void loginlogin() {
        AnalysisEventItem item = new AnalysisEventItem("login", "login", "", "", "");
        commonInput(item);
    }

    /**
     * 返回点击
     */
    public static void loginback() {
        AnalysisEventItem item = new AnalysisEventItem("login", "back", "", "", "");
        commonInput(item);
    }

    //游客模式
    public static void look_around() {
        AnalysisEventItem item = new AnalysisEventItem("look_around", "look_around", "", "", "");
        commonInput(item);
    }

    //注册
    public static void register_show(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "show", value, "", "");
        commonInput(item);
    }

    public static void register_sex_show() {
        AnalysisEventItem item = new AnalysisEventItem("register", "sex_show", "", "", "");
        commonInput(item);
    }


    public static void register_complete(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "complete", value, "", "");
        commonInput(item);
    }

    public static void register_complete() {
        register_complete("");
    }

    public static void register_skip_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "skip_click", value, "", "");
        commonInput(item);
    }

    public static void register_story_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "story_click", value, "", "");
        commonInput(item);
    }

    //标签按钮
    public static void register_label_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "label_click", value, "", "");
        commonInput(item);
    }

    //报存之后返回按钮
    public static void register_cancel_back(String value) {
        AnalysisEventItem item = new AnalysisEventItem("register", "cancel_back", value, "", "");
        commonInput(item);
    }


    ///标签页
    public static void label_click_show() {
        AnalysisEventItem item = new AnalysisEventItem("label_click", "show", "", "", "");
        commonInput(item);
    }

    public static void label_click_label_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("label_click", "label_click", value, "", "");
        commonInput(item);
    }

    public static void label_click_complete() {
        AnalysisEventItem item = new AnalysisEventItem("label_click", "complete", "", "", "");
        commonInput(item);
    }


    /**
     * 睡前故事处理
     */
    private static void timeoff(String value) {
        AnalysisEventItem item = new AnalysisEventItem("timeoff", "timeoff", value, "", "");
        commonInput(item);
    }

    /**
     * 选择不开启
     */
    public static void timeoff_noopen() {
        timeoff("不开启");
    }

    /**
     * 选择设置了睡前诗
     */
    public static void timeoff_Sleepshi() {
        timeoff("设置了睡前诗");
    }

    /**
     * 页面展示
     */
    public static void timeoffShow() {
        AnalysisEventItem item = new AnalysisEventItem("timeoff", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 搜索
     */

    /**
     * 页面展示
     */
    public static void searchShow() {
        AnalysisEventItem item = new AnalysisEventItem("search", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 返回点击
     */
    public static void searchBack() {
        AnalysisEventItem item = new AnalysisEventItem("search", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 搜索点击
     */
    public static void search_keyword(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search", "search-keyword", value, "", "");
        commonInput(item);
    }

    /**
     * 搜索结果展示 包括默认搜索结果
     */
    public static void search_keyword_v2(String keyword, String def_search) {
        // The payload always carries both keys. is_def_search is passed through as the caller's
        // string, not converted to a boolean.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", keyword);
        jsonObject.addProperty("is_def_search", def_search);
        AnalysisEventItem item = new AnalysisEventItem("search-result", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 搜索结果展示 search-result-click 包括点击默认搜索结果
     */
    public static void search_story_click(String page_name, String keyword, String def_search, String story_ids) {
        // Here page_name becomes the action name, with the page fixed as "search-result".
        // story_ids is stored as one string under the key "story_id".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", keyword);
        jsonObject.addProperty("is_def_search", def_search);
        jsonObject.addProperty("story_id", story_ids);
        AnalysisEventItem item = new AnalysisEventItem("search-result", page_name, jsonObject.toString(), "", "");
        commonInput(item);
    }


    /**
     * 搜索结果页事件统计
     */
    public static void search_event_statistic(String event_statistic, String keyword, String def_search, String tab_name, String album_id, String is_correlation) {
        // This builds the payload with fastjson rather than Gson. keyword and is_def_search are
        // always put. tab_name, album_id and is_correlation are added only when non-null and
        // non-empty, so a call with tab_name "" produces no tab_name key.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("keyword", keyword);
        jsonObject.put("is_def_search", def_search);
        if(!TextUtils.isEmpty(tab_name)){
            jsonObject.put("tab_name", tab_name);
        }
        if(!TextUtils.isEmpty(album_id)){
            jsonObject.put("album_id", album_id);
        }
        if(!TextUtils.isEmpty(is_correlation)){
            jsonObject.put("is_correlation", is_correlation);
        }

        AnalysisEventItem item = new AnalysisEventItem("search-result", event_statistic, jsonObject.toString(), "", "");
        commonInput(item);
    }


    /**
     * 点击历史搜索
     */
    public static void history_keyword(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search", "history-keyword", value, "", "");
        commonInput(item);
    }

    /**
     * 点击热门搜索
     */
    public static void hot_keyword(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search", "hot-keyword", value, "", "");
        commonInput(item);
    }

    /**
     * 删除历史搜索
     */
    public static void delete_history() {
        AnalysisEventItem item = new AnalysisEventItem("search", "delete-history", "", "", "");
        commonInput(item);
    }


    ///audio 语音识别//////////////

    /**
     * 语音 点开语音搜索
     */
    public static void beginShow() {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "begin_ready", "", "", "");
        commonInput(item);
    }

    /**
     * 长按说话show
     */
    public static void longClickStart() {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "long_click_start", "", "", "");
        commonInput(item);
    }

    /**
     * 长按说话后松开展示
     */
    public static void listenShow(String value) {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "listen_show", value, "", "");
        commonInput(item);
    }

    /**
     * 长按说话 语音识别结果show
     */
    public static void audioSearchResultShow(String value) {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "audio_search_result_show", value, "", "");
        commonInput(item);
    }

    /**
     * 长按说话重试
     */
    public static void longClickRetry(String value) {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "long_click_retry", value, "", "");
        commonInput(item);
    }

    /**
     * 语音提交
     */
    public static void audioCommit(String value) {
        AnalysisEventItem item = new AnalysisEventItem("audio_search", "audio_commit", value, "", "");
        commonInput(item);
    }

    /**
     * 语音识别点击
     */
    public static void audioSearch() {
        // This is recorded under page "search", while the other audio steps use page
        // "audio_search".
        AnalysisEventItem item = new AnalysisEventItem("search", "audio_search", "", "", "");
        commonInput(item);
    }

    /**
     * 语音识别准备弹层
     */
    public static void search_result_show() {
        // Despite the method name, this records action "search_ready" on page "search-result".
        AnalysisEventItem item = new AnalysisEventItem("search-result", "search_ready", "", "", "");
        commonInput(item);
    }

    /**
     * 取消按钮点击
     */
    public static void search_result_cancel() {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "cancel", "", "", "");
        commonInput(item);
    }

    /**
     * 点击下载故事
     */
    public static void search_result_download_story(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "download-story", value, "", "");
        commonInput(item);
    }

    public static void search_result_click_story(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "click-story", value, "", "");
        commonInput(item);
    }


    /**
     * Recorded under page "search-result" with action "show_search". This is separate from the
     * "show" action that search_keyword_v2 records for the same page.
     */
    public static void showSearch(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "show_search", value, "", "");
        commonInput(item);
    }


    /**
     * 专辑点击，搜索场景进入
     */
    public static void abulmClick(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "abulm_click", value, "", "");
        commonInput(item);
    }


    /**
     * 点击更多专辑
     */
    public static void moreAlbum(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "more_album", value, "", "");
        commonInput(item);
    }


    /**
     * 点击付费专辑
     */
    public static void clickPricePay(String value) {
        AnalysisEventItem item = new AnalysisEventItem("search-result", "click_price_pay", value, "", "");
        commonInput(item);
    }


    /////icon页
    /**
     * 目录页 展示
     */
    public static void catalogueShow() {
        AnalysisEventItem item = new AnalysisEventItem("catalogue", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 目录页 返回
     */
    public static void catalogueBack() {
        AnalysisEventItem item = new AnalysisEventItem("catalogue", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 目录页 标签点击
     */
    public static void catalogue_tag(String value) {
        AnalysisEventItem item = new AnalysisEventItem("catalogue", "catalogue-tag", value, "", "");
        commonInput(item);
    }


    ///播放列表////
    /**
     * 切歌
     */
    public static void player_listChange() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "change", "", "", "");
        commonInput(item);
    }

    /**
     * 播放列表展示
     */
    public static void player_listShow() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 关闭播放列表
     */
    public static void player_listColse() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "close", "", "", "");
        commonInput(item);
    }

    /**
     * 点击添加专辑
     */
    public static void player_list_add_album() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "add-album", "", "", "");
        commonInput(item);
    }

    public static void player_list_add_album(String value) {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "add-album", value, "", "");
        commonInput(item);
    }

    /**
     * 下载
     */
    public static void player_list_download(String value) {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "download", value, "", "");
        commonInput(item);
    }

    /**
     * 点击故事切歌
     */
    public static void player_list_click_story(String value) {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "click-story", value, "", "");
        commonInput(item);
    }


    /**
     * 删除故事
     */
    public static void player_list_delete(String value) {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "delete", value, "", "");
        commonInput(item);
    }


    /**
     * 播放全部
     */
    public static void player_list_play_all() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "play_all", "", "", "");
        commonInput(item);
    }


    /**
     * 循环播放
     */
    public static void player_list_loop() {
        AnalysisEventItem item = new AnalysisEventItem("player-list", "loop", "", "", "");
        commonInput(item);
    }


    //评论页
    /**
     * 评论完成点击
     */
    public static void story_comment_comment_ready(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "comment_ready", share_to, "", "");
        commonInput(item);
    }

    /**
     * 消息中心点击
     */
    public static void story_comment_msg_win_click(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "msg_win_click", share_to, "", "");
        commonInput(item);
    }

    /**
     * 评论点击
     */
    public static void story_comment_write_comment(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "write-comment", share_to, "", "");
        commonInput(item);
    }

    /**
     * 删除评论
     */
    public static void story_comment_delete_comment(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "delete-comment", share_to, "", "");
        commonInput(item);
    }


    /**
     * 点赞故事
     */
    public static void story_comment_click_praise_story(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "click-praise-story", share_to, "", "");
        commonInput(item);
    }


    /**
     * 点赞评论
     */
    public static void story_comment_click_praise_comment(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "click-praise-comment", share_to, "", "");
        commonInput(item);
    }


    /**
     * 语音点击
     */
    public static void story_comment_comment_sound_icon(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "comment-sound-icon", share_to, "", "");
        commonInput(item);
    }


    /**
     * 文字点击
     */
    public static void story_comment_comment_text_icon(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "comment-text-icon", share_to, "", "");
        commonInput(item);
    }


    /**
     * 发送按钮
     */
    public static void story_comment_comment_send_button(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "comment-send-button", share_to, "", "");
        commonInput(item);
    }


    /**
     * 点击语音
     */
    public static void story_comment_listen_voice(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "listen-voice", share_to, "", "");
        commonInput(item);
    }

    /**
     * 返回点击
     */
    public static void story_comment_back(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("story-comment", "back", share_to, "", "");
        commonInput(item);
    }


///录音

    /**
     * 录音分类列表展示
     * rec_ready
     */
    public static void recording_read_start_rec_show(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-start", "rec_ready", share_to, "", "");
        commonInput(item);
    }


    /**
     * 进入录音中心
     * go_to_rec_center
     */
    public static void recording_read_start_go_to_rec_center(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-start", "go_to_rec_center", share_to, "", "");
        commonInput(item);
    }



    /**
     * 开始录音
     * start-record
     */
    public static void recording_read_start_start_record(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-start", "start-record", share_to, "", "");
        commonInput(item);
    }

  //录音页

    /**
     * 录音页面展示
     * read_rec_show
     */
    public static void recording_read_record_read_rec_show(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "read_rec_show", share_to, "", "");
        commonInput(item);
    }

    /**
     * 展示
     * show
     */
    public static void recording_read_record_show() {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 返回
     * back
     */

    public static void recording_read_record_back() {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 原音点击
     * origin-audio
     */

    public static void recording_read_record_origin_audio(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "origin-audio", share_to, "", "");
        commonInput(item);
    }

    /**
     * 重新录音点击
     * re-record
     */
    public static void recording_read_record_re_record(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "re-record", share_to, "", "");
        commonInput(item);
    }

    /**
     * 录音点击
     * record
     */
    public static void recording_read_record_record(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "record", share_to, "", "");
        commonInput(item);
    }

    /**
     * 停止录音
     * finsh
     */
    public static void recording_read_record_record_cacel(String share_to) {
        // The method name says cancel, but the action recorded is "finsh", as its doc comment
        // lists.
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "finsh", share_to, "", "");
        commonInput(item);
    }


    /**
     * 录音完成
     * record-complete
     */
    public static void recording_read_record_record_complete(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-record", "record-complete", share_to, "", "");
        commonInput(item);
    }

    //保存录音页

    /**
     * 保存录音页面展示
     * rec_save_show
     */
    public static void recording_read_save_rec_save_show(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "rec_save_show", share_to, "", "");
        commonInput(item);
    }

    /**
     * 保存录音页面返回
     * back
     */
    public static void recording_read_save_back() {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "back", "", "", "");
        commonInput(item);
    }


    /**
     * 原音点击
     * audio-click
     */
    public static void recording_read_save_audio_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "audio-click", value, "", "");
        commonInput(item);
    }

    /**
     * 头像点击
     * touxiang-click
     */
    public static void recording_read_save_touxiang_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "touxiang-click", value, "", "");
        commonInput(item);
    }

    /**
     * 编辑头像
     * edit-touxiang
     */
    public static void recording_read_save_edit_touxiang(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "edit-touxiang", value, "", "");
        commonInput(item);
    }


    /**
     * 录音上传
     * record-save
     */
    public static void recording_read_save_record_save(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "record-save", value, "", "");
        commonInput(item);
    }

    /**
     * 重新录音点击
     * re-record-after-record
     */
    public static void recording_read_save_re_record_after_record(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-save", "re-record-after-record", value, "", "");
        commonInput(item);
    }





  //录音分享页
    /**
     * 录音分享页面展示
     * show
     */
    public static void recording_read_share_show(String share_to) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-share", "show", share_to, "", "");
        commonInput(item);
    }



    /**
     * 录音分享页面返回
     * back
     */
    public static void recording_read_share_back() {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-share", "back", "", "", "");
        commonInput(item);
    }



    /**
     * 原音点击
     * audio-click
     */
    public static void recording_read_share_audio_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-share", "audio-click", value, "", "");
        commonInput(item);
    }



    /**
     * 录音分享
     * record-share
     */
    public static void recording_read_share_record_share(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-share", "record-share", value, "", "");
        commonInput(item);
    }

    public static void recording_read_share_record_share_success(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-share", "record-share-success", value, "", "");
        commonInput(item);
    }



    //录音详情页
    /**
     * 录音详情页面展示
     * rec_detail _show
     */
    public static void recording_read_detail_show(String share_to) {
        // The action string is recorded exactly as written here.
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "rec_detail _show", share_to, "", "");
        commonInput(item);
    }



    /**
     * 录音详情页面返回
     * back
     */
    public static void recording_read_detail_back() {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "back", "", "", "");
        commonInput(item);
    }



    /**
     * 原音点击
     * audio-click
     */
    public static void recording_read_detail_audio_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "audio-click", value, "", "");
        commonInput(item);
    }



    /**
     * 录音分享
     * record-share
     */
    public static void recording_read_detail_record_share(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "record-share", value, "", "");
        commonInput(item);
    }

    public static void recording_read_detail_record_share_success(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "record-share-success", value, "", "");
        commonInput(item);
    }



    /**
     * 喜欢
     * like
     */
    public static void recording_read_detail_like(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "like", value, "", "");
        commonInput(item);
    }


    /**
     * 不喜欢
     * nolike
     */
    public static void recording_read_detail_nolike(String value) {
        AnalysisEventItem item = new AnalysisEventItem("recording-read-detail", "nolike", value, "", "");
        commonInput(item);
    }


    //专题页

    /**
     * 专题页展示
     * show
     */
    public static void theme_detail_show(String value) {
        // All theme_detail methods record under the page name "them_detail". A new event for this
        // page must use the same string to be grouped with them.
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "show", value, "", "");
        commonInput(item);
    }

    /**
     * 下载点击
     * download_click
     */
    public static void theme_detail_download_click(String value){
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "download_click", value, "", "");
        commonInput(item);
    }


    /**
     * banner点击
     * banner_click
     */

    public static void theme_detail_banner_click(String value){
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "banner_click", value, "", "");
        commonInput(item);

    }

    /**
     * 内容点击
     * content_click
     */

    public static void theme_detail_content_click(String value){
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "content_click", value, "", "");
        commonInput(item);
    }

    /**
     * 喜欢点击
     * like_click
     */

    public static void theme_detail_like_click(String value){
        // Only this theme event fills the fourth constructor field, with a fixed page label. The
        // other theme events leave it empty.
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "like_click", value, "专题详情", "");
        commonInput(item);

    }


    /**
     * 更多评论
     * more_comment
     */

    public static void theme_detail_more_comment(String value){
        AnalysisEventItem item = new AnalysisEventItem("them_detail", "more_comment", value, "", "");
        commonInput(item);
    }



    //我的作品


    /**
     * 我的作品页面展示
     * show
     */
    public static void my_production_show(){
        AnalysisEventItem item = new AnalysisEventItem("my-production", "show", "", "", "");
        commonInput(item);
    }


    /**
     * 我的作品页面回退
     * back
     */
    public static void my_production_back(){
        AnalysisEventItem item = new AnalysisEventItem("my-production", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 我的作品点击
     * production-click
     */
    public static void my_production_production_click(String story_id){
        AnalysisEventItem item = new AnalysisEventItem("my-production", "production-click", story_id, "", "");
        commonInput(item);
    }

    /**
     * Static recorders for user-behaviour events. Each one builds an AnalysisEventItem from a page
     * name, an event name, an info string and two extra fields, then passes it to commonInput. Unless
     * noted, the two extra fields are empty. Page and event names are literal strings compared as
     * text, so spelling and the mix of dashes and underscores must stay exactly as they are.
     */

    //个人中心
    public static void my_production_delete_record(String working_id) {
        // The working id is sent as the raw info string, not wrapped in JSON.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-production","delete-record",working_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    //声律启蒙列表
    public static void shenglvqimeng_show() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","show","","","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_back() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","back","","","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_join_right_now(String spellId) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","join_right_now",spellId,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_show_more(String spellId) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","show_more",spellId,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_invitation_friend(String spellId) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","invitation_friend",spellId,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_nickname_click(String spellId) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng","nickname_click",spellId,"","");
        commonInput(analysisEventItem);
    }

    //声律启蒙作品列表
    public static void shenglvqimeng_more_show() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","show","","","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_more_back() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","back","","","");
        commonInput(analysisEventItem);
    }

    //录制音频声律启蒙
    public static void shenglvqimeng_more_record_audio(String jsonInfo) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","record-audio",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_more_audio_click(String jsonInfo) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","audio-click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_more_production_click(String jsonInfo) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","production-click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_more_like(String working_id) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","like",working_id,"","");
        commonInput(analysisEventItem);
    }

    public static void shenglvqimeng_more_nolike(String working_id) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("shenglvqimeng-more","nolike",working_id,"","");
        commonInput(analysisEventItem);
    }

    //播放器
    public static void player_layer_show(StoryBean story) {
        if(story == null){
            return ;
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("layer_name","切换内含专辑");
        jsonObject.put("content_type","album");
        // content_id and product_id are left out when the story has no album or product.
        // layer_name and content_type are always present, so the JSON is never empty and the check
        // below never skips.
        if(story.album != null){
            jsonObject.put("content_id",story.album.getAblumid());
        }
        if(story.getProduct() != null){
            jsonObject.put("product_id",story.getProduct().getProductid());
        }
        String jsonInfo= jsonObject.toJSONString();

        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","layer_show",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_layer_click(StoryBean story) {
        if(story == null){
            return ;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("layer_name","切换内含专辑");
        jsonObject.put("content_type","album");
        // Same payload as player_layer_show, so the shown and clicked events can be matched. Keep
        // the two builders in step.
        if(story.album != null){
            jsonObject.put("content_id",story.album.getAblumid());
        }
        if(story.getProduct() != null){
            jsonObject.put("product_id",story.getProduct().getProductid());
        }
        String jsonInfo= jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","layer_click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_back() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","back","","","");
        commonInput(analysisEventItem);
    }

    /**
     * The two answer recorders send the same event name, "answer". Only the type field ("shici" or
     * "zhishi") tells them apart.
     */
    public static void player_answer_shici(StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("story_id",story.getStoryid());
        jsonObject.put("type","shici");
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","answer",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_answer_zhishi(StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("story_id",story.getStoryid());
        jsonObject.put("type","zhishi");
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","answer",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * album_id comes from the story's own album id getter, not from the album object used by the
     * layer events.
     */
    public static void player_story_album(StoryBean story) {

        if(story == null){
            return;
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("story_id",story.getStoryid());
        jsonObject.put("album_id",story.getAblumId());
        CommonProductsBean product = story.getProduct();
        if(product != null){
            jsonObject.put("product_id",product.getProductid());
        }

        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","story_album",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * Reports the story id as content_id with content_type "story". The key names differ from the
     * story-id keys used by getPointJson.
     */
    public static void player_sing(StoryBean story) {
        if(story == null){
            return;
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("content_id",story.getStoryid());
        jsonObject.put("content_type","story");
        String jsonInfo= jsonObject.toJSONString();

        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","sing",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * A null popup_name still records the event. The payload then holds only what fastjson writes
     * for a null value.
     */
    public static void player_popup_show(String popup_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name",popup_name);
        String jsonInfo= jsonObject.toJSONString();

        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","popup_show",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * The button name is added to the story, album and optional product ids. product_id is left
     * out when the story has no product.
     */
    public static void player_button_click(String button_name, StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("story_id",story.getStoryid());
        jsonObject.put("album_id",story.getAblumId());
        jsonObject.put("button_name",button_name);
        CommonProductsBean product = story.getProduct();
        if(product != null){
            jsonObject.put("product_id",product.getProductid());
        }
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","button_click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * The story only decides whether the event is sent. Both popup-click recorders send fixed text
     * and differ only in button_click.
     */
    public static void player_popup_click_answer(StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name","答题");
        jsonObject.put("button_click","answer");
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","popup_click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_popup_click_close(StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name","答题");
        jsonObject.put("button_click","close");
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","popup_click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_next(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","next",jsonInfo,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }
    
    /**
     * Builds the shared payload for most player events. It returns "" only when story is null, and
     * every caller treats an empty result as the signal to skip recording. For example, advertid
     * 12, enterType "search" and a story whose fee type is "01" give advertid "12" (as a string),
     * the story and album names and ids, and share-type "请你听". The enterType is ignored in that
     * case.
     */
    public static String getPointJson(int advertid, String enterType, StoryBean story) {

        if(story == null){
            return "";
        }
        com.alibaba.fastjson.JSONObject jsonObject = new   com.alibaba.fastjson.JSONObject();
        // Zero or negative ids leave the advertid key out rather than sending "0". This is why
        // player_show can pass 0 to mean no advert.
        if(advertid > 0){
            jsonObject.put("advertid",advertid+"");
        }
        jsonObject.put("story-name",story.getStoryname());
        jsonObject.put("story-id",story.getStoryid());
        jsonObject.put("ablum-id",story.getAblumId());
        jsonObject.put("ablum-name",story.getAblumname());
        // A fee type of "01" always wins over enterType. Otherwise share-type is written only for
        // a non-empty enterType, so the key may be missing altogether.
        if("01".equals(story.getFeetype())){
            jsonObject.put("share-type","请你听");
        }else if(!TextUtils.isEmpty(enterType) ){
            jsonObject.put("share-type",enterType);
        }
        return jsonObject.toString();
    }

    public static void player_previous(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","previous",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * Passes 0 and "" so that neither advertid nor a caller-given share-type is written. Only a
     * fee type of "01" still adds share-type.
     */
    public static void player_show(StoryBean story) {
        String jsonInfo = getPointJson(0,"", story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","show",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * The info field is a fixed label instead of JSON. player_model_loop and player_model_all
     * follow the same pattern.
     */
    public static void player_model_order() {

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","model-order","顺序播放","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void player_collect(int advertid,String enterType,boolean isCollection, StoryBean story) {
        try {
            String jsonInfo = getPointJson(advertid, enterType, story);

            if(TextUtils.isEmpty(jsonInfo)){
                return ;
            }
            // Parses the fastjson text into an org.json object so one more key can be added. A
            // JSONException here is only printed, and then no collect event is recorded.
            JSONObject jsonObject = new JSONObject(jsonInfo);
            // True records "cancel" and false records "collect", so the flag describes the state
            // before the tap.
            jsonObject.put("type",isCollection?"cancel":"collect");
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","collect",jsonObject.toString(),"","");
            commonInput(analysisEventItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void player_ad_show(int advertid,String enterType,StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","ad_show",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * A story is required even though nothing from it goes into the payload. An advertid of zero
     * or less still records the event, with an empty object.
     */
    public static void player_advert_click(int advertid, StoryBean story) {

        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new   com.alibaba.fastjson.JSONObject();
        if(advertid > 0){
            jsonObject.put("advertid",advertid+"");
        }
        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","advert-click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_album_click(StoryBean story) {
        if(story == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Uses the key "ab-id" where getPointJson uses "ablum-id". Payload keys differ per event
        // and are sent exactly as written, so they must not be merged.
        jsonObject.put("story-name", story.getStoryname());
        jsonObject.put("story-id", story.getStoryid());
        jsonObject.put("ab-id", story.getAblumId());

        String jsonInfo = jsonObject.toJSONString();
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        // The event name is the literal "ablum-click", which is not the same string as the method
        // name.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","ablum-click",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_play_history(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","play_history",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_play_history_show() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","play_history_show","","","");
        commonInput(analysisEventItem);
    }

    public static void player_record_audio(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","record-audio",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_model_loop_play_list(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return ;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","model-loop-play-list",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_comment_icon(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","comment-icon",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * The recorder name says comment text, but the event sent is "sound-text-icon".
     */
    public static void player_comment_text_icon(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","sound-text-icon",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_play_list_icon() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","play-list-icon","","","");
        commonInput(analysisEventItem);
    }

    public static void player_story_text(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","story-text",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * Without a story nothing is recorded. Unlike the other player events, this one is sent right
     * away when a network is available. Otherwise it goes to commonInputNoCache, not commonInput.
     */
    public static void player_play(StoryBean story, boolean isCeShi, CommonProductsBean productsBean, int albumId) {

        if(story!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("story-name", story.getStoryname());
                jsonObject.put("story-id", story.getStoryid());
                // True maps to "play" and false to "pause". is_guide is always "0".
                jsonObject.put("story_type", isCeShi ? "play" : "pause");
                jsonObject.put("is_guide", "0");
                // The album and product ids come from the upload fields on the story itself, not
                // from the productsBean or albumId arguments.
                jsonObject.put("album_id", story.uploadAlbumId);
                jsonObject.put("product_id", story.uploadProductId);
                jsonObject.put("is_vip", MemberUtils.isMemberAvailable() ? "1" : "0");
            } catch (Exception e){
                e.printStackTrace();
            }
            String jsonInfo = jsonObject.toString();
            // The fourth field carries the top three activities as JSON text. The +"" makes it a
            // string, so a null result becomes the text "null".
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("player", "play",jsonInfo, JSON.toJSON(ActivityManager.getInstance().getTopThreeActivity())+"", "");
            if(CommonBaseUtils.isNetworkAvailableNoTip()) {
                realtimeReport(analysisEventItem);
            }else {
                commonInputNoCache(analysisEventItem);
            }
        }
    }

    /**
     * Sends right away when a network is available, like player_play, and otherwise falls back to
     * commonInputNoCache.
     */
    public static void player_renew_vip_fee(StoryBean story, CommonProductsBean productsBean, int albumId) {
        if(story!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("story_id", story.getStoryid());
                // A missing product is reported as -1 rather than leaving product_id out. album_id
                // always comes from the argument.
                int productId = productsBean == null ? -1 : productsBean.getProductid();
                jsonObject.put("album_id", albumId);
                jsonObject.put("product_id",productId);
            } catch (Exception e){
                e.printStackTrace();
            }
            String jsonInfo = jsonObject.toString();
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("player", "renew_vip_fee",jsonInfo, "", "");
            if(CommonBaseUtils.isNetworkAvailableNoTip()) {
                realtimeReport(analysisEventItem);
            }else {
                commonInputNoCache(analysisEventItem);
            }
        }
    }


    public static void player_playbutton(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","play-button",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_model_loop() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","model-loop","单曲循环","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void player_download(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","download",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    public static void player_listening_friends(int advertid,String enterType, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","listening-friends",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * imgUrl goes in the first extra field of the item. The other player events leave that field
     * empty.
     */
    public static void player_share_type(int advertid,String enterType,String imgUrl, StoryBean story) {
        String jsonInfo = getPointJson(advertid, enterType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","share-type",jsonInfo,imgUrl,"");
        commonInput(analysisEventItem);
    }

    public static void player_show_star(StoryBean story) {

        if(story== null){
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject =
                    new com.alibaba.fastjson.JSONObject();
            jsonObject.put("story-name", story.getStoryname());
            jsonObject.put("story-id", story.getStoryid());
            jsonObject.put("platform","android");
            // The deviceid field holds the device model from DeviceUtils, not a device identifier.
            // platform is fixed to "android".
            jsonObject.put("deviceid", DeviceUtils.getDeviceModel());

            String jsonInfo = jsonObject.toJSONString();
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("player", "show_star", jsonInfo, "", "");
            commonInput(analysisEventItem);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void player_model_all() {

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","model-all","全部播放","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void player_time_off(int advertId, String entrType, StoryBean story) {

        String jsonInfo = getPointJson(advertId, entrType, story);
        if(TextUtils.isEmpty(jsonInfo)){
            return;
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","time-off",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    /**
     * The caller's string is passed through verbatim under the event name "set-bedtime", with no
     * null or empty check.
     */
    public static void player_set_bedtime_poem(String jsonInfo) {

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player","set-bedtime",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    // Forms taking the payload already built by the player page (StoryPlayingActivity.getPointJson).
    private static void player_event(String action, String jsonInfo, String extra) {
        if (TextUtils.isEmpty(jsonInfo)) {
            return;
        }
        commonInput(new AnalysisEventItem("player", action, jsonInfo, extra, ""));
    }

    public static void player_show(String storyName) {
        player_event("show", storyName, "");
    }

    public static void player_collect(String jsonInfo, boolean isCollection) {
        if (TextUtils.isEmpty(jsonInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            jsonObject.put("type", isCollection ? "cancel" : "collect");
            player_event("collect", jsonObject.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void player_ad_show(String jsonInfo) {
        player_event("ad_show", jsonInfo, "");
    }

    public static void player_ad_click(String jsonInfo) {
        player_event("advert-click", jsonInfo, "");
    }

    public static void player_listening_friends(String jsonInfo) {
        player_event("listening-friends", jsonInfo, "");
    }

    public static void player_story_text(String jsonInfo) {
        player_event("story-text", jsonInfo, "");
    }

    public static void player_comment_text_icon(String jsonInfo) {
        player_event("sound-text-icon", jsonInfo, "");
    }

    public static void player_play_history(String jsonInfo) {
        player_event("play_history", jsonInfo, "");
    }

    public static void player_download(String jsonInfo) {
        player_event("download", jsonInfo, "");
    }

    public static void player_time_off(String jsonInfo) {
        player_event("time-off", jsonInfo, "");
    }

    public static void player_previous(String jsonInfo) {
        player_event("previous", jsonInfo, "");
    }

    public static void player_playbutton(String jsonInfo) {
        player_event("play-button", jsonInfo, "");
    }

    public static void player_next(String jsonInfo) {
        player_event("next", jsonInfo, "");
    }

    public static void player_record_audio(String jsonInfo) {
        player_event("record-audio", jsonInfo, "");
    }

    public static void player_share_type(String jsonInfo, String imgUrl) {
        player_event("share-type", jsonInfo, imgUrl);
    }

    public static void player_model_loop_play_list(String jsonInfo) {
        player_event("model-loop-play-list", jsonInfo, "");
    }

    public static void player_list_my_history_heard_click() {
        commonInput(new AnalysisEventItem("player-list", "my_history_heard_click", "", "", ""));
    }

    //课文故事



    public static void story_manuscript_text_ready(String story_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","text_ready",story_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_audio_click(String story_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","audio_click",story_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_ad_click(String ad_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","ad_click",ad_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_msg_click(String msg_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","msg_click",msg_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_msg_all_click(String guide_text_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","msg_all_click",guide_text_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }
    public static void story_manuscript_pic_click(String guide_pic_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","pic_click",guide_pic_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_high_definition_pic_get(String pic_type){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","high_definition_pic_get",pic_type,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void story_manuscript_high_definition_pic_down(String guide_pic_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","high_definition_pic_down",guide_pic_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    /**
     * Both ids are serialized as JSON numbers, not strings. Nothing is skipped, even when an id is
     * zero.
     */
    public static void story_manuscript_listening_friends(int text_id, int story_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("text_id", text_id);
        jsonObject.put("story_id", story_id);
        String jsonInfo= jsonObject.toJSONString();

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("story_manuscript","listening-friends",jsonInfo,"","");
        commonInput(analysisEventItem);
    }

    //首页
    public static void home_nav(String nav_name){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","nav",nav_name,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void home_zhishi_picture() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","zhishi_picture","","","");
        commonInput(analysisEventItem);
    }

    public static void home_zhishi_view_more() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","zhishi_view_more","","","");
        commonInput(analysisEventItem);
    }

    public static void home_ad(String nav_name){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","ad",nav_name,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void home_ad_close(String ad_name){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","ad-close",ad_name,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void home_popup_show(String popup_item){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","popup_show",popup_item,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);

    }

    public static void home_popup_click(String popup_item){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","popup_click",popup_item,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);

    }

    public static void home_popup_close(String popup_item){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","popup_close",popup_item,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);

    }

    public static void home_button_click(String button_name){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","button_click",button_name,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);

    }

    /**
     * When the user triggered the show, the global home event is queued first, so it goes ahead of
     * the home show event. The show event itself is sent right away when online, but offline it
     * falls back to commonInput rather than commonInputNoCache.
     */
    public static void home_show(String subId,boolean isUserAction){
        AnalysisEventItem item = new AnalysisEventItem("home","show",subId,"","");
        if(isUserAction){
            globalhome();
        }
        if(CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(item);
        }else {
            commonInput(item);
        }

    }

    /**
     * Records a bare global/home marker with no payload. home_show also calls it for
     * user-triggered shows.
     */
    public static void globalhome(){
        AnalysisEventItem item = new AnalysisEventItem("global","home","","","");
        commonInput(item);

    }

    public static void home_vip_story(String story_id){

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","vip-story",story_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void home_radio_other(int position){

        com.alibaba.fastjson.JSONObject jsonObject = null;
        try {
            jsonObject = new com.alibaba.fastjson.JSONObject();
            String content_id = "";
            // Positions 1 to 3 map to the three radio types. Any other position sends an empty
            // radio_type instead of skipping the event.
            switch(position){
                case 1:
                    content_id = "radio_morning";
                    break;
                case 2:
                    content_id = "radio_sleep";
                    break;
                case 3:
                    content_id = "random";
                    break;
                default:
                    content_id = "";
                    break;
            }
            jsonObject.put("radio_type", content_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonInfo = jsonObject.toJSONString();

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","radio_other",jsonInfo,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    //主题馆
    public static void all_them_show() {

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("all_them","show","","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void all_them_them_click(String type_id) {

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("all_them","them_click",type_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    //会员专属故事
    public static void vip_story_list_show() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("vip-story-list","show","","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    public static void vip_story_list_back() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("vip-story-list","back","","","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    /**
     * The advert id arrives here as a string and is sent unchanged, unlike the player events,
     * which convert an int id.
     */
    public static void vip_story_list_banner(String advertid) {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("vip-story-list","banner",advertid,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    /**
     * Event-reporting helpers that build analytics items for the vip-story, pay, my-bought,
     * gift, parenting and layout screens, and pass each one on to commonInput.
     */

    /**
     * vip
     */
    public static void vip_story_list_item(String content_id){
        // Page and action strings are sent exactly as written, and several differ from the method
        // names (card_show, gift_show, more_cores, gift_messge_edit). Editing one reports a
        // different event rather than renaming it.
        AnalysisEventItem item = new AnalysisEventItem("vip-story-list", "item", content_id,"","");
        commonInput(item);
    }
    public static void vip_story_list_buy(String product_id){
        AnalysisEventItem item = new AnalysisEventItem("vip-story-list", "buy", product_id,"","");
        commonInput(item);
    }

    /**
     * page:vip-story ,action:show
     * eg:我听故事——VIP——show
     */
    public static void vip_story_show(int product_id, String type, boolean isVip, boolean isBuyed){
        // is_login reflects the state at the moment this runs, not when the screen opened. There
        // is no id check here, unlike vip_story_buy, so zero or negative ids are still reported.
        // Example: id 12, vip, not bought, logged in gives product_id 12 (a number, not a string),
        // is_vip "vip", product_is_buy "no_buy", is_login "login".
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", product_id);
        object.put("is_vip", isVip ? "vip" : "no_vip");
        object.put("product_is_buy", isBuyed ? "buyed" : "no_buy");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        // toString here and toJSONString elsewhere both produce the fastjson object's JSON text,
        // so the choice does not change the payload.
        commonInput(new AnalysisEventItem("vip-story", "show", object.toString(), type, ""));

    }

    /**
     *  page:vip-story ,action:back
     *  eg:我听故事——VIP——back
     */
    public static void vip_story_back(String type){
        // back carries no content, only the type in the fourth slot.
        commonInput(new AnalysisEventItem("vip-story", "back", "", type, ""));
    }

    /**
     *  page:vip-story ,action:buy
     *  eg:我听故事——VIP——buy
     */
    public static void vip_story_buy(int product_id, String button_name, String type, boolean isVip, boolean isBuyed){
        // Zero or negative ids send nothing at all, so a buy click without a known product leaves
        // no record.
        if(product_id<=0){
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", product_id);
        object.put("button_name", button_name);
        object.put("is_vip", isVip ? "vip" : "no_vip");
        object.put("product_is_buy", isBuyed ? "buyed" : "no_buy");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("vip-story", "buy", object.toString(), type, ""));
    }

    /**
     * Same payload as vip_story_buy without button_name, reported under the buy_vip action and
     * guarded the same way.
     */
    public static void vip_story_buy_vip(int product_id, String type, boolean isVip, boolean isBuyed){
        if(product_id<=0){
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", product_id);
        object.put("is_vip", isVip ? "vip" : "no_vip");
        object.put("product_is_buy", isBuyed ? "buyed" : "no_buy");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");

        commonInput(new AnalysisEventItem("vip-story", "buy_vip", object.toString(), type, ""));
    }

    /**
     *  page:vip-story ,action:last-listentime
     *  eg:我听故事——VIP——last-listentime
     */
    public static void vip_story_last_listentime(String useTime, String type){
        commonInput(new AnalysisEventItem("vip-story", "last-listentime", useTime, type, ""));
    }

    /**
     *  page:vip-story ,action:product_click
     *  eg:我听故事——VIP——product_click
     */
    public static void vip_story_product_click(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "product_click", product_id, type, ""));

    }

    /**
     *  page:vip-story ,action:lestion_free
     *  eg:我听故事——VIP——lestion_free
     */
    public static void vip_story_lestion_free(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "lestion_free", product_id, type, ""));

    }

    /**
     *  page:vip-story ,action:tab-change
     *  eg:我听故事——VIP——tab-change
     */
    public static void vip_story_tab_change(String tabName, String type){
        commonInput(new AnalysisEventItem("vip-story", "tab-change", tabName, type, ""));
    }

    /**
     *  page:vip-story ,action:click-story
     *  eg:我听故事——VIP——click-story
     */
    public static void vip_story_click_story(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "click-story", product_id, type, ""));
    }

    /**
     *  page:vip-story ,action:audition_all
     *  eg:我听故事——VIP——audition_all
     */
    public static void vip_story_audition_all(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "audition_all", product_id, type, ""));
    }

    /**
     * page vip-story, action: my_history_heard_click
     */
    public static void vip_story_my_history_heard_click(String storyId, String type) {
        commonInput(new AnalysisEventItem("vip-story", "my_history_heard_click", storyId, type, ""));
    }
    /**
     * page vip-story, action: my_history_heard_show
     */
    public static void vip_story_my_history_heard_show(String content_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "my_history_heard_show", content_id, type, ""));
    }

    /**
     *  page:vip-story ,action:model_click
     *  eg:我听故事——VIP——model_click
     */
    public static void vip_story_model_click(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "model_click", product_id, type, ""));
    }

    /**
     *  page:vip-story ,action:download
     *  eg:我听故事——VIP——download
     */
    public static void vip_story_download(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "download", product_id, type, ""));
    }

    /**
     *  page:vip-story ,action:batch_download
     *  eg:我听故事——VIP——batch_download
     */
    public static void vip_story_batch_download(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "batch_download", product_id, type, ""));
    }

    /**
     *  page:vip-story ,action:ranking_click
     *  eg:我听故事——VIP——ranking_click
     */
    public static void vip_story_ranking_click(String tabName, String type){
        commonInput(new AnalysisEventItem("vip-story", "ranking_click", tabName, type, ""));
    }

    /**
     *  page:vip-story ,action:audition
     *  eg:我听故事——VIP——audition
     */
    public static void vip_story_audition(String tabName, String type){
        commonInput(new AnalysisEventItem("vip-story", "audition", tabName, type, ""));
    }

    /**
     *  page:vip-story ,action:send_gift
     *  eg:我听故事——VIP——send_gift
     */
    public static void vip_story_send_gift(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "send_gift", product_id, type, ""));
    }

    /**
     *  page:vip-story ,action:ad_click
     *  eg:我听故事——VIP——ad_click
     */
    public static void vip_story_ad_click(String ad_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "ad_click", ad_id, type, ""));
    }

    /**
     *  page:vip-story ,action:more_story
     *  eg:我听故事——VIP——more_story
     */
    public static void vip_story_more_story(String tabName, String type){
        commonInput(new AnalysisEventItem("vip-story", "more_story", tabName, type, ""));
    }

    /**
     *  page:vip-story ,action:more_detail
     *  eg:我听故事——VIP——more_detail
     */
    public static void vip_story_more_detail(String tabName, String type){
        commonInput(new AnalysisEventItem("vip-story", "more_detail", tabName, type, ""));
    }

    /**
     *  page:vip-story ,action:more_comment
     *  eg:我听故事——VIP——more_comment
     */
    public static void vip_story_more_comment(String content_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "more_comment", content_id, type, ""));
    }

    public static void vip_story_popup_show(CommonProductsBean productsBean, String popup_name, String type){
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // A null bean leaves out product_is_buy and product_id; popup_name is always present, even
        // when null is passed.
        if (productsBean != null) {
            object.put("product_is_buy", productsBean.isAlreadybuyed() ? "buyed" : "no_buy");
            object.put("product_id", productsBean.getProductid());
        }
        object.put("popup_name", popup_name);
        commonInput(new AnalysisEventItem("vip-story", "popup_show", object.toJSONString(), type, ""));
    }

    /**
     *  page:vip-story ,action:close
     *  eg:我听故事——VIP——close
     */
    public static void vip_story_close(CommonProductsBean productsBean, String type){
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Membership and login are read from MemberUtils and UserInfoCenterBridge when the event
        // is built, not taken from the caller. vip_story_show, by contrast, takes isVip as a
        // parameter.
        object.put("is_vip", MemberUtils.isMemberAvailable() ? "vip" : "no_vip");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        // Without a bean only is_vip and is_login are sent.
        if (productsBean != null) {
            object.put("product_is_buy", productsBean.isAlreadybuyed() ? "buyed" : "no_buy");
            object.put("product_id", productsBean.getProductid());
        }


        commonInput(new AnalysisEventItem("vip-story", "close", object.toJSONString(), type, ""));
    }

    public static void vip_story_popup_click(CommonProductsBean productsBean, String popup_name, String button_name, String type){
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        if (productsBean != null)
            object.put("content_id", productsBean.getProductid());
        object.put("popup_name", popup_name);
        object.put("button_name", button_name);
        commonInput(new AnalysisEventItem("vip-story", "popup_click", object.toJSONString(), type, ""));
    }

    public static void vip_story_play_click(String product_id, String type){
        commonInput(new AnalysisEventItem("vip-story", "play_click", product_id, type, ""));
    }

    public static void vip_story_popup_show(int id, int type) {

        // Overload for the want_listen popup: popup_name is fixed and the fourth argument is
        // empty. A type of 0 maps to no_buy; every other value, negatives included, maps to buyed.
        // For example, id 7 with type 0 gives product_id 7, popup_name want_listen, product_is_buy
        // no_buy.
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put("product_id", id);
        o.put("popup_name", "want_listen");
        o.put("product_is_buy", type == 0 ? "no_buy" : "buyed");
        commonInput(new AnalysisEventItem("vip-story", "popup_show", o.toJSONString(), "", ""));

    }

    public static void vip_story_want_listen(int id, int type) {
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put("product_id", id);
        // Same type mapping as the want_listen popup_show: only 0 means no_buy.
        o.put("product_is_buy", type == 0 ? "no_buy" : "buyed");
        commonInput(new AnalysisEventItem("vip-story", "want_listen", o.toJSONString(), "", ""));

    }

    /**
     * pay
     */
    public static void pay_dialog_show(String type, String orderNum){
        // In the pay events the payment type fills the third slot and the order number the fourth.
        // This is the reverse of the vip-story methods, where type is the fourth argument.
        commonInput(new AnalysisEventItem("pay", "show", type, orderNum, ""));
    }

    public static void pay_dialog_close(String type, String orderNum){
        commonInput(new AnalysisEventItem("pay", "close", type, orderNum, ""));
    }

    public static void pay_dialog_click_type(String type, String orderNum){
        commonInput(new AnalysisEventItem("pay", "click-paytype", type, orderNum, ""));
    }

    public static void pay_dialog_click_coupon(){
        commonInput(new AnalysisEventItem("pay", "click-coupon", "", "", ""));
    }

    public static void pay_dialog_select_coupon(String prononmber){
        commonInput(new AnalysisEventItem("pay", "select-coupon", prononmber, "", ""));
    }

    public static void pay_dialog_pay(String product_id, String product_price, String extra){
        // The price is kept as the caller's string, so no number formatting happens here; extra
        // fills the fourth slot.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id",product_id);
        object.put("product_price",product_price);
        commonInput(new AnalysisEventItem("pay", "pay", object.toJSONString(), extra, ""));

    }

    public static void pay_dialog_cancel(String orderNum, String extra){
        commonInput(new AnalysisEventItem("pay", "cancel", orderNum, extra, ""));
    }

    /**
     * my_buyed
     */
    public static void my_buyed_show(String extra){
        // the action itself is passed in by the caller
        commonInput(new AnalysisEventItem("my-bought", extra, "", "", ""));
    }

    public static void my_buyed_back(){
        commonInput(new AnalysisEventItem("my-bought", "back", "", "", ""));
    }

    public static void my_buyed_tab_change(String extra){
        commonInput(new AnalysisEventItem("my-bought", "tab-change", extra, "", ""));
    }

    public static void my_buyed_click_story(String extra){
        commonInput(new AnalysisEventItem("my-bought", "click-story", extra, "", ""));
    }

    public static void my_buyed_click_goods(String type, String id){
        // Parameters arrive as (type, id), but the payload names the id product_id. Swapping the
        // two at a call site still compiles, because both are strings.
        JsonObject obj = new JsonObject();
        obj.addProperty("product_id", id);
        obj.addProperty("type", type);
        commonInput(new AnalysisEventItem("my-bought", "click-goods", obj.toString(), "", ""));
    }

    public static void my_buyed_click_mmclass(String extra){
        commonInput(new AnalysisEventItem("my-bought", "click-mmclass", extra, "", ""));
    }

    public static void my_buyed_logistics(String extra){
        commonInput(new AnalysisEventItem("my-bought", "logistics", extra, "", ""));
    }

    public static void my_buyed_buy(String extra){
        commonInput(new AnalysisEventItem("my-bought", "buy", extra, "", ""));
    }

    public static void my_buyed_cancel(String extra){
        commonInput(new AnalysisEventItem("my-bought", "cancel", extra, "", ""));
    }

    public static void my_buyed_order_click(){
        commonInput(new AnalysisEventItem("my-bought", "order_click", "", "", ""));
    }
    public static void my_buyed_rss_click(){
        commonInput(new AnalysisEventItem("my-bought", "rss_click", "", "", ""));
    }
    public static void my_buyed_story_rss_on(String extra){
        commonInput(new AnalysisEventItem("my-bought", "story_rss_on", extra, "", ""));
    }
    public static void my_buyed_story_rss_off(String extra){
        commonInput(new AnalysisEventItem("my-bought", "story_rss_off", extra, "", ""));
    }
    public static void my_buyed_mcorse_rss_on(String extra){
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_on", extra, "", ""));
    }
    public static void my_buyed_mcorse_rss_off(String extra){
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_off", extra, "", ""));
    }
    /**
     * my_gift_card
     */
    public static void my_gift_card_show(){
        commonInput(new AnalysisEventItem("my_gift_card", "show", "", "", ""));
    }

    public static void my_gift_card_back(){
        commonInput(new AnalysisEventItem("my_gift_card", "back", "", "", ""));
    }

    public static void my_gift_card_detail(String extra){
        commonInput(new AnalysisEventItem("my_gift_card", "gift_card_detail", extra, "", ""));
    }

    public static void my_gift_card_card_store(){
        commonInput(new AnalysisEventItem("my_gift_card", "card_store", "", "", ""));
    }

    public static void new_year_package_show(){
        commonInput(new AnalysisEventItem("new_year_package", "show", "", "", ""));
    }

    public static void new_year_package_open(){
        commonInput(new AnalysisEventItem("new_year_package", "open", "", "", ""));
    }

    public static void new_year_package_back(){
        commonInput(new AnalysisEventItem("new_year_package", "back", "", "", ""));
    }

    public static void new_year_package_click_red(String redName){
        commonInput(new AnalysisEventItem("new_year_package", "click_red", redName, "", ""));
    }

    public static void new_year_package_think_again(String redName){
        commonInput(new AnalysisEventItem("new_year_package", "think_again", redName, "", ""));
    }

    public static void new_year_package_take_it(String redName){
        commonInput(new AnalysisEventItem("new_year_package", "take_it", redName, "", ""));
    }

    public static void new_year_package_share_type(String title){
        commonInput(new AnalysisEventItem("new_year_package", "share_type", title, "", ""));
    }

    public static void new_year_package_share_cancel(String title, String shareTo){
        commonInput(new AnalysisEventItem("new_year_package", "share_cancel", shareTo, title, ""));
    }

    public static void new_year_package_share_success(String title, String shareTo){
        commonInput(new AnalysisEventItem("new_year_package", "share_success", shareTo, title, ""));
    }

    /**
     * card_store
     */
    public static void card_store_show(){
        // The action here is card_show, not show as on the other pages; gift_detail and
        // send_gift_pre_buy likewise use gift_show.
        commonInput(new AnalysisEventItem("card_store", "card_show", "", "", ""));
    }

    public static void card_store_back(){
        commonInput(new AnalysisEventItem("card_store", "back", "", "", ""));
    }

    public static void card_store_card_click(String extra){
        commonInput(new AnalysisEventItem("card_store", "card_click", extra, "", ""));
    }

    public static void card_store_more_card(String type){
        commonInput(new AnalysisEventItem("card_store", "more_card", type, "", ""));
    }

    /**
     * gift_detail
     */
    public static void gift_detail_show(String extra){
        commonInput(new AnalysisEventItem("gift_detail", "gift_show", extra, "", ""));
    }

    public static void gift_detail_msg_edit(String type){
        commonInput(new AnalysisEventItem("gift_detail", "gift_messge_edit", type, "", ""));
    }

    /**
     * send_gift_pre_buy
     */
    public static void send_gift_pre_buy_show(String extra){
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_show", extra, "", ""));
    }

    public static void send_gift_pre_buy_gift_ready(String extra){
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_ready", extra, "", ""));
    }

    /**
     * gift_buy_success
     */
    public static void gift_buy_success_show(String extra){
        commonInput(new AnalysisEventItem("gift_buy_success", "buy_success_show", extra, "", ""));
    }

    public static void gift_buy_success_back(){
        commonInput(new AnalysisEventItem("gift_buy_success", "back", "", "", ""));
    }

    public static void gift_buy_success_click_showgift(String extra){
        commonInput(new AnalysisEventItem("gift_buy_success", "click_show_gift", extra, "", ""));
    }

    /**
     * pay_success
     */
    public static void pay_success_show(String order_num){
        // org.json's put declares a checked JSONException, so it has to be caught. If it were
        // thrown, the event would still go out with whatever the object held. A null order_num
        // removes the key instead of storing null, so the payload becomes {}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("order_num",order_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commonInput(new AnalysisEventItem("pay_success", "show", jsonObject.toString(), "", ""));
    }

    public static void pay_success_send_gift(String extra){
        commonInput(new AnalysisEventItem("pay_success", "send_gift", extra, "", ""));
    }

    public static void pay_success_gift_detail(String extra){
        commonInput(new AnalysisEventItem("pay_success", "gift_detail", extra, "", ""));
    }

    public static void pay_success_lestion_now(String extra){
        commonInput(new AnalysisEventItem("pay_success", "lestion_now", extra, "", ""));
    }

    public static void pay_success_join_now(String extra){
        commonInput(new AnalysisEventItem("pay_success", "join_now", extra, "", ""));
    }

    public static void pay_success_order_detail(String extra){
        commonInput(new AnalysisEventItem("pay_success", "order_detail", extra, "", ""));
    }

    public static void pay_success_get_bag(String extra){
        commonInput(new AnalysisEventItem("pay_success", "get_bag", extra, "", ""));
    }

    /**
     * mama
     */

    public static void mama_home_show(boolean isGlobal){
        if (isGlobal) {
            // With isGlobal set, two events go out: global/mama first, then parenting-home/show.
            // Moving this call below the commonInput line would swap their order.
            globalmamahome();
        }
        commonInput(new AnalysisEventItem("parenting-home", "show", "", "", ""));
    }
    public static void globalmamahome() {
        commonInput(new AnalysisEventItem("global", "mama", "", "", ""));
    }

    public static void mama_list_banner(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "banner", extra, "", ""));
    }

    public static void mama_list_item(String extra){
        // A null or empty extra drops the click entirely rather than reporting it with no content.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        commonInput(new AnalysisEventItem("parenting-home", "mcores_click", extra, "", ""));
    }

    public static void mama_list_audition(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "audition", extra, "", ""));
    }

    public static void mama_list_nav(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "nav", extra, "", ""));
    }

    public static void mama_list_ad(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "ad", extra, "", ""));
    }

    public static void mama_list_ad_close(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "ad-close", extra, "", ""));
    }

    public static void mama_list_more(String extra){
        commonInput(new AnalysisEventItem("parenting-home", "more", extra, "", ""));
    }

    /**
     * nav_detail
     */
    public static void nav_detail_show(){
        commonInput(new AnalysisEventItem("nav_detail", "show", "", "", ""));
    }

    /**
     * mama_detail
     */
    public static void mama_detail_show(int productId, boolean isBuyed, String type, boolean isVipYear){

        // As with the vip-story buy events, ids of zero or below are dropped before anything is
        // built.
        if(productId<=0){
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // is_vip_year is sent as the strings "1" and "0", not vip/no_vip as on the vip-story page.
        object.put("product_id", productId);
        object.put("product_is_buy", isBuyed ? "buyed" : "no_buy");
        object.put("is_vip_year", isVipYear ? "1" : "0");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "show", object.toJSONString(), type, ""));

    }

    public static void mama_detail_show(int productId, String type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "show", object.toJSONString(), type, ""));
    }

    public static void mama_detail_buy(int productId, String type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "buy", object.toJSONString(), type, ""));
    }

    public static void vip_story_show(String productName, String type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_name", productName);
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("vip-story", "show", object.toString(), type, ""));
    }

    public static void vip_story_buy(int productId, String type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("vip-story", "buy", object.toString(), type, ""));
    }

    public static void mama_detail_back(String type){
        commonInput(new AnalysisEventItem("parenting-classes", "back", "", type, ""));
    }

    /**
     * The argument types decide which overload runs. This one sends product_is_buy and
     * is_vip_year, while the (int, int, String, String) overload sends story_id and is_buyed under
     * the same "buy" action.
     */
    public static void mama_detail_buy(int productId, String type,  boolean is_buyed, boolean isVipYear){
        if(productId<=0){
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("product_is_buy", is_buyed ? "buyed" : "no_buy");
        object.put("is_vip_year", isVipYear ? "1" : "0");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "buy", object.toJSONString(), type, ""));
    }

    public static void mama_detail_buy_vip(int productId, String type, boolean isBuyed, boolean isVipYear) {
        if(productId <= 0) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("product_is_buy", isBuyed ? "buyed" : "no_buy");
        object.put("is_vip_year", isVipYear ? "1" : "0");
        object.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "buy_vip", object.toJSONString(), type, ""));
    }


    /**
     * Same page and action as the other mama_detail_buy, but a different payload. story_id is
     * added, and is_buyed carries the caller's string unchanged rather than buyed/no_buy. Only
     * productId is checked; id is reported whatever its value.
     */
    public static void mama_detail_buy(int id, int productId, String isBuyed, String type){
        if(productId<=0){
            return;
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id", productId);
        object.put("story_id", id);
        object.put("is_buyed", isBuyed);
        commonInput(new AnalysisEventItem("parenting-classes", "buy", object.toJSONString(), type, ""));
    }

    public static void mama_detail_tab_change(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "tab-change", extra, type, ""));
    }

    public static void mama_detail_click_class(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "click-classes", extra, type, ""));
    }

    public static void mama_detail_audition_all(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "audition_all", product_id, type, ""));
    }

    public static void mama_detail_last_listentime(String useTime, String extra){
        // Although named extra, the second parameter fills the same fourth slot that type fills
        // elsewhere on this page.
        commonInput(new AnalysisEventItem("parenting-classes", "last-listentime", useTime, extra, ""));
    }

    /**
     * page parenting-classes, action: my_history_heard_click
     */
    public static void mama_detail_my_history_heard_click(String logId, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_click", logId, type, ""));
    }
    /**
     * page parenting-classes, action: my_history_heard_show
     */
    public static void mama_detail_my_history_heard_show(String content_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_show", content_id, type, ""));
    }

    public static void mama_detail_model_click(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "model_click", product_id, type, ""));
    }

    public static void mama_detail_product_click(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "product_click", product_id, type, ""));
    }

    public static void mama_detail_lestion_free(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "lestion_free", product_id, type, ""));
    }

    public static void mama_detail_download(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "download", extra, type, ""));
    }

    public static void mama_detail_batch_download(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "batch_download", extra, type, ""));
    }


    public static void mama_detail_ranking_click(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "ranking_click", extra, type, ""));
    }

    public static void mama_detail_audition(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "audition", extra, type, ""));
    }

    public static void mama_detail_send_gift(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "send_gift", extra, type, ""));
    }

    public static void mama_detail_unfold_text(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "unfold_text", extra, type, ""));
    }

    public static void mama_detail_more_talk(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "more_talk", extra, type, ""));
    }

    public static void mama_detail_more_course(String extra, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "more_cores", extra, type, ""));
    }

    public static void mama_detail_full_screen(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "full_screen", product_id, type, ""));
    }

    public static void mama_detail_projection(String product_id, String type){
        commonInput(new AnalysisEventItem("parenting-classes", "projection", product_id, type, ""));
    }

    /**
     * layout
     */
    public static void layout_show(String extra){
        commonInput(new AnalysisEventItem("layout", "show", extra, "", ""));
    }

    public static void layout_back(String extra){
        commonInput(new AnalysisEventItem("layout", "back", extra, "", ""));
    }

    public static void layout_more(String extra){
        commonInput(new AnalysisEventItem("layout", "more", extra, "", ""));
    }

    public static void layout_click(String extra){
        commonInput(new AnalysisEventItem("layout", "click", extra, "", ""));
    }

    public static void push_show(String extra){
        commonInput(new AnalysisEventItem("push", "show", extra, "", ""));
    }

    public static void push_click(String extra){
        commonInput(new AnalysisEventItem("push", "click", extra, "", ""));
    }

    /**
     * Static helpers that each build one AnalysisEventItem and pass it to commonInput. The first two
     * constructor arguments are the page code and the event code. The third is the event parameter,
     * usually a JSON string, an empty string, or a caller-supplied value. The fourth and fifth are
     * extra fields that only a few events fill. The codes are plain string literals, so changing one
     * changes what is recorded for that action.
     */

    /**
     *  文件夹功能入口页面（home）
     *  点击APP首页底部文件夹Banner
     * @param storyCustomShowItem
     * @param contentid
     */
    public static void homeEcommercePointClick(StoryCustomShowItem storyCustomShowItem,String contentid){
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("layoutNumber",storyCustomShowItem.layoutIndex);
        json.put("layout",storyCustomShowItem.layout);
        json.put("title",storyCustomShowItem.title);
        json.put("layoutid",storyCustomShowItem.layoutid);
        json.put("shownumber",storyCustomShowItem.shownumber);
        json.put("contentid",contentid);
        json.put("contenttype",storyCustomShowItem.contenttype);
        // The banner has no position, purchase state or fee type of its own. These fixed values
        // keep the payload in the same shape as the item clicks: subscript "", pay_type "pay",
        // is_buyed "-1".
        json.put("subscript","");
        json.put("pay_type","pay");
        json.put("is_buyed","-1");
        // Sent through home_story_abulm so the page and event codes stay identical to the
        // item-click path.
        home_story_abulm(json.toString());
    }

    /**
     *  首页故事专辑曝光
     *
     */
    public static void home_story_abulm(String event_param){
        commonInput(new AnalysisEventItem("home","story_album",event_param,"",""));
    }
    /**
     *  期望听音频点击(home)
     *
     */
    public static void hopeListeningPointItemClick(StoryCustomShowItem storyCustomShowItem, StoryLayoutItem item, int type, int tabID, String tabName){


        // Only "story" and "ablum" (spelled this way) are checked here. A null contenttype throws
        // on equals. When the story or album object that matches the content type is missing, the
        // method returns and nothing is recorded.
        if(item.contenttype.equals("story")) {
            if (item.story == null) {
                return;
            }
        }
        else if(item.contenttype.equals("ablum")){
            if(item.ablum == null){
                return;
            }
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("layoutNumber",storyCustomShowItem.layoutIndex);
        json.put("layout",storyCustomShowItem.layout);
        json.put("title",storyCustomShowItem.title);
        json.put("layoutid",storyCustomShowItem.layoutid);
        json.put("shownumber",storyCustomShowItem.shownumber);
        json.put("contentid",item.contentid);
        json.put("contenttype",item.contenttype);
        // Unlike the folder banner click, subscript here is the item's position in the layout, not
        // an empty string.
        json.put("subscript",item.index);

        // Stories are always reported as "free", whatever their real price. The same branch sets
        // is_buyed to "-1" below, so a story click never carries a purchase state.
        if(item.contenttype.equals("story")) {
            json.put("pay_type","free");
        }
        else {
            // An album with no fee type is dropped silently. The JSON built so far is discarded
            // because the return comes before home_story_abulm.
            if(item.ablum.getFeetype() == null){
                return ;
            }
            // Only the fee type "01" counts as paid. Any other value, including an empty string,
            // is recorded as "free".
            if(item.ablum.getFeetype().equals("01")) {
                json.put("pay_type","pay");
            }else{
                json.put("pay_type","free");
            }
        }

        if(item.contenttype.equals("story")) {
            json.put("is_buyed","-1");
        }
        else {
            // Only getAlreadybuy() == 1 means bought. Every other value, including 0 or negative
            // ones, is reported as "0".
            if(item.ablum.getAlreadybuy() == 1) {
                json.put("is_buyed","1");
            }else{
                json.put("is_buyed","0");
            }
        }

        // Tab, type and ability fields are added only by this method. Other senders of
        // "story_album" omit them.
        json.put("tab_id",tabID);
        json.put("tab_name",tabName);
        json.put("type1",type);
        // ablity_id is the first label id as a string, or "-" when labelId is null or empty. For
        // example, labelId [12, 30] gives "12". The rest of the list is never sent.
        json.put("ablity_id",storyCustomShowItem.labelId != null && storyCustomShowItem.labelId.size() > 0 ? ""+String.valueOf(storyCustomShowItem.labelId.get(0)):"-");
        home_story_abulm(json.toString());
    }

    /**
     *  底部播放器 点击
     *
     */
    public static void home_play_click(String event_param){
        commonInput(new AnalysisEventItem("home","play_click",event_param,"",""));

    }

    /**
     *  首页更多按钮点击
     *
     */
    public static void home_more(String event_param){
        commonInput(new AnalysisEventItem("home","more",event_param,"",""));
    }

    /**
     * 首页顶部banner点击
     * @param event_param
     */
    public static void home_banner(String event_param) {
        commonInput(new AnalysisEventItem("home","banner",event_param,"",""));
    }


    /**
     *  下载页面曝光
     *
     */
    public static void app_download_show(){
        // The parameter is a fixed label, not caller data.
        commonInput(new AnalysisEventItem("app-download","show","APP下载页面","",""));

    }

    /**
     *  下载页面下载按钮点击
     *
     */
    public static void app_download_download(){
        // The parameter is always "AndroidDownload". No other platform value is ever sent from
        // here.
        commonInput(new AnalysisEventItem("app-download","download","AndroidDownload","",""));

    }

    /**
     *  专辑详情 单集下载按钮点击
     *
     */
    public static void album_download(String event_param){
        commonInput(new AnalysisEventItem("album","download",event_param,"",""));

    }

    /**
     *  专辑详情 一键下载按钮点击
     *
     */
    public static void album_alldownload(String event_param){
        commonInput(new AnalysisEventItem("album","alldownload",event_param,"",""));

    }

    /**
     *  专辑详情 模块点击
     *
     */
    public static void album_model_click(String event_param){
        commonInput(new AnalysisEventItem("album","model_click",event_param,"",""));

    }

    /**
     *专辑详情 我的课程 试听按钮点击点击
     *
     */
    public static void album_my_history_heard_click(String event_param){
        commonInput(new AnalysisEventItem("album","my_history_heard_click",event_param,"",""));

    }

    /**
     *专辑详情 我的课程 试听曝光
     *
     */
    public static void album_my_history_heard_show(String event_param){
        commonInput(new AnalysisEventItem("album","my_history_heard_show",event_param,"",""));

    }
    /**
     * 专辑详情 专辑曝光
     */
    public static void album_show(String event_param) {
        commonInput(new AnalysisEventItem("album","show",event_param,"",""));
    }

    /**
     * 专辑详情 专辑返回
     */
    public static void album_back() {
        commonInput(new AnalysisEventItem("album","back","","",""));
    }


    /**
     * 专辑详情 专辑分享
     */
    public static void album_share_icon(String event_param) {
        commonInput(new AnalysisEventItem("album","share-icon",event_param,"",""));
    }



    /**
     * album页面点击
     * @param event_param
     */
    public static void album_click_story(String event_param) {
        commonInput(new AnalysisEventItem("album","click-story",event_param,"",""));

    }

    /**
     * album页面 点赞
     * @param event_param
     */
    public static void album_like_click(String event_param) {
        commonInput(new AnalysisEventItem("album","like_click",event_param,"",""));

    }

    /**
     * 标签详情页下载按钮点击
     * @param event_param
     */
    public static void tag_download(String event_param) {
        commonInput(new AnalysisEventItem("tag","download",event_param,"",""));

    }
    /**
     * 标签详情页显示
     */
    public static void tag_show() {
        commonInput(new AnalysisEventItem("tag","show","","",""));

    }
    /**
     * 标签详情页返回
     */
    public static void tag_back() {
        commonInput(new AnalysisEventItem("tag","back","","",""));

    }

    /**
     * 标签详情页 点击故事
     * @param event_param
     */
    public static void tag_click_story(String event_param) {
        commonInput(new AnalysisEventItem("tag","click-story",event_param,"",""));

    }
    /**
     * 潜能测试入口页 - 显示
     */
    public static void touch_show() {
        commonInput(new AnalysisEventItem("touch","show","","",""));

    }
    /**
     * 潜能测试入口页 - 返回
     */
    public static void touch_back() {
        commonInput(new AnalysisEventItem("touch","back","","",""));

    }
    /**
     * 潜能测试结果页 - 显示
     */
    public static void touch_result_show() {
        commonInput(new AnalysisEventItem("touch-result","show","","",""));

    }
    /**
     * 潜能测试结果页 - 点击故事
     */
    public static void touch_result_click_story(String event_param) {
        commonInput(new AnalysisEventItem("touch-result","click-story",event_param,"",""));
    }
    /**
     * 潜能测试结果页 - 点击专辑
     */
    public static void touch_result_click_ablum(String event_param) {
        // The method name is spelled "ablum", but the recorded event code is "click-album".
        commonInput(new AnalysisEventItem("touch-result","click-album",event_param,"",""));
    }
    /**
     * 生成专辑页 - 显示
     */
    public static void new_album_show() {
        commonInput(new AnalysisEventItem("new-album","show","","",""));
    }
    /**
     * 生成专辑页 - 返回
     */
    public static void new_album_back() {
        commonInput(new AnalysisEventItem("new-album","back","","",""));
    }
    /**
     * 生成专辑页 - 点击目录
     */
    public static void new_album_click_catalogue() {
        commonInput(new AnalysisEventItem("new-album","click-catalogue","","",""));
    }
    /**
     * 生成专辑页 - 勾选故事
     */
    public static void new_album_check_story(String event_param) {
        commonInput(new AnalysisEventItem("new-album","check-story",event_param,"",""));
    }
    /**
     * 生成专辑页 - 取消勾选故事
     */
    public static void new_album_uncheck_story(String event_param) {
        commonInput(new AnalysisEventItem("new-album","uncheck-story",event_param,"",""));
    }
    /**
     * 生成专辑页 - 保存按钮
     */
    public static void new_album_save() {
        commonInput(new AnalysisEventItem("new-album","save","","",""));
    }
    /**
     * 标签目录页 - 显示
     */
    public static void new_album_catalogue_show() {
        commonInput(new AnalysisEventItem("new-album-catalogue","show","","",""));
    }
    /**
     * 标签目录页 - 点击标签
     */
    public static void new_album_catalogue_tag(String event_param) {
        commonInput(new AnalysisEventItem("new-album-catalogue","tag",event_param,"",""));
    }
    /**
     * 标签目录页 - 返回
     */
    public static void new_album_catalogue_back() {
        commonInput(new AnalysisEventItem("new-album-catalogue","back","","",""));
    }

    /**
     * 预览专辑页 - 显示
     */
    public static void new_album_preview_show() {
        commonInput(new AnalysisEventItem("new-album-preview","show","","",""));
    }
    /**
     * 预览专辑页 - 返回
     */
    public static void new_album_preview_back() {
        commonInput(new AnalysisEventItem("new-album-preview","back","","",""));
    }

    /**
     * 预览专辑页 - 修改名称
     */
    public static void new_album_preview_update_name() {
        commonInput(new AnalysisEventItem("new-album-preview","update-name","","",""));
    }
    /**
     * 预览专辑页 - 切换播放顺序
     */
    public static void new_album_preview_switch_order(String event_param) {
        commonInput(new AnalysisEventItem("new-album-preview","switch-order",event_param,"",""));
    }
    /**
     * 预览专辑页 - 序号加一
     */
    public static void new_album_preview_increase_play() {
        commonInput(new AnalysisEventItem("new-album-preview","increase-play","","",""));
    }
    /**
     * 预览专辑页 - 序号减一
     */
    public static void new_album_preview_reduce_play() {
        commonInput(new AnalysisEventItem("new-album-preview","reduce-play","","",""));
    }
    /**
     * 预览专辑页 - 完成按钮
     */
    public static void new_album_preview_finish() {
        commonInput(new AnalysisEventItem("new-album-preview","finish","","",""));
    }
    /**
     * 编辑专辑名称页 - 显示
     */
    public static void update_album_name_show() {
        commonInput(new AnalysisEventItem("update-album-name","show","","",""));
    }
    /**
     * 编辑专辑名称页 - 完成按钮
     */
    public static void update_album_name_finish() {
        commonInput(new AnalysisEventItem("update-album-name","finish","","",""));
    }
    /**
     * 编辑专辑名称页 - 返回
     */
    public static void update_album_name_back() {
        commonInput(new AnalysisEventItem("update-album-name","back","","",""));
    }
    /**
     *  任务列表曝光
     *
     */
    public static void my_kstask_show(){
        // Each task list exposure records two events: the page's "show" and then the global "task"
        // event.
        commonInput(new AnalysisEventItem("task_home","show","","",""));
        globalGameTaskhome();
    }

    /**
     *  全局数据(任务列表)曝光
     *
     */
    public static void globalGameTaskhome(){
        commonInput(new AnalysisEventItem("global","task","","",""));
    }

    /**
     *  获得每日任务积点(任务列表）点击
     *
     */
    public static void my_kstask_get_reward(int star){
        // The catch covers the JSON puts and the user id and device lookups. commonInput is inside
        // the try, so on any failure the event is skipped and only the stack trace is printed.
        try {
            JSONObject json = new JSONObject();
            json.put("star", star);
            json.put("platform", "android");
            json.put("userid", UserInfoCenterBridge.getMasterUserId());
            // The "deviceid" field is filled from getDeviceModel, so it holds whatever that call
            // returns.
            json.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "get_reward", json.toString(), "", ""));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  获得积点弹窗(任务列表）曝光
     *
     */
    public static void my_kstask_show_reward(int star){
        // Same payload shape as get_reward: star, platform, userid and deviceid. Only the event
        // code differs.
        try {
            JSONObject json = new JSONObject();
            json.put("star", star);
            json.put("platform", "android");
            json.put("userid", UserInfoCenterBridge.getMasterUserId());
            json.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "show_reward", json.toString(), "", ""));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  任务列表图片区域点击
     *
     */
    public static void my_kstask_picture_click(String click_region){
        // Same shape as the reward events, but click_region replaces star.
        try {
            JSONObject json = new JSONObject();
            json.put("click_region", click_region);
            json.put("platform", "android");
            json.put("userid", UserInfoCenterBridge.getMasterUserId());
            json.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "picture_click", json.toString(), "", ""));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  我的页面曝光
     *
     */
    public static void mine_home_show(boolean isFrist){
    	// The global "myhome" event is recorded only on the first exposure, and before the page's
    	// own "show" event. Later exposures send only "show".
    	if(isFrist){
    		globalmyhome();
    	}
        commonInput(new AnalysisEventItem("my-home","show","","",""));
    }

    /**
     *  全局数据(我的首页)曝光
     *
     */
    public static void globalmyhome(){
        commonInput(new AnalysisEventItem("global","myhome","","",""));
    }


    /**
     *  我的页面 消息中心点击
     *
     */
    public static void my_home_messagebox(){
        commonInput(new AnalysisEventItem("my-home","messagebox","","",""));
    }


    /**
     *  我的页面 我的礼券点击
     *
     */
    public static void my_home_mycoupon(){
        commonInput(new AnalysisEventItem("my-home","mycoupon","","",""));
    }


    /**
     *  我的页面 优选商城点击
     *
     */
    public static void my_home_yx_shop(){
        commonInput(new AnalysisEventItem("my-home","yx_shop","","",""));
    }



    /**
     *  我的页面 优选订单点击
     *
     */
    public static void my_home_yx_order(){
        commonInput(new AnalysisEventItem("my-home","yx_order","","",""));
    }



    /**
     *  首页 我的页面 兑换家长领券点击
     *
     */
    public static void my_home_exchangecode(){
        commonInput(new AnalysisEventItem("my-home","exchangecode","","",""));
    }

    /**
     *  首页 我的页面 充值刻币点击
     *
     */
    public static void my_home_rechargeKB(){
        commonInput(new AnalysisEventItem("my-home","rechargeKB","","",""));
    }

    /**
     *  我的页面 头像点击
     *
     */
    public static void my_home_headportrait(){
        commonInput(new AnalysisEventItem("my-home","headportrait","","",""));
    }

    /**
     *  首页 我的页面 用户信息更新点击
     *  在个人信息主页点击完成按钮
     */
    public static void my_home_update_headportrait(){
        commonInput(new AnalysisEventItem("my-home","update-headportrait","","",""));
    }

    /**
     *  首页 我的页面 用户信息更新点击
     *
     */
    public static void my_home_update_datum(){
        commonInput(new AnalysisEventItem("my-home","update-datum","","",""));
    }

    /**
     *  首页 我的页面 我的专辑
     *
     */
    public static void my_home_myalbum() {
        commonInput(new AnalysisEventItem("my-home", "myalbum", "", "", ""));
    }


    /**
     *  首页 我的页面 我听过
     *
     */
    public static void my_home_myheard() {
        commonInput(new AnalysisEventItem("my-home", "myheard", "", "", ""));
    }
    /**
     *  首页 我的页面 我的收藏
     *
     */
    public static void my_home_mylike(){
        commonInput(new AnalysisEventItem("my-home","mylike","","",""));
    }

    /**
     *  首页 我的页面 我的下载
     *
     */
    public static void my_home_mydownload(){
        commonInput(new AnalysisEventItem("my-home","mydownload","","",""));
    }

    /**
     *  首页 我的页面 我的订单
     *
     */
    public static void my_home_myorder(){
        commonInput(new AnalysisEventItem("my-home","myorder","","",""));
    }


    /**
     *  首页 我的页面 我的已购
     *
     */
    public static void my_home_mybought(){
        commonInput(new AnalysisEventItem("my-home","mybought","","",""));
    }

    /**
     *  首页 我的页面 在线客服
     *
     */
    public static void my_home_onlineCS(){
        commonInput(new AnalysisEventItem("my-home","onlineCS","","",""));
    }


    /**
     *  首页 我的页面 推广大使
     *
     */
    public static void my_home_generalizeAmb(){
        // The parameter is a fixed label, while the other my-home clicks send an empty string.
        commonInput(new AnalysisEventItem("my-home","generalize-amb","推广大使","",""));
    }

    /**
     *  首页 我的页面 好评
     *
     */
    public static void my_home_givePraise(){
        commonInput(new AnalysisEventItem("my-home","give-praise","","",""));
    }

    /**
     *  首页 我的页面 当前版本
     *
     */
    public static void my_home_currentversion(){
        commonInput(new AnalysisEventItem("my-home","currentversion","","",""));
    }

    /**
     *  首页 我的页面 退出登录
     *
     */
    public static void my_home_outlogin(){
        commonInput(new AnalysisEventItem("my-home","outlogin","","",""));
    }

    /**
     *  首页 我的页面 故事机
     *
     */
    public static void my_home_story_machine(){
        commonInput(new AnalysisEventItem("my-home","story_machine","","",""));
    }

    /**
     *
     * 我的页面意见反馈 是否解决了您的问题
     *
     */
    public static void my_home_feel_region(String feel) {
        // The feedback answer is the raw parameter. An empty string is recorded as an empty
        // parameter.
        commonInput(new AnalysisEventItem("my-home","feel_region",feel,"",""));
    }

    /**
     * 我的页面——开通vip曝光
     */
	public static void my_home_vip_gift_show(String tabName) {
		JsonObject json = new JsonObject();
		// The tab name is the only field, wrapped in a Gson JsonObject.
		json.addProperty("tab_name", tabName);
        commonInput(new AnalysisEventItem("my-home","vip_gift_show",json.toString(),"",""));
	}

    /**
     * 我的页面——各种按钮点击
     */
    public static void my_home_button_click(String buttonName) {
        JsonObject json = new JsonObject();
        json.addProperty("button_name", buttonName);
        // is_login is read at the moment of the click, so the same button can be reported as
        // "login" or "logout".
        json.addProperty("is_login",UserInfoCenterBridge.isLogined() ?"login":"logout");
        int vipStatus = MemberUtils.getMemberStatus();
        // The member status maps as 0 to "no_vip" and 1 to "vip_normal". Any other value,
        // including unexpected ones, is reported as "vip_overdue".
        json.addProperty("vip_status", vipStatus == 0 ? "no_vip" : (vipStatus == 1 ? "vip_normal" : "vip_overdue"));
        commonInput(new AnalysisEventItem("my-home","button_click",json.toString(),"",""));
    }

    /**
     * 我的页面——我想听的书
     */
    public static void my_home_want_listen() {
        commonInput(new AnalysisEventItem("my-home","want_listen","","",""));
    }

    /**
     * 我的页面——我的VIP
     */
    public static void my_home_vip_center() {
        commonInput(new AnalysisEventItem("my-home","vip_center","","",""));
    }

    /**
     *  我的成就曝光
     *
     */
    public static void my_achievement_show() {
        commonInput(new AnalysisEventItem("my-achievement","show","","",""));
    }

    /**
     *  我的成就返回
     *
     */
    public static void my_achievement_back() {
        commonInput(new AnalysisEventItem("my-achievement","back","","",""));
    }

    /**
     *  我的收益曝光
     *
     */
    public static void my_profit_show() {
        commonInput(new AnalysisEventItem("my-profit","show","","",""));
    }
    /**
     *  我的收益返回
     *
     */
    public static void my_profit_back() {
        commonInput(new AnalysisEventItem("my-profit","back","","",""));
    }

    /**
     *  我的收益说明
     *
     */
    public static void my_profit_explain() {
        commonInput(new AnalysisEventItem("my-profit","explain","","",""));
    }

    /**
     *  绑定账号显示
     *
     */
    public static void bind_account_show() {
        commonInput(new AnalysisEventItem("bind-account","show","","",""));
    }

    /**
     *  绑定账号返回
     *
     */
    public static void bind_account_back() {
        commonInput(new AnalysisEventItem("bind-account","back","","",""));
    }

    /**
     *  绑定账号点击
     *
     */
    public static void bind_account_click_bind(String type) {
        // The bind type is sent as the raw parameter, not as JSON.
        commonInput(new AnalysisEventItem("bind-account","click-bind",type,"",""));
    }

    /**
     *  绑定手机页面打开
     *
     */
    public static void bind_mobile_show() {
        commonInput(new AnalysisEventItem("bind-mobile","show","","",""));
    }

    /**
     *  绑定手机返回
     *
     */
    public static void bind_mobile_back() {
        commonInput(new AnalysisEventItem("bind-mobile","back","","",""));
    }

    /**
     *  绑定手机获取验证码
     *
     */
    public static void bind_mobile_get_smscode() {
        commonInput(new AnalysisEventItem("bind-mobile","get-smscode","","",""));
    }

    /**
     *  绑定手机绑定按钮点击
     *
     */
    public static void bind_mobile_bind_mobile(String result) {
        // The bind result is sent as the raw parameter.
        commonInput(new AnalysisEventItem("bind-mobile","bind-mobile",result,"",""));
    }

    /**
     *  领取礼品绑定手机
     *
     */
    public static void obtain_gitft_bind_mobile(String consult,String button_name,String phone_wx, String is_success){
        // Defaults the page code to "bind_phone_wx" and leaves out popup_name.
        obtain_gitft_bind_mobile( "bind_phone_wx", consult, button_name,phone_wx, is_success, null);
    }
    /**
     * The event code is the caller's consult value, not a fixed literal. Each optional field is
     * added only when non-null and non-empty. If all of them are empty, the parameter is "{}".
     */
    public static void obtain_gitft_bind_mobile(String pageCode,String consult,String button_name,String phone_wx, String is_success ,String popup_name){

        JsonObject json = new JsonObject();

        if(!TextUtils.isEmpty(button_name)){
            json.addProperty("button_name", button_name);
        }

        if(!TextUtils.isEmpty(phone_wx)){
            json.addProperty("phone_wx", phone_wx);
        }

        if(!TextUtils.isEmpty(is_success)){
            json.addProperty("is_success", is_success);
        }
        if(!TextUtils.isEmpty(popup_name)){
            json.addProperty("popup_name", popup_name);
        }

        commonInput(new AnalysisEventItem(pageCode,consult,json.toString(),"",""));
    }

    /**
     *  我的礼券曝光
     *
     */
    public static void my_cardcoupon_show() {
        commonInput(new AnalysisEventItem("my_coupon","show","","",""));
    }

    /**
     *  我的礼券按钮点击
     *
     */
    public static void my_cardcoupon_button_click(String buttonName) {
        // The button name is sent as the raw parameter, not wrapped in JSON.
        commonInput(new AnalysisEventItem("my_coupon","button_click",buttonName,"",""));
    }

    /**
     *  我的礼券详情曝光
     *
     */
    public static void my_coupon_detail_show() {
        commonInput(new AnalysisEventItem("my_coupon_detail","show","","",""));
    }

    /**
     *  我的礼券详情按钮点击
     *
     */
    public static void my_coupon_detail_back(String buttonname) {
        // Records "button_click" with the caller's button name, not a "back" event.
        commonInput(new AnalysisEventItem("my_coupon_detail","button_click",buttonname,"",""));
    }

    /**
     *  兑换码页面显示
     *
     */
    public static void exchange_code_show() {
        commonInput(new AnalysisEventItem("exchange-code","show","","",""));
    }

    /**
     *  兑换码页面返回
     *
     */
    public static void exchange_code_back() {
        commonInput(new AnalysisEventItem("exchange-code","back","","",""));
    }

    /**
     *  兑换码页面扫描
     *
     */
    public static void exchange_code_scan() {
        commonInput(new AnalysisEventItem("exchange-code","scan","","",""));
    }

    /**
     *  兑换码页面选书
     *
     */
    public static void exchange_code_choose_story() {
        commonInput(new AnalysisEventItem("exchange-code","choose-story","","",""));
    }

    /**
     *  兑换码页面兑换按钮点击
     *
     */
    public static void exchange_code_exchange(String content) {
        // The exchanged content is sent as the raw parameter.
        commonInput(new AnalysisEventItem("exchange-code","exchange",content,"",""));
    }

    /**
     *  充值刻币页面显示
     *
     */
    public static void recharge_KB_show() {
        commonInput(new AnalysisEventItem("recharge-KB","show","","",""));
    }

    /**
     *  充值刻币页面返回
     *
     */
    public static void recharge_KB_back() {
        commonInput(new AnalysisEventItem("recharge-KB","back","","",""));
    }

    /**
     *  充值刻币页面充值记录
     *
     */
    public static void recharge_KB_recharge_record() {
        commonInput(new AnalysisEventItem("recharge-KB","recharge-record","","",""));
    }

    /**
     *  充值刻币页面充值按钮点击
     *
     */
    public static void recharge_KB_click_recharge(String money) {
        // The amount is sent as the raw parameter, as a string.
        commonInput(new AnalysisEventItem("recharge-KB","click-recharge",money,"",""));
    }

    /**
     *  充值刻币页面充值
     *
     */
    public static void recharge_KB_pay(String money,String payment) {
        // The payment method goes into the fourth field, while the amount stays in the event
        // parameter.
        commonInput(new AnalysisEventItem("recharge-KB","pay",money,payment,""));
    }

    /**
     *  充值刻币页面取消
     *
     */
    public static void recharge_KB_cancel(String money) {
        commonInput(new AnalysisEventItem("recharge-KB","cancel",money,"",""));
    }

    /**
     *  推广大使显示
     *
     */
    public static void generalizeAmb_show() {
        commonInput(new AnalysisEventItem("generalizeAmb","show","","",""));
    }

    /**
     *  推广大使返回
     *
     */
    public static void generalizeAmb_back() {
        commonInput(new AnalysisEventItem("generalizeAmb","back","","",""));
    }

    /**
     *  推广大使我的成就
     *
     */
    public static void generalizeAmb_my_achievement() {
        commonInput(new AnalysisEventItem("generalizeAmb","my-achievement","","",""));
    }

    /**
     *  推广大使我的收益
     *
     */
    public static void generalizeAmb_my_profit() {
        commonInput(new AnalysisEventItem("generalizeAmb","my-profit","","",""));
    }

    /**
     *  推广大使活动详情
     *
     */
    public static void generalizeAmb_my_activity_detail() {
        commonInput(new AnalysisEventItem("generalizeAmb","activity-detail","","",""));
    }

    /**
     *  推广大使分享方式
     *
     */
    public static void generalizeAmb_share_type(String JSON,String result) {
        // The caller's JSON is passed through unchanged as the parameter, and result goes into the
        // fourth field.
        commonInput(new AnalysisEventItem("generalizeAmb","share_type",JSON,result,""));
    }

    /**
     *  修改宝宝信息页显示
     *
     */
    public static void update_baby_show() {
        commonInput(new AnalysisEventItem("update-baby","show","","",""));
    }

    /**
     *  修改宝宝信息页返回
     *
     */
    public static void update_baby_back() {
        commonInput(new AnalysisEventItem("update-baby","back","","",""));
    }

    /**
     *  修改宝宝信息页保存
     *
     */
    public static void update_baby_save() {
        commonInput(new AnalysisEventItem("update-baby","save","","",""));
    }

    /**
     *  消息列表返回点击
     *
     */
    public static void message_list_back() {
        commonInput(new AnalysisEventItem("message-list","back","","",""));
    }

    /**
     *  消息列表切换tab
     *
     */
    public static void message_list_tab_change(String JSON) {
        // The caller builds the tab JSON, and it is passed through unchanged.
        commonInput(new AnalysisEventItem("message-list","tab-change",JSON,"",""));
    }

    /**
     *  消息查看详情
     *
     */
    public static void message_list_view_message(String JSON) {
        commonInput(new AnalysisEventItem("message-list","view-message",JSON,"",""));
    }

    /**
     * 我的专辑列表 - 显示
     */
    public static void my_album_list_show() {
        commonInput(new AnalysisEventItem("my-album-list","show","","",""));
    }
    /**
     * 我的专辑列表 - 返回
     */
    public static void my_album_list_back() {
        commonInput(new AnalysisEventItem("my-album-list","back","","",""));
    }
    /**
     * 我的专辑列表 - 新建专辑
     */
    public static void my_album_list_new_ablum() {
        // The event code is "new-album", not the method's "new_ablum" spelling.
        commonInput(new AnalysisEventItem("my-album-list","new-album","","",""));
    }
    /**
     * 我的专辑列表 - 点击专辑
     */
    public static void my_album_list_click_ablum(String JSON) {
        // The caller's JSON string is recorded as-is.
        commonInput(new AnalysisEventItem("my-album-list","click-album",JSON,"",""));
    }

    /**
     * 我的专辑列表 - 删除专辑
     */
    public static void my_album_list_delete_ablum(String JSON) {
        commonInput(new AnalysisEventItem("my-album-list","delete-album",JSON,"",""));
    }

    /**
     * 页面码- 获取页面弹窗显示码 $popup_show
     * popup_show
     * @param pageCode
     * @param autoRenewCode
     */
    public static void page_code_popup_show(String pageCode,String autoRenewCode) {
        JSONObject analysisShareWX = new JSONObject();
        // Unlike the task events, commonInput runs outside the try. A failed put still sends the
        // event, just without popup_name.
        try {
            // popup_name is always "renew_fee", whatever the page code is, so this helper only
            // describes the auto-renew popup.
            analysisShareWX.put("popup_name","renew_fee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonInput(new AnalysisEventItem(pageCode,"popup_show",analysisShareWX.toString(),"",""));
    }

    /**
     * 页面码- 获取页面弹窗点击码 $popup_click
     * @param pageCode
     * @param renewFeeType
     * @param autoRenewCode
     */
    public static void page_code_popup_click(String pageCode,String renewFeeType, String autoRenewCode) {
        JSONObject analysisShareWX = new JSONObject();
        try {
            //自动续费弹框 –自动续费弹窗 （renew_fee）
            analysisShareWX.put("popup_name","renew_fee");
            analysisShareWX.put("button_name",renewFeeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // autoRenewCode goes into the fourth field of the event, not into the JSON. The button
        // choice is carried as button_name.
        commonInput(new AnalysisEventItem(pageCode,"popup_click",analysisShareWX.toString(),autoRenewCode,""));
    }

    /**
     * 页面码- 获取页面弹窗关闭(×)码 $popup_close
     * popup_close
     * @param pageCode
     */
    public static void page_code_popup_close(String pageCode) {
        // The close event has no button or renew code, only the fixed popup name.
        JSONObject analysisShareWX = new JSONObject();
        try {
            analysisShareWX.put("popup_name","renew_fee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonInput(new AnalysisEventItem(pageCode,"popup_close",analysisShareWX.toString(),"",""));
    }

    /**
     * 我的专辑内容列表 - 显示
     */
    public static void my_album_detailed_show() {
        commonInput(new AnalysisEventItem("my-album-detailed","show","","",""));
    }

    /**
     * Holder of static tracking helpers with no state. Every method builds one AnalysisEventItem and
     * passes it to commonInput. Events of the same screen share the first constructor argument, and
     * the third argument carries the detail, often as a JSON string. Two JSON libraries are used.
     * org.json is imported here, and its put declares JSONException. fastjson is written fully
     * qualified because the import already takes the simple name JSONObject.
     */

//    我的专辑

    /**
     * 编辑专辑
     *
     * @param id
     */
    public static void my_album_detailed_edit_ablum(String id) {
        // The id goes in unchanged as the third argument; null or empty values are not checked
        // here.
        AnalysisEventItem item = new AnalysisEventItem("my-album-detailed","edit-album",id,"","");
        commonInput(item);
    }

    /**
     * 返回
     */
    public static void my_album_detailed_back() {
        AnalysisEventItem item = new AnalysisEventItem("my-album-detailed","back","","","");
        commonInput(item);
    }

    /**
     * 下载故事
     *
     * @param name
     */
    public static void my_album_detailed_download_story(String name) {
        AnalysisEventItem item = new AnalysisEventItem("my-album-detailed","download-story",name,"","");
        commonInput(item);
    }
    /**
     * 点击故事
     *
     * @param name
     */
    public static void my_album_detailed_click_story(String name) {
        AnalysisEventItem item = new AnalysisEventItem("my-album-detailed","click-story",name,"","");
        commonInput(item);
    }

//    我的听过

    /**
     * 展示
     */
    public static void my_heard_show() {
        AnalysisEventItem item = new AnalysisEventItem("my-heard","show","","","");
        commonInput(item);
    }

    /**
     * 返回
     */
    public static void my_heard_back() {
        AnalysisEventItem item = new AnalysisEventItem("my-heard","back","","","");
        commonInput(item);
    }

    /**
     * 点击故事
     * @param id
     */
    public static void my_heard_click_story(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-heard","click-story",id,"","");
        commonInput(item);
    }

    /**
     * 点击下载
     * @param name
     */
    public static void my_heard_download_story(String name){
        AnalysisEventItem item = new AnalysisEventItem("my-heard","download-story",name,"","");
        commonInput(item);
    }

    /**
     * 删除故事
     * @param info
     */
    public static void my_heard_delete_story(String info) {
        AnalysisEventItem item = new AnalysisEventItem("my-heard","delete-story",info,"","");
        commonInput(item);
    }
//    我的收藏


    /**
     * 展示
     */
    public static void my_collect_show() {
        AnalysisEventItem item = new AnalysisEventItem("my-collect","show","","","");
        commonInput(item);
    }
    //去收听-点击
    public static void my_collect_button_click() {
        // Only the put sits inside the try, so the event is still sent if the put fails, with "{}"
        // as the payload. Normally the payload is {"button_name":"radio_listen"}.
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("button_name","radio_listen");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built after the try, so the method reports even when the JSON step failed.
        AnalysisEventItem item = new AnalysisEventItem("my-collect", "button_click", joItem.toString(),"","");
        commonInput(item);
    }

    /**
     * 返回
     */
    public static void my_collect_back(){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","back","","","");
        commonInput(item);
    }

    /**
     * 点击故事
     * @param id
     */
    public static void my_collect_click_story(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","click-story",id,"","");
        commonInput(item);
    }
    /**
     * 点击课程包
     * @param id
     */
    public static void my_collect_click_classes(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","click-classes",id,"","");
        commonInput(item);
    }
    /**
     * 点击专辑
     * @param id
     */
    public static void my_collect_click_ablum(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","click-album",id,"","");
        commonInput(item);
    }
    /**
     * 点击下载故事
     * @param name
     */
    public static void my_collect_downloadstory(String name){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","download-story",name,"","");
        commonInput(item);
    }
    /**
     * 删除故事
     * @param name
     */
    public static void my_collect_delete_story(String name){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","delete-story",name,"","");
        commonInput(item);
    }
    /**
     * 删除课程包
     * @param name
     */
    public static void my_collect_delete_classes(String name){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","delete-classes",name,"","");
        commonInput(item);
    }

    /**
     * 删除专辑
     * @param name
     */
    public static void my_collect_deleteablum(String name){
        AnalysisEventItem item = new AnalysisEventItem("my-collect","delete-album",name,"","");
        commonInput(item);
    }

    /**
     * 按钮点击
     * @param type
     * @param name
     */
    public static void my_collect_top_button_click(String type,String name){
        // type fills the third argument and name the fourth. Other events of this screen leave the
        // fourth empty.
        AnalysisEventItem item = new AnalysisEventItem("my-collect","top-button-click",type,name,"");
        commonInput(item);
    }

    /**
     * 点击全部播放
     * @param is_radio_listen_ovtime
     * @param change_story_list
     */
    public static void my_collect_play_all_click(String is_radio_listen_ovtime,String change_story_list){
        // Both flags arrive as strings and are passed through unchanged, the first as the third
        // argument and the second as the fourth.
        AnalysisEventItem item = new AnalysisEventItem("my-collect","play_all_click",is_radio_listen_ovtime,change_story_list,"");
        commonInput(item);
    }

    /**
     * 批量下载
     * @param finish_down_state
     * @param finish_down_error_down_state
     */
    public static void my_collect_batch_download(String finish_down_state,String finish_down_error_down_state){
        // The finished state goes third and the error state fourth, passed through as given.
        AnalysisEventItem item = new AnalysisEventItem("my-collect","batch_download",finish_down_state,finish_down_error_down_state,"");
        commonInput(item);
    }



//    我的下载
    /**
     * 展示
     */
    public static void my_download_show() {
        AnalysisEventItem item = new AnalysisEventItem("my-download","show","","","");
        commonInput(item);
    }

    /**
     * 点击故事
     * @param id
     */
    public static void my_download_click_story(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","click-story",id,"","");
        commonInput(item);
    }
    /**
     * 点击专辑
     * @param id
     */
    public static void my_download_click_ablum(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","click-album",id,"","");
        commonInput(item);
    }
    /**
     * 删除故事
     * @param id
     */
    public static void my_download_delete_story(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","delete-story",id,"","");
        commonInput(item);
    }
    /**
     * 点击课程包
     * @param id
     */
    public static void my_download_click_classes(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","click-classes",id,"","");
        commonInput(item);
    }
    /**
     * 删除课程包
     * @param id
     */
    public static void my_download_delete_classes(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","delete-classes",id,"","");
        commonInput(item);
    }
    /**
     * 删除专辑
     * @param id
     */
    public static void my_download_delete_ablum(String id){
        AnalysisEventItem item = new AnalysisEventItem("my-download","delete-album",id,"","");
        commonInput(item);
    }
    /**
     * 标签点击
     * @param info
     */
    public static void my_download_tab_click(String info) {
        AnalysisEventItem item = new AnalysisEventItem("my-download","tab_click",info,"","");
        commonInput(item);
    }

    /**
     * 点击下载管理
     */
    public static void my_download_down_float_click(String info){
        AnalysisEventItem item = new AnalysisEventItem("my-download","down_float_click",info,"","");
        commonInput(item);
    }

    /**
     * 全部收听
     */
    public static void my_download_play_all_click(String tab_index){
        // The tab index arrives as a string and is sent raw, not wrapped in JSON.
        AnalysisEventItem item = new AnalysisEventItem("my-download","play_all_click",tab_index,"","");
        commonInput(item);
    }

    /**
     * 批量管理
     */
    public static void my_download_batch_delete_click(String tab_index){
        // Same payload shape as my_download_play_all_click; only the action name differs.
        AnalysisEventItem item = new AnalysisEventItem("my-download","batch_delete_click",tab_index,"","");
        commonInput(item);
    }

//    批量管理
    /**
     * 展示
     */
    public static void batch_delete_show(){
        AnalysisEventItem item = new AnalysisEventItem("batch_delete","show","","","");
        commonInput(item);
    }
    /**
     * 完成
     */
    public static void batch_delete_over_click() {
        AnalysisEventItem item = new AnalysisEventItem("batch_delete","over_click","","","");
        commonInput(item);
    }
    /**
     * 删除
     */
    public static void batch_delete_delete_click(String id) {
        // The id is sent raw; one call reports one delete action, whatever the id holds.
        AnalysisEventItem item = new AnalysisEventItem("batch_delete","delete_click",id,"","");
        commonInput(item);
    }
    /**
     * 全选
     */
    public static void batch_delete_check_all() {
        AnalysisEventItem item = new AnalysisEventItem("batch_delete","check_all","","","");
        commonInput(item);
    }
    /**
     * 下载管理
     *
     */
    public static void down_loading_show() {
        AnalysisEventItem item = new AnalysisEventItem("down_loading","show","","","");
        commonInput(item);
    }
    /**
     * 全部开始
     *
     */
    public static void down_loading_all_start() {
        AnalysisEventItem item = new AnalysisEventItem("down_loading","all_start","","","");
        commonInput(item);
    }

    /**
     * 全部暂停
     *
     */
    public static void down_loading_all_pause() {
        AnalysisEventItem item = new AnalysisEventItem("down_loading","all_pause","","","");
        commonInput(item);
    }


    /**
     * 批量删除
     *
     */
    public static void down_loading_delete_batch() {
        AnalysisEventItem item = new AnalysisEventItem("down_loading","delete_batch","","","");
        commonInput(item);
    }
    /**
     * 删除故事名称
     *
     */
    public static void down_loading_delete_story(String id) {
        // The id is sent raw as the third argument.
        AnalysisEventItem item = new AnalysisEventItem("down_loading","delete_story",id,"","");
        commonInput(item);
    }


    /**
     *物流详情页展示
     * */
    public static void logistics_detail_show(int product_id,int content_id){
        // Unlike my_collect_button_click, the item is built and sent inside the try. If a put or
        // commonInput itself throws, nothing is recorded and only a stack trace is printed. Every
        // logistics and address method below repeats this shape.
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            // content_type is always the literal "fmxly", whatever screen calls this. The ids go
            // out as JSON numbers: 12 and 34 give
            // {"product_id":12,"content_id":34,"content_type":"fmxly"}, though the key order is
            // not fixed.
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("logistics_detail","show",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *物流详情页 拨打电话
     * */
    public static void logistics_detail_phone_click(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("logistics_detail","phone_click",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *收货地址列表页展示
     * */
    public static void address_list_show(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","show",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *收货地址列表页 新增地址
     * */
    public static void address_list_add(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","add_address",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收货地址列表页删除收货地址弹框确认
     * */
    public static void address_list_delete(int product_id,int content_id,int address_id) {
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            // address_id is an int here and sits inside the JSON next to the other two ids.
            joItem.put("address_id",address_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","delete_address",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收货地址列表页修改地址
     * */
    public static void address_list_edit(int product_id,int content_id,int address_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("address_id",address_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","edit_address",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收货地址列表页确定收货地址
     * */
    public static void address_list_change(int product_id,int content_id,int address_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("address_id",address_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","change_address",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收货地址列表页设置默认地址
     * */
    public static void address_list_default(int product_id,int content_id,int address_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("address_id",address_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("address_list","set_default",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加地址页展示
     * */
    public static void add_address_show(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("add_address","show",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 确认地址页展示
     * */
    public static void ensure_address_show(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("ensure_address","show",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 确认地址页-点击编辑修改地址
     * */
    public static void ensure_address_click(int product_id,int content_id){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("ensure_address","address_click",joItem.toString(),"","");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认收货地址
     * */
    public static void ensure_address_ensure(int product_id,int content_id,String address_id){
        // Here address_id is a String and travels as the fourth constructor argument, outside the
        // JSON. The address_list methods put an int address_id inside the JSON instead.
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id",product_id);
            joItem.put("content_id",content_id);
            joItem.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem("ensure_address","ensure",joItem.toString(),address_id,"");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    app_version

    /**
     * 其他故事-展示
     * */
    public static void app_version_show(){
        AnalysisEventItem item = new AnalysisEventItem("app-version","show","","","");
        commonInput(item);
    }
    /**
     * 其他故事-返回
     * */
    public static void app_version_back(){
        AnalysisEventItem item = new AnalysisEventItem("app-version","show","","","");
        commonInput(item);
    }
    /**
     * 其他故事-点击app
     * */
    public static  void app_version_update_app(String name){
        AnalysisEventItem item = new AnalysisEventItem("app-version","update-app",name,"","");
        commonInput(item);
    }


//    more_comment
    /**
     * 更多评论展示
     *
     */
    public static void more_comment_show(String type) {
        // type is sent raw as the third argument, without JSON.
        AnalysisEventItem item = new AnalysisEventItem("more_comment","show",type,"","");
        commonInput(item);
    }

//    fmxly_detail

    /**
     * 专辑详情浏览数据收集
     * */
    public static void fmxly_detail_show(String productId, String contentId){
        // fastjson's put declares no checked exception, so this method has no try. Nothing here
        // stops a failure from reaching the caller.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        // Membership is read from MemberUtils when the event fires and is sent as the number 1 or
        // 0.
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","show",jsonObject.toString(),"","");
        commonInput(item);
    }

    /**
     * 专辑详情购买全集数据收集
     * */
    public static void fmxly_buy_full_price(String productId, boolean isVipYear, boolean is_buy){
        // The buy and card methods take membership from the caller and encode it as the string "1"
        // or "0". So is_vip_year arrives as "1" here but as 1 from fmxly_detail_show, and anything
        // comparing the field must accept both forms. product_id is also a string here, while the
        // address events send int ids.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip_year", isVipYear ? "1" : "0");
        jsonObject.put("product_is_buy", is_buy ? "buyed" : "no_buy");
        // Login state is read at the moment of the event, not passed in.
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","buy_full_price",jsonObject.toString(),"","");
        commonInput(item);
    }

    /**
     * 专辑详情开通VIP购买全集数据收集
     * */
    public static void fmxly_buy_vip(String productId, boolean isVipYear, boolean is_buy){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip_year", isVipYear ? "1" : "0");
        jsonObject.put("product_is_buy", is_buy ? "buyed" : "no_buy");
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","buy_vip",jsonObject.toString(),"","");
        commonInput(item);
    }
     /**
     * 专辑详情月年卡卡牌曝光
     * */
    public static void fmxly_card_open(String productId, boolean isVipYear, boolean is_buy,String showType){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip_year", isVipYear ? "1" : "0");
        jsonObject.put("product_is_buy", is_buy ? "buyed" : "no_buy");
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        // showType goes out as the fourth argument, not inside the JSON.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","card_open",jsonObject.toString(),showType,"");
        commonInput(item);
    }

    /**
     * 专辑详情赠送ICON点击
     * */
    public static void fmxly_detail_send_gift(String productId){
        // productId is sent raw, not wrapped in JSON as in fmxly_detail_show. Consumers of
        // "fmxly_detail" therefore see both shapes in the third argument.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","send_gift", productId,"","");
        commonInput(item);
    }


    /**
     * 专辑详情教师卡片点击
     * */
    public static void fmxly_detail_teacher(String teacherName){
        // The teacher name itself is the payload, so the value sent is whatever text the caller
        // holds.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","teacher", teacherName,"","");
        commonInput(item);
    }

    /**
     * 专辑详情打卡点击
     * */
    public static void fmxly_detail_punch(String type){
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","punch", type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情打卡记录点击
     * */
    public static void fmxly_detail_punch_record(String type){
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","punch_record", type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情讨论区点击
     * */
    public static void fmxly_detail_talk_region(String type){
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","talk_region", type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情成就支线点击
     * */
    public static void fmxly_detail_certificate(String type){
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","certificate", type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情目录点击事件
     * @param productId
     * @param CorseId
     * @param contentType
     */
    public static void fmxly_detail_course_click(String productId, int content_id, String CorseId, String contentType){
        JSONObject joItem = new JSONObject();
        try {
            // With org.json, a null productId, CorseId or contentType removes the key rather than
            // writing null, so the payload simply lacks that field.
            joItem.put("product_id", productId);
            joItem.put("content_id", content_id);
            // The key is sent exactly as spelled, "corse_id". Changing the spelling changes the
            // field name in every payload.
            joItem.put("corse_id", CorseId);
            joItem.put("content_type", contentType);
            // Membership is read here rather than passed in, and is sent as the number 1 or 0,
            // matching fmxly_detail_show.
            joItem.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is outside the try, so the event is sent even if a put failed. It then carries
        // only the keys added before the failure.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","course_click",joItem.toString(),"","");
        commonInput(item);
    }

    /**
     * 专辑详情页点击事件，事件名由调用方传入
     * @param event
     * @param productId
     * @param content_id
     * @param content_type
     */
    public static void fmxly_detail_event_click(String event, String productId, int content_id , String content_type){
        JSONObject joItem = new JSONObject();
        try {
            joItem.put("product_id", productId);
            joItem.put("content_id", content_id);
            joItem.put("content_type", content_type);
            joItem.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action name comes from the caller and is not checked. Each distinct value becomes
        // its own action under "fmxly_detail", and a null or empty name passes straight through.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail",event,joItem.toString(),"","");
        commonInput(item);
    }


    /**
     * 专辑详情展开全文点击事件
     * */
    public static void fmxly_detail_unfold_text(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","unfold_text",type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情试听点击事件
     * */
    public static void fmxly_detail_audition(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","audition",type,"","");
        commonInput(item);
    }


    /**
     * 专辑详情评论切换
     * */
    public static void fmxly_detail_tab_change(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","tab_change",type,"","");
        commonInput(item);
    }


    /**
     * 专辑详情更多评论点击事件
     * */
    public static void fmxly_detail_more_talk(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","more_talk",type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情客户服务点击事件
     * */
    public static void fmxly_detail_customer_service(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","customer_service",type,"","");
        commonInput(item);
    }

    /**
     * 专辑详情进入我的作品点击事件
     * */
    public static void fmxly_detail_my_work(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","my_work",type,"","");
        commonInput(item);
    }


    /**
     * 专辑详情继续上课 点击事件
     * */
    public static void fmxly_detail_continue_class(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","continue_class",type,"","");
        commonInput(item);
    }


    /**
     * 专辑详情售卖页入口点击事件
     * */
    public static void fmxly_detail_buy(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","buy",type,"","");
        commonInput(item);
    }


    /**
     * 专辑详情分享触发事件
     * */
    public static void fmxly_detail_share_trigger(String type) {
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail","share_trigger",type,"","");
        commonInput(item);
    }

//知识
    /**
     * 知识订阅
     * 知识看听-播放/暂停
     */
    public static void v350_zhishi_play_click(int ab_id, String date, boolean is_play) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userId;

            // Logged-out users are reported as user_id "-1", so the field is always present. A
            // logged-in user's id comes from the master user.
            if (UserInfoCenterBridge.isLogined()) {
                userId = UserInfoCenterBridge.getMasterUser().getUserid();
            } else {
                userId = "-1";
            }

            jsonObject.put("ab_id", ab_id);
            // A null date removes the zhishi_date key instead of writing null.
            jsonObject.put("zhishi_date", date);
            // is_play true gives "play"; false gives "pause".
            jsonObject.put("type", is_play ? "play" : "pause");
            jsonObject.put("user_id", userId);

            // These knowledge card events are filed under "home", not under the detail screen's
            // key.
            AnalysisEventItem item = new AnalysisEventItem("home", "zhishi_play_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            // The catch covers the user lookup and commonInput too. If either throws, the whole
            // event is dropped.
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * 知识看听故事点击
     */
    public static void v350_zhishi_story_click(int content_id, String content_type, String zhishi_date, int tab_id, String tab_name, int subscript ) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userId;

            if (UserInfoCenterBridge.isLogined()) {
                userId = UserInfoCenterBridge.getMasterUser().getUserid();
            } else {
                userId = "-1";
            }
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("content_id", content_id);
            jsonObject.put("content_type", content_type);
            jsonObject.put("user_id", userId);
            jsonObject.put("tab_id", tab_id);
            jsonObject.put("tab_name", tab_name);
            jsonObject.put("subscript", subscript);
            // ablity_id is always the literal "-", and the key is kept exactly as spelled.
            jsonObject.put("ablity_id", "-");

            AnalysisEventItem item = new AnalysisEventItem("home", "zhishi_story_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * 知识看听-单独卡片点
     */
    public static void v350_home_zhishi_card_click(int ab_id, boolean is_have_new, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userId;

            if (UserInfoCenterBridge.isLogined()) {
                userId = UserInfoCenterBridge.getMasterUser().getUserid();
            } else {
                userId = "-1";
            }

            jsonObject.put("ab_id", ab_id);
            // Sent as the literal strings 是 for true and 否 for false, not as a JSON boolean.
            jsonObject.put("is_listen", is_have_new ? "是" : "否");
            jsonObject.put("zhishi_date", date);
            jsonObject.put("user_id", userId);
            AnalysisEventItem item = new AnalysisEventItem("home", "zhishi_card_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * 知识看听-去更多点击
     */
    public static void v350_zhishi_more_click(int ab_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userId;

            if (UserInfoCenterBridge.isLogined()) {
                userId = UserInfoCenterBridge.getMasterUser().getUserid();
            } else {
                userId = "-1";
            }

            jsonObject.put("ab_id", ab_id);
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("user_id", userId);
            AnalysisEventItem item = new AnalysisEventItem("home", "zhishi_more_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检索知识事件跟踪
     */
    public static void v350_search_audio() {
        // No payload is sent; all detail arguments are empty.
        AnalysisEventItem item = new AnalysisEventItem("home", "search_audio", "", "", "");
        commonInput(item);
    }


    /**
     * 知识看听-rss开关点击
     */
    public static void v350_rss_click(int album_id, boolean is_on, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", zhishi_date);
            // On is sent as 1 and off as 2; 0 is never used.
            jsonObject.put("type", is_on ? 1 : 2);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "rss_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识看听-排序（DESC/ASC）点击
     */
    public static void v350_ranking_click(int album_id, String zhishi_date, boolean is_order) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", zhishi_date);
            // is_order true gives "DESC"; false gives "ASC".
            jsonObject.put("ranking", is_order ? "DESC" : "ASC");
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "ranking_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识看听-专辑卡片点击
     * @param albumId
     * @param zhishi_date
     */
    public static void v350_zhishi_card_click(int albumId, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            // This uses the same action name as v350_home_zhishi_card_click, but under
            // "zhishi_deatil" instead of "home". Only the first argument tells the two apart. The
            // payloads also differ: album_id here, ab_id and user_id there.
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "zhishi_card_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识看听-下载按钮
     * @param albumId
     * @param zhishi_date
     */
    public static void v350_download_story(int albumId, String zhishi_date,int story_id,String story_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (UserInfoCenterBridge.isLogined()) {
                UserInfoCenterBridge.getMasterUser().getUserid();
            }
            // The payload carries no user_id, unlike the "home" knowledge events.
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("content_id", story_id);
            jsonObject.put("content_type", story_type);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "download_story", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * 详情展现
     */
    public static void zhishi_deatil_show(int albumId, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            // albumId goes out as a JSON number; a null date drops the zhishi_date key.
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "show", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * 知识看听-当前拨放列表故事点击
     */
    public static void v350_story_click(int albumId, String zhishi_date, int story_id, String story_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (UserInfoCenterBridge.isLogined()) {
                UserInfoCenterBridge.getMasterUser().getUserid();
            }
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("content_id", story_id);
            jsonObject.put("content_type", story_type);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "story_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * zhishi_card_show 知识专辑卡片详情（弹框）-展示
     */
    public static void v350_zhishi_card_show(int albumId, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            // Show and close both use "zhishi_card_detail". The show event carries album_id. The
            // close event carries only the date and the user.
            AnalysisEventItem item = new AnalysisEventItem("zhishi_card_detail", "zhishi_card_show", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识订阅
     * zhishi_card_close 关闭弹框
     */
    public static void v350_zhishi_card_close(String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userId;

            if (UserInfoCenterBridge.isLogined()) {
                userId = UserInfoCenterBridge.getMasterUser().getUserid();
            } else {
                userId = "-1";
            }
            // Without an album id, close events for different cards are told apart only by date
            // and user.
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("user_id", userId);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_card_detail", "close", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 行为采集事件id记录类
     */

    /**
     * 知识卡片：打开图文解读大图点击事件
     * @param zhishi_date zhishi_date
     */
    public static void v350_zhishi_card_download_pic_click(String zhishi_date){
        // Created outside the try because the constructor throws nothing. Any failure in the puts
        // or in commonInput is printed and the event is dropped, never rethrown to the caller.
        JSONObject obj = new JSONObject();
        try{
            String user_id;
            // Logged-out users are recorded as "-1" so user_id is present on every event. If
            // getUserid returns null for a logged-in user, put removes the key instead of sending
            // null.
            if (UserInfoCenterBridge.isLogined()){
                user_id =  UserInfoCenterBridge.getMasterUser().getUserid();
            }else {
                user_id = "-1";
            }
            obj.put("zhishi_date",zhishi_date);
            obj.put("user_id",user_id);
            // The third argument carries the payload text. Every call in this class passes "" for
            // the last two arguments.
            AnalysisEventItem item = new AnalysisEventItem(
                    "zhishi_card_detail",
                    "download_pic_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 知识卡片：分享操作
     * @param ab_id ab_id
     * @param zhishi_date zhishi_date
     * @param type type
     */
    public static void v350_zhishi_card_share_click(int ab_id, String zhishi_date, String type){
        JSONObject obj = new JSONObject();
        try{
            String user_id;
            if (UserInfoCenterBridge.isLogined()){
                user_id =  UserInfoCenterBridge.getMasterUser().getUserid();
            }else {
                user_id = "-1";
            }
            obj.put("zhishi_date",zhishi_date);
            obj.put("type",type);
            obj.put("user_id",user_id);
            // ab_id is an int, so it goes out as a JSON number while zhishi_date and type stay
            // strings.
            obj.put("ab_id",ab_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "zhishi_card_detail",
                    "share-channel",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void v350ylc_ranking_click(int album_id, String zhishi_date, boolean is_order) {
        v350_ranking_click(album_id, zhishi_date, is_order);
    }

    public static void v350ylc_rss_click(int album_id, boolean is_on, String zhishi_date) {
        v350_rss_click(album_id, is_on, zhishi_date);
    }

    public static void v350ylc_zhishi_card_click(int albumId, String zhishi_date) {
        v350_zhishi_card_click(albumId, zhishi_date);
    }

    public static void v350ylc_close(String zhishi_date) {
        v350_zhishi_card_close(zhishi_date);
    }

    public static void v350ylc_download_pic_click(String zhishi_date) {
        v350_zhishi_card_download_pic_click(zhishi_date);
    }

    public static void v350ylc_share_click(int ab_id, String zhishi_date, String type) {
        v350_zhishi_card_share_click(ab_id, zhishi_date, type);
    }

    /**
     * 知识卡片弹框展示（无专辑id）
     */
    public static void v350ylc_zhishi_card_show(String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("user_id", UserInfoCenterBridge.isLogined() ? UserInfoCenterBridge.getMasterUser().getUserid() : "-1");
            AnalysisEventItem item = new AnalysisEventItem("zhishi_card_detail", "zhishi_card_show", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识看听-详情加载完成
     */
    public static void v350ylc_zhishi_ready(int albumId, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", "zhishi_ready", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v350ylc_story_click(int albumId, String zhishi_date, int story_id, String story_type, int subscript) {
        v350ylc_zhishi_detail_story("story_click", albumId, zhishi_date, story_id, story_type, subscript);
    }

    public static void v350ylc_download_story(int albumId, String zhishi_date, int story_id, String story_type, int subscript) {
        v350ylc_zhishi_detail_story("download_story", albumId, zhishi_date, story_id, story_type, subscript);
    }

    private static void v350ylc_zhishi_detail_story(String event, int albumId, String zhishi_date, int story_id, String story_type, int subscript) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("album_id", albumId);
            jsonObject.put("zhishi_date", zhishi_date);
            jsonObject.put("content_id", story_id);
            jsonObject.put("content_type", story_type);
            jsonObject.put("subscript", subscript);
            AnalysisEventItem item = new AnalysisEventItem("zhishi_deatil", event, jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 亲子首页加载完成，记录知识卡片是否展示
     * @param is_zhishi_show is_zhishi_show
     *
     */
    public static void v350_zhishi_parenting_home_ready(boolean is_zhishi_show){
        JSONObject obj = new JSONObject();
        try{
            String user_id;
            if (UserInfoCenterBridge.isLogined()){
                user_id =  UserInfoCenterBridge.getMasterUser().getUserid();
            }else {
                user_id = "-1";
            }
            // Booleans are sent as "Y"/"N" strings, the same convention as is_punched in the punch
            // events.
            obj.put("is_zhishi_show",is_zhishi_show?"Y":"N");
            obj.put("user_id",user_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "parenting-home",
                    "parenting_home_ready",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 知识卡片：卡片点击操作
     * @param zhishi_date zhishi_date
     * @param ab_id ab_id
     * @param content_id content_id
     * @param content_type content_type
     * @param subscript subscript
     */
    public static void v350_qinzi_zhishi_story_click(String zhishi_date,int ab_id,int content_id,String content_type,int subscript){
        JSONObject obj = new JSONObject();
        try{
            String user_id;
            if (UserInfoCenterBridge.isLogined()){
                user_id =  UserInfoCenterBridge.getMasterUser().getUserid();
            }else {
                user_id = "-1";
            }
            obj.put("zhishi_date",zhishi_date);
            // ab_id, content_id and subscript are ints and go out as JSON numbers. content_type
            // and zhishi_date are passed through as strings.
            obj.put("ab_id",ab_id);
            obj.put("content_id",content_id);
            obj.put("content_type",content_type);
            obj.put("subscript",subscript);
            obj.put("user_id",user_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "parenting-home",
                    "zhishi_story_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //新版我的内容页点通道
    public static void parenting_home_mybought() {
        // There is no try block because building this item involves no JSON, so nothing checked
        // can be thrown. A runtime failure inside commonInput reaches the caller here instead of
        // being printed.
        AnalysisEventItem item = new AnalysisEventItem(
                "parenting-home",
                "my-bought",
                "",
                "",
                ""
        );
        commonInput(item);
    }

    //点击故事item
    public static void moyimo_click_story(int position,int id){
        JSONObject obj = new JSONObject();
        try{
            // Both values are ints and go out as JSON numbers. The id is sent under the key
            // "story_id".
            obj.put("position",position);
            obj.put("story_id",id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "touch-result",
                    "click_story",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //点击摸一摸按钮
    public static void moyimo_touch_head(){
        try{
            AnalysisEventItem item = new AnalysisEventItem(
                    "touch-result",
                    "touch_head",
                    "",
                    "",
                    ""
            );
            commonInput(item);
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /*
     *
     *  Description：打卡引导页共通方法
     *  @param  productIdStr :产品ID
     *           punch_id: 打卡ID
     *          type（目前为int类型）0文字 1图片 2音频 3视频 4文字，仅 edit_punch 事件记录
     *          localStyle: 事件ID
     * *
     *  */
    public static void punch_clock_guide_data(String productIdStr,long punch_id,int type,String localStyle) {
        try {

            JSONObject obj = new JSONObject();
            // String.valueOf on a null String yields the text "null", so this key is always
            // present. The other methods put ids directly, and org.json removes a key whose value
            // is null, so there a null id drops the key.
            obj.put("productId",String.valueOf(productIdStr));
            // content_id goes out as a string even though punch_id is a long. For example, 1024 is
            // sent as "1024", the same form the string ids of the other punch events take.
            obj.put("content_id",String.valueOf(punch_id));
            obj.put("content_type","fmxly");
            // The "type" key is written only when localStyle is "edit_punch"; every other event
            // sends the payload without it. Types 0 and 4 both report "text". Any value outside 0
            // to 4 leaves the key out rather than failing.
            if ("edit_punch".equals(localStyle)) {
                if (type == 0) {
                    obj.put("type", "text");
                } else if (type == 1) {
                    obj.put("type", "pic");
                } else if (type == 2) {
                    obj.put("type", "audio");
                } else if (type == 3) {
                    obj.put("type", "video");
                } else if (type == 4) {
                    obj.put("type", "text");
                }
            }
            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_guide",
                    localStyle,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *  Description：发布卡片域与打卡页
     *  @param  productIdStr :产品ID
     *   punchId：打卡ID
     * *
     *  */
    public static void publish_message_show(String productIdStr,long punchId) {
        try {

            JSONObject obj = new JSONObject();
            // The publish events write "product_id", while punch_clock_guide_data writes
            // "productId". Each keeps its own key, so a rename on either side changes what
            // consumers receive.
            obj.put("product_id",productIdStr);
            obj.put("content_id",String.valueOf(punchId));
            obj.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem(
                    "publish_msg",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：发布卡片域与打卡页
     * content_id 打卡ID
     * *
     *  */
    public static void publish_message_publish(String productIdStr,long punchId) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("product_id",productIdStr);
            obj.put("content_id",String.valueOf(punchId));
            obj.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem(
                    "publish_msg",
                    "publish",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：发布卡片域与打卡页
     * content_id 打卡ID
     * *
     *  */
    public static void publish_message_cancel(String productIdStr,long punchId) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("product_id",productIdStr);
            obj.put("content_id",String.valueOf(punchId));
            obj.put("content_type","fmxly");
            AnalysisEventItem item = new AnalysisEventItem(
                    "publish_msg",
                    "cancel",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：发布卡片域与打卡页
     * content_id 打卡ID
     * localType:图片 视频 语音 图文
     * *
     *  */
    public static void publish_message_edit_punch(String productIdStr,long punchId,String localType) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("product_id",productIdStr);
            obj.put("content_id",String.valueOf(punchId));
            obj.put("content_type","fmxly");
            // localType is sent as given, with no mapping. punch_clock_guide_data instead derives
            // its "type" text from an int.
            obj.put("type",localType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "publish_msg",
                    "edit_punch",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 故事播放错误时   记录用户手机信息的场景
     */
    public static void global_play_error(String errorInfo,int story_id,String play_time,String story_url) {
        try {
            // Read before the payload is built, so the network state is the one at the moment the
            // error is reported.
            boolean isNetworkAvailable = CommonBaseUtils.isNetworkAvailableNoTip();
            JSONObject obj = new JSONObject();
            obj.put("story_id",story_id);
            obj.put("play_time",play_time);
            obj.put("story_url",story_url);
            obj.put("errorinfo",errorInfo);
            // The key asks whether the screen is closed, so isScreenOn returning true gives "N"
            // and false gives "Y".
            obj.put("is_screen_closed",(CommonBaseUtils.isScreenOn(BaseBridgeApp.getContext()))?"N":"Y");
            // Model, release and SDK level are joined by underscores. A device on release "13"
            // with SDK level 33 gives "<model>_13_33". Despite the key name, the device model is
            // part of the value.
            obj.put("android_version",Build.MODEL+"_"+Build.VERSION.RELEASE+"_"+ Build.VERSION.SDK_INT);
            // Unlike the Y/N flags in this class, this is stored as a JSON boolean.
            obj.put("is_netconnected",isNetworkAvailable);
            // The same string is logged and sent, so the log line matches the uploaded payload
            // exactly.
            String playError = obj.toString();
            LogUtil.e("global_play_error"+playError);

            AnalysisEventItem item = new AnalysisEventItem(
                    "player",
                    "play_error",
                    playError,
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡列表页
     * *
     *  */
    public static void list_home_work_back() {
        // No payload is sent, and there is no try block, so a runtime failure in commonInput
        // reaches the caller.
        AnalysisEventItem item = new AnalysisEventItem(
                "fmxly_task",
                "back",
                "",
                "",
                ""
        );
        commonInput(item);
    }

    /*
     *  Description：打卡历史展开页
     * content_id 打卡ID
     * *
     *  */
    public static void clockin_history_show(String product_id, String content_id, boolean is_punched) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("content_id",content_id);
            // is_punched is sent as "Y"/"N", not as a JSON boolean.
            obj.put("is_punched",is_punched?"Y":"N");

            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_cardlist",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡历史展开页
     * event_id----事件ID（图文- 图文打卡给你点赞 -点赞成功后--> dataitem，语音开始录音等打卡区中事件）
     *  product_id----故事id（精品课不存在）
     * content_id----打卡id
     * *
     *  */
    public static void clockin_history_common_event(String event_id, String product_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);

            // The event id comes from the caller. The category is always "punch_cardlist" and
            // content_type is always "fmxly".
            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_cardlist",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡历史展开页
     * event_id----删除事件 点击vip删除按钮触发
     * product_id ----故事id（精品课不存在）
     * story_id ----双师课程对应
     *  comment_id----每条点赞的id（删除自己的和删除老师的打卡也记录）
     * content_id -----打卡id
     * *
     *  */
    public static void clockin_history_delete_comment(String product_id,String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);

            obj.put("comment_id ",comment_id);
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_cardlist",
                    "delete_comment",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡详情页
     * content_id 打卡ID
     * *
     *  */
    public static void clockin_push_show(String product_id, String content_id, boolean is_punched) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("content_id",content_id);
            obj.put("is_punched",is_punched?"Y":"N");
            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_detail",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡详情页
     * event_id----事件ID（图文- 图文打卡给你点赞 -点赞成功后--> dataitem，语音开始录音等打卡区中事件）
     *  product_id----故事id（精品课不存在）
     * content_id----打卡id
     * *
     *  */
    public static void clockin_push_common_event(String event_id, String product_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);

            // The same payload shape as clockin_history_common_event, but under the "punch_detail"
            // category.
            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_detail",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：讨论详情页
     * event_id----事件ID（图文- 图文打卡给你点赞 -点赞成功后--> dataitem，语音开始录音等打卡区中事件）
     *  product_id----故事id（精品课不存在）
     * content_id----打卡id
     * *
     *  */
    public static void discuss_common_event(String event_id, String product_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);

            // The same payload shape again, filed under the "talk_detail" category.
            AnalysisEventItem item = new AnalysisEventItem(
                    "talk_detail",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：讨论详情页
     * event_id----删除事件 点击vip删除按钮触发
     * product_id ----故事id（精品课不存在）
     *  comment_id----每条点赞的id（删除自己的和删除老师的打卡也记录）
     * content_id -----打卡id
     * *
     *  */
    public static void discuss_delete_comment(String product_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("comment_id",comment_id);

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "talk_detail",
                    "delete_comment",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：老师区域
     * product_id 故事ID
     * content_id 打卡ID
     * *
     *  */
    public static void teacher_area_show(String product_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "teacher_region",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：老师区域
     * product_id 故事ID
     * content_id 打卡ID
     * *
     *  */
    public static void teacher_common_event(String event_id, String product_id, String stage_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("stage_id",stage_id);
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "teacher_region",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：老师作业区域
     * product_id 故事ID
     * content_id 打卡ID
     * *
     *  */
    public static void teacher_work_show(String product_id, long stage_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id", product_id);
            // stage_id is a long here and goes out as a JSON number. teacher_common_event and
            // teacher_work_mcorse_click send stage_id as a string.
            obj.put("stage_id", stage_id);
            obj.put("content_type", "fmxly");
            obj.put("content_id", content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "teacher_worker_region",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：老师作业区域
     * product_id 故事ID
     * content_id 打卡ID
     * *
     *  */
    public static void teacher_work_mcorse_click(String product_id, String stage_id, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id", product_id);
            obj.put("stage_id", stage_id);
            obj.put("story_id", story_id);
            obj.put("content_type", "fmxly");
            obj.put("content_id", content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "teacher_worker_region",
                    "mcorse_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //精品课详情页通用事件
    public static void course_detail_common_storyid_event(String event_id, String content_type, String product_id, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);

            obj.put("content_type",content_type);
            obj.put("content_id",content_id);
            // Evaluated each time the event fires, so the flag reflects year membership at that
            // moment. It is sent as 1 or 0, not as "Y"/"N".
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method always reports the "homework" event. entry is passed through as given, and
     * is_vip_year is read at call time.
     */
    public static void course_homework_storyid_event(String content_type, String product_id, String story_id, String content_id,String entry) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);

            obj.put("content_type",content_type);
            obj.put("content_id",content_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);
            obj.put("entry",entry);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "homework",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method always reports the "selection" event. select_id is passed through as given.
     */
    public static void course_selection_event(String content_type, String product_id, String story_id, String content_id,String select_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);

            obj.put("content_type",content_type);
            obj.put("content_id",content_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);
            obj.put("select_id",select_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "selection",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void video_common_event(String event_param, String event_id, String product_id, String event_value, boolean canSmallScreen, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            obj.put("type",event_value);
            // A canSmallScreen of true is reported as "Y" for is_full_screen, and false as "N".
            obj.put("is_full_screen",canSmallScreen ? "Y":"N");

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);

            // The category comes from the caller here, while the other methods fix it. A null
            // event_param is passed on to the item unchanged.
            AnalysisEventItem item = new AnalysisEventItem(
                    event_param,
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：精品课音频点击埋点
     * product_id----故事id
     * story_id ----双师课程对应
     * SINGLE ---锁定单曲 ALL ----播放整个系列
     *  DOWNLOAD_SINGLE ---下载单曲  DOWNLOAD_ALL ----下载系列
     * content_id -----打卡id
     * *
     *  */
    public static void course_audio_event(String product_id, String story_id, String type,String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);
            obj.put("type",type);
            // This sends content_type "fmxly" under the "mcorse_detail" category.
            // course_commen_event and the course delete events send "course" for the same
            // category, so consumers see both values there.
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "audio-click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
           *  Description：精品课通用埋点
           * event_id----事件ID
           * product_id 故事ID
           * story_id ----双师课程对应
           * content_id -----打卡id
           * *
           *  */
    public static void course_commen_event(String event_id, String product_id, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            // content_type is fixed to "course" here, while the punch, teacher and discussion
            // events send "fmxly".
            obj.put("content_type","course");
            obj.put("content_id",content_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：精品课通用埋点
     * event_id----删除事件 点击vip删除按钮触发
     * product_id 故事ID
     * story_id ----双师课程对应
     *  comment_id----每条点赞的id （删除自己的和删除老师的打卡也记录）对于品牌方是REPLIES_ID
     * content_id -----打卡id
     * *
     *  */
    public static void course_delete_work(String product_id, String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            obj.put("comment_id ",comment_id);
            obj.put("content_type","course");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "delete_work",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *  Description：精品课通用埋点
    * event_id----删除事件 点击vip删除按钮触发
    * product_id 故事ID
    * story_id ----双师课程对应
    *  comment_id----每条点赞的id （删除自己的和删除老师的打卡也记录）对于品牌方是REPLIES_ID
    * content_id -----打卡id
    * *
    *  */
    public static void course_delete_comment(String product_id, String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            obj.put("comment_id ",comment_id);
            obj.put("content_type","course");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "delete_comment",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：精品课通用埋点
     * event_id----删除事件 点击删除按钮触发
     * product_id 故事ID
     * story_id ----双师课程对应
     *  comment_id----每条点赞的id （删除自己的和删除老师的打卡也记录）对于品牌方是REPLIES_ID
     * content_id -----打卡id
     * *
     *  */
    public static void course_delete_reply(String product_id, String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            obj.put("comment_id ",comment_id);
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "delete_reply",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：精品课详情页
     * event_id----事件ID（图文- 删除问题 触发）
     *  product_id----故事id
     * content_id----打卡id
     * *
     *  */
    public static void course_delete_question(String product_id, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);

            obj.put("story_id",story_id);
            obj.put("content_type","course");
            obj.put("content_id",content_id);
            obj.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "delete_question",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 精品课详情页按钮点击事件
     * @param course_id 课程ID
     * @param button_name 按钮名称
     */
    public static void mcorse_detail_button_click(long course_id,String button_name) {
        try {
            JSONObject obj = new JSONObject();
            // course_id is a long, so it goes out as a JSON number. button_name is sent as given.
            obj.put("course_id",course_id);
            obj.put("button_name",button_name);
            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "button_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 精品课详情页弹窗展示事件
     * @param course_id 课程ID
     * @param popup_name 弹窗名称
     */
    public static void mcorse_detail_popup_show(long course_id,String popup_name) {
        try {
            JSONObject obj = new JSONObject();
            // course_id is a long, so it goes out as a JSON number. popup_name is sent as given.
            obj.put("course_id",course_id);
            obj.put("popup_name",popup_name);
            AnalysisEventItem item = new AnalysisEventItem(
                    "mcorse_detail",
                    "popup_show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：作业详情页埋点统一方案
     * event_id----事件ID
     *  product_id----故事id
     * story_id----为空时不记录
     * content_id----打卡id
     * *
     *  */
    public static void homework_common_event(String event_id, String product_id, String story_id, String content_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            // This if has no braces, so only the story_id put is conditional. A null or empty
            // story_id leaves the key out entirely instead of sending "".
            if (!TextUtils.isEmpty(story_id))
            obj.put("story_id",story_id);

            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            AnalysisEventItem item = new AnalysisEventItem(
                    "my_work",
                    event_id,
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：作业详情页
     * event_id----删除事件 点击vip删除按钮触发
     * product_id ----故事id（精品课不存在）
     * story_id ----双师课程对应
     *  comment_id----每条点赞的id（删除自己的和删除老师的打卡也记录）
     * content_id -----打卡id
     * *
     *  */
    public static void homework_delete_comment(String product_id,String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);

            obj.put("comment_id ",comment_id);
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "my_work",
                    "delete_comment",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：打卡详情页
     * event_id----删除事件 点击vip删除按钮触发
     * product_id ----故事id（精品课不存在）
     * story_id ----双师课程对应
     *  comment_id----每条点赞的id（删除自己的和删除老师的打卡也记录）
     * content_id -----打卡id
     * *
     *  */
    public static void clockin_push_delete_comment(String product_id,String story_id, String comment_id, String content_id, String reply_id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("product_id",product_id);
            obj.put("story_id",story_id);
            obj.put("comment_id ",comment_id);
            obj.put("content_type","fmxly");
            obj.put("content_id",content_id);
            obj.put("reply_id",reply_id);

            AnalysisEventItem item = new AnalysisEventItem(
                    "punch_detail",
                    "delete_comment",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description：精品课首页->更多页->单品分类页->精品课详情页->图文解读页
     * event_id----事件ID（故事id，精品课id）
     * content_type（更多页等有此传递）
     * *
     *  */
    public static void nav_detail_audition(int productId, String contentType) {
        try {
            JSONObject obj = new JSONObject();
            // The navigation and "more" events use the keys "contentid" and "contenttype" without
            // underscores. productId is an int, so it goes out as a JSON number.
            obj.put("contentid",productId);

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "nav_detail",
                    "audition",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void nav_detail_content_click(int productId, String contentType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("contentid",productId);

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "nav_detail",
                    "content_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only contenttype is sent. This event carries no contentid.
     */
    public static void navdetail_more(String contentType) {
        try {
            JSONObject obj = new JSONObject();

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "nav_detail",
                    "more",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
*  Description：精品课首页->更多页->单品分类页->精品课详情页->图文解读页
* event_id----事件ID（故事id，精品课id）
* content_type（更多页等有此传递）
* *
*  */
    public static void more_detail_show(String contentType) {
        // Only contenttype is sent, under the "more_detail" category.
        try {
            JSONObject obj = new JSONObject();

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "more_detail",
                    "show",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void more_detail_content_click(int productId, String contentType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("contentid",productId);

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "more_detail",
                    "content_click",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void more_detail_audition(int productId, String contentType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("contentid",productId);

            obj.put("contenttype",contentType);
            AnalysisEventItem item = new AnalysisEventItem(
                    "more_detail",
                    "audition",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*荣誉证书相关*/
    public static void certificate_detail_show(String contentid) {
        try {
            // The payload is the raw contentid, not a JSON object.
            AnalysisEventItem item = new AnalysisEventItem(
                    "certificate_detail",
                    "show",
                    contentid,
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void certificate_detail_audio_click(String contentid) {
        try {
            AnalysisEventItem item = new AnalysisEventItem(
                    "certificate_detail",
                    "audio-click",
                    contentid,
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void certificate_detail_share_trigger(String contentid, String type) {
        try {
            JSONObject obj = new JSONObject();
            // Unlike the show and audio events, this one wraps contentid in JSON alongside a fixed
            // contenttype and the caller's type.
            obj.put("contentid",contentid);
            obj.put("contenttype","fmxly");

            obj.put("type",type);
            AnalysisEventItem item = new AnalysisEventItem(
                    "certificate_detail",
                    "share_trigger",
                    obj.toString(),
                    "",
                    ""
            );
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的课程订单入口---》我的课程订单 页面展示
     */
    public static void my_order_show() {
        // No payload is sent. The event and category alone identify the page view.
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "show",
                "",
                "",
                ""
        );
        commonInput(item);
    }

    /**
     * 我的课程订单入口---》我的课程订单 页面返回
     */
    public static void my_order_back() {
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "back",
                "",
                "",
                ""
        );
        commonInput(item);
    }

    /**
     * 我的课程订单入口---》我的课程订单 页面点击商品
     */
    public static void my_order_click_goods(String course_id) {
        // course_id is passed as the raw payload, not wrapped in JSON. The other my-order events
        // with an argument do the same.
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "click-goods",
                course_id,
                "",
                ""
        );
        commonInput(item);
    }

    /**
     * 我的课程订单入口---》我的课程订单 页面点击物流信息
     */
    public static void my_order_logistics(String course_id) {
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "logistics",
                course_id,
                "",
                ""
        );
        commonInput(item);
    }

    /**
     * 我的课程订单入口---》我的课程订单 页面点击购买（跳转购买页）
     */
    public static void my_order_buy(String course_id) {
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "buy",
                course_id,
                "",
                ""
        );
        commonInput(item);
    }


    /**
     * 我的课程订单入口---》我的课程订单 页面点击取消
     */
    public static void my_order_cancel(String course_id) {
        AnalysisEventItem item = new AnalysisEventItem(
                "my-order",
                "cancel",
                course_id,
                "",
                ""
        );
        commonInput(item);
    }


    /**
     * 讲故事主页用户首次进入展示mask蒙层
     */
    public static void new_user_mask(String eventName,String type) {
        // eventName becomes the event id and type becomes the raw payload, both under the fixed
        // "home" category.
        AnalysisEventItem item = new AnalysisEventItem(
                "home",
                eventName,
                type,
                "",
                ""
        );
        commonInput(item);
    }

    /**
     * AnalysisBehavior 定点 统计埋点
     */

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

    /**
     * 埋点汇总，事件参数以json封装后上报。
     */

    /**
     * Each of year, month, button_name and status is added only when non-empty, so a null or ""
     * field is absent rather than blank. With all four empty the payload is "{}". Event and action
     * come from the caller unchanged.
     */
    public static void layer_new_user(String event, String action, String year, String month, String button_name, String status) {
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(year)) {
            jsonObject.addProperty("year", year);
        }
        if (!TextUtils.isEmpty(month)) {
            jsonObject.addProperty("month", month);
        }
        if (!TextUtils.isEmpty(button_name)) {
            jsonObject.addProperty("button_name", button_name);
        }
        if (!TextUtils.isEmpty(status)) {
            jsonObject.addProperty("status", status);
        }
        AnalysisEventItem item = new AnalysisEventItem(event, action, jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 发布页曝光
     * story_id	发布的故事ID，取不到时为0
     * type	发布类型，固定传mcores
     */
    public static void publishMsgShow(CourseCommentItemData data) {
        // story_id stays 0 when data or its storyInfo is null, so the event is still sent. The
        // catch covers the whole body, so no exception from building or reporting reaches the
        // caller.
        int storyId = 0;
        try {
            if(data != null && data.storyInfo != null) {
                storyId = data.storyInfo.getStoryid();
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("story_id", storyId);
            jsonObject.addProperty("type", "mcores");
            // type is always "mcores" for this event; publishMsgEditpunch takes it from the caller
            // instead.
            AnalysisEventItem item = new AnalysisEventItem("publish_msg", "show", jsonObject.toString(), "", "");
            commonInput(item);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布页编辑打卡
     * story_id	发布的故事ID，取不到时为0
     * type	发布类型
     */
    public static void publishMsgEditpunch(CourseCommentItemData data, String type) {
        int storyId = 0;
        // Same fallback as publishMsgShow: story_id is 0 when data or storyInfo is null, and any
        // exception is printed, not thrown.
        try {
            if(data != null && data.storyInfo != null) {
                storyId = data.storyInfo.getStoryid();
            }
            // org.json put declares the checked JSONException, hence the try. Putting a null type
            // removes the key, so the payload then holds story_id only.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("story_id", storyId);
            jsonObject.put("type", type);
            AnalysisEventItem item = new AnalysisEventItem("publish_msg", "edit_punch", jsonObject.toString(), "", "");
            commonInput(item);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布
     * story_id	发布的故事ID，取不到时为0
     */
    public static void publishMsg(CourseCommentItemData data) {
        int storyId = 0;
        // Same fallback: story_id is 0 when data or storyInfo is null.
        try {
            if(data != null && data.storyInfo != null) {
                storyId = data.storyInfo.getStoryid();
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("story_id", storyId);
            AnalysisEventItem item = new AnalysisEventItem("publish_msg", "publish", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消发布
     * story_id	发布的故事ID，取不到时为0
     */
    public static void publishMsgCancel(CourseCommentItemData data) {
        int storyId = 0;
        // Same fallback: story_id is 0 when data or storyInfo is null.
        try {
            if(data != null && data.storyInfo != null) {
                storyId = data.storyInfo.getStoryid();
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("story_id", storyId);
            AnalysisEventItem item = new AnalysisEventItem("publish_msg", "cancel", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 说话详情页曝光
     */
    public static void talk_detail_show(String value) {
        // value is sent as the payload verbatim, so the caller must pass an already formatted
        // string. No check is made on null or empty input.
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "show", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页点赞
     */
    public static void talk_detail_like(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "like", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页评论
     */
    public static void talk_detail_comment(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "comment", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页删除评论
     */
    public static void talk_detail_del_comment(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "delete_comment", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页作品点击
     */
    public static void talk_detail_mcores_click(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "mcores_click", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页点击创作
     */
    public static void talk_detail_create_talk(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "create_talk", value, "", "");
        commonInput(item);
    }

    /**
     * 说话详情页查看作品
     */
    public static void talk_detail_work_check(String value) {
        AnalysisEventItem item = new AnalysisEventItem("talk_detail", "work_check", value, "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页曝光
     */
    public static void auto_charge_manage_show() {
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页弹窗曝光
     */
    public static void auto_charge_manage_popup_show() {
        // fastjson leaves null values out when serializing by default. The guard returns early
        // only if serialization yields an empty string, and then nothing is reported.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "cancel_confirm");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "popup_show", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页弹窗点击
     * @param button_name 点击对象
     */
    public static void auto_charge_manage_popup_click(String button_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "cancel_confirm");
        // A null button_name is dropped by fastjson serialization, so the payload then carries
        // popup_name alone.
        jsonObject.put("button_name", button_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "popup_click", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页弹窗关闭
     */
    public static void auto_charge_manage_popup_close() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "cancel_confirm");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "popup_close", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页返回
     */
    public static void auto_charge_manage_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 自动扣费管理页按钮点击
     * @param button_name 点击对象
     */
    public static void auto_charge_manage_button_click(String button_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("button_name", button_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_fee_manage", "button_click", jsonString, "", "");
        commonInput(item);
    }


    /**
     * 开通会员页曝光
     */
    public static void open_member_page_show(String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Login state is read at the moment of the call, not when the page opened.
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // scene travels as the fourth constructor argument, separate from the JSON payload.
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "show", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页弹层点击
     */
    public static void open_member_page_popup_auto_fee_popu_click(String popu_name, String button_name, String scene) {
        // Null popu_name or button_name is left out of the serialized JSON by fastjson.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", popu_name);
        jsonObject.put("button_name", button_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "popup_click", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页弹层显示
     */
    public static void open_member_page_popup_auto_fee_show(String popu_name, String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", popu_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "popup_show", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页自动续费弹层关闭
     */
    public static void open_member_page_popup_auto_fee_close(String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The popup name is fixed here, unlike open_member_page_popup_auto_fee_show, which takes
        // it from the caller.
        jsonObject.put("popup_name", "renew_auto_fee");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "popup_close", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页华为绑定弹层显示
     */
    public static void open_member_page_popup_hua_wei_show(String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "huawei_binding");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "popup_show", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页华为绑定弹层关闭
     */
    public static void open_member_page_popup_hua_wei_close(String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "huawei_binding");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "popup_close", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页返回
     */
    public static void open_member_page_back(String scene) {
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "back", "", scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页按钮点击
     */
    public static void open_member_page_button_click(String button_name, String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // is_login is put before button_name; both are read at call time.
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        jsonObject.put("button_name", button_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "button_click", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 开通会员页会员卡开通点击
     */
    public static void open_member_page_card_open_click(String vip_type, String scene) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        jsonObject.put("vip_type", vip_type);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "card_open", jsonString, scene, "");
        commonInput(item);
    }

    /**
     * 会员详情页卡片点击
     */
    public static void member_detail_card_click(String page_name, int cardType, boolean isMonthly) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", page_name);
            // Card type 1 reports "year" and 2 splits on isMonthly; every other value, including 0
            // and 3, falls to "exp".
            switch (cardType) {
                case 1:
                    jsonObject.put("vip_type", "year");
                    break;
                case 2:
                    if (isMonthly) {
                        jsonObject.put("vip_type", "continuity_month");
                    } else {
                        jsonObject.put("vip_type", "one_month");
                    }
                    break;
                default:
                    jsonObject.put("vip_type", "exp");
                    break;
            }
            AnalysisEventItem item = new AnalysisEventItem("vip_detail", "card_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会员详情页显示
     */
    public static void member_detail_show() {
        AnalysisEventItem item = new AnalysisEventItem("vip_detail", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 会员详情页购买记录按钮点击
     */
    public static void member_detail_button_click() {
        // Only the put is inside the try, so the event is sent even if the put fails; the payload
        // would then be "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", "buy_record");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_detail", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员详情页返回按钮点击
     */
    public static void member_detail_back_click() {
        AnalysisEventItem item = new AnalysisEventItem("vip_detail", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 开通会员页支付弹层显示
     */
    public static void pay_mebmer_dialog_show(String vip_type) {
        // If put fails or vip_type is null (which removes the key), the event still goes out with
        // "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vip_type", vip_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "pay_layer_show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 开通会员页支付弹层点击
     */
    public static void pay_mebmer_dialog_click(String button_name, String product_id, String order_id, MemberOpenPageBean.VipPackageBean vipPackageBean, String scene) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", button_name);
            jsonObject.put("product_id", product_id);
            jsonObject.put("order_id", order_id);
            // vipPackageBean must not be null: only JSONException is caught here, so a null bean
            // throws out to the caller and nothing is reported.
            switch (vipPackageBean.getCardType()) {
                case 1:
                    jsonObject.put("product_name", "年卡会员");
                    break;
                case 2:
                    // An isMonthly value of 0 is labelled as the continuous monthly card; any
                    // other value is labelled as the one-month card.
                    if (vipPackageBean.getIsMonthly() == 0) {
                        jsonObject.put("product_name", "连续包月会员");
                    } else {
                        jsonObject.put("product_name", "月卡会员");
                    }
                    break;
                // A card type other than 1, 2 or 3 matches no case, so product_name is left out
                // while button_name, product_id and order_id are still sent.
                case 3:
                    jsonObject.put("product_name", "体验会员");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // scene is passed through as the fourth argument; the other pay-layer event,
        // pay_mebmer_dialog_show, passes "".
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "pay_layer_click", jsonObject.toString(), scene, "");
        commonInput(item);
    }

    /**
     * 支付结果按钮点击 returnCode 2：支付成功，3：支付失败，其他为处理中
     */
    public static void member_open_result_click(String button_name, int returnCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            // returnCode 2 gives "success" and 3 gives "fail". Case 1 and every other value,
            // including 0 and negatives, give "going".
            switch (returnCode) {
                case 2:
                    jsonObject.put("pay_result", "success");
                    break;
                case 3:
                    jsonObject.put("pay_result", "fail");
                    break;
                case 1:
                default:
                    jsonObject.put("pay_result", "going");
                    break;
            }
            jsonObject.put("button_name", button_name);
            AnalysisEventItem item = new AnalysisEventItem("vip_open_result", "button_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付结果页返回按钮点击
     */
    public static void member_open_result_button_click_return() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name", "return");
            AnalysisEventItem item = new AnalysisEventItem("vip_open_result", "button_click", jsonObject.toString(), "", "");
            commonInput(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开通会员结果页展示
     */
    public static void member_open_result_show(String payResult, String order_sum) {
        // A null payResult or order_sum drops that key; the event is sent regardless.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_result", payResult);
            jsonObject.put("order_sum", order_sum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open_result", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 开通会员结果页返回
     */
    public static void member_open_result_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_open_result", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 开通会员结果页广告点击
     */
    public static void member_open_result_adver_click(AdBanner adBanner) {
        // A null banner reports nothing at all.
        if (adBanner == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a missing field of the banner is
            // absent from the payload rather than null.
            jsonObject.put("ad_id", adBanner.adid);
            jsonObject.put("url", adBanner.link);
            jsonObject.put("content_id", adBanner.contentid);
            jsonObject.put("content_type", adBanner.contenttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open_result", "ad_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 购买vip product_id 产品id ； is_vip 是否vip，vip/no_vip
     */
    public static void member_buy_vip_click(String product_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", product_id);
            // This uses isMemberAvailable, while the rights pages use isMemberBuyed. A user who
            // has bought but is no longer available reports "no_vip" here and "vip" there.
            if (MemberUtils.isMemberAvailable()) {
                jsonObject.put("is_vip", "vip");
            } else {
                jsonObject.put("is_vip", "no_vip");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem item = new AnalysisEventItem("pay", "buy_vip", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员中心按钮点击
     */
    public static void member_center_button_click(String action, String button_name, String scene) {
        // Gson JsonObject is used here. vip_status, vip_type and login state are all read at call
        // time. action comes from the caller, so one method covers several vip_center actions.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vip_status", getVipStatus());
        jsonObject.addProperty("vip_type", getVipType());
        jsonObject.addProperty("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        jsonObject.addProperty("button_name", button_name);
        AnalysisEventItem item = new AnalysisEventItem("vip_center", action, jsonObject.toString(), scene, "");
        commonInput(item);
    }

    /**
     * 会员状态：有效、从未购买、已过期
     */
    @NonNull
    private static String getVipStatus() {
        // Availability is tested first, so an available member is always "vip_normal" even though
        // bought is also true. Only when both are false is it "no_vip"; bought but not available
        // gives "vip_overdue".
        return MemberUtils.isMemberAvailable() ? "vip_normal" : !MemberUtils.isMemberBuyed() ? "no_vip" : "vip_overdue";
    }

    /**
     * Reports the same status fields as member_center_button_click, without button_name and with
     * an empty scene.
     */
    public static void member_center_show() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vip_status", getVipStatus());
        jsonObject.addProperty("vip_type", getVipType());
        jsonObject.addProperty("is_login", UserInfoCenterBridge.isLogined() ? "login" : "logout");
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员中心广告位点击
     * @param content 上报内容
     */
    public static void member_center_ad(String content) {
        // content is passed through unchanged as the payload.
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "ad", content, "", "");
        commonInput(item);
    }

    /**
     * 会员中心返回
     */
    public static void member_center_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 会员中心分享事件
     */
    public static void member_center_share_event(String action, String share_to) {
        JsonObject jsonObject = new JsonObject();
        // share_to is added only when non-empty; otherwise the payload is "{}".
        if (!TextUtils.isEmpty(share_to))
            jsonObject.addProperty("share_to", share_to);
        AnalysisEventItem item = new AnalysisEventItem("vip_center", action, jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员中心 故事专辑点击
     */
    public static void member_center_story_abulm(String content) {
        // content is passed through unchanged as the payload.
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "story_album", content, "", "");
        commonInput(item);
    }

    /**
     * 充值页按钮点击
     */
    public static void kbRecharge_button_click(String button_name) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("button_name", button_name);
        AnalysisEventItem item = new AnalysisEventItem("rechargecoin", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 分类页曝光
     */
    public static void category_page_show(String age_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("age_name", age_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // A null age_name is dropped by fastjson, which leaves the payload as "{}".
        AnalysisEventItem item = new AnalysisEventItem("classification", "show", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 分类页返回
     */
    public static void category_page_back() {
        AnalysisEventItem item = new AnalysisEventItem("classification", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 分类页按钮点击
     */
    public static void category_page_button_click(String tab_name, String button_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Either name, if null, is left out of the serialized payload.
        jsonObject.put("tab_name", tab_name);
        jsonObject.put("button_name", button_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("classification", "button_click", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 分类详情页曝光
     */
    public static void category_detail_page_show(String age_name, String page_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("age_name", age_name);
        jsonObject.put("page_name", page_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("subclassification", "show", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 分类详情页返回
     */
    public static void category_detail_page_back() {
        AnalysisEventItem item = new AnalysisEventItem("subclassification", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 会员权益页面曝光
     */
    public static void member_benefit_page_show() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // isMemberBuyed is used, so a user who has bought but is not available still reports
        // "vip". getVipStatus would report "vip_overdue" for the same user.
        jsonObject.put("is_vip", MemberUtils.isMemberBuyed() ? "vip" : "no_vip");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "show", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 会员权益返回
     */
    public static void member_benefit_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 会员权益查看全部点击
     */
    public static void member_benefit_see_all_click() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("button_name", "see_all");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "button_click", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 会员权益按钮点击
     */
    public static void member_benefit_button_click() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The button is reported as "renew_fee" once the user has ever bought, otherwise as
        // "open". This follows isMemberBuyed, not current availability.
        jsonObject.put("button_name", MemberUtils.isMemberBuyed() ? "renew_fee" : "open");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "button_click", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 会员权益详情页曝光
     */
    public static void member_benefit_detail_page_show() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 会员权益详情页返回
     */
    public static void member_benefit_detail_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 会员权益详情页按钮点击
     */
    public static void member_benefit_detail_button_click() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Same rule as member_benefit_button_click: bought at any time gives "renew_fee", never
        // bought gives "open".
        jsonObject.put("button_name", MemberUtils.isMemberBuyed() ? "renew_fee" : "open");
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "button_click", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 会员权益详情页标签点击
     */
    public static void member_benefit_detail_tab_click(String tab_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // A null tab_name leaves the payload as "{}"; the event is still sent under action "tab".
        jsonObject.put("tab_name", tab_name);
        String jsonString = jsonObject.toJSONString();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "tab", jsonString, "", "");
        commonInput(item);
    }

    /**
     * 我的课程页面展示
     */
    public static void my_class_detail_show() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // An empty object serializes to "{}", so this show event carries "{}" where other show
        // events without parameters send "".
        AnalysisEventItem item = new AnalysisEventItem("my_class", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 保存二维码
     */
    public static void my_class_save_qr_code(String xly_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("xly_id", xly_id);
        AnalysisEventItem item = new AnalysisEventItem("my_class", "save_qr_code", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 我的课程页面返回
     */
    public static void my_class_detail_back() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Payload is "{}" rather than "", matching my_class_detail_show.
        AnalysisEventItem item = new AnalysisEventItem("my_class", "back", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听页面按钮点击
     */
    public static void want_listen_button_click(String buttonName) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听页面作品点击，id 大于0时才上报
     */
    public static void want_listen_content_click(int album_id, int product_id) {
        // Ids of 0 or below are omitted. With both at 0 the payload is "{}"; with album_id 12 and
        // product_id 0 it is {"album_id":12}.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (album_id > 0)
            jsonObject.put("album_id", album_id);
        if (product_id > 0)
            jsonObject.put("product_id", product_id);
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "content_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听条目点击，id 大于0时才上报
     */
    public static void want_listen_clause_click(int story_id, int album_id, int product_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Same rule per id: only values above 0 are written, so all three at 0 gives "{}".
        if (story_id > 0)
            jsonObject.put("story_id", story_id);
        if (album_id > 0)
            jsonObject.put("album_id", album_id);
        if (product_id > 0)
            jsonObject.put("product_id", product_id);
        // This is the only want_listen event that passes "want_listen" as its scene; the others
        // pass "".
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "clause_click", jsonObject.toString(), "want_listen", "");
        commonInput(item);
    }

    /**
     * 想听目录展现
     * is_wanted_show: 展现状态，1 或 0
     */
    public static void want_listen_show(boolean isWantedShow) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The flag is sent as the number 1 or 0, not as a JSON boolean.
        jsonObject.put("is_wanted_show", isWantedShow ? 1 : 0);
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "show", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * Static entry points that each build one analytics event from a page name, an event name and a
     * params string. The params string is usually a fastjson object serialized to text. Every method
     * builds its item on the calling thread.
     */

    public static void want_listen_popup_click(String button_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // popup_name is fixed as guess_you_listen for both the show and click events of this
        // popup. The album popups use want_listen instead.
        jsonObject.put("popup_name", "guess_you_listen");
        jsonObject.put("button_name", button_name);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_click", params, "", "");
        commonInput(item);
    }

    public static void want_listen_popup_show() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("popup_name", "guess_you_listen");
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_show", params, "", "");
        commonInput(item);
    }

    public static void open_member_page_right_click(String button_name) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("button_name", button_name);
        String params = jsonObject.toJSONString();

        if (TextUtils.isEmpty(params)) return;

        AnalysisEventItem item = new AnalysisEventItem("vip_open", "my_rights", params, "", "");
        commonInput(item);
    }

    public static void fmxly_deanoffice_list_material(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // product_id is a String here, so it is serialized as a JSON string. The mcorse_detail
        // methods and fmxly_detail_tab_event take an int and send a JSON number, so the same key
        // arrives with different types.
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        // is_vip_year is 1 when MemberUtils.isAvailableYearMember() is true at the moment of the
        // call, and 0 otherwise. For product "p1" and content 7, a year member gives params with
        // product_id "p1", content_id 7 and is_vip_year 1.
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("materials_list_page", "click_materials", params, "", "");
        commonInput(item);
    }

    public static void fmxly_deanoffice_list_announce(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("announce_list_page", "click_announce", params, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_star_record_view(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_rank", "star_record_view", params, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_avatar(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_rank", "avatar", params, "", "");
        commonInput(item);
    }

    /**
     * content_type is sent exactly as the caller passes it, alongside the numeric ids and
     * is_vip_year.
     */
    public static void mcorse_detail_share_trigger(int product_id, long content_id, long story_id, String content_type) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("content_type", content_type);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "share_trigger", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_projection(int product_id, long content_id, long story_id, String content_type) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("content_type", content_type);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "projection", params, "", "");
        commonInput(item);
    }

    /**
     * Unlike the other mcorse_detail events, this one carries no story_id and no is_vip_year.
     */
    public static void mcorse_detail_interaction_fail(int product_id, long content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "interaction_fail", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_play(int product_id, long content_id, long story_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "choice_question_play", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_mic_recording(int product_id, long content_id, long story_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "mic_recording", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_skip(int product_id, long content_id, long story_id, long story_skip_time) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "skip", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_option(int product_id, long content_id, long story_id, boolean is_true) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        // is_true is serialized as a JSON boolean true or false, unlike the 1 or 0 used for
        // is_vip_year.
        jsonObject.put("is_true", is_true);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "choice_question_option", params, "", "");
        commonInput(item);
    }

    public static void fmxly_gas_detail_show(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_gas_detail", "show", params, "", "");
        commonInput(item);
    }

    public static void my_course_click() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "click", params, "", "");
        commonInput(item);
    }

    public static void my_course_show() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "show", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_materials(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_materials", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_preview_materialss(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "preview_materials", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_announce(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_announce", params, "", "");
        commonInput(item);
    }

    /**
     * The event name comes from track_type as given, so each caller decides the event. The page
     * name is always fmxly_detail.
     */
    public static void fmxly_detail_tab_event(String track_type, int product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", track_type, params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_view_achieve_top(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "view_achieve_top", params, "", "");
        commonInput(item);
    }


    public static void fmxly_detail_common_problem(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "common_problem", params, "", "");
        commonInput(item);
    }


    public static void fmxly_detail_class_group(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "class_group", params, "", "");
        commonInput(item);
    }

    /**
     * Reports one player monitoring event. Nothing is recorded when info is null or empty, or when
     * the stored switch holds anything but "1". The event goes into the player buffer rather than
     * through commonInput.
     */
    public static void media_player_report(int monitorType, int eventType, String info, String logics) {

        // 获取播放打点日志配置上报开关
        String reportConfig = (String) SPUtils.get("key_player_config_report_value", "1");

        if (info != null && !TextUtils.isEmpty(info) && reportConfig.equals("1")) {

            try {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("m", monitorType);
                jsonObject.put("s", eventType);
                // info is turned into UTF-8 bytes and then passed through Base64Local, so the JSON
                // field carries the encoded text rather than info itself.
                jsonObject.put("i", Base64Local.encode(info.getBytes(Charset.forName("UTF-8"))));
                jsonObject.put("sid", TokenUtil.getSid());
                // ssid is the current time in milliseconds, taken when the report is built rather
                // than when the batch is saved.
                jsonObject.put("ssid", System.currentTimeMillis());
                String params = jsonObject.toJSONString();
                // Both the page name and the event name are npi for every player report.
                AnalysisEventItem item = new AnalysisEventItem("npi", "npi", params, "", "");
                recordMediaPlayerEvents(item);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Buffers player events in memory and writes them to the database in batches. A write is
     * attempted only once the buffer holds more than 20 items, so the 21st event triggers the
     * first attempt. Each further event repeats the attempt for as long as the buffer stays above
     * 20.
     */
    public static void recordMediaPlayerEvents(final AnalysisEventItem item) {
        // The static helper is refreshed on every call because the background consumer reads it
        // from the field rather than from a local.
        helper = KSStoryDatabaseHelper.getInstance();
        tempMediaPlayerEvents.add(item);
        if (tempMediaPlayerEvents.size() > 20) {
            // The shared buffer itself is emitted, not a copy. The save runs on the io scheduler,
            // so this method returns before anything is written.
            Observable
                    .just(tempMediaPlayerEvents)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<List<AnalysisEventItem>>() {
                        @Override
                        public void accept(List<AnalysisEventItem> analysisEventItems) throws Exception {
                            boolean isSaveSuccess = helper.recordMediaPlayerEventItems(analysisEventItems);
                            // The buffer is cleared only when the save reports success. A false
                            // result keeps every buffered event, and the next add tries the whole
                            // batch again.
                            if (isSaveSuccess) {
                                tempMediaPlayerEvents.clear();
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    public static void fmxly_detail_more_info(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_info", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_preview_announce(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "preview_announce", params, "", "");
        commonInput(item);
    }

    /**
     * No is_vip_year is sent for this event, nor for resume_bar, resume, course_set or
     * moerduo_hint.
     */
    public static void fmxly_detail_moerduo_music(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "moerduo_music", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_resume_bar(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "resume_bar", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_resume(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "resume", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_course_set(String product_id, int content_id, int module_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        // module_id is the only extra key on this event, and it is sent as a JSON number.
        jsonObject.put("module_id", module_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "course_set", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_moerduo_hint(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "moerduo_hint", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_bind_qr_code(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        // These QR code events use the page name fmxly_detail_more, not fmxly_detail.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail_more", "bind_qr_code", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_save_qr_code(String product_id, int content_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail_more", "save_qr_code", params, "", "");
        commonInput(item);
    }


    public static void album_popup_click(int album_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("album_id", album_id);
        jsonObject.put("popup_name", "want_listen");
        jsonObject.put("button_name", "want_listen");
        String params = "";
        AnalysisEventItem item = new AnalysisEventItem("album", "popup_click", params, "", "");
        commonInput(item);
    }


    public static void album_popup_show(int album_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("album_id", album_id);
        jsonObject.put("popup_name", "want_listen");
        // popup_name is fixed as want_listen, next to the numeric album_id.
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("album", "popup_show", params, "", "");
        commonInput(item);
    }

    public static void album_want_listen(int album_id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("album_id", album_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("album", "want_listen", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_zhishi_title(int ad_id, String zhishi_date) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // zhishi_date is sent as the caller's string without any parsing.
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        // The page name is parenting-home with a hyphen, unlike the underscores used elsewhere,
        // and is sent exactly as written.
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "zhishi_title", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_ks_pic_click(int ad_id, String zhishi_date) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "ks_pic_click", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_zhishi_more_click(int ad_id, String zhishi_date) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "zhishi_more_click", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_rss_click(int ad_id, String zhishi_date) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "rss_click", params, "", "");
        commonInput(item);
    }


    /**
     * 故事机页面统计
     */
    public static void story_machine_step_one_show() {
        // The story machine page-view events in this group carry empty params.
        AnalysisEventItem item = new AnalysisEventItem("story_machine_step_1", "show", "", "", "");
        commonInput(item);
    }

    public static void story_machine_success_show() {
        AnalysisEventItem item = new AnalysisEventItem("story_machine_success", "show", "", "", "");
        commonInput(item);
    }

    public static void story_machine_fail_show() {
        AnalysisEventItem item = new AnalysisEventItem("story_machine_fail", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 我的页
     */
    public static void my_story_machine_show() {
        AnalysisEventItem item = new AnalysisEventItem("my_story_machine", "show", "", "", "");
        commonInput(item);
    }

    /**
     * name is passed as the params string unchanged, not wrapped in a JSON object.
     */
    public static void my_story_machine_button_click(String name) {
        AnalysisEventItem item = new AnalysisEventItem("my_story_machine", "button_click", name, "", "");
        commonInput(item);
    }

    /**
     * 故事机 tab
     */
    public static void machine_radio_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_radio", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_zhishi_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_zhishi", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_my_like_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_my_like", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 故事机专辑
     */
    public static void machine_sleep_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_sleep", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_channel_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_channel", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_select_album_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_select_album", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_broadcast_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_broadcast", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_search_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_search", "show", "", "", "");
        commonInput(item);
    }

    public static void machine_album_detail_show() {
        AnalysisEventItem item = new AnalysisEventItem("machine_album_detail", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 埋点统计
     *
     */

    /**
     * 机器已购页展示
     */
    public static void machine_buyed_show() {
        // Show-only events pass "" for every extra field, never null.
        commonInput(new AnalysisEventItem("machine_buyed","show","","",""));
    }

    /**
     * 机器-技能
     * 1、打开机器技能页
     */
    public static void machine_skill_show() {
        commonInput(new AnalysisEventItem("machine_skill","show","","",""));
    }

    /**
     * 机器-闹钟 打开机器闹钟页
     */
    public static void machine_alarm_show() {
        commonInput(new AnalysisEventItem("machine_alarm", "show", "", "",""));
    }

    /**
     * 打开机器我的-设置页
     */
    public static void machine_set_show() {
        commonInput(new AnalysisEventItem("machine_set", "show", "", "",""));
    }

    /**
     * 打开机器播放页
     */
    public static void machine_player_show() {
        commonInput(new AnalysisEventItem("machine_player", "show", "", "",""));
    }

    /**
     * 机器播放页播放操作
     *
     * @param value 操作值
     */
    public static void machine_player_play(String value) {
        // The play value is sent raw as the third field, not inside a JSON object.
        commonInput(new AnalysisEventItem("machine_player", "play", value, "",""));
    }

    /**
     * 机器全局弹窗
     * 1、显示：machine_global + popup_show + 推送类型值
     * 2、点击：machine_global + popup_click + 推送类型值
     *
     * @param value 推送类型值
     */
    public static void machine_global_popup_show(String value) {
        // Show and click use the same module and value. Only the action differs: popup_show or
        // popup_click.
        commonInput(new AnalysisEventItem("machine_global", "popup_show", value, "",""));
    }

    /**
     * Records a click on the global popup. value is the same push type value passed to the show
     * event.
     */
    public static void machine_global_popup_click(String value) {
        commonInput(new AnalysisEventItem("machine_global", "popup_click", value, "",""));
    }

    /**
     * 礼卡购买卡面点击
     * 上传提交值：
     *     moudle: vip_gift_buy
     *     action: vip_card_face
     */
    public static void member_gift_card_buy_swift_face(String moudleName) {
        // moudleName is sent raw as the third field, under vip_gift_buy/vip_card_face.
        commonInput(new AnalysisEventItem("vip_gift_buy", "vip_card_face", moudleName,"",""));
    }

    /**
     * 选购页下一步点击
     * 上传提交值：
     * moudle: vip_gift_buy
     * action: buy
     */
    public static void member_gift_card_buy_select_ready(String productName) {
        commonInput(new AnalysisEventItem("vip_gift_buy", "buy", productName,"",""));
    }

    /**
     * 选购页-卡类目点击
     * 上传提交值：
     * moudle: vip_gift_buy
     * action: vip_card_type
     * events: productId
     *
     * @param productId
     */
    public static void member_gift_card_buy_card_type_click(String productId) {
        // The product id goes in as plain text, not as a JSON object.
        commonInput(new AnalysisEventItem("vip_gift_buy", "vip_card_type", productId,"",""));
    }

    /**
     * 显示礼卡购买页面
     * 上传提交值：
     * moudle: vip_gift_buy
     */
    public static void member_gift_card_buy_page_show() {
        commonInput(new AnalysisEventItem("vip_gift_buy", "show", "","",""));
    }

    /**
     * 礼卡生成图片分享页展示
     * 上传提交值：
     * moudle: gift_picture_share
     */
    public static void memberGiftCardGeneratePicShow() {
        commonInput(new AnalysisEventItem("gift_picture_share", "show", "","",""));
    }

    /**
     * Records that the gift card payment success page was shown. The module vip_gift_success is
     * shared with its button click event.
     */
    public static void memberGiftCardPaySuccessShow() {
        commonInput(new AnalysisEventItem("vip_gift_success", "show", "","",""));
    }

    /**
     * 支付成功页按钮点击
     * 上传提交值：
     * moudle: vip_gift_success
     * action: button_click
     * events: 按钮名称
     */
    public static void memberGiftCardPaySuccessButtonClick(String buttonName) {
        // The button name is sent raw, unlike the JSON-wrapped button clicks further down.
        commonInput(new AnalysisEventItem("vip_gift_success", "button_click", buttonName, "",""));
    }

    /**
     * 礼卡详情页展示
     */
    public static void memberGiftCardDetailShow() {
        commonInput(new AnalysisEventItem("vip_gift_detail", "show", "","",""));
    }

    /**
     * 按钮点击
     *
     * @param buttonName 按钮名称
     */
    public static void memberGiftCardDetailShowButtonClick(String buttonName) {
        // Uses the same vip_gift_detail module as the detail show event, with action button_click.
        commonInput(new AnalysisEventItem("vip_gift_detail", "button_click", buttonName, "",""));
    }

    /**
     * 挽留弹框显示
     * 上传提交值：
     * 1、event_name: vip_open    event_type: popup_show    properties:popup_name
     * 2、event_name: vip_open    event_type: popup_click    properties: button_name ； popup_name
     */
    public static void memberBuyDetainDialogShow() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("popup_name", "detain");
        // For a fastjson JSONObject, toString() returns the same text as toJSONString(), so either
        // form gives {"popup_name":"detain"} here.
        commonInput(new AnalysisEventItem("vip_open", "popup_show", object.toString(), "",""));
    }

    /**
     * 挽留弹框-邀请
     * detain
     */
    public static void memberBuyDetainInvite() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", "invite");
        object.put("popup_name", "detain");
        // All four detain button events share vip_open/popup_click and popup_name "detain". Only
        // button_name tells them apart: invite, close, continue or cancel.
        commonInput(new AnalysisEventItem("vip_open", "popup_click", object.toString(), "",""));
    }

    /**
     * 挽留弹框-关闭
     * detain
     */
    public static void memberBuyDetainDialogClose() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", "close");
        object.put("popup_name", "detain");
        commonInput(new AnalysisEventItem("vip_open", "popup_click", object.toString(), "",""));
    }

    /**
     * 挽留弹框-继续开通
     * detain
     */
    public static void memberBuyDetainDialogContinuePay() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", "continue");
        object.put("popup_name", "detain");
        commonInput(new AnalysisEventItem("vip_open", "popup_click", object.toString(), "",""));
    }

    /**
     * 挽留弹框-放弃
     * detain
     */
    public static void memberBuyDetainDialogCancelPay() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", "cancel");
        object.put("popup_name", "detain");
        commonInput(new AnalysisEventItem("vip_open", "popup_click", object.toString(), "",""));
    }


    /**
     * 会员购买页展示
     * 上传提交值：
     * moudle: pre_pay_vip
     * action: show
     * events: product_id
     */
    public static void pre_pay_vip_show(String productid,CommonProductsBean bean) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        // With bean null the product_id key is absent and the third field is "{}". The productid
        // argument is still sent separately as the fourth field.
        if (bean != null) {
            object.put("product_id",bean.getProductid()) ;
        }
        commonInput(new AnalysisEventItem("pre_pay_vip", "show", object.toJSONString(),productid,""));
    }

    /**
     * 会员购买页按钮点击
     * 上传提交值：
     * moudle: pre_pay_vip
     * action: button_click
     * events: product_id, button_name
     */
    public static void pre_pay_vip_clik(CommonProductsBean bean,String name,String productid) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        if (bean != null) {
            object.put("product_id",bean.getProductid()) ;
        }
        // button_name is put even when bean is null. With bean null and name "buy", the payload is
        // {"button_name":"buy"}.
        object.put("button_name",name) ;
        commonInput(new AnalysisEventItem("pre_pay_vip", "button_click", object.toJSONString(), productid,""));
    }

    /**
     * 优化登录页展示
     */
    public static void optimization_login_show() {
        // A show event with no properties, so all extra fields are empty.
        commonInput(new AnalysisEventItem("optimization_login", "show", "", "",""));
    }

    /**
     * 消息列表按钮点击
     *
     * @param buttonName 按钮名称
     */
    public static void message_list_button_click(String buttonName) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // fastjson leaves out null-valued keys when serializing by default, so a null buttonName
        // sends "{}" rather than {"button_name":null}.
        object.put("button_name", buttonName);
        // This module is spelled with a hyphen, and all three message list events use this exact
        // string.
        commonInput(new AnalysisEventItem("message-list", "button_click", object.toJSONString(), "",""));
    }

    /**
     * 消息列表点击内容
     *
     * @param cmsId cms_id -- 消息内容id
     */
    public static void message_list_content_click(int cmsId) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // cmsId is an int and serializes as a JSON number, e.g. 42 gives {"cms_id":42} with no
        // quotes.
        object.put("cms_id", cmsId);
        commonInput(new AnalysisEventItem("message-list", "content_click", object.toJSONString(), "",""));
    }


    //消息列表展示
    public static void message_list_msg_show(String title) {
        // The title is sent as plain text, not wrapped in JSON like the other message-list events.
        commonInput(new AnalysisEventItem("message-list", "msg_show", title, "",""));
    }

    /**
     * 评论点赞展示
     */
    public static void comment_praise_show() {
        commonInput(new AnalysisEventItem("comment_praise", "show", "", "",""));
    }

    /**
     * 系统信息中心
     */
    public static void sys_info_show() {
        commonInput(new AnalysisEventItem("sys_info", "show", "", "",""));
    }

    /**
     * 英语任务展示
     */
    public static void task_English_show() {
        commonInput(new AnalysisEventItem("task_English", "show", "", "",""));
    }

    /** -- e商城
     * 订单详情按钮点击
     *
     * @param orderId
     * @param orderStatus
     * @param type
     * @param buttonName
     * @param eOrderId
     * @param moudle
     */
    public static void e_order_details_button_click(String orderId, String orderStatus,
                                                    String type, String buttonName, String eOrderId, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // new JSONObject() is backed by an unordered map by default, so keys may not come out in
        // the order they were put.
        object.put("order_id", orderId);
        object.put("order_status",orderStatus);
        object.put("type", type);
        object.put("button_name", buttonName);
        object.put("e_order_id",eOrderId);
        // moudle goes in the fourth field of the event, outside the JSON payload.
        commonInput(new AnalysisEventItem("e_order_details", "button_click", object.toJSONString(), moudle,""));
    }


    /**
     * 订单详情内容点击
     * @param orderId
     * @param orderStatus
     * @param type
     * @param skuId
     * @param spuId
     * @param moudle
     */
    public static void e_order_details_content_click(String orderId, String orderStatus,
                                                     String type, String skuId, String spuId, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("order_id",orderId);
        object.put("order_status",orderStatus);
        object.put("type",type);
        object.put("sku_id",skuId);
        object.put("spu_id",spuId);
        commonInput(new AnalysisEventItem("e_order_details", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 商城订单详情页展示
     *
     * @param orderId
     * @param orderStatus
     * @param type
     * @param moudle
     */
    public static void e_order_details_show(String orderId, String orderStatus,
                                                    String type, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("order_id", orderId);
        object.put("order_status",orderStatus);
        object.put("type", type);
        commonInput(new AnalysisEventItem("e_order_details", "button_click", object.toJSONString(), moudle,""));
    }


    /**
     * 订单详情弹窗点击
     * @param orderId
     * @param orderStatus
     * @param type
     * @param popupName
     * @param buttonName
     * @param moudle
     */
    public static void e_order_details_popup_click(String orderId, String orderStatus,
                                                   String type, String popupName, String buttonName, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("order_id",orderId);
        object.put("order_status",orderStatus);
        object.put("type", type);
        object.put("popup_name",popupName);
        object.put("button_name",buttonName);
        commonInput(new AnalysisEventItem("e_order_details", "button_click", object.toJSONString(), moudle,""));
    }

/** --e商城
 * 购物车页展示
 *
 */
    public static void e_shopping_cart_show(String moudle) {
        // The page-show events for cart, checkout and order list send no JSON, only the module in
        // the fourth field.
        commonInput(new AnalysisEventItem("e_shopping_cart", "show", "", moudle,""));
    }


    /**
     * 购物车内容点击
     * @param isVip
     * @param skuId
     * @param spuId
     * @param moudle
     */
    public static void e_shopping_cart_content_click(String isVip, String skuId, String spuId, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("is_vip",isVip);
        object.put("sku_id",skuId);
        object.put("spu_id",spuId);
        commonInput(new AnalysisEventItem("e_order_details", "content_click", object.toJSONString(), moudle,""));
    }


    /**
     * 购物车按钮点击
     * @param name
     * @param skuId
     * @param isVip
     * @param spuId
     * @param moudle
     */
    public static  void e_shopping_cart_button_click(String name,String skuId, String isVip, String spuId, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("is_vip",isVip);
        object.put("sku_id",skuId);
        object.put("spu_id",spuId);
        object.put("button_name",name);
        commonInput(new AnalysisEventItem("e_order_details", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 结算页展示
     * @param moudel
     */
    public static void e_pay_order_show( String moudel) {
        // The parameter is spelled moudel here, but it fills the same fourth field as moudle
        // elsewhere.
        commonInput(new AnalysisEventItem("e_pay_order", "show", "", moudel,""));
    }

    /**
     * 结算页按钮点击
     * @param orderId
     * @param buttonName
     * @param moudle
     */
    public static void e_pay_order_button_click(String orderId,String buttonName, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("order_id",orderId);
        object.put("button_name",buttonName);
        commonInput(new AnalysisEventItem("e_pay_order", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 订单列表切换
     * @param tabName
     * @param moudle
     */
    public static void e_order_list_tab(String tabName, String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("tab_name",tabName);
        // Tab switches use the action "tab", and tabName is the only property sent.
        commonInput(new AnalysisEventItem("e_order_list", "tab", object.toJSONString(), moudle, ""));
    }

    /**
     * 订单列表按钮点击（只上报tab_name）
     * @param tabName
     * @param moudle
     */
    public static void e_order_list_button_click(String name,String tabName, String orderId,String spuId,String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("tab_name",tabName);
        commonInput(new AnalysisEventItem("e_order_list", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 商城订单列表展示
     * @param moudel
     */
    public static void e_order_list_show(String moudel) {
        commonInput(new AnalysisEventItem("e_order_list", "show", "", moudel,""));
    }

    /**
     * 商城商品详情展示
     * @param top_banner 上报为is_vip
     * @param property 上报为status
     * @param type
     * @param status 上报为product_status
     * @param spuId
     * @param selectCoupon
     * @param moudle
     */
    public static void e_commerce_detail_show(String top_banner, String property,
                                              String type, String status, String spuId,
                                              boolean selectCoupon, String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Keys follow argument position, not parameter names. top_banner is reported as is_vip,
        // property as status, and status as product_status.
        object.put("is_vip",top_banner);
        object.put("status",property);
        object.put("type",type);
        object.put("product_status",status);
        object.put("spu_id",spuId);
        // The flag is sent as the string "1" or "0", not as a JSON boolean, e.g. true gives
        // "select_coupon":"1".
        object.put("select_coupon",selectCoupon ? "1":"0");
        commonInput(new AnalysisEventItem("e_commerce_detail", "show", object.toJSONString(), moudle,""));
    }

    /**
     * 商城停留时长
     * @param productId
     * @param isVip
     * @param actPromotionType
     * @param type
     * @param productStatus
     * @param time
     * @param moudle
     */
    public static void e_commerce_detail_stay_time(String productId, String isVip,
                                                   String actPromotionType, String type,
                                                   String productStatus, String time, String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("product_id",productId);
        object.put("is_vip",isVip);
        object.put("act_promotion_type",actPromotionType);
        object.put("type",type);
        object.put("product_status",productStatus);
        // time is passed through as a string, and no unit or rounding is applied here.
        object.put("time",time);
        commonInput(new AnalysisEventItem("e_commerce_detail", "stay_time", object.toJSONString(), moudle,""));
    }

    /**
     * 商城详情页弹窗点击
     * @param isVip
     * @param productType
     * @param type
     * @param popupName
     * @param couponId
     * @param skuId
     * @param spuId
     * @param name
     * @param moudle
     */
    public static void e_commerce_detail_popup_click(String isVip, String productType,
                                                     String type, String popupName, String couponId,
                                                     String skuId, String spuId, String name, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("is_vip",isVip);
        // productType is reported under act_promotion_type, the same key the other detail events
        // fill from actPromotionType.
        object.put("act_promotion_type",productType);
        object.put("type",type);
        object.put("popup_name",popupName);
        object.put("coupon_id",couponId);
        object.put("sku_id",skuId);
        object.put("spu_id",spuId);
        object.put("button_name",name);
        commonInput(new AnalysisEventItem("e_commerce_detail", "popup_click", object.toJSONString(), moudle,""));
    }

    /**
     * 商城详情页内容点击
     * @param isVip
     * @param actPromotionType
     * @param type
     * @param productStatus
     * @param spuId
     * @param contentSkuId
     * @param contentSpuId
     * @param moudle
     */
    public static void e_commerce_detail_content_click(String isVip, String actPromotionType,
                                                         String type, String productStatus, String spuId,
                                                         String contentSkuId, String contentSpuId, String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("is_vip",isVip);
        object.put("act_promotion_type",actPromotionType);
        object.put("type",type);
        object.put("product_status",productStatus);
        object.put("spu_id",spuId);
        object.put("content_sku_id",contentSkuId);
        object.put("spu_id",spuId);
        object.put("content_spu_id",contentSpuId);
        commonInput(new AnalysisEventItem("e_commerce_detail", "content_click", object.toJSONString(), moudle,""));
    }

    /**
     * 商城详情页按钮点击
     * @param spuId
     * @param isVip
     * @param actPromotionType
     * @param type
     * @param productStatus
     * @param name
     * @param moudle
     */
    public static void e_commerce_detail_button_click(String spuId,String isVip, String actPromotionType,
                                                      String type,String productStatus, String name,
                                                      String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("is_vip",isVip);
        object.put("act_promotion_type",actPromotionType);
        object.put("type",type);
        object.put("product_status",productStatus);
        object.put("spu_id",spuId);
        object.put("button_name",name);
        commonInput(new AnalysisEventItem("e_commerce_detail", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 售后进度按钮点击
     * @param orderId
     * @param name
     * @param moudle
     */
    public static void e_after_sale_progress_button_click(String orderId, String name, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        // orderId is reported as after_sale_order_id, not order_id, in both after-sale events.
        object.put("after_sale_order_id",orderId);
        object.put("button_name",name);
        commonInput(new AnalysisEventItem("e_after_sale_progress", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * Shows the after-sale progress page. state is reported under the key status.
     */
    public static void e_after_sale_progress_show(String orderId, String state, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("after_sale_order_id",orderId);
        object.put("status",state);
        commonInput(new AnalysisEventItem("e_after_sale_progress", "show", object.toJSONString(), moudle,""));
    }

    /**
     * 支付弹层页按钮点击
     * @param orderId
     * @param payment
     * @param moudle
     */
    public static void e_pay_layer_button_click(String orderId, String payment, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("order_id",orderId);
        // The button name is fixed to "sure_buy", so only order_id and payment vary between
        // clicks.
        object.put("button_name","sure_buy");
        object.put("payment",payment);
        commonInput(new AnalysisEventItem("e_pay_layer", "button_click", object.toJSONString(), moudle,""));
    }

    /**
     * 支付弹层展示
     * @param orderId
     * @param moudle
     */
    public static void e_pay_layer_show(String orderId, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("order_id",orderId);
        commonInput(new AnalysisEventItem("e_pay_layer", "show", object.toJSONString(), moudle,""));
    }

//分类
    public static void e_category_button_click(String buttonName, String category_name, String category_detail_name, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", buttonName);
        object.put("category_name", category_name);
        object.put("category_detail_name", category_detail_name);
        commonInput(new AnalysisEventItem("e_category", "button_click", object.toJSONString(), moudle, ""));
    }

    public static void e_category_show(String moudel) {
        commonInput(new AnalysisEventItem("e_category", "show", "", moudel, ""));
    }

    /**
     * The action here is "banner" and only category_name is sent.
     */
    public static void e_category_banner(String category_name, String moudle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("category_name", category_name);
        commonInput(new AnalysisEventItem("e_category", "banner", object.toJSONString(), moudle, ""));
    }

//分类页商品列表
    public static void e_category_product_content_click(String category_name, String category_detail_name, String value, String modle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("category_name", category_name);
        // The value argument is reported as content_id.
        object.put("content_id", value);
        object.put("category_detail_name", category_detail_name);
        commonInput(new AnalysisEventItem("e_category_product", "content_click", object.toJSONString(), modle, ""));
    }

    /**
     * 分类页商品列表tab点击
     * @param category_name
     * @param category_detail_name
     * @param modle
     */
    public static void e_category_product_tab(String category_name, String category_detail_name, String modle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("category_name", category_name);
        object.put("category_detail_name", category_detail_name);
        commonInput(new AnalysisEventItem("e_category_product", "tab", object.toJSONString(), modle, ""));
    }

    /**
     * 分类页商品列表展示
     * @param moudel
     */
    public static void e_category_product_show(String category_name, String category_detail_name, String value, String moudel) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("category_name", category_name);
        object.put("content_id", value);
        object.put("category_detail_name", category_detail_name);
        commonInput(new AnalysisEventItem("e_category_product", "show", object.toJSONString(), moudel, ""));
    }

    /**
     * A shop-wide button click with only button_name in the payload.
     */
    public static void e_global_button_click(String name,String moudle) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        object.put("button_name",name);
        commonInput(new AnalysisEventItem("e_global", "button_click", object.toJSONString(), moudle,""));
    }

//e商城搜索页
    public static void e_search_show() {
        // Search events pass "" as the fourth field, so they carry no module value.
        commonInput(new AnalysisEventItem("e_search", "show", "", "",""));
    }

    public static void e_search_button_click(String buttonName) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", buttonName);
        commonInput(new AnalysisEventItem("e_search", "button_click", object.toJSONString(), "", ""));
    }

    /**
     * Search content clicks report the tapped entry's type and its keyword.
     */
    public static void e_search_content_click(String type,String key) {
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("type", type);
        object.put("keyword", key);
        commonInput(new AnalysisEventItem("e_search", "content_click", object.toJSONString(), "", ""));
    }

    /**
     * Argument order is keyword first, but type is reported as resource and value as keyword.
     */
    public static void e_search_result_show(String value,String type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("resource", type);
        object.put("keyword", value);
        commonInput(new AnalysisEventItem("e_search_result", "show", object.toJSONString(), "", ""));
    }

    public static void e_search_result_button_click(String name,String value) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("button_name", name);
        object.put("keyword", value);
        commonInput(new AnalysisEventItem("e_search_result", "button_click", object.toJSONString(), "", ""));
    }

    /**
     * The result click reports the searched keyword with the tapped content's id and type.
     */
    public static void e_search_result_content_click(String value,String content_id,String content_type) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("keyword", value);
        object.put("content_id", content_id);
        object.put("content_type", content_type);
        commonInput(new AnalysisEventItem("e_search_result", "content_click", object.toJSONString(), "", ""));
    }

    /**
     * name is reported as condition, paired with the keyword it filtered.
     */
    public static void e_search_result_condition_click(String name,String value) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("condition", name);
        object.put("keyword", value);
        commonInput(new AnalysisEventItem("e_search_result", "condition_click", object.toJSONString(), "", ""));
    }

//首页专辑展示数据
    public static void home_album_show(String name,int layout_number,int max_layout_number , int catId,String channelName) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("title", name);
        // This key is camelCase layoutNumber while its neighbour is max_layout_number; the stored
        // fields use these literal strings.
        object.put("layoutNumber", layout_number);
        object.put("max_layout_number", max_layout_number);
        // catId is an int here and becomes a JSON number, while home_tab puts its catId as a
        // string.
        object.put("tab_id", catId);
        object.put("tab_name", channelName);
        commonInput(new AnalysisEventItem("home", "album_show", object.toString(), "", ""));
    }

    //首页tab点击事件
    public static void home_tab(String catId , String channelName) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("tab_id", catId);
        object.put("tab_name", channelName);
        commonInput(new AnalysisEventItem("home", "tab", object.toString(), "", ""));
    }

    /**
     * 子频道展示相关点击事件
     */
    public static void sub_channels_event(String action , String catId , String channelName){
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("tab_id", catId);
        object.put("tab_name", channelName);
        // The caller's action becomes the event's action verbatim, so any action name is recorded
        // under module "home".
        commonInput(new AnalysisEventItem("home", action, object.toString(), "", ""));
    }

    /**
     * 首页能力平台展示（无上报类型区分）
     */
    public static void home_ability_show(String jsonStr) {
        // jsonStr is forwarded as the payload without parsing, so the caller owns its format.
        commonInput(new AnalysisEventItem("home", "ability_show", jsonStr, "", ""));
    }

    /**
     * 首页楼层展示（无上报类型区分）
     */
    public static void home_floor_exposure(String jsonStr) {
        // As with ability_show, the caller's string is sent unchanged as the third field.
        commonInput(new AnalysisEventItem("home", "floor_exposure", jsonStr, "", ""));
    }


    /**
     * 锁屏面显示
     */
    public static void lock_screen_show() {
        commonInput(new AnalysisEventItem("lock_srceen", "show", "", "", ""));
    }
    /**
     * 锁屏面按钮
     */
    public static void lock_screen_button_click(String catId) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("tab_id", catId);
        // The lock screen events use the module string lock_srceen as written, and catId is
        // reported as tab_id.
        commonInput(new AnalysisEventItem("lock_srceen", "button_click", object.toString(), "", ""));
    }

    public static void my_kstask_taskbuttonclick() {
    }



    /**
     * 启动初始化数据
     */
    public static  void initShow(){
        Context context = KsApplication.getContext();
        // Without an application context no device data can be read, so the start event is skipped
        // entirely instead of being sent with empty fields.
        if (context == null) {
            return;
        }
        //统计数据
        String deviceId = DeviceUtils.getDeviceIdSameImei(context);
        String deviceModel = DeviceUtils.getDeviceModel();
        String versionSDK = DeviceUtils.getVersionSDK();
        String channelmsg = DeviceUtils.getChannelmsg();
        //建一个JSONObject
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject() ;
        // These key strings become the field names of the global/init_show payload. Each value is
        // whatever the DeviceUtils call returns, and null values drop their key.
        object.put("pdc",deviceId) ;
        object.put("pm",deviceModel);
        object.put("sysVersion",versionSDK) ;
        object.put("channelMsg",channelmsg) ;
        // The four fix_ lookups read context-bound data except fix_getsnmac, which takes no
        // argument.
        object.put("adrksimei",DeviceUtils.fix_getimei(context));
        object.put("adrdmac",DeviceUtils.fix_getmac(context));
        object.put("adrdid",DeviceUtils.fix_getadrdid(context));
        object.put("adrdsnmac",DeviceUtils.fix_getsnmac());
        // The serialized device object goes in the third field. The fourth and fifth fields stay
        // empty for this event.
        commonInput(new AnalysisEventItem("global","init_show",object.toString(),"",""));
    }
}
