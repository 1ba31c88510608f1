package com.ks.kaishustory.analysisbehavior;

import android.os.Build;
import android.text.TextUtils;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import org.json.JSONObject;

/**
 * 行为采集事件id记录类
 */
public class AnalysisBehaviorPointRecoder {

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

}
