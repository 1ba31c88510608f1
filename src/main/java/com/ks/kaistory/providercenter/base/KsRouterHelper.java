/*
 * Collects static shortcuts that each open one screen through KsRouter. Every method calls
 * KsRouter.getInstance().build with a fixed path, attaches its arguments as named extras,
 * optionally adds intent flags or a transition, and ends with navigation(). The class keeps no
 * state besides one public static string, so each call stands alone and reads its inputs at call
 * time. Many methods share a path and differ only in which extras they put, so the destination
 * sees a key only when the chosen method sets it. Three methods pass an Activity and request code
 * to navigation, and cocos gathers user, token and device values before building.
 */
package com.ks.kaistory.providercenter.base;

import android.app.Activity;
import android.content.Intent;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.R;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.kaistory.providercenter.common.ProvideCourseConstant;
import com.ks.kaistory.providercenter.router.KsPostcard;
import com.ks.kaistory.providercenter.router.KsRouter;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 路由表
 */
public class KsRouterHelper {

    /**
     * Opens the main tab screen with initIndex as the starting tab. No range check is done here,
     * so an out-of-range index reaches the destination unchanged.
     */
    public static void mainTab(int initIndex){
        KsRouter.getInstance().build("/ks_main_center/main_tab")
                .withInt("initIndex",initIndex).navigation();
    }

    /**
     * Reuses the main tab path but always forces initIndex to 0 and adds key_channel_id. The
     * channel choice therefore always arrives together with the first tab.
     */
    public static void mainTabSubChannel(int channelId){
        KsRouter.getInstance().build("/ks_main_center/main_tab")
                .withInt("initIndex",0)
                .withInt("key_channel_id",channelId).navigation();
    }

    /**
     * Puts the caller's loginType under the key logintype. loginByPhoneGotoMain targets the same
     * path without this key.
     */
    public static void loginByPhone(int loginType){
        KsRouter.getInstance().build("/ks_login_center/login_by_phone")
                .withInt("logintype",loginType)
                .navigation();
    }

    /**
     * Same login path as loginByPhone, but it sends only isGoToMain set to true and leaves
     * logintype unset.
     */
    public static void loginByPhoneGotoMain(){
        KsRouter.getInstance().build("/ks_login_center/login_by_phone")
                .withBoolean("isGoToMain",true)
                .navigation();
    }


    public static void accountBind(){
        KsRouter.getInstance().build("/ks_login_center/account_bind").navigation();
    }
    /**
     * Like accountBind, this carries no extras, so the screen gets no context from the caller.
     */
    public static void forceBindMobile(){
        KsRouter.getInstance().build("/ks_login_center/force_bind_mobile").navigation();
    }

    /**
     * Basic camp detail entry that puts only the product id and source code. camp_to_freelook and
     * camp_to_target_page are absent, unlike in the other overloads for this path.
     */
    public static void trainingCampDetail(String productId,String sourceCode){
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail")
                .withString("camp_product_id",productId)
                .withString("source_code",sourceCode).navigation();
    }

