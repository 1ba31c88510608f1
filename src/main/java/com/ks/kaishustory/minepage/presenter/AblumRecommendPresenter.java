/*
 * Drives the album recommendation screen: it loads a system album's details and creates or updates
 * a user album, reporting each outcome to AblumRecommendView. Each request first checks
 * connectivity, and the create and update paths also require a logged-in user. Only then is the
 * Observable passed through bindLifecycleSchedulers and subscribed.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.AblumRecommendView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AblumRecommendPresenter extends BasePresenter<AblumRecommendView> {

    /**
     * One HomeMineServiceImpl instance serves both the create path and the update path.
     */
    private final HomeMineService mService = new HomeMineServiceImpl();

    public AblumRecommendPresenter(AblumRecommendActivity baseActivity, AblumRecommendView v) {
        super(baseActivity, v);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is discarded.
     */
    @SuppressLint("CheckResult")
    public void getSystemAblumBeanByAblumId(AblumBean ablum) {
        // This path uses the tip-less network check and reports the offline state through
        // onNetworkError. ablum must be non-null, since its id is read unconditionally.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mView.onNetworkError();
            return;
        }

        bindLifecycleSchedulers(new KaishuServiceImpl().getSystemAblumBeanByAblumId(ablum.getAblumid())).subscribe(data -> {
            mView.onEndFreshingView();
            mView.onLoadAblumInfoSuccess(data);
        }, throwable -> {
            mView.onEndFreshingView();
        });
    }

    /**
     * 创建专辑
     */
    @SuppressLint("CheckResult")
    public void ablumAction(String ablumName, String ablumDesc, String isRecommend, ArrayList<StoryBean> list) {
        // Connectivity is checked before login, so isLoginAndJump is never called while offline.
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        if (!isLoginAndJump()) {
            return;
        }

        Observable<AblumBean> createAction = mService.ablumAction(ablumName, ablumDesc, isRecommend, list);

        bindLifecycleSchedulers(createAction).subscribe(data -> {
            mView.createAblumSuccess(data);
        }, throwable -> {
            mView.onCreateAblumFail();
        });
    }

    /**
     * 更新专辑
     */
    @SuppressLint("CheckResult")
    public void ablumUpdate(List<StoryBean> list, String ablumName, String ablumDesc) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        if (!isLoginAndJump()) {
            return;
        }

        // Updating uses the same service method as creating; the literal "update" fills the slot
        // that ablumAction fills with isRecommend.
        Observable<AblumBean> updateAction = mService.ablumAction(ablumName, ablumDesc,
                "update", list);

        bindLifecycleSchedulers(updateAction).subscribe(data -> {
            mView.onAblumUpdataSuccess();
        }, throwable -> {
            mView.onAblumUpdataFail();
        });
    }
}
