/*
 * Shows the user's favorited albums as a paged list loaded from the server. The inherited page
 * field holds the last page number the server reported, so refresh starts from 0 and asks for page
 * 1, and load-more asks for page + 1. The first refresh is deferred until the tab becomes visible
 * after the view exists. The fragment stays registered on the event bus between initView and
 * onDestroyView, and a NotifyChangeEvent switches to the empty placeholder once the adapter holds
 * no items.
 */
package com.ks.kaishustory.fragment.impl;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CollctionAblumFragment extends AbstractRecycleViewFregment_New {
    private CollectionAblumRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        // Registration is balanced by the unregister in onDestroyView, so the event handler only
        // runs while the view exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CollectionAblumRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            // The adapter is built once, so its item touch listener is attached only on the first
            // call.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            // page is not advanced before the request; it is only overwritten with the server's
            // page_no when a response arrives, so a failure leaves it pointing at the last loaded
            // page.
            boolean requested = HttpRequestHelper.favoriteablumList(page + 1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    // A failed load-more shows the error footer; page is unchanged, so retrying
                    // asks for the same page again.
                    adapterLoadError();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    endFreshingView();
                    AblumBeanData storyData = AblumBeanData.parse(response);
                    if(storyData != null && storyData.errcode == 0){
                        if(storyData.result != null){
                            List<AblumBean> categoryItems = storyData.result.list;
                            // Loading stops when the server says there is no more, or when it
                            // returns an empty page even with more set: more=true with an empty
                            // list gives false.
                            bCanloadMore = storyData.result.more && (categoryItems != null)&&(categoryItems.size() > 0);
                            page = storyData.result.page_no;
                            adapterLoadMore(categoryItems);
                        }else{
                            adapterLoadError();
                        }
                    }
                    return storyData;
                }
            });
            // When the request could not be sent, the footer switches to its error state at once,
            // since no callback will arrive.
            if (!requested) {
                adapterLoadError();
                endFreshingView();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bfresh is set by onRefresh, so becoming visible again does not reload unless the flag is
        // cleared elsewhere; isCreated keeps a visibility change before the view exists from
        // starting a request.
        if(isVisibleToUser && isCreated() && !bfresh) {
            LogUtil.e("haha","ablum setUserVisibleHint");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Resetting to 0 makes the request below ask for page 1.
        page = 0;
        boolean requested = HttpRequestHelper.favoriteablumList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After a failed refresh page is 0, so a following load-more requests page
                // 1.
                page = 0;
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                // With no adapter there is nothing to fill; this returns before ending the
                // refreshing indicator.
                if(adapter == null){
                    return null;
                }
                endFreshingView();
                AblumBeanData storyData = AblumBeanData.parse(response);
                if(storyData != null && storyData.errcode == 0){
                    if(storyData.result != null){
                        List<AblumBean> categoryItems = storyData.result.list;
                        // Same rule as load-more: more=true with an empty list still stops further
                        // loading.
                        bCanloadMore = storyData.result.more && (categoryItems != null)&&(categoryItems.size() > 0);
                        page = storyData.result.page_no;
                        if (categoryItems != null && categoryItems.size() > 0) {
                            adapterFresh(categoryItems);
                        }
                        // An empty first page first clears any old items with a null list, then
                        // shows the empty placeholder.
                        if(categoryItems == null || categoryItems.size() == 0) {
                            adapterFresh(null);
                            adapterEmpty(R.drawable.empty_collection,"还没有喜欢的专辑",true,false);
                        }
                    }else{
                        // A success code without a result shows the placeholder but does not clear
                        // existing items.
                        adapterEmpty(R.drawable.empty_collection,"还没有喜欢的专辑",true,false);

                    }
                }
                return storyData;
            }
        });
        if(!requested){
            endFreshingView();
        }
    }

    @Override
    protected String getUmengPageName(){
        return "收藏的专辑";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event){
        // Only an empty or missing adapter list leads to the empty placeholder; a non-empty list
        // ignores the event.
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_collection, "还没有喜欢的专辑",true,false);
        }
        
    }
}
