/*
 * Loads a system album and manages the user's want-to-listen mark for it. KaishuService supplies
 * the album and HomeCommonService the mark. All three mark calls send the master user id, an empty
 * second argument and the album id as a string. A successful add or remove sends the new state to
 * the view before the success callback; server refusals and failures are shown as toasts.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.presenter.view.SystemAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 系统专辑：专辑详情和“想听”状态
 */
public class SystemAblumPresenter extends BasePresenter<SystemAblumView> {
    private final HomeCommonService mCommonService;
    private final KaishuService mKaishuService;

    public SystemAblumPresenter(LifecycleProvider lifecycleProvider, SystemAblumView view) {
        super(lifecycleProvider, view);
        mCommonService = new HomeCommonServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestAblumList(int ablumId) {
        // When offline, onNetworkError is called and nothing is sent. Request failures go to
        // onLoadFail.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mKaishuService.getSystemAblumBeanByAblumId(ablumId))
                .subscribe(ablumBean -> mView.onLoadSuccess(ablumBean), throwable -> mView.onLoadFail());
    }

    @SuppressLint("CheckResult")
    public void getCollections(AblumBean ablumBean) {
        // Nothing happens for a null album or a guest, so the view keeps whatever mark it shows.
        if (ablumBean == null || !isLogined()) {
            return;
        }
        // A null reply counts as not marked; for example, exist == null gives false.
        bindLifecycleSchedulers(mCommonService.queryDesiredStatus(UserInfoCenterBridge.getMasterUserId(), "", String.valueOf(ablumBean.getAblumid())))
                .subscribe(exist -> mView.onWantoToListenStatus(exist != null && exist.isExist), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void toLike(AblumBean ablumBean) {
        // These write paths use the network check that shows a tip, while the read path uses the
        // silent one.
        if (ablumBean == null || !isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mCommonService.addDesiredToList(UserInfoCenterBridge.getMasterUserId(), "", String.valueOf(ablumBean.getAblumid())))
                .subscribe(result -> {
                    // The mark changes only when isOK() is true. A non-OK reply shows its message
                    // as a toast, and a null reply does nothing.
                    if (result != null && result.isOK()) {
                        mView.onWantoToListenStatus(true);
                        mView.onWantoListenSuccess();
                    } else if (result != null) {
                        ToastUtil.showMessage(result.message());
                    }
                }, throwable -> {
                    // Any request error shows this fixed message, and the mark stays as it was.
                    ToastUtil.showMessage("添加想听失败，请稍后重试");
                });
    }

    @SuppressLint("CheckResult")
    public void toUnLike(AblumBean ablumBean) {
        if (ablumBean == null || !isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mCommonService.removeDesiredFromList(UserInfoCenterBridge.getMasterUserId(), "", String.valueOf(ablumBean.getAblumid())))
                .subscribe(result -> {
                    // Mirrors toLike: the state becomes false before the cancel callback, and only
                    // an OK reply changes it.
                    if (result != null && result.isOK()) {
                        mView.onWantoToListenStatus(false);
                        mView.onCancelWantoToListenSuccess();
                    } else if (result != null) {
                        ToastUtil.showMessage(result.message());
                    }
                }, throwable -> {
                    ToastUtil.showMessage("取消想听失败，请稍后重试");
                });
    }
}
