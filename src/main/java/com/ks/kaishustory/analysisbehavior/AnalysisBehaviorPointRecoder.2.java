package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.dataupload.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static recorders for user-behaviour events. Each one builds an AnalysisEventItem from a page
 * name, an event name, an info string and two extra fields, then passes it to commonInput. Unless
 * noted, the two extra fields are empty. Page and event names are literal strings compared as
 * text, so spelling and the mix of dashes and underscores must stay exactly as they are.
 */
public class AnalysisBehaviorPointRecoder {

    //个人中心
    public static void my_production_delete_record(String working_id) {
        // The working id is sent as the raw info string, not wrapped in JSON.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-production","delete-record",working_id,"","");
        AnalysisBehaviorPointRecoder.commonInput(analysisEventItem);
    }

    //声律启蒙列表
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

}
