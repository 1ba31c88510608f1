/*
 * Serves the shipping address pages: listing, saving and updating addresses, fetching the default
 * one and tracking a shipment. It holds a single BaseView, and each method acts only when that
 * view implements the sub-interface it reports to, returning silently otherwise. One presenter
 * therefore covers whichever page built it. Requests are bound to the context's lifecycle when the
 * context provides one, and every outcome hides the view's dialog first.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.presenter.view.ShippingAddressContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

public class ShippingAddressPresenter implements ShippingAddressContract.Presenter {

    private final ShippingAddressContract.BaseView mView;
    private final HomeWeikeService mService;

    public ShippingAddressPresenter(ShippingAddressContract.BaseView view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> bind(Context context, Observable<T> observable) {
        if (context instanceof LifecycleProvider) {
            return observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        return observable;
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMyAdressList(Context context, int page, int pageSize) {
        if (!(mView instanceof ShippingAddressContract.SelectView)) {
            return;
        }
        ShippingAddressContract.SelectView view = (ShippingAddressContract.SelectView) mView;
        bind(context, mService.queryMyAdressList(page, pageSize))
                .subscribe(info -> {
                    view.hideDialog();
                    // The page number goes back to the view together with the result.
                    view.refreshAddressInfo(page, info);
                }, throwable -> {
                    view.hideDialog();
                    view.showNetErrorPage();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveMyAddressInfo(Context context, MyAddressInfo.MyAddress myAddress) {
        // Nothing is sent for a null address or for a view that is not a VerifyView.
        if (!(mView instanceof ShippingAddressContract.VerifyView) || myAddress == null) {
            return;
        }
        ShippingAddressContract.VerifyView view = (ShippingAddressContract.VerifyView) mView;
        // The address is sent as a fastjson string. On success the view first gets the new addrId,
        // then the whole saved address.
        bind(context, mService.saveMyAddressInfo(JSON.toJSONString(myAddress)))
                .subscribe(saved -> {
                    view.hideDialog();
                    view.refreshSaveAddressResult(saved.addrId);
                    view.refreshMyAddress(saved);
                }, throwable -> {
                    view.hideDialog();
                    ToastUtil.showMessage("保存失败");
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateMyAddressInfo(Context context, MyAddressInfo.MyAddress myAddress) {
        if (!(mView instanceof ShippingAddressContract.EditView) || myAddress == null) {
            return;
        }
        ShippingAddressContract.EditView view = (ShippingAddressContract.EditView) mView;
        bind(context, mService.updateMyAddressInfo(JSON.toJSONString(myAddress)))
                .subscribe(result -> {
                    view.hideDialog();
                    // A non-OK result with an empty message hides the dialog and shows nothing
                    // else.
                    if (result != null && result.isOK()) {
                        view.refreshUpdateMyAddressSuccess();
                    } else if (result != null && !TextUtils.isEmpty(result.message())) {
                        ToastUtil.showMessage(result.message());
                    }
                }, throwable -> {
                    view.hideDialog();
                    ToastUtil.showMessage("保存失败");
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDefaultMyAddressInfo(Context context) {
        if (!(mView instanceof ShippingAddressContract.VerifyView)) {
            return;
        }
        ShippingAddressContract.VerifyView view = (ShippingAddressContract.VerifyView) mView;
        bind(context, mService.queryDefaultMyAddressInfo())
                .subscribe(result -> {
                    view.hideDialog();
                    // Not-OK, null and failed responses all reach refreshMyAddress as null, so the
                    // view hears back on each outcome.
                    view.refreshMyAddress(result != null && result.isOK() ? result.result() : null);
                }, throwable -> {
                    view.hideDialog();
                    view.refreshMyAddress(null);
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryLogisticsInfo(Context context, String logisticsNum, String orderId) {
        if (!(mView instanceof ShippingAddressContract.LogisticsView)) {
            return;
        }
        ShippingAddressContract.LogisticsView view = (ShippingAddressContract.LogisticsView) mView;
        bind(context, mService.queryLogisticsInfo(logisticsNum, orderId))
                .subscribe(result -> {
                    view.hideDialog();
                    // Any result that is not OK shows the error page, just like a failed request.
                    if (result != null && result.isOK()) {
                        view.refreshLogisticsInfo(result.result());
                    } else {
                        view.showErrorPage();
                    }
                }, throwable -> {
                    view.hideDialog();
                    view.showErrorPage();
                });
    }
}
