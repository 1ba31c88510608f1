/*
 * Presenter for the "more works" list: it converts the caller's page index to the service's page
 * number, fetches one page from HomeMineMyWorksService and flattens the response into
 * MoreWorksMultItem rows. The view receives the has-more flag or an empty notice during mapping,
 * then the rows together with the requested page number, and onNetworkError when offline or on
 * failure.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.minepage.presenter.view.MoreWorksListView;
import com.ks.kaishustory.minepage.service.HomeMineMyWorksService;
import com.ks.kaishustory.minepage.service.impl.HomeMineMyWorksServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MoreWorksListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MoreWorksListPresenter extends BasePresenter<MoreWorksListView> {
    private final HomeMineMyWorksService mService;

    public MoreWorksListPresenter(MoreWorksListActivity activity, MoreWorksListView view) {
        super(activity, view);
        mService = new HomeMineMyWorksServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getMoreWorksData(int pageNum, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        // The service page is one greater than the caller's index: pageNum 0 requests page 1, and
        // tempPage is also what the view receives back.
        int tempPage = (pageNum + 1);
        mService.getMoreWorks(pageSize, tempPage)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(moreWorksBean -> apply(moreWorksBean))
                .subscribe(moreWorksMultItems ->{
                    // onEndFreshingView runs only on success; the error path calls onNetworkError
                    // instead.
                    mView.onEndFreshingView();
                    mView.onLoadMoreWorkListSuccess(tempPage,moreWorksMultItems);

                }, throwable -> mView.onNetworkError());
    }

    /**
     * Runs inside map, after observeOn(mainThread). So onAdapterEmpty and onLoadMoreWorkLisInfo
     * are called on the main thread.
     */
    private List<MoreWorksMultItem> apply(MoreWorksBean moreWorksBean) {
        List<MoreWorksMultItem> dataList = new ArrayList<>();
        // A null response still reaches the subscriber as an empty list, so
        // onLoadMoreWorkListSuccess follows onAdapterEmpty.
        if (moreWorksBean == null) {
            if (mView != null) {
                mView.onAdapterEmpty();
            }
            return dataList;
        }
        if (moreWorksBean.hotrecordlist != null) {
            boolean more = moreWorksBean.hotrecordlist.more;
            mView.onLoadMoreWorkLisInfo(more);
        }
        // Rows come only from changeItemData, after the has-more flag has been sent.
        dataList.addAll(moreWorksBean.changeItemData());
        return dataList;
    }
}
