package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event-reporting helpers that build analytics items for the vip-story, pay, my-bought,
 * gift, parenting and layout screens, and pass each one on to commonInput.
 */
public class AnalysisBehaviorPointRecoder {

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

}
