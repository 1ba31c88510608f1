/*
 * Shows the albums the user has favourited, fetched fifty per page through
 * HttpRequestHelper.favoriteablumList. onRefresh resets paging and requests page 1. It hands the
 * response to parseData, which caches the raw JSON, replaces or empties the adapter contents, and
 * records page and bCanloadMore. onLoadMore then asks for page+1 and appends the results. The
 * first refresh comes from setUserVisibleHint, guarded by bfresh; with no network the JSON cached
 * under sCacheString is replayed through parseData, and a bus subscription shows the empty view
 * whenever the adapter holds no items.
 */
package com.ks.kaishustory.pages.mycollection;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;

public class CollctionAblumFragment extends AbstractLinearRecycleViewFregmengTwinkling{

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
    protected void initView(View rootView) {
        super.initView(rootView);
        // Keeps this instance across activity recreation, so adapter, page and bCanloadMore carry
        // over; the bus registration below is paired with the unregister in onDestroyView.
        this.setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // Pull-to-refresh is switched off, so reloads come from onRefresh being called in code
        // rather than from the user's gesture.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter =  new CollectionAblumRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore is false once the server has reported no further pages, an empty page, or a
        // failed refresh, so the load-more footer is just closed.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // Requests the page after the last page_no the server returned; e.g. after a refresh
            // that returned page_no 1, this asks for page 2 with page_size 50.
            HttpRequestHelper.favoriteablumList(page+1, page_size, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    adapterLoadError();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();
                    AblumBeanData result = AblumBeanData.parse(response);
                    if (result != null && result.errcode == 0) {
                        if (result.result != null) {
                            List<AblumBean> ablumBeanList = result.result.list;

                            // Paging continues only if the server says more and this page was
                            // non-empty, so an empty page stops it even when more is true.
                            bCanloadMore = result.result.more && ablumBeanList != null && ablumBeanList.size()>0;
                            // page follows the server's page_no instead of being incremented
                            // locally.
                            page = result.result.page_no;

                            adapterLoadMore(ablumBeanList);
                        }else{
                            adapterLoadError();
                        }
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

        // Loads the first time the tab becomes visible after its view exists; onRefresh sets
        // bfresh to true, so later visibility changes do not reload.
        if (isVisibleToUser  && isCreated() &&!bfresh) {
            LogUtil.e("haha", "ablum setUserVisibleHint");
            onRefresh();
        }
    }

    /**
     * ACache key under which the last successful first-page JSON is kept for offline display.
     */
    private final String sCacheString = "favoriteablumList";

    /**
     * Returns null for an empty string, e.g. when nothing was cached yet. isCache is true for live
     * responses, which get stored, and false when replaying the cache, so the cached copy is not
     * rewritten with itself.
     */
    private AblumBeanData parseData(String jsonObject, boolean isCache){
        if(TextUtils.isEmpty(jsonObject)){
            return null;
        }
        AblumBeanData result = AblumBeanData.parse(jsonObject);
        if (result != null && result.errcode == 0) {
            if(isCache) {
                ACache.getACache(getContext()).put(sCacheString, jsonObject);
            }
            if (result.result != null) {

                List<AblumBean> ablumBeanList = result.result.list;

                bCanloadMore = result.result.more && ablumBeanList != null && ablumBeanList.size()>0;
                page = result.result.page_no;

                // A non-empty list replaces the adapter contents rather than appending, since this
                // always handles page 1.
                if(ablumBeanList != null && ablumBeanList.size()>0) {
                    adapterFresh(ablumBeanList);
                }

                if(ablumBeanList == null || ablumBeanList.size() == 0 ) {
                    // Clears rows from an earlier load before the empty view is shown.
                    adapterFresh(null);

                    adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的专辑哦~",true,false);
                }
            }else{
                adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的专辑哦~",true,false);
            }
        }

        return result;
    }

    @Override
    public void onRefresh() {
        if(!bfresh) {
            bfresh = true;
            showFreshingView();
        }

        // page 0 makes the request ask for page 1; the page_size of 50 also applies to every later
        // onLoadMore request.
        page = 0;
        page_size = 50;

        HttpRequestHelper.favoriteablumList(page+1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // page -1 and bCanloadMore false make onLoadMore just close its footer until a
                // later refresh succeeds.
                page = -1;
                bCanloadMore = false;
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // Ignores the response if no adapter was ever created, before any view is touched.
                if(adapter == null){
                    return null;
                }
                endFreshingView();
                AblumBeanData result = parseData(response,true);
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
        return "收藏的专辑";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView so bus events stop reaching this fragment once its
        // view is gone.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // On a change event, the empty view is shown only if the adapter holds no items; nothing
        // is reloaded.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0 ) {
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的专辑哦~",true,false);
        }
    }

}
