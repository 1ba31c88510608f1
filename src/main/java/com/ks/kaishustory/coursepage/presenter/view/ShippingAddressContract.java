/*
 * Contract for shipping addresses, split into several views that share a dialog-hiding callback,
 * served by one presenter for listing, saving, updating, fetching the default address and tracking
 * logistics.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import android.content.Context;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;

/**
 * 收货地址：列表、新增、修改、默认地址、物流信息
 */
public interface ShippingAddressContract {

    interface BaseView {
        void hideDialog();
    }

    /**
     * The position argument lets the view update the matching row of its address list.
     */
    interface SelectView extends BaseView {
        void refreshAddressInfo(int position, MyAddressInfo myAddressInfo);

        void showNetErrorPage();
    }

    interface VerifyView extends BaseView {
        void refreshMyAddress(MyAddressInfo.MyAddress myAddress);

        /**
         * Receives the address id returned after a save, so the caller can refer to the newly
         * saved record.
         */
        void refreshSaveAddressResult(String addrId);
    }

    interface EditView extends BaseView {
        void refreshUpdateMyAddressSuccess();
    }

    interface LogisticsView extends BaseView {
        void refreshLogisticsInfo(MyLogisticsInfo logisticsInfo);

        void showErrorPage();
    }

    interface Presenter {
        /**
         * Every method takes a Context, which the implementation can use to tie its requests to
         * the screen.
         */
        void queryMyAdressList(Context context, int page, int pageSize);

        void saveMyAddressInfo(Context context, MyAddressInfo.MyAddress myAddress);

        void updateMyAddressInfo(Context context, MyAddressInfo.MyAddress myAddress);

        void queryDefaultMyAddressInfo(Context context);

        void queryLogisticsInfo(Context context, String logisticsNum, String orderId);
    }
}
