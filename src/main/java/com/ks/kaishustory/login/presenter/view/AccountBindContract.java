/*
 * Defines the view and presenter pair for binding accounts. The presenter starts a bind by type
 * and account, a WeChat or Huawei bind, or a check of the rules for changing a bound account. It
 * reports back through the view's dialog, bind, condition-check and logout callbacks.
 * onGetBindListSuccess and updateBindInfo have empty defaults, so a view may leave them out.
 */
package com.ks.kaishustory.login.presenter.view;

import com.ks.kaishustory.bean.AccountInfo;

public interface AccountBindContract {

    interface AccountBindView{

        void showLoadingDlg();

        void closeLoadingDlg();

        void onBindSuccess();

        void onBindError(String errMsg);

        void onCheckBindConditionSuccess(String bindAccount, String bindType);

        default void onGetBindListSuccess(AccountInfo accountInfo) {
        }

        void logOut(String text);

        default void updateBindInfo() {

        }


    }

    interface AccountBindPresenter{
        /**
         * 绑定账号
         * @param bindType
         * @param bindAccount
         */
        void bindAccount(String bindType, String bindAccount);

        void weChatBind();

        /**
         * 验证更换账号规则
         */
        void verifyChangeBindCondition();

        void bindHuawei();
    }

}
