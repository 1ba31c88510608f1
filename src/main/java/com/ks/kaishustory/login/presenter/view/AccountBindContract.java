package com.ks.kaishustory.login.presenter.view;

import com.ks.kaishustory.bean.AccountInfo;

/**
 * Contract between the account-binding screen and its presenter.
 */
public interface AccountBindContract {

    interface AccountBindView{

        void showLoadingDlg();

        void closeLoadingDlg();

        void onBindSuccess();

        void onBindError(String errMsg);

        void onCheckBindConditionSuccess(String phone, String smsCode);

        /**
         * Default no-op bodies, so views without a bind list or bind-info refresh need not
         * override them.
         */
        default void onGetBindListSuccess(AccountInfo accountInfo) {
        }

        void logOut(String text);

        default void updateBindInfo() {

        }


    }

    interface AccountBindPresenter{
        /**
         * 绑定账号
         * @param phone 手机号
         * @param smsCode 验证码
         */
        void bindAccount(String phone, String smsCode);

        void weChatBind();

        /**
         * 验证更换账号规则
         */
        void verifyChangeBindCondition();

        void bindHuawei();
    }

}
