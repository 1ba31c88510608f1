/*
 * Runs every call on a dynamic proxy through to a target object, and flat-maps any Observable the
 * target returns through HandleCommonCode, using the method name as the action.
 */
package com.ks.kaishustory.proxy;

import com.ks.kaishustory.network.exception.HandleCommonCode;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理Retrofit生成的接口：每个返回Observable的请求先经过HandleCommonCode统一处理错误码
 */
public class ProxyHandler implements InvocationHandler {

    private final Object mProxyObject;

    public ProxyHandler(Object proxyObject) {
        mProxyObject = proxyObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared on Object, such as equals, hashCode and toString, go straight to the
        // target without the Observable wrapping.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(mProxyObject, args);
        }
        Object result;
        try {
            result = method.invoke(mProxyObject, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception instead of the reflection wrapper, so callers
            // see the real failure type.
            throw e.getCause();
        }
        if (result instanceof Observable) {
            final String action = method.getName();
            // Each emitted response is replaced by the Observable the handler returns for it. A
            // result that is not an Observable, including null, is returned unchanged.
            return ((Observable<Object>) result).flatMap(response -> HandleCommonCode.getInstance().handle(action, response));
        }
        return result;
    }
}
