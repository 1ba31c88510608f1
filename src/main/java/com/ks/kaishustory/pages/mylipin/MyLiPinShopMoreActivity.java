/*
 * Shows a paged grid of gift card products for one category, chosen by the LipinShopBean passed in
 * the intent extra "lipintype". The category title sets the screen and analytics names and the
 * type sent to the server. initContentView stores the bean and closes the screen when it is
 * missing, so no request starts without it. getOrderList loads pages of products, wraps each in a
 * LipinShopBean and fills or extends the adapter, updating page and bCanloadMore from the server
 * reply. A PayOkEvent marks bought products in the grid.
 */
package com.ks.kaishustory.pages.mylipin;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyLiPinShopMoreActivity extends BaseCommonAudioColumnRecycleViewActivity {
    /**
     * getMidTitleName and getUmPageRealName both rebuild this from the bean's title, so it holds
     * the name most recently built.
     */
    String activityTitle = "";

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected String getMidTitleName() {
        // Without a bean or with an empty title, the fallback name is used; otherwise the shop
        // suffix is appended only when the title does not already end with it, so it is never
        // doubled.
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if (!activityTitle.endsWith("礼品卡商城")) {
                activityTitle += "礼品卡商城";
            }
            return activityTitle;
        }
        return "更多礼品卡";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }
    private LipinShopBean lipinShopBean;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // getOrderList reads this bean's title, so the refresh starts only when the extra is
        // present, and the screen finishes otherwise.
        lipinShopBean = (LipinShopBean) getIntent().getSerializableExtra("lipintype");
        if (lipinShopBean == null) {
            finish();
        } else {
            showLoadingDialog();
            onRefresh();
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // A null or empty id list leaves the grid unchanged.
        if (null == productids || productids.size() == 0) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.notifyItemChangeBuyed(productids);
        }
    }




    /**
     * 请求网络数据
     */
    private void getOrderList(final boolean is_refresh) {
        // A title equal to the fixed string here selects type 1; any other title, including null,
        // selects type 2.
        int type= "故事".equals(lipinShopBean.title)?1:2;
        HttpRequestHelper.getLipinShopMoreList(type,page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(okhttp3.Call call, java.lang.Exception e, int id) {
                if (is_refresh) {
                    // A failed refresh shows the network error, with a retry through onRefresh; a
                    // failed load-more shows the load error only when page is 1.
                    adapterNetworkError(v -> onRefresh());
                } else if (page == 1) {
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestCall, String response,int id) {
                endFreshingView();

                VipListBean orderBean;
                orderBean = VipListBean.parse(response);
                if (orderBean != null && orderBean.errcode == 0 && orderBean.result != null) {

                    List<CommonProductsBean> list = orderBean.result.getList();

                    // Paging continues only while the server reports more and this page had
                    // products, so an empty page always stops it.
                    bCanloadMore = orderBean.result.isMore() && list != null && list.size() > 0;
                    // Storing the server's page_no makes the next request ask for page_no + 1, for
                    // example page 3 after a reply with page 2.
                    page = orderBean.result.getPage_no();
                    if (list == null || list.isEmpty()) {
                        // An empty first page shows the empty state; an empty later page leaves
                        // the grid as it is.
                        if (page == 1) {
                            adapterEmpty(R.drawable.ic_shopping_cart,"暂时没有更多", true);
                        }
                    } else {
                        // Each product is wrapped in a LipinShopBean with 1 as the second
                        // constructor argument, because the shared grid adapter works only with
                        // LipinShopBean items.
                        List<LipinShopBean> orderBeans=new ArrayList<>();
                        for (int i = 0; i <list.size() ; i++) {
                            orderBeans.add(new LipinShopBean(list.get(i),1));
                        }
                        if (is_refresh) {
                            adapterFresh(orderBeans);
                        } else {
                            adapterLoadMore(orderBeans);
                        }
                    }
                }

                return orderBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    private LipinShopRecyclerAdapter mAdapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // Six spans, with each item's getSpanSize telling how many of them the item fills.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(manager);

            mAdapter = new LipinShopRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup minelookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Returns 0 when there is no data or when the item at this position cannot be
                    // read.
                    int count = 0;
                    if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                        try {
                            count = mAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                        }
                        return count;
                    }
                    return count;
                }
            };
            mAdapter.setSpanSizeLookup(minelookup);
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListner);
        }
        return mAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        if (lipinShopBean != null && !TextUtils.isEmpty(lipinShopBean.title)) {
            activityTitle = lipinShopBean.title;
            if (!activityTitle.endsWith("礼品卡商城")) {
                activityTitle += "礼品卡商城";
            }
            return activityTitle;
        }
        return "更多礼品卡";
    }


    @Override
    public void onRefresh() {
        // Page 0 makes the next request ask for page 1, and clearing the flag blocks load-more
        // until a reply arrives.
        page = 0;
        bCanloadMore = false;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // When the last reply reported no more products, the footer is only told that loading is
        // complete, and no request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getOrderList(false);
        }
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // The empty state appears only when the adapter is missing or holds no items.
        if (null == mAdapter || mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            adapterEmpty(R.drawable.ic_shopping_cart,"暂时没有礼品卡", true);
        }
    }
}
