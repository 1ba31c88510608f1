// Stand-in for Huawei HMS's PayResultInfo: the outcome of the payment page.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    private int returnCode;
    private String errMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
