package com.ks.kaishustory.login.service;

import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.data.bean.LoginRequestBean;

import io.reactivex.Observable;

/**
 * Login and binding requests. Some methods return the bare result type. Others return the
 * PublicUseBean wrapper, which the caller must inspect itself.
 */
public interface MainLoginService {

    /**
     * 获取首页弹窗信息
     * @return
     */
    Observable<BindPhoneInfo> getHomeDialogBindInfo();

    /**
     * 获取绑定领取信息
     * @return
     */
    Observable<BindInfo> getBindObtainInfo();

    /**
     * 手机登录
     * @param phone 手机号
     * @param code 验证码
     * @return
     */
    Observable<PublicUseBean<MasterUser>> loginByMobile(String phone, String code, String birthday, String gender);

    /**
     * 获取验证码
     * @param phone 手机号
     * @return
     */
    Observable<CommonResultBean> getValidateCode(String phone);

    /**
     * 获取登录提示语
     * @return
     */
    Observable<LoginTypeBeanData> getLoginTip(int type);

    /**
     * 微信登录
     * @param weixin
     * @return
     */
    Observable<PublicUseBean<MasterUser>> loginByWeixin(LoginformParamWeixin weixin);

    /**
     * Returns the PublicUseBean wrapper. The caller reads the CheckLoginResult and any error from
     * it.
     */
    Observable<PublicUseBean<CheckLoginResult>> checkLogin(LoginRequestBean bean);

    /**
     * Huawei login, returning the same wrapper shape as WeChat login.
     */
    Observable<PublicUseBean<MasterUser>> loginByHuawei(LoginformParamHuawei huawei);

    /**
     * 绑定
     * @param userId 用户ID，为空时不传
     * @param type 绑定类型
     * @param number 绑定账号
     * @param bindScene 绑定场景
     * @return
     */
    Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(String userId, String type, String number, String bindScene);

    /**
     * 解绑
     * @param unBindType 解绑方式
     * @param phone 手机号
     * @param smsCode 验证码
     * @return
     */
    Observable<BindOrUnBindResult> unBindAccount(int unBindType, String phone, String smsCode);

    /**
     * 更换手机号
     * @param phone 手机号
     * @param smsCode 验证码
     * @return
     */
    Observable<CommonResultBean> changeAccount(String phone, String smsCode);

    /**
     * 获取已绑定的信息
     * @return
     */
    Observable<AccountInfo> getBindedAccountInfo();

    /**
     * 验证验证码是否正确
     * @param phone 手机号
     * @param smsCode 验证码
     * @return
     */
    Observable<CommonResultBean> checkValidateCode(String phone, String smsCode);

    /**
     * 验证账号更换规则
     * @param userId 用户ID
     * @param phone 手机号
     * @param bindType 校验类型
     * @param smsCode 验证码
     * @return
     */
    Observable<CommonResultBean> checkBindCondition(String userId, String phone, String bindType, String smsCode);

    /**
     * 领取礼包
     * @param giftType 礼包类型
     * @param productId 礼包商品ID
     * @return
     */
    Observable<GainedGiftBean> obtainGift(int giftType,int productId);
}
