/*
 * Pages through the user's gift-card purchase records for a list view. initData resets the page
 * and refreshes, and loadMoreData asks for the next page only while bCanloadMore is set. Both go
 * through getDataFromServer, which checks login and network, requests page + 1, and updates page
 * and bCanloadMore from the response. Every outcome ends loading and the refresh through hide.
 * Records go to refreshData or loadMore, an empty first page goes to loadEmpty, and errors go to
 * loadError.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.IMemberGiftCardPurcahseRecordContract;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

public class MemberGiftCardPurcahseRecordPresenter implements IMemberGiftCardPurcahseRecordContract.Presenter {

    private IMemberGiftCardPurcahseRecordContract.View mView;
    private final KaishuService mService;
    /**
     * Set only by a response that says more records exist and carries at least one of them;
     * initData resets it to false.
     */
    private boolean bCanloadMore;
    /**
     * Last page number reported by the server. It is 0 before any load, so the first request asks
     * for page 1.
     */
    protected int page = 0;
    protected int page_size = 10;


    public MemberGiftCardPurcahseRecordPresenter(IMemberGiftCardPurcahseRecordContract.View mView) {
        this.mView = mView;
        this.mService = new KaishuServiceImpl();
    }

    @Override
    public void initData() {
        page = 0;
        bCanloadMore = false;
        getDataFromServer(true);
    }

    @Override
    public void loadMoreData() {
        if(!bCanloadMore){
            mView.loadComplete();
            return;
        }
        getDataFromServer(false);
    }

    @SuppressLint("CheckResult")
    private void getDataFromServer(boolean isRefresh){
        mView.showLoading();
        // When not logged in this hides loading, ends the refresh and returns.
        if (!UserInfoCenterBridge.isLogined()) {
            hide();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Offline load-more just ends its indicator; only a refresh shows the error.
            hide();
            if(isRefresh){
                mView.loadError();
            }else{
                mView.loadComplete();
            }
            return;
        }

        // Requests page + 1 with 10 records per page; for example, after page 2 has loaded, the
        // next call asks for page 3.
        mService.getMyLipinList(page + 1, page_size, 15)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(giftCardPurcharseRecordBean -> {
                    hide();
                    if(null != giftCardPurcharseRecordBean) {
                        List<GiftCardPurcharseRecordBean.LPCard> list = giftCardPurcharseRecordBean.getList();
                        bCanloadMore = giftCardPurcharseRecordBean.isMore() && null != list && list.size() > 0;
                        // The page is taken from the response rather than incremented, so the next
                        // request follows whatever page the server reports.
                        page = giftCardPurcharseRecordBean.getPage_no();
                        if (list != null && !list.isEmpty()) {
                            if(isRefresh){
                                mView.refreshData(giftCardPurcharseRecordBean.getList());
                            }else{
                                mView.loadMore(giftCardPurcharseRecordBean.getList());
                            }
                        } else {
                            // An empty result shows the empty view only on page 1; an empty later
                            // page leaves the loaded list as it is.
                            if(page == 1) {
                                mView.loadEmpty();
                            }
                        }
                    }
                }, throwable -> {
                    hide();
                    mView.loadError();
                });
    }

    private void hide(){
        mView.hideLoading();
        mView.endRefresh();
    }
}
