/*
 * Shows the gift card store as a six-column grid, where each item's own span size decides how much
 * of a row it takes. Each refresh fetches the list in one request, and
 * LipinShopData.changeToShowItem converts the reply into display items. Every successful reply
 * sets bCanloadMore to false, so onLoadMore only closes the load-more indicator. A PayOkEvent
 * marks the paid product ids as bought in the adapter. A NotifyChangeEvent shows an empty state
 * when nothing is listed.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的礼品卡商城
 */
public class MyLiPinShopActivity extends BaseCommonAudioColumnRecycleViewActivity {
    private HomeMineServiceImpl mService;
    private LipinShopRecyclerAdapter mAdapter;

    @Override
    protected String getTitleName() {
        return "礼品卡商城";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡商城";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.card_store_show();
        showLoadingDialog();
        onRefresh();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent){
        // Ignores events with no product ids and events that arrive before the adapter exists;
        // otherwise the adapter updates the matching items as bought.
        if(null == payOkEvent.productids
                || payOkEvent.productids.size() == 0
                || mAdapter == null){
            return;
        }
        mAdapter.notifyItemChangeBuyed(payOkEvent.productids);

    }

    @SuppressLint("CheckResult")
    private void getOrderList(final boolean onRefresh) {
        // When offline, the refresh view is reset first, and only a refresh shows the retry view.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            if (onRefresh) {
                adapterNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
            }
            return;
        }

        checkService();
        // Within this class page is only assigned in onRefresh, where it is set to 0, so a refresh
        // asks for page 1; the second argument 999 is passed as is.
        mService.getLipinShopList(page + 1, 999)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.<LipinShopData>getInstance().applyDefaultSchedulers())
                .subscribe(lipinShopData -> {
                    endFreshingView();
                    if (null != lipinShopData) {
                        List<LipinShopBean> data = lipinShopData.changeToShowItem();
                        // Load-more is turned off after every successful reply, so the shown list
                        // comes from this single response.
                        bCanloadMore = false;
                        if (onRefresh) {
                            adapterFresh(data);
                        } else {
                            adapterLoadMore(data);
                        }
                    }
                }, throwable -> {
                    // A failed load-more shows nothing; only a refresh gets the retry view.
                    if (onRefresh) {
                        adapterNetworkError(v -> onRefresh());
                    }
                    endFreshingView();
                });

    }

    private void checkService() {
        // A new service object is created for every request.
        mService = new HomeMineServiceImpl();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // Six spans per row let items share a row: a span size of 6 fills a row, 3 takes half
            // and 2 takes a third.
            GridLayoutManager mManager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(mManager);
            mAdapter = new LipinShopRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    //该变量返回值表示第position位置应占据的空间
                    int spanSize = 0;
                    // Returns 0 when the list is empty or when reading the item throws, such as
                    // for a position past the end of the list.
                    if (null != mAdapter.getData() && 0 != mAdapter.getData().size()) {
                        try {
                            spanSize = mAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                        }
                    }
                    return spanSize;
                }
            };
            mAdapter.setSpanSizeLookup(spanSizeLookup);
            // Load-more is switched on here, but onLoadMore returns early while bCanloadMore is
            // false.
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Shows the cart empty state only when no item is listed; a filled list is left as it is.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "您还没有相关订单", true);
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is recorded after the base class's onDestroy has run.
        AnalysisBehaviorPointRecoder.card_store_back();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "card_store";
    }

}
