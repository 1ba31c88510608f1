/*
 * Copies the three fields of a result map into strings by key. Other keys are ignored, and a null
 * map or an absent key leaves the field null.
 */
package com.ks.kaishustory.wxapi.protocal;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals also copes with a null key in the map, which matches none of the three
        // names.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Example: status "x", memo "m" and result "r" give resultStatus={x};memo={m};result={r},
        // with null printed for an absent field.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