    /**
     * Same target as trainingCampDetail, plus camp_auto_notice set to true and
     * FLAG_ACTIVITY_CLEAR_TOP. Under standard Android rules, if the detail activity is already in
     * the task, the activities above it are finished instead of a second copy being stacked.
     */
    public static void trainingCampDetailAutoNotice(String productId,String sourceCode){
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail")
                .withString("camp_product_id",productId)
                .withBoolean("camp_auto_notice",true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("source_code",sourceCode).navigation();
    }
    /**
     *
     * @param productId 产品ID
     * @param targetPage 目标页面
     * @param sourceCode 点击来源
     *
     */
    public static void trainingCampDetail(String productId,String targetPage,String sourceCode){
        // Adds a target page and explicitly sets camp_to_freelook to false. This makes it the
        // counterpart of trainingCampDetail2, which sets the flag to true.
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail")
                .withString("camp_product_id",productId)
                .withString("camp_to_target_page",targetPage)
                .withBoolean("camp_to_freelook",false)
                .withString("source_code",sourceCode).navigation();
    }
    /**
     * Sends only the product id with camp_to_freelook set to true. No source_code is put, so a
     * caller needing a click source must use another overload.
     */
    public static void trainingCampDetail2(String productId){
        KsRouter.getInstance().build("/ks_course_center/training_camp_detail")
                .withString("camp_product_id",productId)
                .withBoolean("camp_to_freelook",true).navigation();
    }

    /**
     * Hands the whole push message to the clock history screen as a Serializable under
     * push_message. campDiscuss uses the same key for its own target.
     */
    public static void campClockHistory(MessageSkipData bean){
        KsRouter.getInstance().build("/ks_course_center/camp_clock_history")
                .withSerializable("push_message",bean).navigation();
    }

    /**
     * Packs the story id, section id, local path and a boolean under is_need_get_sotry_info. The
     * key strings must stay exactly as written for a lookup by key to find them.
     */
    public static void accomCourseDetail(int mStoryId, int sectionId, String localPath, boolean isNeed){
        KsRouter.getInstance().build("/ks_course_center/accom_course_detail")
                .withInt("mStoryId",mStoryId)
                .withInt("sectionId",sectionId)
                .withString("localpath",localPath)
                .withBoolean("is_need_get_sotry_info",isNeed).navigation();
    }

    /**
     * Sends the full course item as a Serializable under CAMP_COURSE_DATA. The other two overloads
     * pass only an id under CAMP_COURSE_ID.
     */
    public static void trainingCampCourse(CampCourseItemData itemData){
        KsRouter.getInstance().build("/ks_course_center/training_camp_course")
                .withSerializable("CAMP_COURSE_DATA",itemData).navigation();
    }
    /**
     * Opens the camp course by id with a default page index, and the page value is passed through
     * untouched.
     */
    public static void trainingCampCourse(long campCourseId, int defaultPage){
        KsRouter.getInstance().build("/ks_course_center/training_camp_course")
                .withLong("CAMP_COURSE_ID",campCourseId)
                .withInt("camp_course_default_page",defaultPage).navigation();
    }

    /**
     * The path and cover URL are put with withSerializable rather than withString, which compiles
     * because String implements Serializable. The keys also differ from the ones campPracticeVideo
     * uses for similar values.
     */
    public static void trainingCampCourse(long campCourseId,String path,String iconUrl){
        KsRouter.getInstance().build("/ks_course_center/training_camp_course")
                .withLong("CAMP_COURSE_ID",campCourseId)
                .withSerializable("CAMP_COURSE_VIDEO_PATH",path)
                .withSerializable("CAMP_COURSE_VIDEO_COVER_URL",iconUrl).navigation();
    }

    /**
     * Passes the course id plus video path and cover under PARAN_VIDEO_PATH and
     * PARAN_VIDEO_COVER_URL. Those spellings must be kept for the values to be matched by key.
     */
    public static void campPracticeVideo(long campCourseId, String videoPath, String videoCoverUrl){
        KsRouter.getInstance().build("/ks_course_center/camp_practice_video")
                .withLong("PARAM_CAMP_COURSE_ID", campCourseId)
                .withString("PARAN_VIDEO_PATH", videoPath)
                .withString("PARAN_VIDEO_COVER_URL", videoCoverUrl).navigation();
    }
    /**
     * Reaches the same practice video screen by story id and camp id. Its key set shares nothing
     * with the other overload.
     */
    public static void campPracticeVideo(long storyId,long campId){
        KsRouter.getInstance().build("/ks_course_center/camp_practice_video")
                .withLong("PARAM_STORYID", storyId)
                .withLong("PARAM_CAMPID", campId).navigation();
    }

    /**
     * Opens the publish screen bare; the four-argument overload fills data, guide, method and
     * jump_record.
     */
    public static void publish() {
        KsRouter.getInstance().build("/ks_course_center/publish").navigation();
    }

    /**
     * Forwards the comment item as a Serializable under data, plus a guide int, a method string
     * and the jump_record flag.
     */
    public static void publish(String method, CampCommentItemData data,int guide,boolean jumpRecord){
        KsRouter.getInstance().build("/ks_course_center/publish")
                .withSerializable("data",data)
                .withInt("guide",guide)
                .withString("method",method)
                .withBoolean("jump_record",jumpRecord).navigation();
    }

    /**
     * Sends the nested SignInfoBean from the course detail data as a Serializable extra.
     */
    public static void campClockIn(MyCouseDeatailData.SignInfoBean data){
        KsRouter.getInstance().build("/ks_course_center/camp_clock_in")
                .withSerializable("SignInfoBean",data).navigation();
    }
    /**
     * Like campClockHistory, wraps a MessageSkipData under push_message, here for the discussion
     * screen.
     */
    public static void campDiscuss(MessageSkipData bean){
        KsRouter.getInstance().build("/ks_course_center/camp_discuss")
                .withSerializable("push_message",bean).navigation();
    }

    /**
     * Passes the tag as a Serializable under the key Bean. tagStoryList puts the same key on a
     * different path.
     */
    public static void tagQinzi(TagBean tagBean){
        KsRouter.getInstance().build("/ks_course_center/tag_qinzi")
                .withSerializable("Bean", tagBean).navigation();
    }

    /**
     * layouttype is an int here, while layoutStoryList sends the same key as a String. Each
     * destination is handed a different value type under one key name.
     */
    public static void layoutQinziMore(int layoutid, String layoutString, int layouttype, boolean fromMemberCenter) {
        KsRouter.getInstance().build("/ks_course_center/layout_qinzi_more")
                .withInt("layoutid", layoutid)
                .withString("layoutString",layoutString)
                .withInt("layouttype", layouttype)
                .withBoolean("isFromMemberCenter", fromMemberCenter)
                .navigation();
    }

    /**
     * Fixes reply_type at 2 and identifies the thread only by comment id, with no story object
     * attached.
     */
    public static void commentListMutilType(String commentId){
        KsRouter.getInstance().build("/ks_course_center/comment_list_mutil_type")
                .withInt("reply_type",2)
                .withString("comment_id",commentId).navigation();
    }

    /**
     * The caller chooses reply_type, and the story travels as a Parcelable under story_data.
     */
    public static void commentListMutilType(int replyType, StoryBean storyBean){
        KsRouter.getInstance().build("/ks_course_center/comment_list_mutil_type")
                .withInt("reply_type",replyType)
                .withParcelable("story_data",storyBean).navigation();
    }

    /**
     * Forwards all four values as given: productId and campId as ints, the logistics text and
     * order number as strings.
     */
    public static void shippingLogisticsInfo(String logisticsInfo, int productId, int campId, String orderNo) {
        KsRouter.getInstance().build("/ks_course_center/shipping_logistics_info")
                .withString("EXTRA_DATA_SHIPPING_LOGISTICS_INFO",logisticsInfo)
                .withInt("EXTRA_DATA_PRODUCT_ID",productId)
                .withInt("EXTRA_DATA_CAMP_ID",campId)
                .withString("EXTRA_DATA_ORDER_NO",orderNo).navigation();
    }

    /**
     * First of four web view overloads that share one path. title_name and web_url are common to
     * all four; this one also adds out_flag and page_from_no.
     */
    public static void commonWebView(String titleName, String webUrl, int out_flag, int page_from_no) {
        KsRouter.getInstance().build("/ks_home_center/commom_webview")
                .withString("title_name", titleName)
                .withString("web_url", webUrl)
                .withInt("out_flag", out_flag)
                .withInt("page_from_no", page_from_no)
                .navigation();
    }
    /**
     * Adds only is_group_booking on top of the title and URL.
     */
    public static void commonWebView(String titleName, String webUrl, boolean isGroupBooking) {
        KsRouter.getInstance().build("/ks_home_center/commom_webview")
                .withString("title_name", titleName)
                .withString("web_url", webUrl)
                .withBoolean("is_group_booking", isGroupBooking)
                .navigation();
    }
    /**
     * Minimal web view entry with just title and URL, so none of the optional keys set by the
     * sibling overloads are present.
     */
    public static void commonWebView(String titleName, String webUrl) {
        KsRouter.getInstance().build("/ks_home_center/commom_webview")
                .withString("title_name", titleName)
                .withString("web_url", webUrl)
                .navigation();
    }

    /**
     * Adds is_show_bottom_mini_player so the caller decides whether the bottom mini player is
     * requested.
     */
    public static void commonWebViewWithMiniPlayerShowOrHide(String titleName, String webUrl, boolean isShowMiniPlayer) {
        KsRouter.getInstance().build("/ks_home_center/commom_webview")
                .withString("title_name", titleName)
                .withString("web_url", webUrl)
                .withBoolean("is_show_bottom_mini_player", isShowMiniPlayer)
                .navigation();
    }

    public static void giftCardInfo(String orderId) {
        KsRouter.getInstance().build("/ks_home_center/gift_card_info")
                .withString("key_order_id",orderId)
                .navigation();
    }

    /**
     * Always sets is_request_data_before_init_view to true, then forwards article, album and
     * product ids plus the origin page name.
     */
    public static void documentWebView(int articleId,int albumId,int productId,String from_page) {
        KsRouter.getInstance().build("/ks_home_center/document_webview")
                .withBoolean("is_request_data_before_init_view",true)
                .withInt("article_id",articleId)
                .withInt("album_id",albumId)
                .withInt("product_id",productId)
                .withString("from_page",from_page)
                .navigation();
    }

    /**
     * Joins FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS with a bitwise OR so
     * both apply to the one launch.
     */
    public static void lockScreen() {
        KsRouter.getInstance().build("/ks_home_center/lock_screen").withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS // 不在最近任务列表中显示
        ).navigation();
    }

