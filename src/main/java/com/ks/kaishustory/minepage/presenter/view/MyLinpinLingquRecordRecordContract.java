/*
 * Pairs the claim-record view with its presenter. The presenter takes a context, an order number,
 * a page and a page size. The view exposes loading and network-layout toggles plus a page refresh
 * that receives the page number.
 */
package com.ks.kaishustory.minepage.presenter.view;

import android.content.Context;

import com.ks.kaishustory.bean.LingquRecordBeanData;

/**
 * 礼品卡领取记录
 */
public interface MyLinpinLingquRecordRecordContract {

    interface View {
        void showNetLayout();

        void hideNetLayout();

        void refreshData(int page, LingquRecordBeanData lingquRecordBeanData);

        void hideLoading();

        void showLoading();
    }

    interface Presenter {
        void getMyLipinLingquRecord(Context context, String orderNo, int page, int pageSize);
    }
}
