/*
 * Shows one refreshable list of works for the bandu id passed in the intent, with paging turned
 * off. initContentView records a show event, reads the id (default -1) and shows the loading view.
 * onResume calls onRefresh, so the list reloads each time the screen resumes. A good response
 * replaces the list, and a failed one shows an empty view whose click retries. onDestroy stops the
 * adapter's audio and records a back event.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.adapter.MoreWorksAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class MoreWorksListActivity extends BaseCommonAudioColumnRecycleViewActivity {

    private MoreWorksAdapter adapter;
    /**
     * Stays -1 until initContentView reads the extra, and is also -1 when the extra is absent; it
     * is sent as-is to getMoreWorks.
     */
    private int mBanduId = -1;

    public static void startActivity(Context context, int banduId) {
        Intent intent = new Intent(context, MoreWorksListActivity.class);
        intent.putExtra("key_bandu_id", banduId);
        context.startActivity(intent);
    }

    @Override
    protected String getMidTitleName() {
        return "更多作品";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_show();
        // Paging is switched off here, and nothing in this class turns it back on, so onLoadMore
        // only completes.
        bCanloadMore = false;
        mBanduId = getIntent().getExtras().getInt("key_bandu_id", -1);
        Log.e("lzm", "banduId=" + mBanduId);
        showFreshingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume rather than in initContentView reloads the works every time the
        // activity comes back, including the first start.
        onRefresh();
    }

    @Override
    protected String getUmPageRealName() {
        return "更多作品";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<MoreWorksMultItem, BaseViewHolder> getAdapter() {
        // Creating the adapter once keeps its click listener from being added to the RecyclerView
        // twice.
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
        }
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // recycleMap runs on the existing adapter before each fetch and is skipped on the first
        // refresh, when no adapter exists yet.
        if (adapter != null) {
            adapter.recycleMap();
        }
        getMoreWorksData();
    }

    private void getMoreWorksData() {
        HttpRequestHelper.getMoreWorks(mBanduId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String s, int i) {
                endFreshingView();
                MoreWorksBean responseBean = MoreWorksBean.parse(s);
                // Data is shown only when all three checks pass; a successful response with a null
                // or empty item list leaves the current list unchanged.
                if (responseBean != null && responseBean.result != null
                        && responseBean.errcode == 0) {
                    List<MoreWorksMultItem> items = responseBean.result.changeItemData();
                    if (items != null && !items.isEmpty()) {
                        adapterFresh(items);
                    }
                } else {
                    // Any other response shows the empty view with its works-empty image; clicking
                    // it reaches onEmptyViewClick, which calls onRefresh again.
                    adapterEmpty(R.drawable.ic_works_empty,"宝贝，还没有作品信息哦~",false);
                }
                return responseBean;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter's audio is stopped before super.onDestroy tears down the activity.
        if (adapter != null) {
            adapter.stopAudio();
        }
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_back();
        super.onDestroy();
    }

}
