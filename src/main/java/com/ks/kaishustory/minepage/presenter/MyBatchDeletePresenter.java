/*
 * Runs the requests behind the batch-delete screen: deleting collected items, rewriting a user
 * album with the stories left in it, and paging collected story or WeiKe lists. Each method passes
 * a service Observable through the base presenter's bindLifecycleSchedulers and talks back only
 * through mView. Both delete paths hand the caller's ids and items back unchanged on success, so
 * the view can drop them. On failure they dismiss the loading dialog and toast a message.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteView;
import com.ks.kaishustory.minepage.service.HomeMineCollectService;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 批量删除：收藏的故事、自建专辑里的故事
 */
public class MyBatchDeletePresenter extends BasePresenter<MyBatchDeleteView> {
    /**
     * Created once per presenter in the constructor. The collect service handles deletion and
     * paging, and the mine service handles the album rewrite.
     */
    private final HomeMineCollectService mCollectService;
    private final HomeMineService mMineService;

    public MyBatchDeletePresenter(LifecycleProvider lifecycleProvider, MyBatchDeleteView view) {
        super(lifecycleProvider, view);
        mCollectService = new HomeMineCollectServiceImpl();
        mMineService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void deleteCollectList(int source, List<Integer> deleteIds, List<StoryBean> deleteData, boolean isChooseAll, String favoriteType, boolean toClose) {
        bindLifecycleSchedulers(mCollectService.deleteCollectStoryList(deleteIds, isChooseAll, favoriteType))
                .subscribe(result -> {
                    // Success needs a non-null result with isOK() true. Only deleteIds,
                    // isChooseAll and favoriteType reach the server; source, deleteData and
                    // toClose are just echoed back to the view.
                    if (result != null && result.isOK()) {
                        mView.onDeleteCollectListSuccess(source, deleteIds, deleteData, toClose);
                    } else {
                        mView.onDismissLoadingDialog();
                        // A null result shows the fixed failure text; otherwise the server's own
                        // message is shown.
                        ToastUtil.showMessage(result == null ? "删除失败" : result.message());
                    }
                }, throwable -> {
                    mView.onDismissLoadingDialog();
                    ToastUtil.showMessage("删除失败");
                });
    }

    /**
     * 自建专辑删除故事：用剩余的故事更新专辑
     */
    @SuppressLint("CheckResult")
    public void ablumAction(int source, List<Integer> deleteIds, List<StoryBean> deleteData, boolean toClose, String ablumId, String ablumName, String operate, List<StoryBean> remainStorys) {
        // No status is checked on this path: any emitted AblumBean counts as a successful delete,
        // and only an error fails it.
        bindLifecycleSchedulers(mMineService.ablumAction(ablumId, ablumName, operate, remainStorys))
                .subscribe(ablumBean -> mView.onDeleteCollectListSuccess(source, deleteIds, deleteData, toClose), throwable -> {
                    mView.onDismissLoadingDialog();
                    ToastUtil.showMessage("删除失败");
                });
    }

    @SuppressLint("CheckResult")
    public void requestCollectStoryList(int page, int pageSize) {
        // Errors reach the same callback as a null StoryBeanData. The WeiKe loader below shares
        // this callback as well.
        bindLifecycleSchedulers(mCollectService.requestCollectStoryList(page, pageSize))
                .subscribe(data -> mView.onLoadCollectionStoryList(data), throwable -> mView.onLoadCollectionStoryList(null));
    }

    @SuppressLint("CheckResult")
    public void requestCollectWeiKeList(int page, int pageSize) {
        bindLifecycleSchedulers(mCollectService.requestCollectWeiKeList(page, pageSize))
                .subscribe(data -> mView.onLoadCollectionStoryList(data), throwable -> mView.onLoadCollectionStoryList(null));
    }
}
