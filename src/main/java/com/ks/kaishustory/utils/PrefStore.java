/*
 * Wraps SPUtils with fixed keys, so callers read and write a few stored values through named
 * methods. These are member tag image URLs, a secondary avatar and nickname, the current recording
 * ids and the login platform. Strings default to an empty string and ints to -1 when nothing is
 * stored.
 */
package com.ks.kaishustory.utils;

/**
 * 本地参数管理
 *
 */
public class PrefStore {

    /**
     * Created lazily by the first getInstance call and reused afterwards; the instance holds no
     * data of its own, since every value lives in SPUtils.
     */
    private static PrefStore mInstance;

    //"首页-会员中心"页面，右上角"会员opentag"图片地址
    private final String KEY_HOME_VIP_TAG_URL="home_vip_tag_right_url";
    //"列表页"页面，左上角"会员tag"图片地址
    private final String KEY_LIST_VIP_TAG_URL="list_vip_tag_left_url";
    //"会员中心"页面，左上角"会员tag"图片地址
    private final String KEY_MEMBER_CENTER_TAG_URL="member_center_tag_left_url";
    //二级展示头像
    private final String KEY_SECOND_HEAD_PORTRAIT = "second_head_portrait";
    //二级展示昵称
    private final String KEY_SECOND_NICK_NAME = "second_nick_name";

    //录音 bandu id
    private final String KEY_BANDUID="record_bandu_id";
    //录音类型id
    private final String KEY_VOICETYPE="record_voice_type";
    //登录平台
    private final String KEY_CURRENT_LOGIN_PLATFORM = "current_login_platform";

    private PrefStore() {
    }


    public static PrefStore getInstance() {
        if (mInstance == null) {
            mInstance = new PrefStore();
        }

        return mInstance;
    }

    /**
     * 获取首页页面会员中心，右上角会员opentag的URl
     */
    public String getHomeVipTagUrl(){
        // The String cast relies on the key having been stored as a String, as the matching setter
        // does; the default "" comes back when nothing is stored.
        return (String) SPUtils.get(KEY_HOME_VIP_TAG_URL,"");
    }

    public void setHomeVipTagUrl(String url){
        SPUtils.put(KEY_HOME_VIP_TAG_URL,url);
    }

    /**
     * 获取列表页面左上角会员tag显示URL
     */
    public String getListVipTagUrl(){
        return (String) SPUtils.get(KEY_LIST_VIP_TAG_URL,"");
    }

    public void setListVipTagUrl(String url){
        SPUtils.put(KEY_LIST_VIP_TAG_URL,url);
    }


    /**
     * 获取会员中心页面左上角会员tag显示URL
     */
    public String getMemberCenterTagUrl(){
        return (String) SPUtils.get(KEY_MEMBER_CENTER_TAG_URL,"");
    }

    public void setMemberCenterTagUrl(String url){
        SPUtils.put(KEY_MEMBER_CENTER_TAG_URL,url);
    }


    //获取二级展示头像
    public String getSecondHeadPortrait(){
        return (String) SPUtils.get(KEY_SECOND_HEAD_PORTRAIT,"");
    }

    //设置二级展示头像
    public void setSecondHeadPortrait(String headPortrait) {
        SPUtils.put(KEY_SECOND_HEAD_PORTRAIT,headPortrait);
    }

    //获取二级展示昵称
    public String getSecondNickName() {
        return (String) SPUtils.get(KEY_SECOND_NICK_NAME,"");
    }

    //设置二级展示昵称
    public void setSecondNickName(String nickName) {
        SPUtils.put(KEY_SECOND_NICK_NAME,nickName);
    }

    //使用SharedPreferences存储bandu id

    public void setCurrentRecordBanduId(int banduId){
        SPUtils.put(KEY_BANDUID,banduId);
    }

    public int getCurrentRecordBanduId(){
        // Returns -1 when no id has been saved; the int cast matches setCurrentRecordBanduId
        // storing an int.
        return (int) SPUtils.get(KEY_BANDUID,-1);
    }

    //录音类型

    public void setCurrentRecordVoiceType(int voicetype) {
        // This literal equals the value of KEY_VOICETYPE, so the setter and getter use the same
        // key as that constant.
        SPUtils.put("record_voice_type",voicetype);
    }

    public int getCurrentRecordVoiceType() {
        return (int) SPUtils.get("record_voice_type",-1);
    }


    public void setCurrentLoginPlatForm(int platForm) {
        SPUtils.put(KEY_CURRENT_LOGIN_PLATFORM,platForm);
    }

    public int getCurrentLoginPlatForm(){
        return (int)SPUtils.get(KEY_CURRENT_LOGIN_PLATFORM,-1);
    }

}
