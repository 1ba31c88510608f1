/*
 * Runs three independent requests for naming a user-built album: fetching a next default name,
 * checking a chosen name, and submitting the album with an operation string and story list. Each
 * goes through BasePresenter's bindLifecycleSchedulers and reports to mView. No state is shared
 * between the calls, so they may run in any order.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.EditAblumNameView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 自建专辑命名：默认名称、重名校验、创建
 */
public class EditAblumNamePresenter extends BasePresenter<EditAblumNameView> {
    /**
     * One service instance per presenter, created in the constructor.
     */
    private final HomeMineService mService;

    public EditAblumNamePresenter(LifecycleProvider lifecycleProvider, EditAblumNameView view) {
        super(lifecycleProvider, view);
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getNextAblumName() {
        // When offline there is no suggestion and no callback, and errors are swallowed too, so
        // the view must keep a usable name of its own.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getNextAblumName())
                .subscribe(bean -> mView.onGetNextAblumNameSuccess(bean), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void validateAblumNameSame(String ablumName) {
        // The fail callback fires both when offline and on error, so the view handles a single
        // failure path.
        if (!isNetWorkAvailableWithTip()) {
            mView.onValidateAblumNameSameFail();
            return;
        }
        bindLifecycleSchedulers(mService.validateAblumNameSame(ablumName))
                .subscribe(bean -> mView.onValidateAblumNameSameSuccess(bean), throwable -> mView.onValidateAblumNameSameFail());
    }

    @SuppressLint("CheckResult")
    public void ablumAction(String ablumId, String ablumName, String operate, List<StoryBean> list) {
        // Offline returns after the tip without any view callback, unlike the name check.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.ablumAction(ablumId, ablumName, operate, list))
                .subscribe(ablumBean -> mView.onAblumCreateSuccess(ablumBean), throwable -> mView.onAblumCreateFail());
    }
}
