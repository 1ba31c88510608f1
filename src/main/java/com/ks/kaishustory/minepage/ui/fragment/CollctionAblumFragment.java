/*
 * Shows the user's favourite albums in a linear list, fetched from HomeMineCollectServiceImpl in
 * pages of 50. The first load starts from setUserVisibleHint once the tab is visible and the
 * fragment has been created. onLoadMore then walks forward while bCanloadMore holds. Both paths go
 * through requestCollecAblumList, which sends page 1 to handlerRefesh and later pages to
 * handlerLoadMore, and each of those takes the page number back from the response. Between
 * initView and onDestroyView the fragment listens on the event bus: payments mark an album as
 * bought, and change notices show the empty view.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑收藏
 */
public class CollctionAblumFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    /**
     * Made in createAdapter; the event handlers check it for null before use.
     */
    private CollectionAblumRecyclerAdapter adapter;
    private HomeMineCollectServiceImpl mSerice;
    
    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        mSerice = new HomeMineCollectServiceImpl();
        // Pull-to-refresh is turned off, so reloads come only from code calling onRefresh.
        refreshLayout.setEnableRefresh(false);

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionAblumRecyclerAdapter((KSAbstractActivity) getActivity());
        adapter.setOnLoadMoreListener(this);

        // The adapter supplies its own touch listener for row clicks.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);

        return adapter;
    }

    @Override
    public void onLoadMore() {
        // When the last response ruled out more pages, the footer is closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        requestCollecAblumList(page);
    }


    @SuppressLint("CheckResult")
    private void requestCollecAblumList(int page){
        // Offline on the first page: an error view with a retry that calls onRefresh is shown; a
        // later page steps the page back. The indicator is stopped in every case.
        if(!CommonBaseUtils.isNetworkAvailable()){
            if (page == 1) {
                adapterNetworkError(view -> onRefresh());
            } else {
                this.page = page - 1;
                adapterLoadError();
            }
            endFreshingView();
            return;
        }
        // page_size is the inherited field that onRefresh sets to 50.
        mSerice.requestCollectAblumList(page, page_size)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((data) -> {
                    endFreshingView();
                    // The lambdas read the parameter page, not the field, so the branch matches
                    // the page this request was for.
                    if(page == 1){
                        handlerRefesh(data);
                    }else{
                        handlerLoadMore(data);
                    }
                }, (throwable) -> {
                    endFreshingView();
                    if (page == 1) {
                        adapterNetworkError(view -> onRefresh());
                    } else {
                        this.page = page - 1;
                        adapterLoadError();
                    }
                });
    }

    private void handlerLoadMore(AblumBeanData data) {
        if(data != null){
            List<AblumBean> list = data.list;
            // More pages need the server's more flag and a non-empty list.
            bCanloadMore = data.more && list != null && list.size() > 0;
            // The server's page number replaces the local counter.
            page = data.page_no;
            adapterLoadMore(list);
        }else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(AblumBeanData data) {
        if(data != null){
            List<AblumBean> list = data.list;
            bCanloadMore = data.more && list != null && list.size() > 0;
            page = data.page_no;
            if (list != null && list.size() > 0) {
                adapterFresh(list);
            }

            // Rows are cleared before the empty view, so the old list does not show under it.
            if(list == null || list.size() == 0){
                adapterFresh(null);
                adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
            }
        }else {
            // A null response clears the rows already shown before the empty view.
            adapterFresh(null);
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the tab becomes visible after creation; once bfresh is true,
        // switching tabs does not reload.
        if (isVisibleToUser && isCreated() && !bfresh) {
            LogUtil.e("haha", "ablum setUserVisibleHint");
            onRefresh();
        }
    }
    @Override
    public void onRefresh() {

        if (!bfresh) {
            //先显示loading
            bfresh = true;
            showFreshingView();
        }
        // Counter goes from 0 to 1, so every refresh asks for the first page of 50.
        page = 0;
        page_size = 50;
        page++;
        requestCollecAblumList(page);
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的专辑";
    }

    /**
     * 支付成功，刷新对应条目的购买状态
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (adapter != null) {
            // The adapter records which row started the payment. Only that row's product is marked
            // bought (alreadybuy 1) and redrawn.
            int payFor = adapter.getmPayForPosition();
            List<AblumBean> data = adapter.getData();
            if (data != null && data.size() > 0) {
                CommonProductsBean product = data.get(payFor).getProduct();
                if (product != null) {
                    product.setAlreadybuy(1);
                    adapter.notifyItemChanged(payFor);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register call in initView, so no bus events reach a
        // destroyed view.
        BusProvider.getInstance().unregister(this);
    }


    /**
     * 数据变化通知，当前页为本页且无数据时显示空view
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // The host activity is expected to be MyCollectionActivity; nothing happens while it is
        // gone or finishing.
        MyCollectionActivity activity = (MyCollectionActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NoScrollViewPager vp = activity.getVp();
        if (vp == null) {
            return;
        }
        int currentItem = vp.getCurrentItem();
        // Acts only when the pager's current item is index 2 and the adapter holds no rows.
        if (currentItem == 2) {
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                endFreshingView();
                adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
            }
        }
    }
}
