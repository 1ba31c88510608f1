/*
 * Callback from MemberUtils.refreshMemberInfo after member data is reloaded.
 */
package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.vip.UserVip;

/**
 * 会员信息刷新完成
 */
public interface MemberBeanInfoLisenter {

    /**
     * userVip can be null when no user or VIP data is present.
     */
    void onMemberInfo(UserVip userVip);
}
