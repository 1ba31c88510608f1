/*
 * Shows the user's favourited weike stories as a paged list, loaded 50 per page from
 * HomeMineCollectServiceImpl. The first load runs the first time the tab becomes visible. Later
 * full reloads come from bus events for payment, favourite changes and batch deletes. The fields
 * page and bCanloadMore, shared with the base class, carry the paging position between onRefresh,
 * onLoadMore, requestWeiKeList and the two result handlers. The toolbar buttons pass the playable
 * rows to the host MyCollectionActivity, or all rows plus the paging state to
 * MyBatchDeleteActivity. The host activity is cast to MyCollectionActivity, so the fragment has to
 * live inside it.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.BatchDeleteFavoriteEvent;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionWeikeRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CollctionWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

    /**
     * Container for the play-all bar; every use is null-checked because the lookup may find
     * nothing in this layout.
     */
    private RelativeLayout mCollectPlayAllLayout;
    private CollectionWeikeRecyclerAdapter adapter;
    private ImageView mDelete;
    private RelativeLayout mPlayAll;
    private ImageView mIvDownLoad;
    /**
     * Service created in initView and used for every page request, so requests must not start
     * before initView has run.
     */
    private HomeMineCollectServiceImpl mSerice;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this instance across configuration changes, so page, bCanloadMore and the loaded
        // rows survive a rotation.
        setRetainInstance(true);
        // Paired with unregister in onDestroyView; the @Subscribe methods below only receive
        // events between these two calls.
        BusProvider.getInstance().register(this);
        mSerice = new HomeMineCollectServiceImpl();
        mCollectPlayAllLayout = view.findViewById(R.id.mycollections_view_play_all);
        mIvDownLoad = (ImageView) view.findViewById(R.id.iv_download);
        // Pull-to-refresh is off, so reloads come only from setUserVisibleHint and the event
        // handlers calling onRefresh.
        refreshLayout.setEnableRefresh(false);
        mIvDownLoad.setOnClickListener(v -> {
            if (getActivity() == null || getActivity().isFinishing()) return;
            if(adapter != null){
                // Only the rows that getCanPlayData returns are handed on, not the whole list; a
                // null result means nothing is sent to the activity.
                ArrayList<StoryBean> listStorys = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                // The host is cast to MyCollectionActivity here, so hosting this fragment
                // elsewhere would fail on this click.
                if (listStorys != null) {
                    ((MyCollectionActivity) getActivity()).downloadAllStep1(listStorys);
                }
            }
        });
        mPlayAll = view.findViewById(R.id.rl_play_all);
        mPlayAll.setOnClickListener(v -> {
            if (adapter == null || getActivity() == null || getActivity().isFinishing()) return;
            if(adapter != null){
                ArrayList<StoryBean> listStorys = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                if (listStorys != null) {
                    ((MyCollectionActivity) getActivity()).playAll(listStorys);
                }
            }
        });

        mDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // A copy of the current rows goes through a static field on
                    // MyBatchDeleteActivity rather than in the intent.
                    ArrayList<StoryBean> listBeans = new ArrayList<>();
                    listBeans.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = listBeans;
                    Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                    // The extras give the source type, the favourite type "2", the current page
                    // and whether more pages remain, so the delete screen can carry on paging from
                    // the same point.
                    intent.putExtra("source_delete", 1);
                    intent.putExtra("source_delete_favorite_type", "2");
                    intent.putExtra("source_delete_favorite_page", page);
                    intent.putExtra("source_delete_favorite_can_load_more", bCanloadMore);
                    CommonUtils.startActivity(getContext(), intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter,
                            R.anim.popup_exit);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Kept in a field because the toolbar buttons read its rows; this fragment is its
        // load-more listener, and its item touch listener is attached to the list.
        adapter = new CollectionWeikeRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Takes the adapter's download listener off the shared DownloaderManager before the view
        // goes; null is passed when no adapter was ever built.
        DownloaderManager.getInstance()
                .removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener(): null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // Once the last page has been seen, the footer is simply closed with no request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page is advanced before the request; if the request fails, requestWeiKeList sets it
        // back.
        page += 1;
        requestWeiKeList(page);
    }

    @SuppressLint("CheckResult")
    private void requestWeiKeList(int pageNo) {
        boolean networkAvailable = CommonBaseUtils.isNetworkAvailable();
        if (!networkAvailable) {
            // Only a first-page failure replaces the list with the retry view. Later pages step the
            // page back, keep their rows and offer the footer's retry.
            if (pageNo == 1) {
                adapterNetworkError(v -> onRefresh());
            } else {
                // Example: loading page 3 with no network sets page back to 2, so the footer's
                // retry asks for page 3 again.
                page = pageNo - 1;
                adapterLoadError();
            }
            endFreshingView();
            return;
        }
        // The subscription is bound to the fragment lifecycle, and the result is routed by pageNo,
        // so page 1 replaces the list and any other page appends to it.
        mSerice.requestCollectWeiKeList(pageNo, page_size).compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(storyBeanData -> {
                    endFreshingView();
                    if (pageNo == 1) {
                        handlerRefesh(storyBeanData);
                    } else {
                        handlerLoadMore(storyBeanData);
                    }
                }, throwable -> {
                    endFreshingView();
                    if (pageNo == 1) {
                        adapterNetworkError(v -> onRefresh());
                    } else {
                        page = pageNo - 1;
                        adapterLoadError();
                    }
                });
    }

    private void handlerLoadMore(StoryBeanData storyBeanData) {
        if (storyBeanData != null) {
            List<StoryBean> list = storyBeanData.list;
            // More pages are expected only if the server says so and this page had rows; more=true
            // with an empty list still stops paging.
            bCanloadMore = storyBeanData.more && list != null && list.size() > 0;
            // page follows the server's page_no rather than the number that was asked for.
            page = storyBeanData.page_no;
            adapterLoadMore(list);
        } else {
            // A null response just ends the load-more footer and keeps the rows already shown.
            adapterLoadComplete();
        }
    }

    /**
     * A non-empty first page fills the list and shows the delete, play-all and container views. An
     * empty or null response clears the list, shows the empty state and hides those views.
     */
    private void handlerRefesh(StoryBeanData storyBeanData) {
        if (storyBeanData != null) {
            List<StoryBean> list = storyBeanData.list;
            bCanloadMore = storyBeanData.more && list != null && list.size() > 0;
            page = storyBeanData.page_no;
            if (list != null && list.size() > 0) {
                adapterFresh(list);
                if (mCollectPlayAllLayout != null) {
                    mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                }
                mDelete.setVisibility(View.VISIBLE);
                mPlayAll.setVisibility(View.VISIBLE);
            }

            if (list == null || list.size() == 0) {
                // Old rows are cleared first so the empty view is not shown over stale data.
                adapterFresh(null);
                adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的微课哦~", true, true,false);
                if (mCollectPlayAllLayout != null) {
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                }
                mDelete.setVisibility(View.GONE);
                mPlayAll.setVisibility(View.GONE);
            }
        } else {
            adapterFresh(null);
            adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的微课哦~", true, true,false);
            if (mCollectPlayAllLayout != null) {
                mCollectPlayAllLayout.setVisibility(View.GONE);
            }
            mDelete.setVisibility(View.GONE);
            mPlayAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bfresh is set by the first onRefresh, so only the first visible moment after creation
        // triggers a load; later reloads come from events.
        if (isVisibleToUser && isCreated() && (!bfresh)) {//只加载一次
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown only on the first refresh; bfresh stays true, so later event-driven
        // reloads run without it.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Resets to page 1 and a page size of 50 (0 + 1 = 1), which makes requestWeiKeList take
        // the replace-list branch.
        page = 0;
        page_size = 50;
        page += 1;
        requestWeiKeList(page);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notify) {
        MyCollectionActivity mActivity = (MyCollectionActivity) getActivity();
        // Events that arrive while there is no host or the host is finishing are dropped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        NoScrollViewPager vp = mActivity.getVp();
        // Acts only when the host pager shows index 3 and the adapter has no rows. It then hides
        // the container and shows the empty state without reloading.
        if (vp != null && vp.getCurrentItem() == 3) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                mCollectPlayAllLayout.setVisibility(View.GONE);
                endFreshingView();
                adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的微课哦~", true, true,false);
            }
        }

    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if(event == null){
            return;
        }
        List<Integer> productids = event.productids;
        // Only a payment event that lists at least one product id triggers a reload.
        if (productids == null || productids.size() == 0 ){
            return;
        }
        onRefresh();
    }

    @Subscribe
    public void onEventFavourChange(NotifyStoryPlayingBean notifyStory) {
        onRefresh();
    }

    @Subscribe
    public void onEventDeleteFavorite(BatchDeleteFavoriteEvent deleteFavor) {
        onRefresh();
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的微课";
    }
}
