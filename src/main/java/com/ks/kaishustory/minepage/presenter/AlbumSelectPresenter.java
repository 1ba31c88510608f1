/*
 * Backs the album-selection screen: it loads recommended tag groups for an album and creates or
 * updates a user album through HomeMineService. Each call checks connectivity first, and the album
 * create and update calls also check login. Results pass through bindLifecycleSchedulers and are
 * reported to AlbumSelectView through separate success and failure callbacks.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.minepage.presenter.view.AlbumSelectView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.List;

public class AlbumSelectPresenter extends BasePresenter<AlbumSelectView> {

    private final HomeMineService mService = new HomeMineServiceImpl();

    public AlbumSelectPresenter(AlbumSelectWithTabActivity baseActivity, AlbumSelectView v) {
        super(baseActivity, v);
    }

    @SuppressLint("CheckResult")
    public void tagGroupRecommandList(String ablumId) {
        // After the tip-showing check fails, onNetworkError is also called, so the view learns of
        // the offline state as well as showing the tip.
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetworkError();
            return;
        }

        // The album id is the only argument handed to the service here.
        Observable<TagGroupBeanData> resultObservable = mService.tagGroupRecommandList(ablumId);

        // When the tag request errors, the view receives onNetworkError.
        bindLifecycleSchedulers(resultObservable)
                .subscribe(data -> {
                    mView.onLoadTagGroupRecommentListSuccess(data);
                }, throwable -> {
                    mView.onNetworkError();
                });
    }

    /**
     * 创建专辑
     */
    @SuppressLint("CheckResult")
    public void ablumAction(String ablumName, String ablumDesc, String recommandTag, List<StoryBean> list) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        if (!isLoginAndJump()) {
            return;
        }

        // recommandTag fills the third argument slot, which ablumUpdate sets to the literal
        // "update".
        Observable<AblumBean> createAction = mService.ablumAction(ablumName, ablumDesc,
                recommandTag, list);

        // The AblumBean emitted by the service is passed straight to createAblumSuccess.
        bindLifecycleSchedulers(createAction).subscribe(ablumBeanPublicUseBean -> {
            mView.createAblumSuccess(ablumBeanPublicUseBean);
        }, throwable -> {
            mView.onCreateAblumFail();
        });
    }

    /**
     * 更新专辑
     */
    @SuppressLint("CheckResult")
    public void ablumUpdate(String ablumName, String ablumDesc, List<StoryBean> list) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        if (!isLoginAndJump()) {
            return;
        }

        // Updating reuses ablumAction with "update" in the third slot; the emitted album is
        // ignored, and only success or failure is reported.
        Observable<AblumBean> createAction = mService.ablumAction(ablumName, ablumDesc,
                "update", list);

        bindLifecycleSchedulers(createAction).subscribe(data -> {
            mView.onAblumUpdataSuccess();
        }, throwable -> {
            mView.onAblumUpdataFail();
        });
    }
}
