package com.ks.kaishustory.analysisbehavior;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static entry points that each build one analytics event from a page name, an event name and a
 * params string. The params string is usually a fastjson object serialized to text. Every method
 * builds its item on the calling thread.
 */
public class AnalysisBehaviorPointRecoder {
    public static KSStoryDatabaseHelper helper;
    /**
     * Synchronized because items are added on the caller's thread while the clear runs on an io
     * thread. Only single calls are locked, so the add, the size check and the clear are separate
     * steps.
     */
    public static List<AnalysisEventItem> tempMediaPlayerEvents = Collections.synchronizedList(new ArrayList<AnalysisEventItem>());

    public static void want_listen_popup_click(String button_name) {
        JSONObject jsonObject = new JSONObject();
        // popup_name is fixed as guess_you_listen for both the show and click events of this
        // popup. The album popups use want_listen instead.
        jsonObject.put("popup_name", "guess_you_listen");
        jsonObject.put("button_name", button_name);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_click", params, "", "");
        commonInput(item);
    }

    public static void want_listen_popup_show() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name", "guess_you_listen");
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_show", params, "", "");
        commonInput(item);
    }

    public static void open_member_page_right_click(String button_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", button_name);
        String params = jsonObject.toJSONString();

        if (TextUtils.isEmpty(params)) return;

        AnalysisEventItem item = new AnalysisEventItem("vip_open", "my_rights", params, "", "");
        commonInput(item);
    }

    public static void fmxly_deanoffice_list_material(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("announce_list_page", "click_announce", params, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_star_record_view(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_rank", "star_record_view", params, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_avatar(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "interaction_fail", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_play(int product_id, long content_id, long story_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "choice_question_play", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_mic_recording(int product_id, long content_id, long story_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "mic_recording", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_skip(int product_id, long content_id, long story_id, long story_skip_time) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("story_id", story_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "skip", params, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_option(int product_id, long content_id, long story_id, boolean is_true) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_gas_detail", "show", params, "", "");
        commonInput(item);
    }

    public static void my_course_click() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "click", params, "", "");
        commonInput(item);
    }

    public static void my_course_show() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "show", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_materials(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_materials", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_preview_materialss(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "preview_materials", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_announce(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", track_type, params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_view_achieve_top(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "view_achieve_top", params, "", "");
        commonInput(item);
    }


    public static void fmxly_detail_common_problem(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "common_problem", params, "", "");
        commonInput(item);
    }


    public static void fmxly_detail_class_group(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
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
                JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_info", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_preview_announce(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "moerduo_music", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_resume_bar(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "resume_bar", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_resume(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "resume", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_course_set(String product_id, int content_id, int module_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        // module_id is the only extra key on this event, and it is sent as a JSON number.
        jsonObject.put("module_id", module_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "course_set", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_moerduo_hint(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "moerduo_hint", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_bind_qr_code(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        // These QR code events use the page name fmxly_detail_more, not fmxly_detail.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail_more", "bind_qr_code", params, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_save_qr_code(String product_id, int content_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", product_id);
        jsonObject.put("content_id", content_id);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail_more", "save_qr_code", params, "", "");
        commonInput(item);
    }


    public static void album_popup_click(int album_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("album_id", album_id);
        jsonObject.put("popup_name", "want_listen");
        jsonObject.put("button_name", "want_listen");
        String params = "";
        AnalysisEventItem item = new AnalysisEventItem("album", "popup_click", params, "", "");
        commonInput(item);
    }


    public static void album_popup_show(int album_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("album_id", album_id);
        jsonObject.put("popup_name", "want_listen");
        // popup_name is fixed as want_listen, next to the numeric album_id.
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("album", "popup_show", params, "", "");
        commonInput(item);
    }

    public static void album_want_listen(int album_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("album_id", album_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("album", "want_listen", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_zhishi_title(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "ks_pic_click", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_zhishi_more_click(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String params = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("parenting-home", "zhishi_more_click", params, "", "");
        commonInput(item);
    }

    public static void parenting_home_rss_click(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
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

}
