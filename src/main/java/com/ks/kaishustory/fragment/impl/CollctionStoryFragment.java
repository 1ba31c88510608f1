/*
 * Shows the user's favorited stories as a paged list loaded from the server, starting a refresh as
 * soon as the view is built. The inherited page field holds the last page number the server
 * returned, so refresh asks for page 1 and load-more asks for page + 1. The view's lifetime is
 * bracketed by event-bus registration in initView and unregistration in onDestroyView.
 * onDestroyView also detaches the adapter's download listener from the shared DownloaderManager,
 * and a NotifyChangeEvent shows the empty placeholder once the adapter holds no items.
 */
package com.ks.kaishustory.fragment.impl;

import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CollctionStoryFragment extends AbstractRecycleViewFregment_New<StoryBean> {
    private CollectionStoryRecyclerAdapter adapter;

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
        BusProvider.getInstance().register(this);
        // The indicator is shown before the first request so the callback's endFreshingView has
        // something to close.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CollectionStoryRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // When no adapter was ever built, null is passed instead of a listener.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }


    @Override
    public void onLoadMore() {
            if(!bCanloadMore){
            adapterLoadComplete();
        }else {
                // page is only replaced by the response's page_no, so a failed request leaves it
                // at the last loaded page and a retry asks for the same page.
                boolean requested = HttpRequestHelper.userFlavorStoryBeanList(getContext(),page + 1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only the footer is switched to error here; the refreshing indicator is not
                    // touched.
                    adapterLoadError();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                    StoryBeanData storyData = StoryBeanData.parse(response);
                    if(storyData != null && storyData.errcode == 0){
                        if(storyData.result != null){
                            List<StoryBean> categoryItems = storyData.result.list;
                            // Items are appended before bCanloadMore is recomputed; more=true with
                            // an empty page still ends further loading.
                            adapterLoadMore(categoryItems);
                            bCanloadMore = storyData.result.more && (categoryItems != null)&&(categoryItems.size() > 0);
                            page = storyData.result.page_no;
                        }
                    }else{
                        // A null parse or a nonzero errcode shows the error footer and toasts the
                        // raw response text.
                        adapterLoadError();
                        ToastUtil.showMessage(response);
                    }
                    return storyData;
                }
            });
            if (!requested) {
                adapterLoadError();
                endFreshingView();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the request ask for page 1.
        page = 0;
        boolean requested = HttpRequestHelper.userFlavorStoryBeanList(getContext(),page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                adapterLoadError();
                endFreshingView();
                // A failed refresh keeps the current items, shows the error footer and a
                // network-error toast.
                ToastUtil.showMessage("网络错误");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                StoryBeanData storyData = StoryBeanData.parse(response);
                if(storyData != null && storyData.errcode == 0){
                    if(storyData.result != null){
                        List<StoryBean> categoryItems = storyData.result.list;
                        bCanloadMore = storyData.result.more && (categoryItems != null)&&(categoryItems.size() > 0);
                        page = storyData.result.page_no;
                        if (categoryItems != null && categoryItems.size() > 0) {
                            adapterFresh(categoryItems);
                        } else if(categoryItems == null || categoryItems.size() == 0) {
                            adapterFresh(null);
                            adapterEmpty(R.drawable.empty_collection,"还没有喜欢的故事",true,false);
                        }
                    }else{
                        // A success code with no result shows the placeholder but leaves existing
                        // items in place.
                        adapterEmpty(R.drawable.empty_collection,"还没有喜欢的故事",true,false);
                    }
                }else{
                    // On a failed code the raw response is shown as a toast and the list is left
                    // as it was.
                    ToastUtil.showMessage(response);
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
        return "收藏的故事";
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event){
        // Only an empty or missing adapter list switches to the empty placeholder; otherwise the
        // event changes nothing.
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_collection,"还没有喜欢的故事", true,false);
        }
        
    }
     
}
