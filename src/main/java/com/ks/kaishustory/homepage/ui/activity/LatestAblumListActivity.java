/*
 * Shows a paged story list for the HomeNavItem passed in the intent, on top of the pull-to-refresh
 * recycler base class. initView reads the item, registers on the event bus and calls onRefresh,
 * which asks the presenter for page 1; onLoadMore advances page and asks for the next one. The
 * presenter replies through LatestAblumView, where onLoadStoryListSuccess sets page and
 * bCanloadMore from the response and then replaces or appends rows. Payment and playback events
 * update the adapter while the screen is alive. onDestroy unregisters from the bus and detaches
 * the adapter's download listener.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.presenter.LatestAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.LatestAblumView;
import com.ks.kaishustory.homepage.ui.adapter.LastestStroryAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 最新故事
 */
@Route(path = "/ks_home_center/lastest_ablum")
public class LatestAblumListActivity extends RecycleViewActivityTwinklingRefresh implements View.OnClickListener, LatestAblumView {

    private LatestAblumPresenter mPresenter;
    private LastestStroryAdapter adapter;
    private HomeNavItem mNav;
    private View view_share;//友盟分享的fragment的占位View


    @Override
    protected void initView(Bundle savedInstanceState) {
        // mNav is read first because getTitleName on the next line uses it, and getAdapter passes
        // it into the adapter.
        mNav = (HomeNavItem) getIntent().getSerializableExtra("home_nav_item");
        AnalysisBehaviorPointRecoder.album_show(getTitleName());
        super.initView(savedInstanceState);
        view_share = findViewById(R.id.view_share);
        if (null != view_share)
            view_share.setVisibility(View.GONE);
        // This registration is undone in onDestroy; the @Subscribe methods below receive events
        // only between the two calls.
        BusProvider.getInstance().register(this);
        mPresenter = new LatestAblumPresenter(this, this);
        showFreshingView();
        // Loads page 1 right away; when mNav is null, onRefresh sends no request.
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set to 10 each time the base class asks for the adapter, so every request
        // asks for 10 stories.
        page_size = 10;
        if (adapter == null) {
            adapter = new LastestStroryAdapter(null, mNav);
            adapter.setOnLoadMoreListener(this);
            // The adapter's item touch listener is added only when the adapter is first created,
            // so repeated getAdapter calls do not stack listeners.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (mNav != null)
            return mNav.name;
        return "最新故事";
    }

    @Override
    protected String getUmPageName() {
        return "最新故事";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the playing indicator and every row on each resume, so playback or purchase
        // state that changed while the screen was hidden is shown.
        freshPlayingIcon();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore() {
        // When the last response allowed no more pages, the load-more footer is closed and no
        // request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // page advances before the request, and a successful response then overwrites it with the
        // server's page_no; for example, page 2 becomes 3, page 3 is requested, and a reply with
        // page_no 3 keeps it.
        page++;
        if (mNav != null) {
            mPresenter.requestNavList(page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (mNav != null) {
            mPresenter.requestNavList(page, page_size);
        }
    }


    /**
     * Puts the nav item in the intent as a Serializable under the same key that initView reads.
     */
    public static void startActivity(Context context, HomeNavItem nav) {
        Intent mIntent = new Intent(context, LatestAblumListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("home_nav_item", nav);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }


    //-------------------------------------------友盟分享回调------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent bean) {
        List<Integer> list = bean.productids;
        // Events with a missing or empty product id list are ignored; otherwise the adapter marks
        // the matching rows as bought.
        if (list == null || list.size() == 0) {
            return;
        }
        if (null != adapter) {
            adapter.notifyItemChangeBuyed(list);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener from the shared DownloaderManager; null is
        // passed when no adapter was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    public void onNetworkError() {
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry click reloads from page 1.
                onRefresh();
            }
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadStoryListSuccess(StoryBeanData data, int refreshType) {
        if (data != null) {
            List<StoryBean> list = data.list;
            // More pages are allowed only when the server says so and this page had items; for
            // example, more=true with an empty list still stops further loading.
            bCanloadMore = data.more
                    && list != null && list.size() > 0;
            page = data.page_no;
            // A refresh replaces all rows or shows the empty view; a load-more appends rows or
            // just closes the footer when nothing came back.
            switch (refreshType) {//1---refresh   other----loadmore
                case 1:
                    if (list != null && list.size() > 0) {
                        adapterFresh(list);
                    } else {
                        adapterEmpty(-1, "没有找到相关的故事", true);
                    }
                    break;
                default:
                    if (list != null && list.size() > 0) {
                        adapterLoadMore(list);
                    } else {
                        adapterLoadComplete();
                    }
                    break;
            }
        } else {
            // A null response is handled like an empty list for the same refresh type.
            if (refreshType == 1)
                adapterEmpty(-1, "没有找到相关的故事", true);
            else
                adapterLoadComplete();
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "album";
    }
}
