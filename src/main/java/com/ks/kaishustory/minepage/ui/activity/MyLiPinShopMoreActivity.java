/*
 * Shows a paged grid of gift-card products for one shop category, which arrives in the intent as a
 * LipinShopBean under the key "lipintype". initContentView reads that bean and calls onRefresh,
 * which resets paging and lets getOrderList request the next page from HomeMineServiceImpl. Each
 * returned CommonProductsBean is wrapped in a LipinShopBean, and the batch either replaces the
 * adapter data or is appended to it. onLoadMore repeats the same fetch only while bCanloadMore,
 * which the last response sets, is true. EventBus events either mark purchased products in the
 * adapter or show an empty view when the adapter has no data.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 礼品卡商城-更多列表
 */
public class MyLiPinShopMoreActivity extends BaseCommonAudioColumnRecycleViewActivity {

    private LipinShopRecyclerAdapter mAdapter;
    private HomeMineService mService;
    private LipinShopBean lipinShopBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipinkalist;
    }


    /**
     * Shared by getTitleName and getUmPageName, and both of them overwrite it on every call.
     */
    String activityTitle = "";

    @Override
    protected String getTitleName() {
        // A category title gets "礼品卡商城" appended unless it already ends with it: "故事" becomes
        // "故事礼品卡商城", while "故事礼品卡商城" stays unchanged. A missing bean or an empty title falls back
        // to "更多礼品卡".
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if(!activityTitle.endsWith("礼品卡商城")){
                activityTitle = activityTitle + "礼品卡商城";
            }

            return activityTitle;

        }
        return "更多礼品卡";
    }




    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The bean is required, because getOrderList reads lipinShopBean.title. Without it the
        // activity finishes before any request is made.
        lipinShopBean = (LipinShopBean) getIntent().getSerializableExtra("lipintype");
        if (lipinShopBean == null) {
            finish();
            return;
        }

        showLoadingDialog();
        onRefresh();
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // An event with a null or empty id list is ignored and the adapter is left untouched.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0)
            return;
        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }

    private void checkService() {
        // Creates a new service instance on every fetch rather than reusing the previous one.
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getOrderList(boolean isRefresh) {
        // The request type is 1 only when the title is exactly "故事". Any other title, including
        // "故事礼品卡商城", sends 2.
        int type;
        if ("故事".equals(lipinShopBean.title)) {
            type = 1;
        } else {
            type = 2;
        }

        // When offline, the refresh indicator is stopped. Only a refresh shows the retryable
        // network-error view, while a failed load-more simply returns.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            if(isRefresh){
                adapterNetworkError(view -> onRefresh());
            }
            return;
        }

        checkService();

        // Requests page + 1, so right after onRefresh (page 0) this asks for page 1. The
        // subscription is tied to the activity lifecycle and delivers on the default schedulers.
        mService.getLipinShopMoreList(
                type,
                page + 1,
                page_size
        ).compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(
                        retObj -> {
                            endFreshingView();

                            if (retObj != null) {

                                List<CommonProductsBean> list = retObj.getList();
                                // Paging continues only if the server reports more and this page
                                // had items, so an empty page stops load-more even when isMore is
                                // true.
                                bCanloadMore = retObj.isMore() && list != null && list.size() > 0;
                                // The page counter is taken from the server's page_no rather than
                                // counted locally. If page_no comes back as 3, the next load-more
                                // asks for 4.
                                page = retObj.getPage_no();

                                if (null != list && !list.isEmpty()) {
                                    List<LipinShopBean> shopBeanList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        LipinShopBean shopBean = new LipinShopBean(list.get(i),1);
                                        shopBeanList.add(shopBean);
                                    }
                                    if (isRefresh) {
                                        adapterFresh(shopBeanList);
                                    } else {
                                        adapterLoadMore(shopBeanList);
                                    }
                                } else if (page == 1) {
                                    // An empty result shows the empty view only on page 1. An
                                    // empty later page leaves the existing rows as they are.
                                    adapterEmpty(R.drawable.ic_shopping_cart, "暂时没有更多", true);
                                }
                            }
                        },
                        throwable -> {
                            // A failed refresh shows the network-error view with retry. A failed
                            // load-more shows the load error only while page is still 1, and
                            // otherwise the refresh indicator is simply ended.
                            if (isRefresh)
                                adapterNetworkError(view -> onRefresh());
                            else if (page == 1)
                                adapterLoadError();
                            endFreshingView();
                        }
                );
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // Uses a six-column grid in which each item's getSpanSize decides how many of the six
            // columns that item occupies.
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(),
                    6);
            getRecyclerView().setLayoutManager(layoutManager);

            mAdapter = new LipinShopRecyclerAdapter();

            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Returns 0 when there is no data. It also returns 0 when looking up the
                    // position throws, for example for a position past the end of the data list.
                    if(mAdapter.getData() == null || mAdapter.getData().size() == 0 ){
                        return 0;
                    }
                    try {
                        return mAdapter.getData().get(position).getSpanSize();
                    } catch (Exception e) {
                        return 0;
                    }

                }
            };
            mAdapter.setSpanSizeLookup(spanSizeLookup);

            // Load-more is enabled with this activity as the listener, so scrolling to the end
            // calls onLoadMore below.
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }


        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the next request ask for page 1. Clearing bCanloadMore keeps
        // load-more from fetching until the refresh response sets it again.
        page = 0;
        bCanloadMore = false;
        getOrderList(true);

    }

    @Override
    public void onLoadMore() {
        // With nothing more to load, the adapter is only told that loading finished, and no
        // request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getOrderList(false);
        }
    }


    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        // Builds the same string as getTitleName, so the analytics page name matches the visible
        // title.
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if(!activityTitle.endsWith("礼品卡商城")){
                activityTitle = activityTitle + "礼品卡商城";
            }
            return activityTitle;

        }
        return "更多礼品卡";

    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * 是否可以侧滑返回
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Shows the empty view only when the adapter is missing or holds no rows. An event
        // arriving while rows are present changes nothing.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart, "暂时没有礼品卡", true);
        }
    }


}
