/*
 * Base for presenters that hold a view and a lifecycle provider and give subclasses shared network
 * and login checks, plus a helper that applies the shared schedulers bound to that provider.
 * Subclasses should use the two-argument constructor, because the no-argument one leaves
 * lifecycleProvider and mView null.
 */
package com.ks.kaishustory.presenter;

import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.BaseView;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

/**
 *
 * @param <T>:View
 */

public class BasePresenter<T extends BaseView> {

    /**
     * Handed to the shared schedulers in bindLifecycleSchedulers, and null when the no-argument
     * constructor was used.
     */
    public LifecycleProvider<?> lifecycleProvider;
    public T mView;

    public BasePresenter(){

    }
    public BasePresenter(LifecycleProvider lifecycleProvider, T mView){
        this.lifecycleProvider = lifecycleProvider;
        this.mView = mView;
    }


    /**
     * Does nothing here; subclasses can override it.
     */
    public void onDestory(){
    }

    /**
     * 是否有网的无Toast版
     */
    public boolean isNetworkAvailableNoTip() {
        return CommonBaseUtils.isNetworkAvailableNoTip();
    }

    /**
     * 是否有网的有Toast版
     */
    public boolean isNetWorkAvailableWithTip() {
        return CommonBaseUtils.isNetworkAvailable();
    }

    /**
     * 是否登录了
     */
    public boolean isLogined() {
        return UserInfoCenterBridge.isLogined();
    }

    /**
     * 是否进入登录
     */
    public boolean isLoginAndJump() {
        // Unlike isLogined, a logged-out state also posts a SuspendLoginActivityEvent on the
        // shared bus before it returns false.
        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the shared schedulers bound to lifecycleProvider, so the subscription follows that
     * lifecycle.
     */
    public <E> Observable<E> bindLifecycleSchedulers(Observable<E> observable) {
        return observable
                .compose(CustomSchedulers.getInstance().applyDefaultBindLifecycleSchedulers(lifecycleProvider));
    }
}