    /**
     * The category id, name and flag travel under zzz1, zzz2 and zzz3 in that order. Swapping the
     * keys would hand the wrong value to each slot.
     */
    public static void smallKnowledgeList(int categoryid, String categoryName, boolean isSpeciaLearning) {
        KsRouter.getInstance().build("/ks_home_center/small_knowledge_list")
                .withInt("zzz1",categoryid)
                .withString("zzz2",categoryName)
                .withBoolean("zzz3",isSpeciaLearning)
                .navigation();
    }

    /**
     * Puts a position under skip_position. broadcastStationFromTime targets the same path with
     * skip_from_time instead.
     */
    public static void broadcastStation(int positionSkip) {
        KsRouter.getInstance().build("/ks_home_center/brocast_station")
                .withInt("skip_position",positionSkip)
                .navigation();
    }

    /**
     * Sends only skip_from_time set to true, with no position.
     */
    public static void broadcastStationFromTime() {
        KsRouter.getInstance().build("/ks_home_center/brocast_station")
                .withBoolean("skip_from_time",true)
                .navigation();
    }
    /**
     * Opens the comment list for a whole story, passed as a Parcelable under story_data.
     */
    public static void storyOrSpecialCommentList(StoryBean mStoryBean) {
        KsRouter.getInstance().build("/ks_home_center/story_or_specail_comment_list")
                .withParcelable("story_data",mStoryBean)
                .navigation();
    }
    /**
     * Same comment list path, keyed by a single comment id string instead of a story object.
     */
    public static void storyOrSpecialCommentListByCommentId(String commentId) {
        KsRouter.getInstance().build("/ks_home_center/story_or_specail_comment_list")
                .withString("comment_id",commentId)
                .navigation();
    }

