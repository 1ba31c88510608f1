package com.ks.kaishustory.analysisbehavior;

import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static tracking helpers with no state. Every method builds one AnalysisEventItem and
 * passes it to commonInput. Events of the same screen share the first constructor argument, and
 * the third argument carries the detail, often as a JSON string. Two JSON libraries are used.
 * org.json is imported here, and its put declares JSONException. fastjson is written fully
 * qualified because the import already takes the simple name JSONObject.
 */
public class AnalysisBehaviorPointRecoder {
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
}
