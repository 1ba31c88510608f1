/*
 * Unwraps a PublicUseBean stream into its result via flatMap, turning each non-zero error code or
 * missing result into an ApiException error.
 */
package com.ks.kaishustory.network.response;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * 统一处理接口返回：errcode不为0时以ApiException(errcode, errmsg)结束；
 * 成功时把result交给下游，没有result时以错误码0结束(不提示)
 */
public class CustomResponseTransformer {

    public static <T> ObservableTransformer<PublicUseBean<T>, T> handleResult() {
        // flatMap lets each response become either one value or an error; for example errCode 5
        // ends the stream with ApiException(5, message) and no result is emitted.
        return upstream -> upstream.flatMap(response -> {
            if (response.errCode() != 0) {
                return Observable.<T>error(new ApiException(response.errCode(), response.message()));
            }
            if (response.result == null) {
                return Observable.<T>error(new ApiException(0, response.message()));
            }
            return Observable.just(response.result);
        });
    }
}
