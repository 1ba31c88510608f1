/*
 * Shows the user's earnings records as a paged list with pull-to-refresh and load-more. onRefresh
 * resets the page and asks for the first page, and onLoadMore asks for the next one only while the
 * last reply said more exists. Each request goes through a lazily created HomeMineServiceImpl, is
 * tied to the activity lifecycle and ends in handlerData. handlerData either replaces the rows or
 * appends to them. An empty first page or a failed refresh shows a separate empty text view, and
 * the "说明" bar button opens a web page explaining earnings.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyEarningsAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

public class MyEarningsRecordActivity extends RecycleViewActivityTwinklingRefresh {

    private HomeMineServiceImpl mService;
    private TextView mEmptyTv;
    private MyEarningsAdapter mAdapter;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_shouyi_list;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.my_profit_show();
        mEmptyTv = findViewById(R.id.shouyi_empty_tv);
        TextView rightTv = findViewById(R.id.bar_right);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("说明");
        rightTv.setTextColor(Color.parseColor("#82ce6a"));
        rightTv.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.my_profit_explain();
            // Opens the explanation page by adding "?type=appIncomeDesc" to the H5 share URL.
            KsRouterHelper.simpleWebView("收益说明", HttpRequestHelper.getH5ShareRequestUrl()+"?type=appIncomeDesc");
        });

        showFreshingView();
        onRefresh();
    }

    /**
     * 收益记录列表
     * @param isPullRefresh
     */
    @SuppressLint("CheckResult")
    private void getShouyiList(boolean isPullRefresh) {

        // Without a network, the refresh view ends and a retry view is shown that calls onRefresh
        // again.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            adapterNetworkError(v -> onRefresh());
            return;
        }

        // A logged-out user gets no request and no change to the list.
        if(!UserInfoCenterBridge.isLogined()){
            return;
        }

        checkService();
        // Asks for page + 1, so after onRefresh sets page to 0 the first request is for page 1.
        mService.shouyiList(page + 1)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(shouyiBean -> {
                    if (shouyiBean != null) {
                        handlerData(shouyiBean, page, isPullRefresh);
                    }
                }, throwable -> {
                    endFreshingView();
                    // Errors during load-more only end the refresh view. Only a pull refresh shows
                    // the empty text and the load error.
                    if (isPullRefresh) {
                        mEmptyTv.setVisibility(View.VISIBLE);
                        adapterLoadError();
                    }
                });
    }

    private void handlerData(MyShouyiBean bean, int page, boolean isPullRefresh) {
        endFreshingView();
        if(bean == null){
            if(page == 1) {
                mEmptyTv.setVisibility(View.VISIBLE);
            }
            return;
        }

        List<MyShouyiBean.ShouyiData> list = bean.list;
        // Paging continues only if the server says more and this page has rows. For example,
        // more=true with an empty list stops load-more.
        bCanloadMore = bean.more && list != null && list.size() > 0;

        int pageNo = bean.page_no;
        if (list == null || list.isEmpty()) {
            // Uses the page number from the reply, so the empty text appears only when page 1
            // comes back empty.
            if (pageNo == 1) {
                mEmptyTv.setVisibility(View.VISIBLE);
            }
            return;
        }

        // A pull refresh hides the empty text and replaces the rows, while load-more appends them.
        if (isPullRefresh) {
            mEmptyTv.setVisibility(View.GONE);
            adapterFresh(list);
        } else {
            adapterLoadMore(list);
        }
    }


    private void checkService() {
        if (mService == null) {
            mService = new HomeMineServiceImpl();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging state before the first-page request, so a stale true bCanloadMore cannot
        // trigger a load-more meanwhile.
        page = 0;
        bCanloadMore = false;
        getShouyiList(true);
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getShouyiList(false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Sets the base class page size to 15 on every call, before the adapter is created or
        // returned.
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
        // Records the leave event after the base teardown runs.
        AnalysisBehaviorPointRecoder.my_profit_back();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "我的收益记录";
    }

    @Override
    protected String getUmPageName() {
        return "我的收益记录";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-profit";
    }
}
