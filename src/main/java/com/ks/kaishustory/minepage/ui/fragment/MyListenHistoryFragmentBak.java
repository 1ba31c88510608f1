/*
 * Shows the user's recently played items as a paged list of 10 rows, loaded through
 * MyListenHistoryPresenter, which reports each page, the total item count and the full list back
 * through the MyListenHistoryView callbacks. Page 0 replaces the rows and later pages append them,
 * and more pages are requested only while the shown row count is below the last reported total. A
 * delete icon and a play-all bar both fetch the full list; its callback then either hands it to
 * MyBatchDeleteActivity or plays it in the host activity. Payment and delete events from the bus
 * reload from the first page.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.event.DeleteLatestStoryEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.MyListenHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyListenHistoryView;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户最新播放页面
 */
public class MyListenHistoryFragmentBak extends AbstractLinearRecycleViewFregmengTwinkling<LatestPlayItem> implements UpdateNotify<LatestPlayItem>, View.OnClickListener, MyListenHistoryView {

    /**
     * Total item count from onLoadAllStoryCount; until a count arrives it is 0, so no page after
     * the first is requested.
     */
    private int sum;
    private MyListenHistoryPresenter mMyListenHistoryPresenter;
    private MyListenHistoryRecyclerAdapter adapter;

    private RelativeLayout mCollectPlayAllLayout;
    private ImageView mDelete;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Retained across configuration changes, so fields such as adapter and sum survive a new
        // view while the presenter is rebuilt here.
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        mMyListenHistoryPresenter = new MyListenHistoryPresenter(this, this);
        // Pull-to-refresh is off; reloads come from initView, the empty view and bus events.
        refreshLayout.setEnableRefresh(false);

        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.rl_play_all).setOnClickListener(this);
        mCollectPlayAllLayout = (RelativeLayout) view.findViewById(R.id.mycollections_view_play_all);
        showFreshingView();

        // Loads page 0 at once; this must come after the presenter is assigned, because onRefresh
        // does nothing while it is null.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_listen_history_fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment returns to the screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onDestroy() {
        // Pairs with initView's register, which a view kept for the retained instance doesn't run again.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter's download listener from the shared DownloaderManager when the view
        // goes away.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Page size is fixed here at 10, and the adapter and its item touch listener are created
        // only once per instance.
        page_size = 10;
        if (adapter == null) {
            adapter = new MyListenHistoryRecyclerAdapter(this);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // When the last response already showed every item, the footer is just marked complete and
        // no request is made.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page index advances before the request, so after page 0 the next call asks for page
        // 1 with 10 rows.
        page++;
        if (mMyListenHistoryPresenter!=null) {
            mMyListenHistoryPresenter.loadMoreListendDataFromDB(page, page_size, false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the success callback replace the rows rather than append them.
        page = 0;
        if (mMyListenHistoryPresenter!=null) {
            mMyListenHistoryPresenter.refreshListenedStoryFromDb(page, page_size, false);
        }
    }

    @Override
    protected String getTitleStr() {
        return "最近播放故事";
    }

    @Override
    protected String getUmengPageName() {
        return "最近播放故事";
    }


    @Override
    public void onItemClick(LatestPlayItem item) {
        LogUtil.e("onItemClick");
        // If the list has no rows left, the empty view is shown in their place.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmpty(getActivity(),"收听电台",R.drawable.ic_my_listened, "还没有听过的内容哦~");
        }
        //通知上层改变
        Context mContext = getContext();
        // Only a MyLatestPlayActivity host is told to recount its items.
        if (mContext != null && mContext instanceof MyLatestPlayActivity) {
            ((MyLatestPlayActivity) mContext).initCollectionCount(true);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (event == null) {
            return;
        }
        List<Integer> productids = event.productids;
        // Only a payment that carries product ids triggers a reload from page 0.
        if (productids != null && productids.size() != 0) {
            onRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both buttons fetch the full history. The boolean tells the success callback whether to
        // open batch delete (true) or play everything (false). Play-all is skipped while the
        // activity is finishing.
        if (i == R.id.iv_delete) {
            if (mMyListenHistoryPresenter != null) {
                mMyListenHistoryPresenter.getAllListenedStory(true);
            }
        } else if (i == R.id.rl_play_all) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (mMyListenHistoryPresenter != null) {
                    mMyListenHistoryPresenter.getAllListenedStory(false);
                }
            }
        }
    }

    @Subscribe
    public void deleteLatestStoryEvent(DeleteLatestStoryEvent deleteLatestEvent) {
        // Deleted history entries make the shown pages stale, so the list reloads from page 0.
        onRefresh();
    }

    @Override
    public void onLoadListenedStoryFromDbSuccess(int page, List<LatestPlayItem> listed) {
        endFreshingView();
        if (listed != null && listed.size() > 0) {
            if (page == 0) {
                adapterFresh(listed);
            } else {
                adapterLoadMore(listed);
            }
            // Paging continues while fewer rows are shown than the total: with sum 25 and pages of
            // 10, the rows reach 10 and 20 (more allowed) and then 25 (paging stops).
            if (adapter.getData().size() < sum) {
                bCanloadMore = true;
            } else {
                bCanloadMore = false;
            }


            // The play-all bar is shown only after a non-empty first page.
            if (page == 0) {
                if (mCollectPlayAllLayout != null) {
                    mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (page == 0) {
                if (mCollectPlayAllLayout != null) {
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                }
                // An empty first page clears any old rows and hides the play-all bar before the
                // empty view appears; an empty later page only ends paging.
                adapter.getData().clear();

                adapterEmpty(getActivity(),"收听电台",R.drawable.ic_my_listened, "还没有听过的内容哦~");
            } else {
                adapterLoadComplete();
            }
        }
    }

    @Override
    public void onLoadAllListenedStoryFromDBSuccess(ArrayList<StoryBean> finishStorys, boolean isBacthDelete) {
        if (isBacthDelete) {
            // The list reaches MyBatchDeleteActivity through its static field rather than the
            // intent, and source_delete 3 marks the request as coming from play history.
            MyBatchDeleteActivity.finishStorys = finishStorys;
            Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);//批量删除
            intent.putExtra("source_delete", 3);//3播放记录
            CommonUtils.startActivity(getContext(), intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        } else {
            // 播放全部
            ArrayList<StoryBean> listData = OuterMemberStoryPlayUtils.getCanPlayData(finishStorys);
            // Only the items that OuterMemberStoryPlayUtils.getCanPlayData returns are played, and
            // the host is cast to MyLatestPlayActivity, so this path expects that activity.
            if (listData != null && getActivity()!=null && !getActivity().isFinishing()) {
                ((MyLatestPlayActivity) getActivity()).playAll(listData);
            }
        }
    }

    @Override
    public void onLoadAllStoryCount(Integer latestHistoryCount) {
        // A null count is ignored and the previous total is kept.
        if (latestHistoryCount!=null) {
            sum = latestHistoryCount;
        }
    }
}
