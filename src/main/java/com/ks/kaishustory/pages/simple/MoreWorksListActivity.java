/*
 * Shows a paged list of works for the bandu id passed in the key_bandu_id extra and records show
 * and back analytics events. getMoreWorksData increments page before each getMoreWorks request and
 * undoes the increment on error. After each successful response, bCanloadMore is set by comparing
 * the adapter's item count with the server's total_count and more flag, and onLoadMore uses it to
 * decide whether to fetch again. The first page and later pages go through the same append path.
 * onDestroy stops the adapter's audio.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MoreWorksAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * 作品广场列表
 */
public class MoreWorksListActivity extends BaseCommonAudioColumnRecycleViewActivity {

    private MoreWorksAdapter adapter;
    private int mBanduId = -1;
    private int total_count = 0;

    @Override
    protected String getMidTitleName() {
        return "作品广场";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_show();
        // Paging starts off, so a load-more before the first response has arrived only closes the
        // load-more state.
        bCanloadMore = false;
        Bundle bd = getIntent().getExtras();
        // If the extra is missing, -1 is used as the id.
        mBanduId = bd.getInt("key_bandu_id", -1);
        Log.e("worksdev", "banduId=" + mBanduId);
        showFreshingView();
        // Set to 0 because getMoreWorksData increments page first, so the first request asks for
        // page 1.
        page = 0;
        getMoreWorksData();
    }

    @Override
    protected String getUmPageRealName() {
        return "作品广场";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<MoreWorksMultItem, BaseViewHolder> getAdapter() {
        if (adapter == null) {
            adapter = new MoreWorksAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemClickListener);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getMoreWorksData();
        }
    }

    private void getMoreWorksData() {
        // The increment happens before the request, so page holds the requested page while the
        // call is in flight.
        page++;
        HttpRequestHelper.getMoreWorks(mBanduId, page, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int i) {
                endFreshingView();
                // A failure on the first page (page 1) shows the empty view; a failure on a later
                // page only closes load-more.
                if (page <= 1) {
                    adapterEmpty(R.drawable.ic_works_empty, "宝贝，还没有作品信息哦~", false);
                } else {
                    adapterLoadComplete();
                }
                // Rolls page back so the failed page is requested again on the next load-more.
                page--;
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();
                MoreWorksBean worksBean = MoreWorksBean.parse(response);
                if (worksBean != null && worksBean.result != null && worksBean.errcode == 0) {
                    // The result is converted into list items, and only a non-empty list is
                    // appended.
                    List<MoreWorksMultItem> itemList = worksBean.result.changeItemData();
                    if (itemList != null && !itemList.isEmpty())
                        adapterLoadMore(itemList);

                    if (worksBean.result == null || worksBean.result.hotrecordlist == null) {
                        bCanloadMore = false;
                    } else {
                        total_count = worksBean.result.hotrecordlist.total_count;
                        // Both conditions must hold; for example, with total_count 25, 20 loaded
                        // items and more true, paging continues, while 25 loaded items stop it.
                        bCanloadMore = adapter.getData().size() < total_count && worksBean.result.hotrecordlist.more;
                    }
                    endFreshingView();
                } else {
                    // An errcode other than 0 or a missing result shows the empty view, and page
                    // keeps its incremented value.
                    adapterEmpty(R.drawable.ic_works_empty, "宝贝，还没有作品信息哦~", false);
                }
                return worksBean;
            }

        });
    }

    @Override
    protected void onEmptyViewClick() {
        // Tapping the empty view calls onRefresh, which here only ends the loading view.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        endFreshingView();
    }

    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, MoreWorksListActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter's audio is stopped before super.onDestroy runs.
            adapter.stopAudio();
        }
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_back();
        super.onDestroy();
    }
}
