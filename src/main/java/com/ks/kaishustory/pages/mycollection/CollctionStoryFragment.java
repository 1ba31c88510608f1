/*
 * Shows the user's favourited stories, fetched fifty per page through
 * HttpRequestHelper.userFlavorStoryBeanList. Loading starts right away in initView. onRefresh
 * requests page 1 and routes the response to parseData, which caches the JSON, fills or empties
 * the adapter, and sets page and bCanloadMore. onLoadMore then continues from page+1. With no
 * network the cached JSON is replayed through parseData instead. On the event bus, a
 * NotifyChangeEvent that finds the adapter empty shows the empty view, and a PayOkEvent with
 * product ids reloads the list from page 1.
 */
package com.ks.kaishustory.pages.mycollection;

import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;

public class CollctionStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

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
    protected void initView(View rootView) {
        super.initView(rootView);
        // Keeps this instance across activity recreation; the bus registration below is undone in
        // onDestroyView.
        this.setRetainInstance(true);
        BusProvider.getInstance().register(this);
        refreshLayout.setEnableRefresh(false);

        // The spinner is started here because this class's onRefresh never calls showFreshingView
        // itself.
        showFreshingView();
        // Unlike a visibility-triggered load, the first page is requested as soon as the view is
        // built.
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionStoryRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        // Item taps are handled by the adapter's innerItemListner attached to the RecyclerView.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);

        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's download listener from the DownloaderManager singleton, passing
        // null when no adapter was created, before the base class tears the view down.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter == null?null:adapter.getFileDownloadListener());
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // With no further pages known, the load-more footer is just closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // Asks for the page after the last page_no the server returned, using the page_size
            // set in onRefresh.
            HttpRequestHelper.userFlavorStoryBeanList(getContext(), page + 1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    adapterLoadError();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                    StoryBeanData result = StoryBeanData.parse(response);
                    if (result != null && result.errcode == 0) {
                        if (result.result != null) {
                            List<StoryBean> storyBeanList = result.result.list;
                            // Rows are appended first; paging then stops if the server reports no
                            // more or this page was empty.
                            adapterLoadMore(storyBeanList);
                            bCanloadMore = result.result.more && storyBeanList != null && storyBeanList.size()>0;
                            page = result.result.page_no;
                        }
                    }else{
                        // A non-zero errcode or unparsable body marks the footer as failed and
                        // toasts the raw response text.
                        adapterLoadError();
                        ToastUtil.showMessage(response);
                    }
                    return result;
                }

                @Override
                public void netError() {
                    adapterLoadError();
                    endFreshingView();
                }
            });
        }
    }


    /**
     * ACache key holding the last successful first-page JSON, read back when the network is
     * unavailable.
     */
    private final String sCacheString = "userFlavorStoryBeanList";

    /**
     * Returns null for an empty string, e.g. when no cache exists. isCache is true for live
     * responses, which are stored, and false for cache replays, which are not written back.
     */
    private StoryBeanData parseData(String jsonObject, boolean isCache){
        if(TextUtils.isEmpty(jsonObject)){
            return null;
        }
        StoryBeanData result = StoryBeanData.parse(jsonObject);
        if (result != null && result.errcode == 0) {
            if(isCache) {
                ACache.getACache(getContext()).put(sCacheString, jsonObject);
            }
            if (result.result != null) {

                List<StoryBean> storyBeanList = result.result.list;

                bCanloadMore = result.result.more && storyBeanList != null && storyBeanList.size()>0;
                page = result.result.page_no;

                // Page 1 replaces the adapter contents rather than appending.
                if(storyBeanList != null && storyBeanList.size()>0) {
                    adapterFresh(storyBeanList);
                }else if(storyBeanList == null || storyBeanList.size() == 0 ){
                    // Clears rows from an earlier load before showing the empty view.
                    adapterFresh(null);

                    adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的故事哦~",true,false);
                }
            }else{
                adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的故事哦~",true,false);
            }
        }else{
            // A failed parse or non-zero errcode is shown as a toast of the raw text, and nothing
            // is cached.
            ToastUtil.showMessage(jsonObject);
        }

        return result;
    }

    @Override
    public void onRefresh() {
        // page 0 makes the request ask for page 1; this page_size of 50 also governs later
        // onLoadMore requests.
        page_size = 50;
        page  = 0;

        HttpRequestHelper.userFlavorStoryBeanList(getContext(), page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Marks the footer as failed, stops the spinner started in initView and tells the
                // user with a toast.
                adapterLoadError();
                endFreshingView();
                ToastUtil.showMessage("网络错误");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryBeanData result = parseData(response,true);
                return result;
            }

            @Override
            public void netError() {
                // Without network, show the last cached list
                parseData(ACache.getACache(getContext()).getAsString(sCacheString),false);
                endFreshingView();
            }
        });
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的故事";
    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // On a change event, the empty view is shown only when the adapter is missing or holds no
        // items.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的故事哦~",true,false);
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Reloads from page 1 only for a PayOkEvent carrying at least one product id; a null event
        // or empty id list is ignored.
        if (event != null && event.productids != null && event.productids.size() != 0){
            onRefresh();
        }
    }
}
