/*
 * Handles the result of one asynchronous load for a shipping-address edit fragment. Success and
 * error both dismiss its loading dialog, and only success refills the fragment's UI.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class FillAddressObserver implements SingleObserver<Object> {

    final ShippingAddressEditFragment mShippingAddressEditFragment;

    FillAddressObserver(ShippingAddressEditFragment edit) {
        mShippingAddressEditFragment = edit;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object o) {
        mShippingAddressEditFragment.dismissLoadingDialog();
        // The refill is skipped when the fragment has no activity or its activity is finishing, so
        // the views of a closing screen are never touched.
        if (mShippingAddressEditFragment.getActivity() != null && !mShippingAddressEditFragment.getActivity().isFinishing()) {
            mShippingAddressEditFragment.fillUI();
        }
    }

    /**
     * On error the loading dialog is dismissed.
     */
    @Override
    public void onError(Throwable e) {
        mShippingAddressEditFragment.dismissLoadingDialog();
    }
}
