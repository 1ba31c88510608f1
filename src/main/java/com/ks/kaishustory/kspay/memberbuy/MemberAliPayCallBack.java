/*
 * Declares the hook that MemberBuyAliPayMethod.pay calls with the server's purchase parameters,
 * the chosen package and the channel after a successful request.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberAliPayCallBack extends AbstractPayCallBack {
    public abstract void memberAliPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel);
}
