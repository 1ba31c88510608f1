/*
 * Builds a WeChat PayReq from the server's prepay parameters and sends it through the given
 * IWXAPI. This method does not wait for a result. The details the result screen needs travel in
 * extData as one semicolon-separated string.
 */
package com.ks.kaishustory.kspayimpl.productbuy;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayCallBack;
import com.ks.kaishustory.utils.CommonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 商品微信支付：结果由 WXPayEntryActivity 按 extData 处理
 */
public class ProductWechatPayCallBackImpl extends ProductWechatPayCallBack {

    @Override
    public void productWechatPayCallBack(CommonProductsBean bean, WePayParamData data, int quantify, double giftNum, int addr, String pa, boolean uoMonthlyFee, IWXAPI iwxapi) {
        if (bean == null || data == null || data.clientparam == null || iwxapi == null) {
            return;
        }
        // Each signed field is copied unchanged from the server's clientparam.
        PayReq req = new PayReq();
        req.appId = data.clientparam.appid;
        req.partnerId = data.clientparam.partnerid;
        req.prepayId = data.clientparam.prepayid;
        req.nonceStr = data.clientparam.noncestr;
        req.timeStamp = data.clientparam.timestamp;
        req.packageValue = data.clientparam.packagee;
        req.sign = data.clientparam.sign;
        // 名称;金额;订单号;商品id;是否充值;来源（3 为送礼）
        req.extData = bean.getProductname() + ";" + CommonUtils.getNewFormatDouble1204(bean.getRealityprice() * Math.max(addr, 1) - giftNum)
                + ";" + data.clientparam.orderno + ";" + bean.getProductid() + ";0;" + (addr > 0 ? 3 : 0);
        // The extData fields are joined by ';' in a fixed order. For example, product "Story" with
        // id 7, order A1 and addr 0 gives "Story;<amount>;A1;7;0;0", and addr 2 ends in ";0;3".
        iwxapi.sendReq(req);
    }
}
