package com.ks.kaishustory.analysisbehavior;
import android.content.Context;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.DeviceUtils;

/**
 * 埋点统计
 *
 */

public class AnalysisBehaviorPointRecoder {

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
