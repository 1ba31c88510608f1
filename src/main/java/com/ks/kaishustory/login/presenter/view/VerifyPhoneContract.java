/*
 * Defines the callbacks that VerifyPhonePresenterImpl drives. A code check ends in
 * onCodeVerifySuccess or onCodeVerifyErr, and an unbind ends in onUnbindSuccess, onUnbindError or
 * logOut; those last three default to no-ops. onUnbindError receives either the server's message
 * or a fixed failure text.
 */
package com.ks.kaishustory.login.presenter.view;

public interface VerifyPhoneContract {

    interface VerifyPhoneView {

        void showLoadingDlg();

        void closeLoadingDlg();

        /**
         * 验证通过
         */
        void onCodeVerifySuccess();

        /**
         * 验证失败
         */
        void onCodeVerifyErr();

        /**
         * 解绑成功
         */
        default void onUnbindSuccess() {

        }

        /**
         * 解绑失败
         */
        default void onUnbindError(String errMsg){}

        default void logOut(String text){}

    }

    interface VerifyPhonePresenter {

        /**
         * 验证验证码
         * @param phone 手机号
         * @param smsCode 验证码
         */
        void checkValidateCode(String phone, String smsCode);

        /**
         * 解绑
         * @param unBindType 解绑方式
         */
        void unBindAccount(int unBindType,String phone, String smsCode);

    }

}
