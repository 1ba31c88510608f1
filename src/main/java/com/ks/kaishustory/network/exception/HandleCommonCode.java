/*
 * Turns a raw HTTP response into an Observable: a PublicUseBean whose error code is -1 or 4001
 * posts a ToastEvent on the bus and becomes an error, while any other value passes through
 * unchanged. One shared instance is built lazily by the holder class.
 */
package com.ks.kaishustory.network.exception;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ToastEvent;
import com.ks.kaishustory.utils.BusProvider;

import io.reactivex.Observable;

/**
 * 在最外层处理PublicUseBean的错误码，其中错误码-1和4001交给这层
 */
public class HandleCommonCode {

    public static HandleCommonCode getInstance() {
        return SingletonHolder.S_INSTANCE;
    }

    private static class SingletonHolder {
        private static final HandleCommonCode S_INSTANCE = new HandleCommonCode();
    }

    /**
     * 对Http请求返回的数据进行统一处理 -1、4001错误统一Toast提示消息
     *
     * @param action       接口名，随Toast事件一起发出
     * @param baseResponse 请求返回的数据
     * @return 错误码为-1、4001时返回错误，否则原样返回数据
     */
    public Observable handle(String action, Object baseResponse) {
        if (baseResponse instanceof PublicUseBean) {
            PublicUseBean response = (PublicUseBean) baseResponse;
            switch (response.errCode()) {
                case -1:
                case 4001:
                    BusProvider.getInstance().post(new ToastEvent(response.message(), action));
                    // Both codes become an ApiException with code -1; for example, errCode 4001
                    // still produces code -1.
                    return Observable.error(new ApiException(-1, response.message()));

            }
            return Observable.just(response);
        }
        return Observable.just(baseResponse);
    }
}
