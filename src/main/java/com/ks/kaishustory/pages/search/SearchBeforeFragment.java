/*
 * Shows the search page before a query is run: a two-column grid of past search keywords from the
 * local database, and a ranked list of hot keywords. Hot keywords are shown first from the network
 * cache, then fetched again when the view is built and on each pull-to-refresh. A non-empty
 * response replaces mHotDatas and is written back to the cache. Both adapters read the fragment's
 * fields directly, so mHistoryDatas and mHotDatas must be assigned before an adapter is notified.
 * Tapping any keyword saves it to history and passes it to the host SearchActivity through
 * updateEdit and then showAfter.
 */
package com.ks.kaishustory.pages.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.HotSearchListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchBeforeFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Saved search keywords, assigned only in initView; taps that insert new history do not update
     * this list.
     */
    private ArrayList<String> mHistoryDatas;
    private TwinklingRefreshLayout refreshLayout;
    private SearchActivity mActivity;
    private LinearLayout mHotLayout;
    private SearchHotAdapter mAdapter;

    /**
     * Hot keywords, null until the cache or a successful response supplies them; read by the hot
     * adapter's bind, count and click code.
     */
    public List<String> mHotDatas;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a SearchActivity; both adapters'
        // click handlers call mActivity, so this must succeed.
        mActivity = (SearchActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_before;
    }

    @Override
    protected String getTitleStr() {
        return "搜索";
    }

    @Override
    protected void initView(View view) {

        // Keeps the fragment instance, and so mHotDatas, across configuration changes, while
        // initView still runs again for each new view.
        setRetainInstance(true);

        mHistoryDatas = KSStoryDatabaseHelper.getInstance().querySearchData();
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);

        // A pull waits 100 ms on a Handler for the current thread before calling onRefresh; the
        // header is closed later by endFreshingView when the request ends.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SearchBeforeFragment.this.onRefresh();
                    }
                }, 100);
            }
        });

        LinearLayout ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
        // Tapping the tag area hides the soft keyboard.
        ll_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(getActivity());
            }
        });

        final LinearLayout historyLayout = (LinearLayout) view.findViewById(R.id.search_hist_layout);
        TextView clearIcon = (TextView) view.findViewById(R.id.search_del_icon);
        // Clearing deletes every saved keyword in the database and hides the section;
        // mHistoryDatas and the grid adapter are left as they are, so hiding the layout is what
        // removes them from view.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.delete_history();
                KSStoryDatabaseHelper.getInstance().deleteSearchData();
                historyLayout.setVisibility(View.GONE);
            }
        });
        RecyclerView historyRecyclerView = (RecyclerView) view.findViewById(R.id.search_history_recyclerview);
        GridLayoutManager grid = new GridLayoutManager(getContext(), 2);
        historyRecyclerView.setLayoutManager(grid);
        HistoryAdapter adapter = new HistoryAdapter();
        historyRecyclerView.setAdapter(adapter);
        // The history section is visible only when at least one keyword was loaded; a null or
        // empty list hides it.
        if (mHistoryDatas != null && !mHistoryDatas.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }


        //热门搜索
        mHotLayout = (LinearLayout) view.findViewById(R.id.search_hot_layout);
        RecyclerView hotRecyclerview = (RecyclerView) view.findViewById(R.id.search_hot_recyclerview);
        WrapContentLinearLayoutManager linear = new WrapContentLinearLayoutManager(getContext());
        hotRecyclerview.setLayoutManager(linear);
        mAdapter = new SearchHotAdapter();
        hotRecyclerview.setAdapter(mAdapter);

        // The cache is read first so cached hot keywords can appear while the request runs.
        // mAdapter must already exist, because restoreFromeCache notifies it. This path does not
        // change mHotLayout's visibility; only a response or an error sets it.
        restoreFromeCache();
        onRefresh();
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * Calling hotSearchList with null returns the cached response text; onRefresh calls it with a
     * response body to store one.
     */
    private void restoreFromeCache() {
        String response = NetCacheUtils.hotSearchList(null);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        HotSearchListBean storyBeanData = HotSearchListBean.parse(response);

        // Only a bean with errcode 0 and a non-null result is used. A null or empty cached list
        // still replaces mHotDatas, but the adapter is then not notified.
        if (storyBeanData != null && storyBeanData.errcode == 0) {
            if(storyBeanData.result == null){
                return;
            }
            mHotDatas = storyBeanData.result.list;
            if (mHotDatas != null && !mHotDatas.isEmpty()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页推荐";
    }

    @Override
    public void onRefresh() {

        // Requests the current hot keyword list; success and both failure callbacks each call
        // endFreshingView, so the refresh header and loading dialog close whatever the outcome.
        HttpRequestHelper.getHotSearchKeyList(new StringCallbackRequestCall() {
            @Override
            public void netError() {
                endFreshingView();
            }
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                // Closing the refresh UI before parsing means it closes even when parse returns
                // null or errcode is not 0.
                endFreshingView();
                HotSearchListBean storyBeanData = HotSearchListBean.parse(response);

                if (storyBeanData != null && storyBeanData.errcode == 0) {
                    if(storyBeanData.result == null){
                        return storyBeanData;
                    }

                    List<String> tempList = storyBeanData.result.list;
                    // Only a non-empty list overwrites the cache and mHotDatas. For example, if 10
                    // cached keywords are showing and the server returns an empty list, the 10
                    // stay in place and the cache is not overwritten.
                    if (tempList != null && !tempList.isEmpty()) {
                        //存缓存
                        NetCacheUtils.hotSearchList(response);
                        mHotDatas = tempList;
                    }

                    // Visibility follows whatever mHotDatas now holds, whether from this response,
                    // an earlier one or the cache.
                    if (mHotDatas != null && !mHotDatas.isEmpty()) {
                        mHotLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        mHotLayout.setVisibility(View.GONE);
                    }
                }

                // The parsed bean, which may be null, is returned to the StringCallbackRequestCall
                // base.
                return storyBeanData;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                // On a failed request the section falls back to keywords already held from the
                // cache or an earlier response, and is hidden if there are none.
                if (mHotDatas != null && !mHotDatas.isEmpty()) {
                    mHotLayout.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mHotLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * refreshLayout is checked for null because it is assigned only in initView. The loading
     * dialog is dismissed here whether or not showFreshingView opened it.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    /**
     * Binds each hot keyword to a row with a rank icon; the item count comes only from mHotDatas.
     */
    class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.MyHotViewHolder> {

        @Override
        public MyHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyHotViewHolder holder = new MyHotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHotViewHolder holder, int position) {

            if(mHotDatas != null && !mHotDatas.isEmpty()){
                // The rank sets the icon. Positions 0, 1 and 2 get the fire icon in red, orange
                // and yellow. Position 3 and every later one get the grey up icon, because cases 3
                // to 5 and the default do the same.
                switch (position){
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
        }

        @Override
        public int getItemCount() {
            // The count is 0 when mHotDatas is null or empty, so onBindViewHolder is not called
            // for a missing list.
            return (mHotDatas != null && !mHotDatas.isEmpty()) ? mHotDatas.size() : 0;
        }

        class MyHotViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            IconFontTextview iconTv;

            public MyHotViewHolder(View view) {
                super(view);
                iconTv = (IconFontTextview) view.findViewById(R.id.item_search_hot_icon);
                tv = (TextView) view.findViewById(R.id.item_search_hot_tv);
                // The whole row is clickable; the listener is set once per holder and reads the
                // position only when tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHotDatas != null && !mHotDatas.isEmpty()){
                            // getPosition gives this holder's position at tap time. The keyword is
                            // recorded for analytics, saved to history, written into the search
                            // box and then used to show results, in that order.
                            String historyKey = mHotDatas.get(getPosition());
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

    /**
     * Lays out the saved keywords in the two-column grid set up in initView, reading
     * mHistoryDatas.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_history_gird, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if(mHistoryDatas != null && !mHistoryDatas.isEmpty()){
                holder.tv.setText(mHistoryDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty history list gives 0 items.
            return (mHistoryDatas != null && !mHistoryDatas.isEmpty()) ? mHistoryDatas.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.item_history_tv);
                // Only the text view is clickable here, unlike the hot list, where the whole row
                // is.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHistoryDatas != null && !mHistoryDatas.isEmpty()){
                            // Tapping a history keyword inserts it again through insertSearchData,
                            // then fills the search box and shows results, following the same
                            // order as the hot list.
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
}
