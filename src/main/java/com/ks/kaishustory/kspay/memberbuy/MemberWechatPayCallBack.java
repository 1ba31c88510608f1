/*
 * Declares the hook that MemberBuyWechatPayMethod.pay calls with the package, the non-null
 * response, the channel and the IWXAPI it already checked.
 */
package com.ks.kaishustory.kspay.memberbuy;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class MemberWechatPayCallBack extends AbstractPayCallBack {
    public abstract void memberWechatPayCallBack(MemberOpenPageBean.VipPackageBean vipPackageBean, MemberBuyParamData paymentParamBean, String payChannel, IWXAPI iwxapi);
}
