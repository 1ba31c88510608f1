/*
 * Sends payment-related requests for a logged-in user and routes each reply: album subscribe and
 * cancel results become toasts, while the Fudai info, pay status and camp product results go to
 * the view's refresh callbacks. Every method first checks UserInfoCenterBridge.isLogined() and
 * silently does nothing when it is false, so the view gets no callback in that case. Each request
 * is composed with the calling activity's bindToLifecycle(), so its result is tied to that
 * activity's lifecycle rather than outliving it.
 */
package com.ks.kaishustory.wxapi.protocal;

import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.protocal.contract.PaymentContract;
import com.ks.userinfocenter.UserInfoCenterBridge;

public class PaymentPresenter implements PaymentContract.Presenter {
    /**
     * May be null if the constructor was given null; every callback that reaches it checks for
     * that before use.
     */
    private final PaymentContract.View mView;
    /**
     * Created once per presenter in the constructor; all five requests go through it.
     */
    private PaymentService mService;

    public PaymentPresenter(PaymentContract.View view){
        mView = view;
        mService = new PaymentServiceImpl();
    }

    @Override
    public void subscribeAlbum(KSAbstractActivity activity, int albumId) {
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        mService.subscribeAlbum(albumId)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(publicUseBean -> {
                    // Only errcode 0 counts as success; any other code goes to the else branch,
                    // which shows "code:message" and uses the default text when errmsg is empty,
                    // e.g. errcode 1 with an empty errmsg shows "1:订阅失败".
                    if (publicUseBean != null && publicUseBean.errcode == 0) {
                        ToastUtil.showMessage("订阅成功");
                    } else {
                        String errmsg = TextUtils.isEmpty(publicUseBean.errmsg) ? "订阅失败" : publicUseBean.errmsg;
                        ToastUtil.showMessage(publicUseBean.errcode + ":" + errmsg);
                    }
                }, throwable -> {
                    // Errors from the stream land here and show only the generic failure text,
                    // with no code.
                    ToastUtil.showMessage("订阅失败");
                });
    }

    @Override
    public void cancelSubscribeAblum(KSAbstractActivity activity, int albumId) {
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        mService.cancelSubscribeAblum(albumId)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(publicUseBean -> {
                    // Same rule as subscribeAlbum: only errcode 0 is success, otherwise
                    // "code:message" with "取消失败" as the fallback text.
                    if (publicUseBean != null && publicUseBean.errcode == 0) {
                        ToastUtil.showMessage("取消成功");
                    } else {
                        String errmsg = TextUtils.isEmpty(publicUseBean.errmsg) ? "取消失败" : publicUseBean.errmsg;
                        ToastUtil.showMessage(publicUseBean.errcode + ":" + errmsg);
                    }
                }, throwable -> {
                    ToastUtil.showMessage("取消失败");
                });
    }

    @Override
    public void queryFudaiInfo(KSAbstractActivity activity,String productId){
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        mService.queryFudaiInfo(productId)
                .compose(activity.<HomeUfoBean>bindToLifecycle())
                .subscribe(bean -> {
                    if (null != mView){
                        mView.refreshFudaiInfo(bean);
                    }
                }, throwable -> {
                    // Failures are only logged; the view is not told, so it keeps whatever it
                    // showed before.
                    throwable.printStackTrace();
                });
    }

    @Override
    public void queryPayStatus(KSAbstractActivity activity,boolean isShowLoading,final String orderNo, int from,boolean showResult) {
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        mService.queryPayStatus(isShowLoading,orderNo, from)
                .compose(activity.<PublicStatusBean>bindToLifecycle())
                .subscribe(payStatusBean -> {
                    if (null != mView){
                        // showResult is passed through untouched for the view to act on, while
                        // isShowLoading went only to the service call.
                        mView.refreshPauResult(payStatusBean,showResult);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void queryCampProductInfo(KSAbstractActivity activity, String productId) {
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        mService.queryCampProductInfo(productId)
                .compose(activity.<PayResultCampInfo>bindToLifecycle())
                .subscribe(campInfo -> {
                    if (null != mView){
                        mView.refreshCampProductInfo(campInfo);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