    /**
     * Hands the image URL to the viewer under the key url.
     */
    public static void lookPicture(String avatarIconUrl) {
        KsRouter.getInstance().build("/ks_home_center/look_picture")
                .withString("url",avatarIconUrl)
                .navigation();
    }

    /**
     * Uses a separate web view path from commonWebView, taking just a title and a URL.
     */
    public static void simpleWebView(String titlename,String webUrl){
        KsRouter.getInstance().build("/ks_home_center/simple_webview")
                .withString("title_name",titlename)
                .withString("web_url",webUrl)
                .navigation();
    }
    //全部分类页面
    public static void allCategories(int categoryid){
        // Preselects a category by putting categoryid under INTENT_CATEGORYID_FLAG.
        KsRouter.getInstance().build("/ks_category_center/category")
                .withInt("INTENT_CATEGORYID_FLAG",categoryid)
                .navigation();
    }
    //分类页面
    public static void allCategoriesDetail(String categoryName,int categoryId,int ageLevel) {
        // The extras are put in a different order from the parameters. This does not matter,
        // because each value is identified by its key.
        KsRouter.getInstance().build("/ks_category_center/categorydetail")
                .withInt("CATEGORYID", categoryId)
                .withInt("AGE_LEVEL",ageLevel)
                .withString("CATEGORY_NAME",categoryName)
                .navigation();
    }

    /**
     * special_id carries the id of the special to show.
     */
    public static void special(int id) {
        KsRouter.getInstance().build("/ks_home_center/special")
                .withInt("special_id",id)
                .navigation();
    }

    public static void allSpecial(){
        KsRouter.getInstance().build("/ks_home_center/all_special")
                .navigation();
    }

    public static void systemAblum(){
        KsRouter.getInstance().build("/ks_home_center/system_ablum")
                .navigation();
    }

    public static void giftHat() {
        KsRouter.getInstance().build("/ks_home_center/gift_hat")
                .navigation();
    }

    /**
     * tab_index selects the rank list tab and is passed through with no bounds check.
     */
    public static void rankList(int index) {
        KsRouter.getInstance().build("/ks_home_center/rank_list")
                .withInt("tab_index",index)
                .navigation();
    }

    public static void allVipProduct() {
        KsRouter.getInstance().build("/ks_home_center/all_vip_product")
                .navigation();
    }

