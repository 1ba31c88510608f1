/*
 * Groups the views and presenters for binding a mobile number or WeChat and then claiming a gift.
 * Both presenter interfaces extend the empty IBindBasePresenter, so code can hold either one
 * through that shared type. BindMobileView must implement the loading dialog, countdown and
 * code-sent callbacks. Its flag setters and its bind, change, condition-check, logout and gift
 * callbacks default to doing nothing. BindWxView requires only onGainGiftSuccess.
 */
package com.ks.kaishustory.login.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.trello.rxlifecycle2.LifecycleProvider;

public interface BindObtainContract {

    interface IBindBasePresenter {

    }

    interface BindMobileView {

        void showLoadingDlg();

        void closeLoadingDlg();

        default void setHasSendVerifyCode(boolean hasSend){

        }

        default void setTimerOverFlag(boolean timerTick) {

        }

        /**
         * The tick callback receives the remaining time in milliseconds. Both countdown callbacks
         * are required, unlike the flag setters above them.
         */
        void onTimerTick(long millisUntilFinished);
        void onTimerFinish();

        void onVerifyCodeSent();

        void onVerifyCodeSentError(String errMsg);

        default void onBindPhoneSuccess(PublicUseBean result) {
        }

        default void onBindPhoneError(PublicUseBean result) {

        }

        default void logOut(String text){}

        default void onChangeAccountSuccess() {

        }

        default void onCheckBindConditionSuccess(String phone, String smsCode) {
        }

        default void onGainGiftSuccess(GainedGiftBean gainedGiftBean) {
        }
    }


    interface BindWxView {
        void onGainGiftSuccess(GainedGiftBean gainedGiftBean);
    }

    interface IBindMobilePresenter extends IBindBasePresenter {

        /**
         * 获取验证码
         *
         * @param phone
         */
        void checkAndSendVerifyCode(String phone);

        void bindAccount(String userId, String type, String number, String bindScene);

        /**
         * 修改账号
         * @param phone
         * @param smsCode
         */
        void changeAccount(String phone,String smsCode);

        /**
         * 更换账号规则验证
         * @param userId
         * @param smsCode
         * @param mobile
         */
        void checkBindCondition(String userId, String smsCode,String mobile);

        /**
         * 领取礼包
         * @param provider
         * @param giftId
         */
        void gainGift(LifecycleProvider<GainedGiftBean> provider, int giftId, int giftType);

    }

    /**
     * Its gainGift takes a raw LifecycleProvider and a whole BindInfo. The mobile presenter's
     * gainGift instead takes a provider typed to GainedGiftBean and the gift id and gift type as
     * separate ints.
     */
    interface IBindWxPresenter extends IBindBasePresenter {

        /**
         * 领取礼包
         * @param provider
         * @param bindInfo
         */
        void gainGift(LifecycleProvider provider, BindInfo bindInfo);
    }


}
