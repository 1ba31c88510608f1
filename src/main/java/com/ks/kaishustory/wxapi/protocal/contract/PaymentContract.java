/*
 * Pairs the payment screen's view callbacks with the presenter's requests: an activity calls a
 * Presenter method, and the presenter, once its service call succeeds, hands the result back
 * through the matching View refresh method. Album subscribe and cancel have no View callback,
 * since their results are shown as toasts.
 */
package com.ks.kaishustory.wxapi.protocal.contract;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

public interface PaymentContract{
    interface View{
        void refreshPauResult(final PublicStatusBean payStatusBean,boolean showResult);
        void refreshCampProductInfo(PayResultCampInfo campInfo);
        void refreshFudaiInfo(HomeUfoBean bean);
    }

    interface Presenter{
        void subscribeAlbum(KSAbstractActivity activity, int albumId);
        /**
         * 取消某个故事/专辑的订阅
         * @param albumId  专辑id
         */
        void cancelSubscribeAblum(KSAbstractActivity activity, int albumId);
        void queryFudaiInfo(KSAbstractActivity activity,String productId);
        void queryPayStatus(KSAbstractActivity activity,boolean isShowLoading,final String orderNo, int from, boolean showResult);
        void queryCampProductInfo(KSAbstractActivity activity, String productId);
    }
}
