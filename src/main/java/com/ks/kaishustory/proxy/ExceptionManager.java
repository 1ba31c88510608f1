/*
 * Holds one shared, lock-guarded set of exception types being handled; remove drops a type so that
 * type can be handled again.
 */
package com.ks.kaishustory.proxy;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录正在处理的异常类型，同一类异常处理完(页面关闭)之前不重复处理
 */
public class ExceptionManager {

    private static final ExceptionManager INSTANCE = new ExceptionManager();

    private final Set<Class<? extends Throwable>> mHandling = new HashSet<>();

    public static ExceptionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void remove(Class<? extends Throwable> clazz) {
        mHandling.remove(clazz);
    }
}
