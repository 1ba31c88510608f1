/*
 * Pay result event that interprets an integer error code.
 */
package com.ks.kaishustory.event;

public class H5PayFinishEvent {
    private int errCode;

    public H5PayFinishEvent(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Code 0 means finished and -1 means failed; any other code, such as -2, counts as neither.
     */
    public boolean isPayFinish() {
        return errCode == 0;
    }

    public boolean isPayFailed() {
        return errCode == -1;
    }

    public String getMessage() {
        if (errCode == 0) {
            return "支付成功";
        }
        // For example, -2 gives "支付取消", while -1 or any other non-zero code gives "支付失败".
        return errCode == -2 ? "支付取消" : "支付失败";
    }
}
