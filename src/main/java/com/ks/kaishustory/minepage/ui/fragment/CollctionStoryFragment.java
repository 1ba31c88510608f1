/*
 * Shows the user's collected stories, fetched from HomeMineCollectServiceImpl in pages of 10, and
 * starts the first request in initView right after showing the refresh indicator. Header buttons
 * act on the loaded stories: download and play filter them with
 * OuterMemberStoryPlayUtils.getCanPlayData and pass the result to MyCollectionActivity, while
 * delete hands a copy and the paging state to MyBatchDeleteActivity. requestCollecStroyList serves
 * both refresh and load-more, keeping page and bCanloadMore in step with the server, and shows or
 * hides the header by whether the first page has stories. Event-bus subscriptions made in initView
 * re-run onRefresh after payments, playing-story notices and batch deletions, and are removed in
 * onDestroyView together with the adapter's download listener.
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
import com.ks.kaishustory.minepage.ui.adapter.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏的故事
 */

public class CollctionStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

    private CollectionStoryRecyclerAdapter adapter;
    private HomeMineCollectServiceImpl mSerice;
    /**
     * Header container, shown only when the first page has stories; handlerRefesh null-checks it
     * before changing its visibility.
     */
    private RelativeLayout mCollectPlayAllLayout;
    private ImageView mIvDownLoad;
    private RelativeLayout mPlayAll;
    private ImageView mDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        refreshLayout.setEnableRefresh(false);
        mSerice = new HomeMineCollectServiceImpl();
        mCollectPlayAllLayout = view.findViewById(R.id.mycollections_view_play_all);
        mIvDownLoad = view.findViewById(R.id.iv_download);
        // Only the stories that getCanPlayData keeps are downloaded; a null result or a finishing
        // activity skips the call.
        mIvDownLoad.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing() && adapter != null) {
                ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                if (canPlayData != null && getActivity() != null && !getActivity().isFinishing()) {
                    ((MyCollectionActivity) getActivity()).downloadAllStep1(canPlayData);
                }
            }
        });
        mPlayAll = view.findViewById(R.id.rl_play_all);
        // Plays all stories that getCanPlayData keeps, under the same activity checks as the
        // download button.
        mPlayAll.setOnClickListener(v -> {
            if (adapter != null && getActivity() != null && !getActivity().isFinishing() && adapter != null) {
                ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                if (canPlayData != null && getActivity() != null && !getActivity().isFinishing()) {
                    ((MyCollectionActivity) getActivity()).playAll(canPlayData);
                }
            }
        });
        mDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Copies the adapter's current list into a new ArrayList and hands it to the
                    // delete screen through the static finishStorys field, not through the intent.
                    ArrayList<StoryBean> storyBeans = new ArrayList<>();
                    storyBeans.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = storyBeans;
                    Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                    // Extras give the delete screen source 1, favourite type "1", the current page
                    // and bCanloadMore, which reflect only the pages loaded so far.
                    intent.putExtra("source_delete", 1);
                    intent.putExtra("source_delete_favorite_type", "1");
                    intent.putExtra("source_delete_favorite_page", page);
                    intent.putExtra("source_delete_favorite_can_load_more", bCanloadMore);
                    CommonUtils.startActivity(getContext(), intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
            }
        });
        // Unlike a tab that waits to be shown, this list starts loading as soon as its view is
        // built.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionStoryRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的故事";
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView so no event handler touches views that are being
        // torn down.
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's listener from the DownloaderManager singleton; null is passed when
        // no adapter was created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter == null ? null : adapter.getFileDownloadListener());
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // With nothing more to load, the footer is closed and no request is made.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page += 1;
        requestCollecStroyList(page);
    }

    @SuppressLint("CheckResult")
    private void requestCollecStroyList(final int page) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Offline, the first page shows a retry view that calls onRefresh; a later page
            // restores the counter and shows the footer error.
            if (page == 1) {
                adapterNetworkError(v -> onRefresh());
            } else {
                this.page = page - 1;
                adapterLoadError();
            }
            endFreshingView();
            return;
        }
        mSerice.requestCollectStoryList(page, page_size)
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
                    // A failed first page shows the same retry view as the offline case, and a
                    // later page steps back one, e.g. failing page 4 leaves page at 3.
                    if (page == 1) {
                        adapterNetworkError(v -> onRefresh());
                    } else {
                        this.page = page - 1;
                        adapterLoadError();
                    }
                });
    }

    private void handlerLoadMore(StoryBeanData result) {
        if (result != null) {
            List<StoryBean> list = result.list;
            adapterLoadMore(list);
            // Paging stops when the server says no more or the page came back empty.
            bCanloadMore = result.more && list != null && list.size() > 0;
            // The server's page_no replaces the locally incremented counter.
            page = result.page_no;
        } else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(StoryBeanData result) {
        if (result != null) {
            List<StoryBean> list = result.list;
            bCanloadMore = result.more && list != null && list.size() > 0;
            page = result.page_no;
            // A non-empty first page fills the list and shows the header, delete and play-all
            // controls.
            if (list != null && list.size() > 0) {
                adapterFresh(list);
                if (null != mCollectPlayAllLayout) {
                    mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                }
                mDelete.setVisibility(View.VISIBLE);
                mPlayAll.setVisibility(View.VISIBLE);
            } else if (list == null || list.size() == 0) {
                // A null or empty first page clears the list, shows the empty view and hides the
                // header controls.
                adapterFresh(null);
                adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");

                if (null != mCollectPlayAllLayout) {
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                }
                mDelete.setVisibility(View.GONE);
                mPlayAll.setVisibility(View.GONE);
            }
        } else {
            // A null response is treated like an empty first page.
            adapterFresh(null);
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");

            if (null != mCollectPlayAllLayout) {
                mCollectPlayAllLayout.setVisibility(View.GONE);
            }
            mDelete.setVisibility(View.GONE);
            mPlayAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 with 10 items: page goes 0 then 1, so requestCollecStroyList(1)
        // takes the refresh branch.
        page_size = 10;
        page = 0;
        page += 1;
        requestCollecStroyList(page);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        MyCollectionActivity activity = (MyCollectionActivity) getActivity();
        if (!(activity == null || activity.isFinishing())) {
            NoScrollViewPager vp = activity.getVp();
            // Acts only while the pager shows item 0 and the adapter holds no items, hiding the
            // header and showing the empty view.
            if (vp != null && vp.getCurrentItem() == 0) {
                if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                    endFreshingView();
                    adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");
                }
            }
        }
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        // Reloads only when the payment event carries at least one product id; a null event or an
        // empty list is ignored.
        if(event==null)return;
        List<Integer> productids = event.productids;
        if(productids==null||productids.size()==0){
            return;
        }
        onRefresh();
    }

    @Subscribe
    public void onEventFavourChange(NotifyStoryPlayingBean bean) {
        // Any NotifyStoryPlayingBean event reloads the list from page 1.
        onRefresh();
    }

    @Subscribe
    public void onEventDeleteFavorite(BatchDeleteFavoriteEvent event) {
        // After a batch deletion, the list reloads from page 1.
        onRefresh();
    }
}
