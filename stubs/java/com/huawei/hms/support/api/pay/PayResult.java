// Stand-in for Huawei HMS's PayResult: the answer to a payment request.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class PayResult extends Result {
}
