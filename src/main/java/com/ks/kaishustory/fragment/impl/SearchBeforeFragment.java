/*
 * Shows the search page before a query: a two-column grid of past keywords read from the local
 * database, and a ranked list of hot keywords. The hot keywords are first restored from a cache,
 * then fetched from the server. Tapping either kind of keyword stores it in the history table,
 * puts it in the host SearchActivity's edit box and asks that activity to show results. The first
 * load and pull-to-refresh both go through onRefresh, and endFreshingView closes both the swipe
 * spinner and the loading dialog that showFreshingView opens. Both adapters read the fragment's
 * list fields directly.
 */
package com.ks.kaishustory.fragment.impl;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.HotSearchListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchBeforeFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Hot keywords in rank order. Only a non-empty list from the cache or the server replaces
     * them, so an empty or failed fetch keeps the last list.
     */
    private List<String> mHotDatas;
    /**
     * Read once in initView; later inserts and the clear button don't reload it.
     */
    private ArrayList<String> mHistoryDatas;
    private SearchActivity mActivity;
    private SearchHotAdapter mAdapter;
    private LinearLayout mHotLayout;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_before;
    }

    @Override
    protected String getTitleStr() {
        return "搜索";
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SearchActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (SearchActivity) activity;
    }

    @Override
    protected void initView(View view) {
        setRetainInstance(true);
        // History is read before its adapter is attached, so the first bind already sees it.
        mHistoryDatas = KSStoryDatabaseHelper.getInstance().querySearchData();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        LinearLayout ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
        ll_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag area only hides the soft keyboard.
                CommonUtils.hideKeyboard(getActivity());
            }
        });
        final LinearLayout historyLayout = (LinearLayout) view.findViewById(R.id.search_hist_layout);
        TextView clearIcon = (TextView) view.findViewById(R.id.search_del_icon);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //日志
                AnalysisBehaviorPointRecoder.delete_history();

                // Deletes the history rows and hides the section; the list field behind the grid
                // is left unchanged.
                KSStoryDatabaseHelper.getInstance().deleteSearchData();
                historyLayout.setVisibility(View.GONE);
            }
        });
        RecyclerView historyRecyclerView = (RecyclerView) view.findViewById(R.id.search_history_recyclerview);
        historyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        HistoryAdapter historyAdapter = new HistoryAdapter();
        historyRecyclerView.setAdapter(historyAdapter);

        // The history section shows only when at least one keyword was read.
        if(mHistoryDatas == null || mHistoryDatas.isEmpty()){
            historyLayout.setVisibility(View.GONE);
        }else{
            historyLayout.setVisibility(View.VISIBLE);
        }

        mHotLayout = (LinearLayout) view.findViewById(R.id.search_hot_layout);
        RecyclerView hotRecyclerview = (RecyclerView) view.findViewById(R.id.search_hot_recyclerview);
        hotRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mAdapter = new SearchHotAdapter();
        hotRecyclerview.setAdapter(mAdapter);

        // Order matters: mAdapter is created above before restoreFromeCache notifies it, and the
        // cached list is on screen while onRefresh waits for the server.
        showFreshingView();
        restoreFromeCache();
        onRefresh();
    }


    /**
     * Here the refreshing view is the loading dialog, which endFreshingView dismisses.
     */
    protected void showFreshingView() {
        showLoadingDialog();
    }

    private void restoreFromeCache() {
        // Called with null, the helper's return is used as the cached hot-list response; onRefresh
        // passes a response to store one. Nothing is shown when the cache is empty, fails to parse
        // or holds an empty list.
        String response = NetCacheUtils.hotSearchList(null);
        if (!TextUtils.isEmpty(response)) {
            HotSearchListBean storyBeanData = HotSearchListBean.parse(response);
            if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {
                mHotDatas = storyBeanData.result.list;
                // mHotLayout visibility is not set here; the callbacks in onRefresh set it.
                if(mHotDatas != null && !mHotDatas.isEmpty()){
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页推荐";
    }



    @Override
    public void onRefresh() {
        // The returned flag is checked after the call, because only the callbacks close the
        // spinner otherwise.
        boolean started = HttpRequestHelper.getHotSearchKeyList(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // On a network error, the layout falls back to whatever the cache or an earlier
                // fetch left in mHotDatas.
                if(mHotDatas == null || mHotDatas.isEmpty()){
                    mHotLayout.setVisibility(View.GONE);
                }else{
                    mHotLayout.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                endFreshingView();

                HotSearchListBean storyBeanData = HotSearchListBean.parse(response);
                if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {
                    List<String> tempList = storyBeanData.result.list;
                    // Only a non-empty list is cached and adopted, so an empty reply leaves the
                    // previous keywords on screen and in the cache.
                    if(tempList != null && !tempList.isEmpty()){
                        NetCacheUtils.hotSearchList(response);
                        mHotDatas = tempList;
                    }
                    // A nonzero errcode skips this block and leaves the layout's visibility as it
                    // was.
                    if(mHotDatas == null || mHotDatas.isEmpty()){
                        mHotLayout.setVisibility(View.GONE);
                    }else{
                        mHotLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                return storyBeanData;
            }
        });

        // A false result is taken to mean no callback will come, so the spinner and dialog are
        // closed here.
        if(!started){
            endFreshingView();
        }
    }

    protected void endFreshingView() {
        // Checked because the swipe layout is only bound in initView.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }

    /**
     * Binds mHistoryDatas into the grid; the count is 0 when the list is null or empty.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_history_gird, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if(mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
                holder.tv.setText(mHistoryDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mHistoryDatas != null && !mHistoryDatas.isEmpty() ? mHistoryDatas.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            TextView tv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.item_history_tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
                            // getPosition picks the tapped row. The keyword is logged, written to
                            // history again, put into the edit box, and then searched.
                            String historyKey = mHistoryDatas.get(getPosition());

                            AnalysisBehaviorPointRecoder.history_keyword(historyKey);

                            KSStoryDatabaseHelper.getInstance().insertSearchData(historyKey);
                            mActivity.updateEdit(historyKey);
                            mActivity.showAfter(historyKey);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists the hot keywords with a rank icon for each row.
     */
    class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.MyHotViewHolder>{
        @Override
        public MyHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyHotViewHolder holder = new MyHotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHotViewHolder holder, int position) {
            if(mHotDatas == null || mHotDatas.isEmpty()){
                return;
            }

            // Positions 0 to 2 get the fire icon, each in its own color. From position 3 on, every
            // row gets the up icon in #cccccc, so positions 4 and 12 look the same.
            switch (position) {
                case 0:
                    holder.iconTv.setText(getString(R.string.iconfont_hot_fire));
                    holder.iconTv.setTextColor(Color.parseColor("#ff4352"));
                    break;
                case 1:
                    holder.iconTv.setText(getString(R.string.iconfont_hot_fire));
                    holder.iconTv.setTextColor(Color.parseColor("#ff8a58"));
                    break;
                case 2:
                    holder.iconTv.setText(getString(R.string.iconfont_hot_fire));
                    holder.iconTv.setTextColor(Color.parseColor("#ffc666"));
                    break;
                case 3:
                case 4:
                case 5:
                    holder.iconTv.setText(getString(R.string.iconfont_hot_up));
                    holder.iconTv.setTextColor(Color.parseColor("#cccccc"));
                    break;
                default:
                    holder.iconTv.setText(getString(R.string.iconfont_hot_up));
                    holder.iconTv.setTextColor(Color.parseColor("#cccccc"));
                    break;
            }
            holder.tv.setText(mHotDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mHotDatas != null &&!mHotDatas.isEmpty() ? mHotDatas.size() : 0;
        }

        class MyHotViewHolder extends RecyclerView.ViewHolder{

            TextView tv;
            IconFontTextview iconTv;

            public MyHotViewHolder(View view) {
                super(view);
                iconTv  = (IconFontTextview) view.findViewById(R.id.item_search_hot_icon);
                tv = (TextView) view.findViewById(R.id.item_search_hot_tv);
                // Unlike the history grid, where only the text view takes the click, the whole row
                // is clickable here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHotDatas != null && !mHotDatas.isEmpty()) {
                            String historyKey = mHotDatas.get(getPosition());

                            // 搜索热门搜索点击数量
                            AnalysisBehaviorPointRecoder.hot_keyword(historyKey);

                            KSStoryDatabaseHelper.getInstance().insertSearchData(historyKey);
                            mActivity.updateEdit(historyKey);
                            mActivity.showAfter(historyKey);
                        }
                    }
                });
            }
        }

    }
}
