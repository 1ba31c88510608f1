// Stand-in for Huawei HMS's HuaweiPay (billing). HMS isn't on this device: a payment request is
// refused, and a payment page's result reads as unpaid unless it carries a return code (as a
// test's own intent may).
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {

    public static final Api<Void> PAY_API = new Api<>("HuaweiPay.API");

    public static class HuaweiPayApi {

        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            PayResult result = new PayResult();
            result.setStatus(Status.FAILURE);
            return new PendingResult<>(result);
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            PayResultInfo info = new PayResultInfo();
            info.setReturnCode(data == null ? -1 : data.getIntExtra("returnCode", -1));
            info.setErrMsg(data == null ? "no result" : data.getStringExtra("errMsg"));
            return info;
        }
    }
}
