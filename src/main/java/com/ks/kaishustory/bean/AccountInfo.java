/*
 * Holds a list of accounts plus two day counts, allowChangeSurplusDays and changeAccountLimitDays,
 * read through plain getters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class AccountInfo implements Serializable {
    /**
     * Stays null unless filled, so getAccounts can return null and callers should check before
     * iterating.
     */
    public List<AccountInfo.AccountsBean> accounts;
    public int allowChangeSurplusDays;
    public int changeAccountLimitDays;

    public List<AccountInfo.AccountsBean> getAccounts() {
        return accounts;
    }

    public int getAllowChangeSurplusDays() {
        return allowChangeSurplusDays;
    }

    public int getChangeAccountLimitDays() {
        return changeAccountLimitDays;
    }

    /**
     * One entry of the accounts list: loginName, loginType and loginTypeDesc, each with a getter.
     */
    public static class AccountsBean implements Serializable {
        public String loginName;
        public String loginType;
        public String loginTypeDesc;

        public String getLoginName() {
            return loginName;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getLoginTypeDesc() {
            return loginTypeDesc;
        }
    }
}
