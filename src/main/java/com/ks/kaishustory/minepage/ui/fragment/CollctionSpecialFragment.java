/*
 * Loads the user's collected specials from HomeMineCollectServiceImpl in pages of 50 and shows
 * them in the base class's linear list. The first page is requested only when the fragment becomes
 * visible, is created and bfresh is false; later pages come from the adapter's load-more callback.
 * Both paths go through requestSpecialList, which sends page 1 to handlerRefesh and any other page
 * to handlerLoadMore, and these keep the shared page and bCanloadMore fields in step with the
 * server. An event-bus subscription lives from initView to onDestroyView and switches the list to
 * its empty view on NotifyChangeEvent.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionSpecialRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CollctionSpecialFragment extends AbstractLinearRecycleViewFregmengTwinkling<SpecialDetailsData> {

    private HomeMineCollectServiceImpl mSerice;
    private CollectionSpecialRecyclerAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        // Paired with the unregister in onDestroyView, so the fragment receives NotifyChangeEvent
        // only while its view exists.
        BusProvider.getInstance().register(this);
        mSerice = new HomeMineCollectServiceImpl();
        // With the pull gesture off, loading starts only from setUserVisibleHint, the retry view
        // or load-more.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionSpecialRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的专题";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires isCreated() so onRefresh does not run before initView has set up the service
        // and refresh layout.
        if (isVisibleToUser && isCreated() && !bfresh) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // When the last response said there is nothing more, the footer is closed without a
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The counter moves ahead before the request; the request steps it back if the page fails.
        page += 1;
        requestSpecialList(page);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 with 50 items per page, so requestSpecialList(1) takes the refresh
        // branch.
        page_size = 50;
        page = 0;
        page += 1;
        requestSpecialList(page);
    }

    @SuppressLint("CheckResult")
    private void requestSpecialList(int page) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // When offline, only the first page swaps in the retry view. Later pages step the page
            // back and offer the load-more footer's retry.
            if (page == 1) {
                adapterNetworkError(v -> onRefresh());
            } else {
                // Restores the field from the parameter: if page 3 fails offline, page becomes 2
                // and the next load-more asks for 3 again.
                this.page = page - 1;
                adapterLoadError();
            }
            endFreshingView();
            return;
        }
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so callbacks do not
        // reach a destroyed view.
        mSerice.requestCollectSpecialList(page, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    endFreshingView();
                    if (page == 1) {
                        handlerRefesh(result);
                    } else {
                        handlerLoadMore(result);
                    }
                }, throwable -> {
                    endFreshingView();
                    // A failed first page only stops the refresh indicator; a later page steps
                    // back as in the offline case.
                    if (page != 1) {
                        this.page = page - 1;
                        adapterLoadError();
                    }
                });
    }

    private void handlerLoadMore(SpecialBeanData result) {
        if (result != null) {
            List<SpecialDetailsData> list = result.list;
            adapterLoadMore(list);
            // Paging continues only if the server says more and this page had items; more=true
            // with an empty list stops it.
            bCanloadMore = result.more && list != null && list.size() > 0;
            // The server's page_no overrides the locally incremented counter.
            page = result.page_no;
        } else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(SpecialBeanData result) {
        if (result != null) {
            List<SpecialDetailsData> list = result.list;
            bCanloadMore = result.more && list != null && list.size() > 0;
            page = result.page_no;
            // A null or empty first page clears the list and shows the empty view instead.
            if (list != null && list.size() > 0) {
                adapterFresh(list);
            } else if (list == null || list.size() == 0) {
                adapterFresh(null);
                adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, true, true);
            }
        } else {
            adapterFresh(null);
            adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, true, true);
        }
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // Assumes the host is MyCollectionActivity; the cast fails for any other host.
        MyCollectionActivity activity = (MyCollectionActivity) getActivity();
        if (!(activity == null || activity.isFinishing())) {
            NoScrollViewPager vp = activity.getVp();
            // Acts only while the pager shows item 1 and the adapter holds no items.
            if (vp != null && vp.getCurrentItem() == 1) {
                if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
                    endFreshingView();
                    adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, false, true);
                }
            }
        }
    }
}
