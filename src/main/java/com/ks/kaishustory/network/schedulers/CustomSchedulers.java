package com.ks.kaishustory.network.schedulers;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求的线程切换：在io线程请求，在主线程回调
 */
public class CustomSchedulers<T> {

    private static final CustomSchedulers INSTANCE = new CustomSchedulers();

    @SuppressWarnings("unchecked")
    public static <T> CustomSchedulers<T> getInstance() {
        return INSTANCE;
    }

    public <R> ObservableTransformer<R, R> applyDefaultSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 线程切换之外，随页面的生命周期结束订阅
     */
    public <R> ObservableTransformer<R, R> applyDefaultBindLifecycleSchedulers(LifecycleProvider lifecycleProvider) {
        return upstream -> {
            io.reactivex.Observable<R> observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            if (lifecycleProvider == null) {
                return observable;
            }
            return observable.compose(lifecycleProvider.<R>bindToLifecycle());
        };
    }

    /**
     * For the behaviour records' upload timer, whose interval runs on the thread it is subscribed on and holds it:
     * a thread of the io pool, so the shared computation threads stay free.
     */
    public Scheduler computation() {
        return Schedulers.io();
    }
}
