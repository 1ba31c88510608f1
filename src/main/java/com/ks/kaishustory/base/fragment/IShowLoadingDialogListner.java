/*
 * Show and hide pair for a loading indicator, implemented by AbstractFatherFragment.
 */
package com.ks.kaishustory.base.fragment;

public interface IShowLoadingDialogListner {
    void showLoadingDialog();

    void dismissLoadingDialog();
}
