/*
 * Reads the list of interest tags and saves a chosen set of tag ids, both through
 * TageSelectService. Both actions stop at the network check that shows a tip, and neither reports
 * a failure through the view.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.TagSelectView;
import com.ks.kaishustory.homepage.service.TageSelectService;
import com.ks.kaishustory.homepage.service.impl.TageSelectServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 兴趣标签：读取和保存
 */
public class TagSelectPresenter extends BasePresenter<TagSelectView> {
    private final TageSelectService mService;

    public TagSelectPresenter(LifecycleProvider lifecycleProvider, TagSelectView view) {
        super(lifecycleProvider, view);
        mService = new TageSelectServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void loadInterestTag() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // The tag list is forwarded as received, with no null check.
        bindLifecycleSchedulers(mService.getInterestTage())
                .subscribe(tagList -> mView.onLoadInterestTagSuccess(tagList), throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void saveInterestTag(String tagIds) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // tagIds goes to the service as a single string; its format is set by the caller.
        bindLifecycleSchedulers(mService.saveInterestTag(tagIds))
                .subscribe(result -> {
                    // Only an OK reply calls onSaveInterestTagSuccess. A non-OK reply shows its
                    // message as a toast, while a null reply or an error leaves the view as it is.
                    if (result != null && result.isOK()) {
                        mView.onSaveInterestTagSuccess();
                    } else if (result != null) {
                        ToastUtil.showMessage(result.message());
                    }
                }, throwable -> {
                });
    }
}
