/*
 * Maps the Alipay result status onto the member open result page. Status 6001 opens nothing, 9000
 * opens the page as a success, and every other status opens it as a failure. A paid order also
 * fires the Alipay refresh for the product and order unless datafrom is 3.
 */
package com.ks.kaishustory.kspayimpl.memberbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.memberbuy.MemberAliPayCallBack;
import com.ks.kaishustory.wxapi.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.protocal.AliPayResult;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.Map;

/**
 * 会员支付宝支付：payV2 在子线程里调用，结果回到主线程打开开通结果页
 */
public class MemberAliPayCallBackImpl extends MemberAliPayCallBack {
    /**
     * Static and bound to the main looper, so every instance posts its results back to the UI
     * thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void memberAliPayCallBack(Activity activity, MemberBuyParamData payParamData, MemberOpenPageBean.VipPackageBean vipPackageBean, String payChannel) {
        if (activity == null || payParamData == null || payParamData.clientparam == null || vipPackageBean == null) {
            return;
        }
        MemberBuyParamData.ClientParam param = payParamData.clientparam;
        new Thread(() -> {
            // Blocks until the Alipay SDK returns, which is why this runs on its own thread.
            Map<String, String> result = new PayTask(activity).payV2(param.order_info, true);
            AliPayResult payResult = new AliPayResult(result);
            mHandler.post(() -> {
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "6001")) {
                    return;
                }
                boolean ok = TextUtils.equals(resultStatus, "9000");
                // datafrom 3 skips the refresh, but the result page is opened either way.
                if (ok && param.datafrom != 3) {
                    PayEventFreshUtil.zhifubaoPayFresh(param.productid, param.orderno);
                }
                // Result code 4 is sent on success and 3 on failure, the same pair the K币 flow
                // uses.
                KsRouterHelper.memberOpenResult(0, vipPackageBean.getCardType(), vipPackageBean.getIsMonthly(), ok ? 4 : 3,
                        param.orderno, param.datafrom, "", false, String.valueOf(param.productid));
            });
        }).start();
    }
}