    /**
     * Passes the search text and an int start type. Both are forwarded as given, including null or
     * empty text.
     */
    public static void search(String searchkey, int istartype) {
        KsRouter.getInstance().build("/ks_home_center/search")
                .withString("search_key",searchkey)
                .withInt("start_type",istartype)
                .navigation();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and a transition with the bottom-enter animation for entry and 0
     * as the exit animation id.
     */
    public static void storyPlayer(String albumId, String productId, boolean isRightIcon) {
        KsRouter.getInstance().build("/ks_home_center/story_player")
                .withString("albumId",albumId)
                .withString("productId",productId)
                .withBoolean("rightIcon",isRightIcon)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withTransition(R.anim.activity_bottom_enter,0)
                .navigation();
    }

    /**
     * One of three overloads for vip_product_detail_n. This one adds searchToStoryid along with
     * the product, its type and source code.
     */
    public static void vipProductDetail(CommonProductsBean bean,int searchToStoryId,int producttype,String source_code) {
        KsRouter.getInstance().build("/ks_home_center/vip_product_detail_n")
                .withInt("product_type",producttype)
                .withParcelable("detail_data", bean)
                .withInt("searchToStoryid",searchToStoryId)
                .withString("source_code",source_code)
                .navigation();
    }
    /**
     * Marks the launch as coming from a bought order via key_is_from_buyed_order true, and
     * supplies the bought icon URL.
     */
    public static void vipProductDetailOrderBuyed(CommonProductsBean bean, String buyedIconUrl,int producttype,String source_code) {
        KsRouter.getInstance().build("/ks_home_center/vip_product_detail_n")
                .withInt("product_type",producttype)
                .withBoolean("key_is_from_buyed_order",true)
                .withParcelable("detail_data", bean)
                .withString("key_buyed_iconurl",buyedIconUrl)
                .withString("source_code",source_code)
                .navigation();
    }

    public static void vipProductDetail(CommonProductsBean bean, boolean isNeedToMid, boolean isBanduTask,int producttype,String source_code) {
        // Keeps the KsPostcard in a local so the flags can be chosen after the extras are set.
        KsPostcard ksPostcard = KsRouter.getInstance().build("/ks_home_center/vip_product_detail_n")
                .withBoolean("isNeedToMid", isNeedToMid)
                .withParcelable("detail_data", bean)
                .withString("source_code",source_code)
                .withInt("product_type",producttype);
        // The flag choice depends on isBanduTask. For example, true gives FLAG_ACTIVITY_CLEAR_TOP
        // OR FLAG_ACTIVITY_NEW_TASK, while false gives FLAG_ACTIVITY_NEW_TASK alone, so
        // FLAG_ACTIVITY_NEW_TASK is present in both cases.
        ksPostcard.withFlags(isBanduTask ? Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_NEW_TASK);
        // navigation must come last; extras or flags added after this call would not belong to the
        // launch just made.
        ksPostcard.navigation();
    }

    /**
     * Sends the navigation item as a Serializable under home_nav_item.
     */
    public static void latestAblum(HomeNavItem bean) {
        KsRouter.getInstance().build("/ks_home_center/lastest_ablum")
                .withSerializable("home_nav_item",bean)
                .navigation();
    }

    public static void tagStoryList(TagBean bean) {
        KsRouter.getInstance().build("/ks_home_center/tag_story")
                .withSerializable("Bean", bean).navigation();
    }
    /**
     * Unlike most methods here, it passes the calling Activity and a request code to navigation.
     * The caller's request code is what identifies this launch when a reply comes back.
     */
    public static void giftMsgEdit(String orderId, String content, Activity activity, int requestCode) {
        KsRouter.getInstance().build("/ks_home_center/gift_msg_edit")
                .withString("key_order_id",orderId)
                .withString("key_msg",content)
                .navigation(activity,requestCode);
    }
    /**
     * Hands the product bean to the gift editor as a Parcelable under key_detail_data.
     */
    public static void vipGiftEdit(CommonProductsBean data) {
        KsRouter.getInstance().build("/ks_home_center/vip_gift_edit")
                .withParcelable("key_detail_data",data)
                .navigation();
    }

    /**
     * Shares the layoutid, layoutString and isFromMemberCenter keys with layoutQinziMore, but puts
     * layouttype as a String.
     */
    public static void layoutStoryList(int layoutid, String layoutString, String layouttype, boolean fromMemberCenter) {
        KsRouter.getInstance().build("/ks_home_center/layout_story_list")
                .withInt("layoutid", layoutid)
                .withString("layoutString",layoutString)
                .withString("layouttype", layouttype)
                .withBoolean("isFromMemberCenter", fromMemberCenter)
                .navigation();
    }

    /**
     * The special id parameter is sent under key_bandu_id. moreWorksList uses the same key for its
     * own screen.
     */
    public static void recordBegin(int mSpecialId) {
        KsRouter.getInstance().build("/ks_home_center/record_begin")
                .withInt("key_bandu_id",mSpecialId)
                .navigation();
    }

    public static void reactActivity() {
        KsRouter.getInstance().build("/ks_home_center/react_activity")
                .navigation();
    }

    public static void myChargeRecordList() {
        KsRouter.getInstance().build("/ks_mine_center/my_charge_record_list")
                .navigation();
    }

    public static void myOrder(){
        KsRouter.getInstance().build("/ks_mine_center/my_order")
                .navigation();
    }

    public static void exchange() {
        KsRouter.getInstance().build("/ks_mine_center/exchange")
                .navigation();
    }

    public static void babyAchievement(int babyAchievementType) {
        KsRouter.getInstance().build("/ks_mine_center/baby_achievement")
                .withInt("BABY_ACHIEVEMENT_TYPE",babyAchievementType)
                .navigation();
    }

    /**
     * Always sets type to the literal add, together with the story that was clicked.
     */
    public static void myAblumList(int clickStoryId) {
        KsRouter.getInstance().build("/ks_mine_center/my_ablum_list")
                .withString("type","add")
                .withInt("clickStoryId",clickStoryId)
                .navigation();
    }

    public static void myLastPlay() {
        KsRouter.getInstance().build("/ks_mine_center/my_last_play")
                .navigation();
    }

    /**
     * Supplies popup enter and exit animations, where most methods here give no transition.
     */
    public static void myBatchDownload() {
        KsRouter.getInstance().build("/ks_mine_center/my_batch_download")
                .withTransition(R.anim.popup_enter, R.anim.popup_exit)
                .navigation();
    }

    /**
     * Forwards the caller's network-change text under netstatchange.
     */
    public static void downloadTip(String netStatChange) {
        KsRouter.getInstance().build("/ks_mine_center/download_tip")
                .withString("netstatchange",netStatChange)
                .navigation();
    }

    public static void myBuyed(String value) {
        KsRouter.getInstance().build("/ks_mine_center/my_buyed")
                .withString("open_type",value)
                .navigation();
    }

    /**
     * Passes a type string plus the album as a Parcelable under data_bean.
     */
    public static void ablumSelectWithTab(String type1, AblumBean ablumBean) {
        KsRouter.getInstance().build("/ks_mine_center/abluim_select_with_tag")
                .withString("type",type1)
                .withParcelable("data_bean",ablumBean)
                .navigation();
    }

    public static void customerService() {
        KsRouter.getInstance().build("/ks_mine_center/customer_service")
                .navigation();
    }

    public static void moreWorksList(int mSpecialId) {
        KsRouter.getInstance().build("/ks_mine_center/more_works_list")
                .withInt("key_bandu_id",mSpecialId)
                .navigation();
    }
    /**
     * Sends the work as a Serializable under key_works_data, and the share choice under
     * key_is_need_share.
     */
    public static void worksDetailInfo(WorksItemData worksItemData, boolean isNeedShare) {
        KsRouter.getInstance().build("/ks_mine_center/works_detail_info")
                .withBoolean("key_is_need_share",isNeedShare)
                .withSerializable("key_works_data",worksItemData)
                .navigation();
    }
    /**
     * Both tab indices are forwarded unchecked, under select_tab1 and select_tab2.
     */
    public static void myDowload(int selectTab1, int selectTab2) {
        KsRouter.getInstance().build("/ks_mine_center/my_download")
                .withInt("select_tab1",selectTab1)
                .withInt("select_tab2",selectTab2)
                .navigation();
    }
    /**
     * The path literal contains a plus sign, so it must be kept character for character to resolve
     * to the same route.
     */
    public static void myBuyedsubscribe() {
        KsRouter.getInstance().build("/ks_mine_center/my_buyed+subscribe")
                .navigation();
    }
    public static void myCollection() {
        KsRouter.getInstance().build("/ks_mine_center/my_collection")
                .navigation();
    }
    public static void kbBanlance() {
        KsRouter.getInstance().build("/ks_mine_center/kb_banlance")
                .navigation();
    }

    public static void currentVersion() {
        KsRouter.getInstance().build("/ks_mine_center/current_version")
                .navigation();
    }
    public static void myLipinka() {
        KsRouter.getInstance().build("/ks_mine_center/my_lipinka")
                .navigation();
    }
    public static void myCoupon() {
        KsRouter.getInstance().build("/ks_mine_center/my_conpon")
                .navigation();
    }
    public static void myCardCoupon() {
        KsRouter.getInstance().build("/ks_mine_center/my_card_conpon")
                .navigation();
    }
    /**
     * Sends the order id under orderid and the product name under ordername.
     */
    public static void myLipinkaLingqurecord(String orderId, String productName) {
        KsRouter.getInstance().build("/ks_mine_center/my_lipinka_lingqu_record")
                .withString("orderid",orderId)
                .withString("ordername",productName)
                .navigation();
    }

    /**
     * Launches through navigation with the caller's Activity and request code, like giftMsgEdit.
     */
    public static void userInfoEdit(Activity mActivity, int requestCode) {
        KsRouter.getInstance().build("/ks_mine_center/user_info_edit")
                .navigation(mActivity,requestCode);
    }


    public static void memberOpenResult(int payType,int memberType,int isMonthCard,int isSuccess,
                                        String orderId,int datafrom,String cardExpireDate,boolean hasMonthCard,String productId){
        // isMonthCard and isSuccess go in as ints under member_card_ismonth and member_pay_status,
        // while hasMonthCard is a boolean. All nine parameters are forwarded unchanged.
        KsRouter.getInstance().build("/ks_member_center/member_open_result")
                .withInt("member_pay_type",payType)
                .withInt("member_type",memberType)
                .withInt("member_card_ismonth",isMonthCard)
                .withInt("member_pay_status",isSuccess)
                .withString("member_pay_orderno",orderId)
                .withInt("member_pay_datafrom",datafrom)
                .withString("member_card_expiretime",cardExpireDate)
                .withBoolean("member_has_monthly",hasMonthCard)
                .withString("member_product_id",productId)
                .navigation();
    }

    /**
     * productId comes from the parameter, not from payParam, while the remaining result fields are
     * copied from payParam.
     */
    public static void memberGiftCardBuyResult(int productId,MemberGiftBuyPayParamData.MemberGiftBuyPayParam payParam,String payType){
        // payParam is dereferenced for every field, so a null payParam throws NullPointerException
        // before any navigation happens.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid",productId)
                .withString("buyname",payParam.productName)
                .withString("paymoney",payParam.totalprice)
                .withInt("resultStatus",payParam.paystatus)
                .withString("order",payParam.orderno)
                .withString("orderid",payParam.orderid)
                .withInt("msgid",payParam.msgid)
                .withString("message",payParam.message)
                .withInt("giveorderid",payParam.giveorderid)
                .withString("shareIonUrl",payParam.iconurl)
                .withInt("datafrom",payParam.datafrom)
                .withInt("issubscribe",payParam.issubscribe)
                .withInt("contentid",payParam.contentid)
                .withInt("contenttype",payParam.contenttype)
                //区分是哪种支付方式
                .withString("payTypeName",payType)
                .navigation();
    }

    /**
     * Mirrors memberGiftCardBuyResult on the same path and keys, but reads productid from the
     * HuaweiPayParam itself.
     */
    public static void memberGiftCardBuyResultByHuawei(HuaweiPayParam payParam,String payType){
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid",payParam.productid)
                .withString("buyname",payParam.productName)
                .withString("paymoney",payParam.totalprice)
                .withInt("resultStatus",payParam.paystatus)
                .withString("order",payParam.orderno)
                .withString("orderid",payParam.orderid)
                .withInt("msgid",payParam.msgid)
                .withString("message",payParam.message)
                .withInt("giveorderid",payParam.giveorderid)
                .withString("shareIonUrl",payParam.iconurl)
                .withInt("datafrom",payParam.datafrom)
                .withInt("issubscribe",payParam.issubscribe)
                .withInt("contentid",payParam.contentid)
                .withInt("contenttype",payParam.contenttype)
                //区分是哪种支付方式
                .withString("payTypeName",payType)
                .navigation();
    }


    public static void memberGiftCardBuyResultByWeWechat(String productid,String buyname,String paymoney,
                                                          int resultStatus,String order,String orderid,String payWay,int datafrom){
        // Integer.valueOf parses productid before the int is unboxed. For example, "42" becomes
        // 42, while a null or non-numeric string throws NumberFormatException. Only eight keys are
        // set here, so msgid, message, giveorderid, shareIonUrl, issubscribe, contentid and
        // contenttype are absent.
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_buy_result")
                .withInt("productid", Integer.valueOf(productid))
                .withString("buyname",buyname)
                .withString("paymoney",paymoney)
                .withInt("resultStatus",resultStatus)
                .withString("order",order)
                .withString("orderid",orderid)
                .withInt("datafrom",datafrom)
                .withString("payTypeName",payWay)
                .navigation();
    }

    /**
     * Sends the order id and whether the screen is reached from a pay success, under upper-case
     * keys.
     */
    public static void memberGiftCardCardDetail(String orderId, boolean isFromPaySuccess){
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_detail")
                .withString("KEY_ORDER_ID",orderId)
                .withBoolean("IS_FROM_PAY_SUCCESS",isFromPaySuccess)
                .navigation();
    }

    /**
     * Passes the caller's source string through unchanged.
     */
    public static void openMember(String source){
        KsRouter.getInstance().build("/ks_member_center/open_member")
                .withString("source",source)
                .navigation();
    }

    public static void memberCenter(){
        KsRouter.getInstance().build("/ks_member_center/member_center")
                .navigation();
    }

    /**
     * Forwards the base card id and product id for the auto charge screen.
     */
    public static void manageAutoCharge(int baseCardId,int productId){
        KsRouter.getInstance().build("/ks_member_center/manage_auto_charge")
                .withInt("baseCardId",baseCardId)
                .withInt("productId",productId)
                .navigation();
    }

    public static void memberGiftCardPurcahrecord(){
        KsRouter.getInstance().build("/ks_member_center/member_gift_card_purcahse_record")
                .navigation();
    }

    public static void memberBenefitsActivity(){
        KsRouter.getInstance().build("/ks_member_center/MemberBenefitsActivity")
                .navigation();
    }

    public static void cocos(int mGameType) {
        // The master user is read at call time and its fields are used straight away, so the game
        // screen receives the current nickname, avatar URL and user id.
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        String nickname = masterUser.getNickname();
        String headimgurl = masterUser.getHeadimgurl();
        String userid = masterUser.getUserid();
        // The token and device id are fetched freshly on each call, and app_env comes from
        // HttpRequestHelper.getBuildTarget. enterGameType is always 0, whatever game type is
        // passed.
        KsRouter.getInstance().build("/ks_game_center/cocos")
                .withString("httpToken", TokenUtil.getToken())
                .withString("userName",  nickname)
                .withString("userPicURL",  headimgurl)
                .withString("userId",  userid)
                .withString("devId", TokenUtil.getDeviceid())
                .withInt("app_env", HttpRequestHelper.getBuildTarget())
                .withInt("gameType", mGameType)
                .withInt("enterGameType", 0)
                .navigation();
    }

    public static void gameCenter(String title){
        // The title key is taken from ProvideCourseConstant rather than written as a literal,
        // unlike the other keys in this class.
        KsRouter.getInstance().build("/ks_game_center/center")
                .withString(ProvideCourseConstant.EXTRA_KEY_TITLE, title)
                .navigation();

    }

    public static void myMessageList(int messageType){
        // message_type selects which message list to show and is passed as given.
        KsRouter.getInstance().build("/ks_message_center/my_message_list")
                .withInt("message_type",messageType)
                .navigation();
    }

    public static void operaActivityMessage(){
        KsRouter.getInstance().build("/ks_message_center/operation_activity_message")
                .navigation();
    }

    /**
     * Public, static and not final, so any class can reassign it, and readers get whatever was
     * last stored.
     */
    public static String YOUZAN_ORDER_LIST = "https://h5.youzan.com/v2/orders/all?kdt_id=YOUR_KDT_ID";

    public static void youzan(String youzanUrl){
        // Forwards the given address under youzanUrl without checking it.
        KsRouter.getInstance().build("/ks_shopping_center/youzan")
                .withString("youzanUrl",youzanUrl)
                .navigation();
    }

    /**
     * Passes the trade number under tradeNo to the pay result screen.
     */
    public static void shoppingPayResult(String tradeNo){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingPayResult")
                .withString("tradeNo",tradeNo)
                .navigation();
    }

    /**
     * Opens the order detail by trade number only. The two-argument overload also sets
     * isCycleSubOrder.
     */
    public static void shoppingOrderDetail(String tradeNo){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingOrderDetail")
                .withString("tradeNo",tradeNo)
                .navigation();
    }

    public static void shoppingHomePage(){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingHomePage")
                .navigation();
    }

    /**
     *
     * @param tabIndex 选中的底部导航
     */
    public static void shoppingHomePage(int tabIndex){
        // Same path as the no-argument shoppingHomePage, plus tabIndex for the bottom navigation
        // tab to select.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingHomePage")
                .withInt("tabIndex",tabIndex)
                .navigation();
    }

    /**
     * Adds the isCycleSubOrder flag to the order detail launch.
     */
    public static void shoppingOrderDetail(String tradeNo,boolean isCycleSubOrder){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingOrderDetail")
                .withString("tradeNo",tradeNo)
                .withBoolean("isCycleSubOrder",isCycleSubOrder)
                .navigation();
    }

    public static void shoppingExpressDetail(String tradeNo){
        // Opens express tracking for one trade number under tradeNo.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingExpressDetail")
                .withString("tradeNo",tradeNo)
                .navigation();
    }

    /**
     * The product id is a long under pid.
     */
    public static void shoppingProductDetail(long pid){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingProductDetailActivity")
                .withLong("pid",pid)
                .navigation();
    }

    public static void shoppingSearch(){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchActivity")
                .navigation();
    }

    /**
     * Same search path as shoppingSearch, plus SEARCH_CATEGORYID_TAG to start inside a category.
     */
    public static void shoppingSearchWithCategoryId(int categoryId){
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchActivity")
                .withInt("SEARCH_CATEGORYID_TAG",categoryId)
                .navigation();
    }
    public static void shoppingSearchAfter(Activity activity,String key,int categoryId,int requestCode){
        // Passes the search key and category and launches with the caller's Activity and request
        // code. The category key is shared with shoppingSearchWithCategoryId.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingSearchAfterActivity")
                .withString("SEARCH_KEY_TAG",key)
                .withInt("SEARCH_CATEGORYID_TAG",categoryId)
                .navigation(activity, requestCode);
    }

    public static void ShoppingMyOrderList(){
        // Opens the shopping order list with no extras.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingMyOrderList")
                .navigation();
    }

    public static void ShoppingCouponList(){
        // The method is named for a coupon list, but the path literal it opens is
        // ShoppingCoupontDetailActivity.
        KsRouter.getInstance().build("/ks_physical_ecommerce/ShoppingCoupontDetailActivity")
                .navigation();
    }
}
