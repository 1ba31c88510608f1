/*
 * Routes straight to the member open result page, choosing the result code from the paystatus the
 * server returned. No activity is needed, so only the data, its client param and the package are
 * checked.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.app.Activity;

import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberKbPayCallBack;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * K币开通会员在下单时由服务端扣款：扣款失败时显示开通失败，否则开通结果页按订单号查询支付状态
 */
public class MemberKbPayCallBackImpl extends MemberKbPayCallBack {
    /**
     * The paystatus value that marks a failed K币 deduction.
     */
    private static final int KBPAYSTATUS_PAYERROR = 5;

    @Override
    public void memberKbPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel) {
        if (payParamData == null || payParamData.clientparam == null || vipPackageBean == null) {
            return;
        }
        MemberBuyParamData.ClientParam param = payParamData.clientparam;
        // paystatus 5 maps to result code 3 and any other value maps to 4; e.g. 5 gives 3, while 1
        // or 3 gives 4.
        KsRouterHelper.memberOpenResult(0, vipPackageBean.getCardType(), vipPackageBean.getIsMonthly(), param.paystatus == KBPAYSTATUS_PAYERROR ? 3 : 4,
                param.orderno, param.datafrom, "", false, String.valueOf(param.productid));
    }
}
