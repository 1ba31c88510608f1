package com.ks.kaishustory.analysisbehavior;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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

    //活动分享成功
    public static void activity_share_success(String page_name, String share_to, String channel) {
        // The activity variants use hyphenated action names ("share-success", "share-channel"),
        // while share_shareSuccess uses "share_success". Each event type keeps its own spelling.
        AnalysisEventItem item = new AnalysisEventItem(page_name, "share-success", share_to, channel, "");
        commonInput(item);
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
}
