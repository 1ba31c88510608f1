/*
 * Shows the user's purchased micro-courses in a three-column grid, filled from a paged server list
 * requested with list kind 3. onRefresh sets page to 1 and replaces the grid contents, while
 * onLoadMore increments page and appends. Both share getBuyedListData, whose callback sets
 * bCanloadMore for the next load-more and undoes the page increment when a load-more fails. Unlike
 * the purchased-story fragment, building the view does not start a load, so the first onRefresh
 * must come from elsewhere.
 */
package com.ks.kaishustory.fragment.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fragment.AbstractGridRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class BuyedWeikeFragment extends AbstractGridRecycleViewFregment_New{
    private MyBuyedWeikeRecylcerAdapter mAdapter;

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // No request is made here; the list stays unloaded until onRefresh is called.
        setRetainInstance(true);
    }
    @Override
    protected int getGridCount() {
        return 3;
    }

    private void getBuyedListData(boolean  isRefresh){

        // A false return means nothing was sent and no callback will run, so the indicator is
        // ended below instead.
        boolean requested = HttpRequestHelper.getMyBuyedList(3, page, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    if (!isRefresh) {
                        // Reverses the increment done in onLoadMore so the next attempt asks for
                        // the same page again rather than skipping one.
                        page--;
                        adapterLoadComplete();
                    }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                MyBuyedBean orderBean = MyBuyedBean.parse(response);
                if (orderBean != null && orderBean.errcode == 0) {
                    if (orderBean.result != null && orderBean.result.getList() != null && !orderBean.result.getList().isEmpty()) {
                        // Only reached with a non-empty list, so the size checks add nothing and
                        // the flag equals the server's more value.
                        bCanloadMore = orderBean.result.isMore() && orderBean.result.getList() != null
                                && orderBean.result.getList().size() > 0;

                        if (isRefresh) {
                            adapterFresh(orderBean.result.getList());
                        } else {
                            adapterLoadMore(orderBean.result.getList());
                        }
                    } else {
                        // An empty page after the first leaves the existing items and footer
                        // untouched; only a first page shows the empty placeholder.
                        if (page == 1) {
                            adapterEmpty(R.drawable.empty_alreadybuy, "您还没有相关订单", true, true);
                        }
                        // An empty result returns null from onResponse.
                        orderBean = null;
                    }
                }
                return orderBean;
            }
        });

        if (!requested) {
                endFreshingView();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的微课";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if(mAdapter==null){
            mAdapter=new MyBuyedWeikeRecylcerAdapter(getContext());
            mAdapter.setOnLoadMoreListener(this);
            RecyclerView recyclerView = getRecyclerView();
            // The RecyclerView may not exist yet when the adapter is first requested; then the
            // adapter is still cached but no touch listener is attached.
            if (recyclerView != null) {
                recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
            }
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buyweike_frrgment;
    }

    @Override
    public void onRefresh() {
        // bfresh guards the indicator so it is shown only once while it stays set; later refreshes
        // reload silently.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Pages are 1-based here, so a refresh always reloads the first page.
        page = 1;
        getBuyedListData(true);
    }

    @Override
    public void onLoadMore() {
        // When the last response said there is nothing more, the footer is closed without a
        // request.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            page++;
            getBuyedListData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
