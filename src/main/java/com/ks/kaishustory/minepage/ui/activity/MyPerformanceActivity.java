/*
 * Shows the user's monthly performance figures in a list grouped under sticky headers. initView
 * wires a PerformanceWithHeadersAdapter and its StickyRecyclerHeadersDecoration to the
 * RecyclerView, then fetches the data once through getPerformanceList. The response is flattened
 * by apply on a computation thread and added to the adapter on the main thread. The empty text
 * view shows a message when the flattened list is empty and is hidden one second later otherwise.
 * Analytics events are recorded when the view is set up and when the activity is destroyed.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.adapter.headerutil.StickyRecyclerHeadersDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.PerformanceWithHeadersAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业绩
 */
public class MyPerformanceActivity extends KSAbstractActivity {

    private TextView mEmptyView;

    private PerformanceWithHeadersAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_performance_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_achievement_show();

        mEmptyView = findViewById(R.id.performance_empty_tv);
        RecyclerView recyclerView = findViewById(R.id.performance_recyclerview);
        mAdapter = new PerformanceWithHeadersAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // Whenever the adapter reports a full data change, the decoration's header cache is
        // invalidated, so that the headers are worked out again from the current items.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        getPerformanceList();
    }

    @SuppressLint("CheckResult")
    private void getPerformanceList() {
        // When offline or signed out, the method returns without any request, message or retry,
        // and the list stays as it is.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }

         new HomeMineServiceImpl()
                .performanceList()
                 .compose(bindToLifecycle())
                 .subscribeOn(Schedulers.computation())
                 .map(this::apply)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(resultBeans -> {
                             // The flattened list is added even when it is empty, and the empty
                             // message is chosen afterwards.
                             mAdapter.addAll(resultBeans);
                             if(resultBeans.isEmpty()) {
                                 mEmptyView.setText("暂无业绩");
                                 mEmptyView.setVisibility(View.VISIBLE);
                             }else {
                                 // The empty view is hidden after 1000 ms through a Handler
                                 // created on the main thread, where this callback runs.
                                 new Handler().postDelayed(() -> mEmptyView.setVisibility(View.GONE), 1000);
                             }
                         }, throwable -> {
                         }
                 );
    }

    /**
     * Produces one new ScoresBean per score, copying month and totalprice and storing the item's
     * year in showYear. A null result or a null list yields an empty list.
     */
    private List<PerformanceListBean.PerformanceItem.ScoresBean> apply(PerformanceListBean result){
         List<PerformanceListBean.PerformanceItem.ScoresBean> resultBeans=new ArrayList<>();
         if (result != null && result.list != null) {
             for (PerformanceListBean.PerformanceItem performanceItem : result.list) {
                 String year = performanceItem.year;
                 // An item with an empty year or no scores is skipped, and later years are still
                 // converted.
                 if(TextUtils.isEmpty(year)){
                     continue;
                 }
                 List<PerformanceListBean.PerformanceItem.ScoresBean> scores = performanceItem.scores;
                 if(scores == null || scores.isEmpty()){
                     continue;
                 }
                 for (PerformanceListBean.PerformanceItem.ScoresBean scoresBean : scores) {
                     PerformanceListBean.PerformanceItem.ScoresBean bean = new PerformanceListBean.PerformanceItem.ScoresBean();
                     bean.month = scoresBean.month;
                     bean.totalprice = scoresBean.totalprice;
                     bean.showYear = year;
                     // The year is matched against four fixed year strings in order, and the first
                     // match wins. The earliest year prefixes the month with "Z" and later ones
                     // with "Y", "X" and "W", so month "3" becomes "Z3". A year matching none of
                     // them leaves tempMonth unset.
                     if(year.contains("2015")){
                         bean.tempMonth = "Z" + scoresBean.month;
                     }else if(year.contains("2016")){
                         bean.tempMonth = "Y" + scoresBean.month;
                     }else if(year.contains("2017")){
                         bean.tempMonth = "X" + scoresBean.month;
                     }else if(year.contains("2018")){
                         bean.tempMonth = "W" + scoresBean.month;
                     }
                     resultBeans.add(bean);
                 }
             }
         }
         return resultBeans;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the back event when the activity is destroyed, after the base class cleanup has
        // run.
        AnalysisBehaviorPointRecoder.my_achievement_back();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "我的业绩";
    }

    @Override
    protected String getUmPageName() {
        return "我的业绩";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-achievement";
    }
}
