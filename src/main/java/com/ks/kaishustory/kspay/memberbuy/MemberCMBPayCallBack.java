/*
 * Declares the hook that MemberBuyCmbPayMethod.pay calls, but only for a response whose
 * clientparam is set, passing activity, parameters, package and channel.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberCMBPayCallBack extends AbstractPayCallBack {
    public abstract void memberCMBPayCallBack(Activity activity, MemberBuyParamData memberBuyParamData , MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel);
}
