/*
 * Loads the user's collected weike items from the server one page at a time and shows them in a
 * recycler view. onRefresh and onLoadMore both call HttpRequestHelper.userFlavorMmwkList. Each
 * callback parses a StoryBeanData, copies the server's page_no into page and recomputes
 * bCanloadMore, so the next request always asks for page + 1. Becoming visible triggers onRefresh
 * unless bfresh is already set. Event bus registration in initView is paired with unregistration
 * in onDestroyView, and while registered a NotifyChangeEvent shows the empty state whenever the
 * adapter holds no items.
 */
package com.ks.kaishustory.fragment.impl;

import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.CollectionWeikeRecyclerAdapter;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CollctionWeikeFragment extends AbstractRecycleViewFregment_New<StoryBean> {
    /**
     * Created lazily by getAdapter and then reused, so the touch listener and load-more listener
     * are attached once.
     */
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
        // Keeps this fragment instance across configuration changes, so adapter, page and
        // bCanloadMore survive a rotation.
        setRetainInstance(true);
        // Required for onEventNotifyData to receive NotifyChangeEvent; onDestroyView undoes it.
        BusProvider.getInstance().register(this);
    }



    @Override
    protected BaseQuickAdapter getAdapter() {
        // The touch listener is added only on creation, so repeated getAdapter calls do not stack
        // listeners on the recycler view.
        if(null == adapter){
            adapter = new CollectionWeikeRecyclerAdapter();
            adapter.setOnLoadMoreListener(CollctionWeikeFragment.this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;

    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's listener from the shared DownloaderManager before the view goes
        // away; passes null if getAdapter never ran.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter!=null?adapter.getFileDownloadListener():null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // When the last response said there is no more data, the footer is closed without sending
        // a request.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            // page itself is not advanced here; it changes only when a response arrives. For
            // example, after a refresh that returned page_no 1, this asks for page 2.
            boolean httpRequest = HttpRequestHelper.userFlavorMmwkList(getContext(), page+1,page_size,new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    adapterLoadError();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String s, int i) {
                    StoryBeanData bean = StoryBeanData.parse(s);
                    if (null != bean && bean.errcode == 0) {
                        if (null != bean.result) {
                            List<StoryBean> beanList = bean.result.list;
                            // Paging continues only if the server reports more and this page had
                            // items, so an empty page stops further loads even when more is true.
                            bCanloadMore = bean.result.more && (beanList!=null&&beanList.size()>0);
                            // The server's page number replaces the local one, which keeps page in
                            // step even if the server returns a different page than requested.
                            page = bean.result.page_no;
                            adapterLoadMore(beanList);
                        }
                    }else{
                        adapterLoadError();
                        ToastUtil.showMessage(s);
                    }
                    return bean;
                }
            });
            // A false return means no request went out and no callback will come, so the load
            // state and spinner are closed here.
            if(!httpRequest){
                adapterLoadError();
                endFreshingView();
            }
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the fragment is shown, its view exists and no refresh is already
        // marked by bfresh.
        if (isVisibleToUser && isCreated() && !bfresh) {
            //刷新
            LogUtil.e("haha","weike setUserVisibleHint");
            onRefresh();

        }
    }
    @Override
    public void onRefresh() {
        // bfresh makes showFreshingView run only once rather than on every refresh.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Reset to 0 so the request below asks for page 1.
        this.page = 0;
        boolean httpRequest = HttpRequestHelper.userFlavorMmwkList(getContext(), page + 1,page_size,new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                adapterLoadError();
                endFreshingView();
                ToastUtil.showMessage("网络错误");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String s, int i) {
                // The spinner is ended first, so it stops whether the body parses, fails or is
                // empty.
                endFreshingView();
                StoryBeanData bean = StoryBeanData.parse(s);
                if (null != bean && bean.errcode == 0) {
                    if (null != bean.result) {
                        List<StoryBean> beanList = bean.result.list;
                        bCanloadMore = bean.result.more && (beanList!=null&&beanList.size()>0);
                        page = bean.result.page_no;
                        // A non-empty list replaces the adapter's contents; a null or empty list
                        // clears them with adapterFresh(null) and then shows the empty-collection
                        // state.
                        if(null!=beanList && beanList.size()>0){
                            adapterFresh(beanList);
                        }else if(beanList==null || beanList.size()==0){
                            //无内容显示空提示
                            adapterFresh(null);
                            adapterEmpty(R.drawable.empty_collection,"还没有喜欢的微课",true,true);
                        }
                    }else{
                        // A successful reply with no result shows the empty state but leaves the
                        // adapter data as it was.
                        adapterEmpty(R.drawable.empty_collection,"还没有喜欢的微课",true,true);
                    }
                }else{
                    // On a non-zero errcode or an unparsable body, the raw response text is
                    // toasted and the list is left unchanged.
                    ToastUtil.showMessage(s);
                }
                return bean;
            }
        });
        // Without a request there is no callback, so the spinner is ended here.
        if(!httpRequest){
            endFreshingView();
        }

    }


    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent){
        // Any NotifyChangeEvent, such as the one the download lists post after they refresh,
        // re-shows the empty state if this adapter has no items.
        if(adapter.getData()==null||adapter.getData().size()==0){
            endFreshingView();
            adapterEmpty(R.drawable.empty_collection,"还没有喜欢的微课",true,true);
        }
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的微课";
    }

}
