/*
 * Loads the user's monthly performance totals in one request and shows them grouped under sticky
 * year headers. initView builds the RecyclerView with the private adapter and a
 * StickyRecyclerHeadersDecoration, then calls getPerformanceList. The response's year groups are
 * flattened into a single list of month rows. Each copied row carries its year text and a grouping
 * key. The decoration asks the adapter for a header id and a header view for each row, and it
 * rebuilds its headers whenever the adapter reports a full data change.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.adapter.headerutil_.PerformanceStickyRecyclerHeadersAdapter;
import com.ks.kaishustory.adapter.headerutil_.StickyRecyclerHeadersDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的业绩页面
 */

public class MyPerformanceActivity extends KSAbstractActivity {
    /**
     * Empty-state text. Every path that shows it first sets the same no-performance message, and
     * it is hidden one second after rows arrive.
     */
    private TextView mEmptyView;

    /**
     * Holds the flattened month rows and supplies header ids and header views to the decoration.
     */
    private PerformanceWithHeadersAdapter mAdapter;

    @Override
    protected String getTitleName() {
        return "我的业绩";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_achievement_show();
        // These views are set up before the request starts, because its callbacks write to
        // mEmptyView and mAdapter.
        mEmptyView = findViewById(R.id.performance_empty_tv);
        RecyclerView recyclerView = findViewById(R.id.performance_recyclerview);
        mAdapter = new PerformanceWithHeadersAdapter();
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration reads header ids from mAdapter, so it is built only after the adapter
        // exists.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        // Only full-change notifications reach onChanged here. Each one invalidates the
        // decoration's headers so they are rebuilt from the current rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        getPerformanceList();
    }

    /**
     * Sends the single request for this page. initView ignores the boolean passed back from
     * HttpRequestHelper.performanceList.
     */
    private boolean getPerformanceList() {
        return HttpRequestHelper.performanceList(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows the exception message as a toast, then shows the empty
                // text.
                ToastUtil.showMessage(e.getMessage());
                mEmptyView.setText("暂无业绩");
                mEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PerformanceListBean info = PerformanceListBean.parse(response);
                if (info != null && info.errcode == 0 && info.result != null) {
                    List<PerformanceListBean.PerformanceItem> itemList = info.result.list;
                    if (itemList != null && !itemList.isEmpty()) {
                        // Each server month row is copied into a new ScoresBean, so the parsed
                        // objects are never changed while the flat list is built.
                        List<PerformanceListBean.PerformanceItem.ScoresBean> realDatas = new ArrayList<>();
                        for (PerformanceListBean.PerformanceItem performanceItem : itemList) {
                            String yearText = performanceItem.year;
                            // A year with empty text is skipped, and later years are still shown.
                            if (TextUtils.isEmpty(yearText)) {
                                continue;
                            }
                            List<PerformanceListBean.PerformanceItem.ScoresBean> scoresDatas = performanceItem.scores;
                            // Likewise, a year without scores is skipped.
                            if (scoresDatas == null || scoresDatas.isEmpty()) {
                                continue;
                            }
                            for (PerformanceListBean.PerformanceItem.ScoresBean scoresBean : scoresDatas) {
                                PerformanceListBean.PerformanceItem.ScoresBean tempItem = new PerformanceListBean.PerformanceItem.ScoresBean();
                                tempItem.month = scoresBean.month;
                                tempItem.totalprice = scoresBean.totalprice;
                                // showYear keeps the year text for the header label; for example,
                                // "2017" becomes the header "2017年".
                                tempItem.showYear = yearText;
                                //首字母按年份区分，用作吸顶头部的分组id
                                if (yearText.contains("2015")) {
                                    tempItem.tempMonth = "Z" + scoresBean.month;
                                } else if (yearText.contains("2016")) {
                                    tempItem.tempMonth = "Y" + scoresBean.month;
                                } else if (yearText.contains("2017")) {
                                    tempItem.tempMonth = "X" + scoresBean.month;
                                } else if (yearText.contains("2018")) {
                                    tempItem.tempMonth = "W" + scoresBean.month;
                                }

                                realDatas.add(tempItem);
                            }
                        }
                        // Rows are added even when the list is empty. realDatas can be empty when
                        // no year has usable rows, and the empty text is chosen
                        // from it afterwards.
                        mAdapter.addAll(realDatas);
                        if (realDatas.isEmpty()) {
                            mEmptyView.setText("暂无业绩");
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            // When rows are present, the empty text is hidden only after a
                            // one-second delay instead of at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEmptyView.setVisibility(View.GONE);
                                }
                            },1000);

                        }
                    } else {
                        mEmptyView.setText("暂无业绩");
                        mEmptyView.setVisibility(View.VISIBLE);
                        // Here info becomes null. A list whose years were all skipped still
                        // returns the parsed info from the branch above.
                        info = null;
                    }
                } else {
                    mEmptyView.setText("暂无业绩");
                    mEmptyView.setVisibility(View.VISIBLE);
                    info = null;
                }
                return info;
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return "我的业绩";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_performance_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_achievement_back();
    }

    private class PerformanceWithHeadersAdapter extends
            RecyclerArrayAdapter<PerformanceListBean.PerformanceItem.ScoresBean, RecyclerView.ViewHolder> implements PerformanceStickyRecyclerHeadersAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_item_view, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind looks up both text views again, because the holder is a plain ViewHolder
            // that keeps no references. Month 7 shows as "7月", and totalprice gets a "¥" prefix.
            TextView monthTv = holder.itemView.findViewById(R.id.item_performance_month_tv);
            monthTv.setText(getItem(position).month + "月");
            TextView priceTv = holder.itemView.findViewById(R.id.item_performance_price_tv);
            priceTv.setText("¥" + getItem(position).totalprice);
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose tempMonth starts with the same letter share one header id, and so share
            // one year header. For example, every 2016 row returns 'Y', which is 89.
            // Rows of other years have no tempMonth and are grouped by their year text.
            String tempMonth = getItem(position).tempMonth;
            // showYear is never null here, because rows are built only from years whose text is
            // not empty.
            return tempMonth != null ? tempMonth.charAt(0) : getItem(position).showYear.hashCode();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Header views come from a separate layout, performance_item_header, and are created
            // when the decoration asks for them.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.performance_item_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast needs the header layout's root view to be a TextView. The label is the
            // row's year text followed by "年".
            TextView textView = (TextView) holder.itemView;
            textView.setText(getItem(position).showYear + "年");
        }
    }
}
