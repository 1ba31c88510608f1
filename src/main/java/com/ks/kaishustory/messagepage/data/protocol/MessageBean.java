/*
 * Serializable message record for the message page. Public fields carry values from the server
 * along with local-only read state. The int constants are the codes that msgtype, commenttype and
 * the reply fields are compared with. isMember derives membership from userVipType.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {
    /***
     *  我是回复
     */
    public static final int REPLT_TYPE_TEXT = 1;
    /**
     * Reply kind codes: 1 means text and 2 means audio, matching the values noted on status and
     * replyType.
     */
    public static final int REPLT_TYPE_AUDIO = 2;

    /**
     * 1 点赞消息，2 回复消息， 3 点赞系统消息，4 故事添加审核通知（pc领取用），5 相册添加审核通知,6 推广消息
     */
    public static final int MSG_LIKE_WORKS = 1;
    /**
     * Message kinds use codes 1 to 21, then 30 and 31; code 17 is the WEIKE video reply and 18 the
     * like, the reverse of their order in the declarations.
     */
    public static final int MSG_LIKE_MSG = 2;
    public static final int MSG_REPLY_MSG = 3;
    public static final int MSG_STORY = 4;
    public static final int MSG_ALBUM = 5;
    public static final int MSG_WEB = 6;
    public static final int MSG_TEXT = 7;
    public static final int MSG_PRODUCT = 8;
    public static final int MSG_PACKGE = 9;
    public static final int MSG_YOUZAN = 10;
    /**点赞讨论消息*/
    public static final int MSG_LIKE_DISCUSS = 11;
    /**回复讨论消息*/
    public static final int MSG_REPLY_DISCUSS=12;
    /**点赞打卡消息*/
    public static final int MSG_LIKE_SIGN_IN = 13;
    /**回复打卡消息*/
    public static final int MSG_REPLY_SIGN_IN=14;
    /**点赞家庭作业*/
    public static final int MSG_LIKE_HOMEWORK = 15;
    /**回复家庭作业*/
    public static final int MSG_REPLY_HOMEWORK=16;
    /**点赞微课*/
    public static final int MSG_LIKE_WEIKE_VIDEO = 18;
    /**回复微课*/
    public static final int MSG_REPLY_WEIKE_VIDEO=17;

    public static final int MSG_LIKE_QUESTION = 19; //点赞问答
    public static final int MSG_REPLY_QUESTION = 20; //回复问答
    public static final int MSG_MEMBER = 21;  //会员提醒消息
    /**成长营点赞*/
    public static final int MSG_GAME_QUESTION = 30;
    /**英语营点赞*/
    public static final int MSG_ENGLISH_CAMP = 31;

    /**
     * 0 无附件，1文字 ， 2语音，3图片，4视频
     */
    public static final int COMMENT_DEFULT = 0;
    public static final int COMMENT_TEXT = 1;
    public static final int COMMENT_VOICE = 2;
    public static final int COMMENT_IMAGE = 3;
    public static final int COMMENT_VIDEO = 4;

    /**
     * Codes 5 to 7 pair text with voice, image or video, extending the single-attachment codes 0
     * to 4.
     */
    public static final int COMMENT_TEXT_VOICE = 5;
    public static final int COMMENT_TEXT_IMAGE = 6;
    public static final int COMMENT_TEXT_VIDEO = 7;


    //本身属性
    public int msgid;
    public int userVipType;// 当前用户vip类型 0:不是，1月卡，2季卡，3半年卡,4:黑钻
    public long senderid;
    public long updatetime;//回复，评论发布的时间 单位毫秒
    public long sendtime;
    public int contenttype;
    public int commenttype;//0 无附件，1文字 ， 2语音，3图片，4视频
    public String contentsecondtype;
    public String msgtitle;
    public String content;   // 回复的内容
    public String msgbody;
    public String msgimg;
    public String senderheadicon;
    public String sendernickname;
    public String giftHatsUrl;

    /**
     * Kept as a String, unlike the millisecond long values in updatetime and sendtime.
     */
    public String createtime;

    //本地处理属性
    public int readStatus;// 本地属性 0 代表未读 1 代表已读 只是给 这条消息做已读未读的区别，正式使用时，不能传到服务端去
    /**
     * Holds one of the MSG_ codes above.
     */
    public int msgtype;
    public int status;     // 回复的类型 1 文字，2 音频
    public int messageStatus; //消息状态(未读,已读)
    public int replyType;  //回复类型(1:回复文字,2:回复音频)


    public boolean isMember() {
        // Returns true only for types 1, 2 and 3 (month, season and half-year cards, per the field
        // comment). Type 0 and type 4 both give false, so a userVipType of 4 is not counted as a
        // member here.
        return userVipType == 1 || userVipType == 2 || userVipType == 3;
    }
}
