/*
 * Base class for payment channel classes, holding shared pay-type codes, status codes and a
 * per-instance guard against repeated pay calls.
 */
package com.ks.kaishustory.kspay.inter;

import android.content.Context;

/**
 * 支付方法类
 * 快速点击限制时间处理
 *
 */

public abstract class AbstractKsPayMethod {

    protected final int OPPO_PAY_TYPE = 12;

    protected final int WECHAT_PAY_TYPE = 1;

    protected final int KB_PAY_TYPE = 4;

    protected final int ALI_PAY_TYPE = 2;

    protected final int HUAWEI_PAY_TYPE = 8;

    protected final int CMB_PAY_TYPE = 14;

    protected static final int SDK_PAY_FLAG = 1;

    protected static final int KBPAYSTATUS_PAYOK2 = 2;

    protected final int KBPAYSTATUS_NOTENOUGH_2 = -2;

    protected static final int KBPAYSTATUS_PAYING3 = 3;

    protected static final int KBPAYSTATUS_PAYERROR5 = 5;

    private long lastPayTime;

    public Context mContext;

    /**
     * 快速支付判断
     * @return 距上次支付不足限制时间时返回true
     */
    protected boolean isFastPay(){
        long currentTime =System.currentTimeMillis();
        // Example: the last accepted call was at 10000 ms and a call comes at 15000, a gap of
        // 5000, so it is blocked and the stamp is kept. At 18001 the gap is 8001, so the call
        // passes and re-stamps. A zero or negative gap, as when the clock moves back, also passes.
        if(currentTime - lastPayTime > 0 && currentTime - lastPayTime < 8000){
            //限制快速点击时间为8000毫秒
            return true;
        }
        lastPayTime = currentTime;
        return false;
    }
}
