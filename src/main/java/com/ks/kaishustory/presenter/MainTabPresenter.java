/*
 * Contract for the main tab screen's startup and background work: device and relogin checks,
 * version update, push binding, play bar setup, red dot, message and icon requests, gift windows
 * and cleanup.
 */
package com.ks.kaishustory.presenter;

import com.ks.kaishustory.bean.ReddotStateInfo;

/**
 * isNeedShowGetGiftTip is the only method that returns a value; each other method starts its own
 * work and reports any result through the view.
 */
public interface MainTabPresenter {
    /**
     * 检查是否登录设备超限
     */
    void deviceLimitLoginAgainIfLogined();
    /**
     * 初始化日志服务
     */
    void initAnalyService();

    /**
     * 更新版本或者安装应用
     */
    void updateVersionFromServer();

    /**
     * 绑定推送
     */
    void bindJpushDevice();

    /**
     * HMS Agent 服务初始化
     */
    void HMSAgentConnect();

    /**
     * 首次初始化播放条
     */
    void firstInitPlayBarIconAndName();

    /**
     * 是否需要显示新人红包图标
     * @param isCountP 是否计入进入首页的次数
     */
    boolean isNeedShowGetGiftTip(boolean isCountP);

    /**
     * 销毁界面
     */
    void destroy();

    /**
     * 请求小红点状态数据
     */
    void requestRedDotState();

    /**
     * 更新首页Icon
     */
    void updateHomeIconFromNet();

    /**
     * 处理第一个Activity传来的跳转
     */
    void jumpInfoFromFirstActivity();

    /**
     * 日常活跃统计
     */
    void dailyLivingStatisticsPoint();

    /**
     * 展示绑定成功后兑换礼品的弹窗
     */
    void showBindObtainGiftActivity();

    /**
     * 需要的请求消息
     * @param couponCount 优惠券状态
     */
    void requestMessageCount(ReddotStateInfo.CouponStateInfo couponCount);

    /**
     * 请求会员续费弹窗
     */
    void requestMemberReNewDialog();

    /**
     * 检查是否需要重登
     */
    void checkNeedRelogin();
}
