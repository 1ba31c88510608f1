package com.ks.kaishustory.analysisbehavior;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点汇总，事件参数以json封装后上报。
 */
public class AnalysisBehaviorPointRecoder {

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
}
