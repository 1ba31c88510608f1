package com.ks.kaishustory.constants;

/**
 * 全局常量
 */
public class GlobalConstant {

    /** 本地文件地址的前缀 */
    public static final String LOCAL_FILE = "file://";

    /** 登录用户资料的本地缓存文件名 */
    public static final String MASTER_FILE_NAME = "master_user";

    /** 推送通知的通知渠道 */
    public static final String NOTIFICATION_CHANNEL_ID_PUSH = "kaishu_push";

    /** 首页样式的设置项 */
    public static final String KEY_HOMELAYOUT = "key_homelayout";

    /** 4.8.0 版的版本号 */
    public static final int KAISHU_VERION_480 = 480;

    /** 当前的会员购买是否为预购礼包 */
    public static boolean isPerPack;
}
