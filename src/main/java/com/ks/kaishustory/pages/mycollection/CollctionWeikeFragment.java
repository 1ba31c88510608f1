/*
 * Shows the user's favourited weike items, carried as StoryBean and fetched fifty per page through
 * HttpRequestHelper.userFlavorMmwkList. The first load happens in setUserVisibleHint once the tab
 * is visible and its view exists. onRefresh sets bfresh, starts the spinner and requests page 1,
 * passing the response to parseData. parseData caches it, fills or empties the adapter, and
 * records page and bCanloadMore for onLoadMore to fetch page+1 and append. Offline, the JSON
 * cached under sCacheString is replayed without re-caching; bus events either show the empty view
 * or, after a purchase, reload the list.
 */
package com.ks.kaishustory.pages.mycollection;

import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionWeikeRecyclerAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;

public class CollctionWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

    private CollectionWeikeRecyclerAdapter adapter;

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
        // Keeps this instance across activity recreation; the bus registration below is paired
        // with the unregister in onDestroyView.
        this.setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // Pull-to-refresh is off, so reloads come from onRefresh being called in code rather than
        // from the user's gesture.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionWeikeRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        // Item taps are handled by the adapter's innerItemListner attached to the RecyclerView.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener from the DownloaderManager singleton, passing
        // null if no adapter exists, before the base class tears down the view.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter == null?null:adapter.getFileDownloadListener());
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // When no further pages are known, the footer is closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // Requests page+1 from the last server page_no with the page_size of 50 set in
            // onRefresh; e.g. after page_no 1 this asks for page 2.
            HttpRequestHelper.userFlavorMmwkList(getContext(), page + 1, page_size, new StringCallbackRequestCall() {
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

                            // Paging continues only while the server says more and the page just
                            // received was non-empty.
                            bCanloadMore = result.result.more && storyBeanList != null && storyBeanList.size()>0;
                            // page follows the server's page_no rather than a local counter.
                            page = result.result.page_no;

                            adapterLoadMore(storyBeanList);
                        }
                    }else{
                        // A non-zero errcode or unparsable body fails the footer and toasts the
                        // raw response.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes the first time the tab is shown after creation; bfresh becomes true inside
        // onRefresh, so later visibility changes do not reload.
        if (isVisibleToUser  && isCreated() &&!bfresh) {
            LogUtil.e("haha", "weike setUserVisibleHint");
            onRefresh();
        }
    }

    /**
     * ACache key for the last successful first-page JSON, replayed when the network is
     * unavailable.
     */
    private final String sCacheString = "userFlavorMmwkList";

    /**
     * Returns null for an empty string, e.g. when the cache is empty. isCache is true for live
     * responses, which are stored, and false when replaying the cache so it is not rewritten.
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

                // Page 1 replaces the adapter contents instead of appending.
                if(storyBeanList != null && storyBeanList.size()>0) {
                    adapterFresh(storyBeanList);
                }else if(storyBeanList == null || storyBeanList.size() == 0 ){
                    // Clears stale rows before the empty view is shown; the empty view here is
                    // called with a final argument of true, where the album and story tabs pass
                    // false.
                    adapterFresh(null);
                    adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~",true,true);
                }
            }else{
                adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~",true,true);
            }
        }else{
            // A failed parse or non-zero errcode is toasted as raw text, and nothing is cached.
            ToastUtil.showMessage(jsonObject);
        }

        return result;
    }


    @Override
    public void onRefresh() {
        // The spinner is started only on the first refresh; later calls, such as a
        // purchase-triggered reload, fetch without it.
        if(!bfresh) {
            bfresh = true;
            showFreshingView();
        }

        // page 0 makes the request ask for page 1; page_size 50 also applies to later onLoadMore
        // requests.
        page = 0;
        page_size = 50;

        HttpRequestHelper.userFlavorMmwkList(getContext(), page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Marks the footer as failed, stops the spinner and tells the user with a toast.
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
        return "收藏的微课";
    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // On a change event, the empty view is shown only when the adapter holds no items; nothing
        // is reloaded.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~",true,true);
        }
    }
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Reloads from page 1 after a PayOkEvent carrying at least one product id; an event with a
        // null or empty id list is ignored.
        if (event != null && event.productids != null && event.productids.size() != 0){
            onRefresh();
        }
    }
}
