/*
 * Shows the user's earnings records in a refreshable list that loads one page at a time. initView
 * sets up the explanation link and calls onRefresh, which resets the paging state and asks for
 * page 1. onLoadMore asks for the next page only while the last answer allowed more. getShouyiList
 * takes page and bCanloadMore from each successful response, so these inherited fields carry the
 * paging state from one call to the next.
 */
package com.ks.kaishustory.pages.simple;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MyEarningsAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.MyShouyiBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * 我的收益记录页面
 */

public class MyEarningsRecordActivity extends RecycleViewActivityTwinklingRefresh {

    /**
     * Empty-state text; only the request callbacks show or hide it.
     */
    private TextView mEmptyTv;
    private MyEarningsAdapter mAdapter;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "我的收益记录";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "我的收益记录";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_shouyi_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.my_profit_show();
        // This lookup must run before onRefresh below, because the request callbacks read
        // mEmptyTv.
        mEmptyTv = (TextView) findViewById(R.id.shouyi_empty_tv);
        TextView rightTopTv = (TextView) findViewById(R.id.bar_right);
        rightTopTv.setVisibility(View.VISIBLE);
        rightTopTv.setText("说明");
        rightTopTv.setTextColor(Color.parseColor("#82ce6a"));
        // The right bar text works as an explanation link: it logs a click and opens a web page at
        // the H5 share base address with type=appIncomeDesc added.
        rightTopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.my_profit_explain();
                CommonSimpleWebviewActivity.startActivity(MyEarningsRecordActivity.this, "收益说明", HttpRequestHelper.getH5ShareRequestUrl() + "?type=appIncomeDesc");
            }
        });
        // The loading indicator is shown first; every callback of getShouyiList hides it again
        // through endFreshingView.
        showFreshingView();
        onRefresh();
    }

    /**
     * Asks for the page after the current one, so the first call after onRefresh asks for page 1.
     * isRefresh decides whether the rows replace the list or are added to it.
     */
    private void getShouyiList(final boolean isRefresh) {
        HttpRequestHelper.shouyiList(page + 1, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed refresh shows the empty text and the adapter's error state. A failed
                // load-more leaves page unchanged, so a retry asks for the same page.
                if (isRefresh) {
                    mEmptyTv.setVisibility(View.VISIBLE);
                    adapterLoadError();
                }
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                MyShouyiBean orderBean = MyShouyiBean.parse(response);
                if (orderBean != null && orderBean.errcode == 0) {
                    // If errcode is 0 but result is null, only the indicator changes, and
                    // bCanloadMore keeps its earlier value.
                    if (orderBean.result != null) {
                        List<MyShouyiBean.ShouyiData> list = orderBean.result.list;
                        // Loading more needs both the server's more flag and rows on this page, so
                        // an empty page stops paging even when more is true.
                        bCanloadMore = orderBean.result.more && list != null && list.size() > 0;
                        // page follows the server instead of being counted up; for example,
                        // page_no 3 makes the next load-more ask for page 4.
                        page = orderBean.result.page_no;
                        if (list != null && !list.isEmpty()) {
                            if (isRefresh) {
                                mEmptyTv.setVisibility(View.GONE);
                                adapterFresh(list);
                            } else {
                                adapterLoadMore(list);
                            }
                        } else {
                            // An empty later page keeps the rows already shown. Only an empty
                            // first page shows the empty text.
                            if (page == 1) {
                                mEmptyTv.setVisibility(View.VISIBLE);
                            }
                            orderBean = null;
                        }
                    }
                } else {
                    if (isRefresh) {
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }
                    orderBean = null;
                }
                return orderBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting page to 0 makes the request ask for page 1. Clearing bCanloadMore blocks
        // load-more until the first page answers.
        page = 0;
        bCanloadMore = false;
        getShouyiList(true);
    }

    @Override
    public void onLoadMore() {
        // With no further pages, the adapter's load-more is ended instead of sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            getShouyiList(false);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set to 15 on every call. The adapter is built only once and registers this
        // activity as its load-more listener.
        page_size = 15;
        if (mAdapter == null) {
            mAdapter = new MyEarningsAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_profit_back();
    }
}
