/*
 * Lists the user's purchased micro-lessons in a three-column grid. It follows the same flow as the
 * story list but requests purchase type 3 and uses its own cache key. Setting up the view does not
 * start a load. onRefresh shows the loading indicator only while bfresh is false, and a failed
 * load-more steps the page back and shows the load error. Parsing runs on a background AsyncTask,
 * and on the main thread each purchased product is marked in the local database and the download
 * manager before the adapter's data is replaced or extended.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;

/**
 * @function:已购微课
 */
public class BuyedWeikeFragment extends AbstractGridRecycleViewFregmentTwinkling {
    /**
     * Large enough that paging rarely goes past page 1.
     */
    private final int iPageSize = 999;
    /**
     * ACache key for the last good micro-lesson response, kept apart from the story list's key.
     */
    private final String sCacheString = "getMyBuyedList3";

    private MyBuyedWeikeRecylcerAdapter mAdapter;

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buyweike_frrgment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);//配置变更时保留Fragment实例
    }

    @Override
    protected int getGridCount() {
        return 3;
    }

    @Override
    public void onRefresh() {
        // bfresh guards the indicator: it is shown only when the flag is false, and the flag is
        // then set to true.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        page = 1;
        // Offline, the cached response is shown first without rewriting the cache; the network
        // request still follows.
        if (!CommonUtils.isNetworkAvailable()) {
            try {
                parseData(ACache.getACache(getContext()).getAsString(sCacheString), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getBuyedListData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore comes from the isMore flag of the last parsed response.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            page++;
            getBuyedListData(false);
        }
    }

    /**
     * Returns null at once; parsing happens off the main thread and the adapter is updated in
     * onPostExecute. An empty response does nothing.
     */
    private MyBuyedBean parseData(final String response, final boolean isRefresh, final boolean isCache) {
        if (!TextUtils.isEmpty(response)) {
            new AsyncTask<Void, Void, MyBuyedBean>() {

                @Override
                protected MyBuyedBean doInBackground(Void... params) {

                    MyBuyedBean orderBean = MyBuyedBean.parse(response);

                    return orderBean;
                }

                @Override
                protected void onPostExecute(MyBuyedBean orderBean) {
                    super.onPostExecute(orderBean);
                    // Responses with a non-zero errcode or that fail to parse change neither the
                    // cache nor the list.
                    if (orderBean != null && orderBean.errcode == 0) {
                        if (isCache) {
                            try {
                                // Only network responses that parsed with errcode 0 are stored, so
                                // the offline path shows the last good list.
                                ACache.getACache(getContext()).put(sCacheString, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        MyBuyedResultData reallyBean = orderBean.result;
                        if (reallyBean != null && reallyBean.getList() != null && !reallyBean.getList().isEmpty()) {
                            // Because the list is known to be non-empty, this reduces to isMore.
                            bCanloadMore = reallyBean.isMore() && reallyBean.getList() != null && reallyBean.getList().size() > 0;

                            if (isRefresh) {
                                adapterFresh(specialHandling(reallyBean.getList()));
                            } else {
                                adapterLoadMore(specialHandling(reallyBean.getList()));
                            }
                        } else {
                            // The empty view appears only on page 1, so an empty later page keeps
                            // the items already shown.
                            if (page == 1)
                                adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, true);
                        }
                    }
                }
            }.execute();
        }


        //结果在AsyncTask中异步处理

        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的微课";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // A new adapter on each call, wired for load-more; the touch listener is added only if the
        // recycler view exists.
        mAdapter = new MyBuyedWeikeRecylcerAdapter(getContext());
        mAdapter.setOnLoadMoreListener(this);
        RecyclerView recyclerView = getRecyclerView();
        if (null != recyclerView) {
            recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    /**
     * 特殊处理
     *
     * @param listData
     */
    private List<MyBuyedItem> specialHandling(List<MyBuyedItem> listData) {
        // Marks each product id above 0 as purchased in the database and, when the download
        // manager is ready, in its story and album records; null items are skipped and the list is
        // returned as it came.
        if (null != listData) {
            for (int i = 0; i < listData.size(); i++) {
                MyBuyedItem myBuyedItem = listData.get(i);
                if (null == myBuyedItem) {
                    continue;
                }
                KSStoryDatabaseHelper helper = KSStoryDatabaseHelper.getInstance();
                if (null != helper && myBuyedItem.getProductid() > 0) {
                    helper.setStoryAlreadBuyedInProduct(myBuyedItem.getProductid());
                }
                DownloaderManager downloaderManager = DownloaderManager.getInstance();
                if (downloaderManager != null && downloaderManager.isReady()) {
                    if (myBuyedItem.getProductid() > 0) {
                        downloaderManager.setStoryAlreadBuyedInProduct(myBuyedItem.getProductid());
                        downloaderManager.setAblumAlreadBuyedInProduct(myBuyedItem.getProductid());
                    }
                }
            }
        }
        return listData;
    }

    /*
     * type: 1:故事 3:微课
     */
    private void getBuyedListData(final boolean isRefresh) {
        // Type 3 selects purchased micro-lessons.
        HttpRequestHelper.getMyBuyedList(3, page, iPageSize, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // A failed load-more steps the page back, so the retry asks for the same page:
                // page 2 fails, page returns to 1, and the next onLoadMore requests 2 again.
                if (!isRefresh) {
                    page--;
                    adapterLoadError();
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                return parseData(response, isRefresh, true);
            }

            @Override
            public void netError() {
                endFreshingView();
                // Handled the same way as onError, so a lost connection during load-more can also
                // be retried.
                if (!isRefresh) {
                    page--;
                    adapterLoadError();
                }
            }
        });
    }

}
