/*
 * Optionally carries a VipPackageBean. The no-argument constructor leaves vipPackageBean null, so
 * readers must check it before use.
 */
package com.ks.kaishustory.event.vip;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;

public class MemberPayCancelEvent {
    public MemberOpenPageBean.VipPackageBean vipPackageBean;

    public MemberPayCancelEvent() {
    }

    public MemberPayCancelEvent(MemberOpenPageBean.VipPackageBean vipPackageBean) {
        this.vipPackageBean = vipPackageBean;
    }
}
