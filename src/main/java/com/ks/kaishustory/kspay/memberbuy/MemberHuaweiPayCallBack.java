/*
 * Declares the hook that MemberBuyHuaWeiPayMethod.pay calls with the activity, the non-null server
 * response, the chosen package and the payment channel.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class MemberHuaweiPayCallBack extends AbstractPayCallBack {
    public abstract void memberHuaweiPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel);
}
