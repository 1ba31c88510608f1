/*
 * Shows the search page's starting list: a history section built from search terms stored in the
 * local database, and a ranked list of hot search words taken first from a local cache and then
 * from the network. initView loads the history, builds the adapter, restores cached hot words and
 * then requests fresh ones. Each non-empty response is cached as JSON, and the whole row list is
 * rebuilt through createShowItems. Tapping a hot word or a history tag stores the term, records an
 * analytics event and passes the term to the host SearchActivity, which must be the attaching
 * activity.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.section.SearchBeforeShowItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksui.tag.TagBean;
import com.ks.ksui.tag.TagGroup;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchBeforeFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Search history strings, loaded once from the database in initView and emptied when the user
     * deletes the history.
     */
    private ArrayList<String> mHistoryDatas;
    /**
     * Current hot words; replaced by the cached list on restore and by each non-empty network
     * result.
     */
    public List<HotSearchBean.HotSearchVo> mHotDatas = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Rows handed to the adapter; createShowItems rebuilds them from scratch whenever the history
     * or the hot words change.
     */
    private ArrayList<SearchBeforeShowItem> showItems;
    private SearchActivity mActivity;
    private SearchBeforeAdapter mAdapter;
    private HomeSearchServiceImpl mService;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_before;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only attach to a SearchActivity; any other host throws
        // ClassCastException here. The click handlers rely on this reference.
        mActivity = (SearchActivity) activity;
    }

    @Override
    protected void initView(View hview) {
        // Keeps the fragment instance across configuration changes, so these fields survive when
        // the activity is recreated.
        setRetainInstance(true);
        mHistoryDatas = KSStoryDatabaseHelper.getInstance().querySearchData();

        //加载动画header
        refreshLayout = (TwinklingRefreshLayout) hview.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout twinkingFreshLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(twinkingFreshLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull gesture delays the real request by 100 ms, using a Handler on the current
                // thread's looper, and then calls the fragment's own onRefresh.
                new Handler().postDelayed(() -> SearchBeforeFragment.this.onRefresh(), 100);
            }
        });

        RecyclerView recycler_view = (RecyclerView) hview.findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager linearLayoutManagr = new WrapContentLinearLayoutManager(mContext);
        recycler_view.setLayoutManager(linearLayoutManagr);
        mAdapter = new SearchBeforeAdapter();
        // Item clicks are handled by a touch listener on the RecyclerView rather than by adapter
        // callbacks; see innerItemListener.
        recycler_view.addOnItemTouchListener(mAdapter.innerItemListener);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
        // Must run after the adapter is created, because a non-empty cache calls
        // mAdapter.notifyDataSetChanged.
        restoreFromeCache();
        mAdapter.setNewData(createShowItems());
        // Rows built from the cache are shown first; this network request replaces them if it
        // succeeds.
        onRefresh();

    }

    /**
     * Builds rows in a fixed order. The history title (with its delete button) and one tag row
     * come first, only if history exists. The hot title follows in every case, then one row per
     * hot word carrying its index. For example, 2 history terms and 3 hot words give 2 + 1 + 3 = 6
     * rows; with no history, the same words give 4.
     */
    private List<SearchBeforeShowItem> createShowItems() {
        showItems = new ArrayList<>();
        if (!ListUtils.isEmpty(mHistoryDatas)) {
            SearchBeforeShowItem historyTitle = SearchBeforeShowItem.titleItem("历史搜索", true, DeviceUtils.dp2px(15), DeviceUtils.dp2px(15));
            SearchBeforeShowItem historyContent = SearchBeforeShowItem.searchHistoryItem(createHistoryTags());
            showItems.add(historyTitle);
            showItems.add(historyContent);
        }
        SearchBeforeShowItem hotTitle = SearchBeforeShowItem.titleItem("热门搜索", false, DeviceUtils.dp2px(38), DeviceUtils.dp2px(5));
        showItems.add(hotTitle);
        if (!ListUtils.isEmpty(mHotDatas)) {
            for (int i = 0; i < mHotDatas.size(); i++) {
                SearchBeforeShowItem hotItem = SearchBeforeShowItem.hotWordItem(mHotDatas.get(i), i);
                showItems.add(hotItem);
            }
        }
        return showItems;
    }

    /**
     * Wraps each history string in a TagBean, in the order the database returned them; used both
     * for the row data and when binding the tag group.
     */
    private List<TagBean> createHistoryTags() {
        List<TagBean> beans = new ArrayList<>();
        for (String s : mHistoryDatas) {
            beans.add(new TagBean(s));
        }
        return beans;
    }



    protected void showFreshingView() {
        showLoadingDialog();
    }

    private void restoreFromeCache() {
        // Called with null, and the returned string is parsed as HotSearchBean JSON; onRefresh
        // stores new JSON through the same method.
        String result = NetCacheUtils.hotSearchVoList(null);
        if (!TextUtils.isEmpty(result)) {
            HotSearchBean hotSearchBean = HotSearchBean.parse(result);
            if (hotSearchBean != null) {
                // Any parsed bean replaces mHotDatas here, even one whose list is null or empty.
                mHotDatas = hotSearchBean.list;
                if (mHotDatas != null && !mHotDatas.isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRefresh() {
        // Without a network connection, the refresh indicator and loading dialog are closed and
        // the cached rows stay as they are.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        checkService();
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the success path and
        // the error path both end the refresh indicator.
        mService.getHotSearchKeyList()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(hotSearchBean -> {
                    endFreshingView();
                    if (hotSearchBean != null) {
                        List<HotSearchBean.HotSearchVo> list = hotSearchBean.list;
                        // Only a non-empty result is cached and adopted, so an empty response
                        // keeps the hot words already shown.
                        if (list != null && !list.isEmpty()) {
                            String str = JSON.toJSONString(hotSearchBean);
                            NetCacheUtils.hotSearchVoList(str);
                            mHotDatas = list;
                        }
                        // The rows are rebuilt whenever a bean arrives, which also picks up any
                        // change in history.
                        showItems.clear();
                        mAdapter.setNewData(createShowItems());
                    }
                }, throwable -> {
                    endFreshingView();
                });
    }

    /**
     * Creates a new service instance on every refresh rather than reusing one.
     */
    private void checkService() {
        mService = new HomeSearchServiceImpl();
    }

    /**
     * The null check covers calls made before initView assigns refreshLayout; the loading dialog
     * is dismissed in either case.
     */
    protected void endFreshingView(){
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    protected String getTitleStr() {
        return "搜索";
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页推荐";
    }

    /**
     * Multi-type adapter: type 1 is a section title, type 2 the history tag group, and type 3 one
     * hot word. Each SearchBeforeShowItem reports its own type.
     */
    class SearchBeforeAdapter extends BaseMultiItemQuickAdapter<SearchBeforeShowItem, BaseViewHolder> {

        public SearchBeforeAdapter() {
            // Starts with no data; rows arrive through setNewData.
            super(null);
            // 多布局的数据按照这样将所有的布局id进行关联
            addItemType(1, R.layout.item_rv_search_before_title);
            addItemType(2, R.layout.item_rv_search_before_search_history);
            addItemType(3, R.layout.item_search_hot_list_layout);
        }


        @Override
        protected void convert(BaseViewHolder helper, SearchBeforeShowItem item, int position) {
            switch (item.getItemType()) {
                case 2:
                    setSearchHistoryUI(helper, item);
                    break;
                case 3:
                    seetHotWordsUI(helper, item);
                    break;
                case 1:
                    setTitleUI(helper, item);
                    break;
                // Rows of any other type are left unbound.
                default:
                    break;
            }
        }

        private void seetHotWordsUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            TextView pos = helper.getView(R.id.item_search_hot_pos);
            SimpleDraweeView icon = helper.getView(R.id.item_search_hot_icon);
            TextView word = helper.getView(R.id.item_search_hot_word);

            HotSearchBean.HotSearchVo hotSearchVo = item.hotWordBean;
            // The bean is stored on the row view so that innerItemListener can recognise hot-word
            // rows by their tag.
            helper.itemView.setTag(hotSearchVo);
            if (mHotDatas != null && !mHotDatas.isEmpty()) {
                // The rank shown is index + 1. Index 0 shows "1" in the first-place colour,
                // indexes 1 and 2 get their own colours, and from index 3 on the text is gray.
                pos.setText(String.valueOf(item.hotWordPosition + 1));
                if (item.hotWordPosition == 0) {
                    pos.setTextColor(getResources().getColor(R.color.hot_search_first));
                } else if (item.hotWordPosition == 1) {
                    pos.setTextColor(getResources().getColor(R.color.hot_search_second));
                } else if (item.hotWordPosition == 2) {
                    pos.setTextColor(getResources().getColor(R.color.hot_search_third));
                } else {
                    pos.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
                }
                word.setText(hotSearchVo.name);
                // The icon is hidden when the word has no icon URL, so a recycled row does not
                // keep an earlier word's image.
                if (!TextUtils.isEmpty(hotSearchVo.iconUrl)) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageURI(hotSearchVo.iconUrl);
                }else {
                    icon.setVisibility(View.GONE);
                }
            }
        }

        private void setSearchHistoryUI(BaseViewHolder helper, SearchBeforeShowItem item) {
            TagGroup taggroup_serach_history = helper.getView(R.id.taggroup_serach_history);
            // Tags are rebuilt from mHistoryDatas on every bind, not from the item.
            taggroup_serach_history.setTags(createHistoryTags());
            taggroup_serach_history.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(TagGroup.TagView view, TagBean tagBean) {
                    // A tapped history term is logged, saved again to the database and sent to the
                    // activity, which fills the search box and shows results for it.
                    AnalysisBehaviorPointRecoder.history_keyword(tagBean.tagname);
                    KSStoryDatabaseHelper.getInstance().insertSearchData(tagBean.tagname);
                    mActivity.updateEdit(tagBean.tagname);
                    mActivity.showAfter(tagBean.tagname);

                }
            });

        }

        private void setTitleUI(BaseViewHolder helper, SearchBeforeShowItem item) {

            // RecyclerView row params extend MarginLayoutParams, so the cast holds. The margins
            // come from the item; for example, the hot title gets 38dp above and 5dp below.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            lp.topMargin = item.titleMarginTop;
            lp.bottomMargin = item.titleMarginBottom;
            helper.itemView.setLayoutParams(lp);


            View del = helper.getView(R.id.search_del_icon);
            del.setVisibility(item.isTitleShowDeleteButton ? View.VISIBLE : View.GONE);
            // Registers the delete icon for child clicks, which reach onItemChildClick below; the
            // icon is visible only on the history title.
            helper.addOnClickListener(R.id.search_del_icon);
            TextView title = helper.getView(R.id.tv_search_before_title);
            title.setText(item.titleName);

        }

        public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object cobj = view.getTag();
                // Title rows and history rows carry no HotSearchVo tag, so taps on them are
                // ignored here.
                if (cobj instanceof HotSearchBean.HotSearchVo) {
                    HotSearchBean.HotSearchVo hotSearchVo = (HotSearchBean.HotSearchVo) cobj;

                    AnalysisBehaviorPointRecoder.hot_keyword(hotSearchVo.name);

                    KSStoryDatabaseHelper.getInstance().insertSearchData(hotSearchVo.name);
                    mActivity.updateEdit(hotSearchVo.name);
                    mActivity.showAfter(hotSearchVo.name);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting clears the database and the in-memory history. The rebuild then drops
                // the history title and tags, leaving only the hot section.
                if (view.getId() == R.id.search_del_icon) {
                    AnalysisBehaviorPointRecoder.delete_history();
                    KSStoryDatabaseHelper.getInstance().deleteSearchData();
                    mHistoryDatas.clear();
                    showItems.clear();
                    mAdapter.setNewData(createShowItems());
                }
            }
        };

    }

}
