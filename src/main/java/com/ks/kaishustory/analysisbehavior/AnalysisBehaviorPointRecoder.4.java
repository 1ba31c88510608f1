package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one AnalysisEventItem and pass it to commonInput. The first two
 * constructor arguments are the page code and the event code. The third is the event parameter,
 * usually a JSON string, an empty string, or a caller-supplied value. The fourth and fifth are
 * extra fields that only a few events fill. The codes are plain string literals, so changing one
 * changes what is recorded for that action.
 */
public class AnalysisBehaviorPointRecoder {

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
}
