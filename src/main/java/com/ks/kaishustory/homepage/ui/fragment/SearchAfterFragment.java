/*
 * Shows the search results for one keyword as a list, with a tab bar that both drives the
 * scrolling and follows it. onRefresh asks SearchAfterPresenter for page 1, and results come back
 * through the SearchAfterView callbacks. onLoadDataFristSuccess builds SearchResultShowItem rows
 * by match type: albums and stories under tabs, one album's detail with a toolbar colour taken
 * from the album or its cover, or a no-result tip with recommendations. Load-more appends further
 * story rows, 10 per request. firstAlbumIndex and firstStoryIndex are recorded while the rows are
 * built and serve as the tabs' scroll targets.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.SearchResultShowItem;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.presenter.SearchAfterPresenter;
import com.ks.kaishustory.homepage.presenter.view.SearchAfterView;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.adapter.SearchResultAdapter;
import com.ks.kaishustory.homepage.widgets.TopSmoothScroller;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksui.pattle.CmColorUtils;
import com.ks.ksui.pattle.PattleUtils;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchAfterFragment extends AbstractLinearRecycleViewFregmengTwinkling implements SearchAfterView {
    private SearchAfterPresenter mPresenter;
    private SearchResultAdapter adapter;
    /**
     * Starts as an empty string rather than null, so the trim() and length() calls elsewhere never
     * hit a null before arguments are read.
     */
    private String keyword = "";
    static final String TAG_KEYWORD = "tag_keyword";

    private XTabLayout tabLayout;
    private XTabLayout.Tab tabAlbum;
    private XTabLayout.Tab tabStory;

    /**
     * Tab positions must match the order in which updateTitle adds the tabs: the album tab first,
     * then the story tab.
     */
    private final int INDEX_ALBUM = 0;
    private final int INDEX_STORY = 1;

    /**
     * Adapter position of the first album row, or -1 when the last result had no albums;
     * scrollToFirstAlbum checks this value.
     */
    private int firstAlbumIndex = -1;
    /**
     * Adapter position of the first story row, or -1 when there were none. Set in
     * addAlbumAndStoryToShowItems after the album rows and the optional floor title have been
     * added.
     */
    private int firstStoryIndex;
    /**
     * True after a finger touches the list and false after a tab is selected. Only while it is
     * true does scrolling move the tab selection, so a smooth scroll started by a tab cannot
     * reselect tabs as it passes other rows.
     */
    private boolean isRecyclerScroll;
    private int firstVisibleItemType;

    private AblumBeanData mAlbumBeanData;
    private StoryBeanData mStoryBeanData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_after;
    }

    /**
     * Puts the keyword into the fragment arguments rather than a field, so it can be read back in
     * onCreate whenever the fragment is created from its arguments.
     */
    public static SearchAfterFragment getInstance(String keyword) {
        SearchAfterFragment fragment = new SearchAfterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the empty-string default when no keyword argument was set; onRefresh then returns
        // without searching.
        if (getArguments() != null) {
            keyword = getArguments().getString(TAG_KEYWORD, "");
        }
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers only run
        // while the fragment exists.
        BusProvider.getInstance().register(this);//注册eventbus
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With the instance retained, onCreate and onDestroy are not repeated on configuration
        // changes, so the EventBus registration happens once.
        setRetainInstance(true);
        AnalysisBehaviorPointRecoder.search_result_show();
        initTabLayout(view);
        mPresenter = new SearchAfterPresenter(this, this);
        showFreshingView();
        // Starts the first search right away. mPresenter must be assigned on the line above, or
        // onRefresh would skip the request.
        onRefresh();

        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem;
                int lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Both positions are -1 while nothing is laid out, and the first one can run
                    // past the data while rows are being replaced. The bounds check avoids a get()
                    // out of range; the last position is clamped to the final index for the same
                    // reason.
                    if (adapter.getData().size() > firstVisibleItem && firstVisibleItem >= 0) {
                        SearchResultShowItem firstVisibleData = adapter.getData().get(firstVisibleItem);
                        SearchResultShowItem lastVisibleData = adapter.getData().get(Math.min(lastVisibleItem, adapter.getData().size() - 1));

                        firstVisibleItemType = firstVisibleData.itemType;
                        if (isRecyclerScroll) {
                            // A type-2 row at the top selects the story tab. A type-1 row at the
                            // top selects the album tab, but only when no type-2 row is visible at
                            // the bottom, so the album tab does not take over while the story rows
                            // are already on screen.
                            if (2 == firstVisibleData.itemType) {
                                if (tabStory != null)
                                    tabStory.select();
                            } else if (1 == firstVisibleData.itemType) {
                                if (2 != lastVisibleData.itemType && tabAlbum != null) {
                                    tabAlbum.select();
                                }
                            }
                        }
                    }
                }
            });

            // Returns false so the touch is not consumed and the RecyclerView still scrolls
            // normally; the listener only marks that the user started this scroll.
            getRecyclerView().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isRecyclerScroll = true;
                }
                return false;
            });
        }
    }

    private void initTabLayout(View view) {
        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout_search_after);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        // Passes tab mode 1 as a raw int, as the XTabLayout API accepts it.
        tabLayout.setTabMode(1);
        //配置监听器
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                LogUtil.e("onTabSelected " + position);
                // Cleared before scrolling so the smooth scroll below does not change the tab
                // selection through onScrolled.
                isRecyclerScroll = false;
                int firstVisiblePosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                if (adapter.getData().size() > firstVisiblePosition && firstVisiblePosition >= 0) {
                    SearchResultShowItem firstVisibleData = adapter.getData().get(firstVisiblePosition);
                    firstVisibleItemType = firstVisibleData.itemType;
                }
                LogUtil.e("onTabSelected firstVisibleItemType " + firstVisibleItemType);
                // Also runs when updateTitle selects a tab after a new result, so a fresh search
                // scrolls to the chosen section and records a tab statistic too.
                if (position == INDEX_ALBUM) {
                    scrollToFirstAlbum();
                    addStatistics("album");
                } else if (position == INDEX_STORY) {
                    scrollToFirstStory();
                    addStatistics("story");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Records a tab click with the keyword, the mapped result type from getSearchResultType and
     * which tab was chosen ("album" or "story").
     */
    private void addStatistics(String who) {
        String type = getSearchResultType();
        AnalysisBehaviorPointRecoder.search_event_statistic("tab", keyword, type, who, null, null);
    }

    /**
     * With no album rows, shows a toast. If story rows exist, it then switches to the story tab
     * after 600 ms; that switch goes through onTabSelected and scrolls to the stories.
     */
    private void scrollToFirstAlbum() {
        if (firstAlbumIndex != -1) {
            scrollToPosition(firstAlbumIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的专辑哦~");
            //没有专辑，自动切换到故事
            if (getActivity() != null && mStoryBeanData != null && mStoryBeanData.list != null && mStoryBeanData.list.size() > 0) {
                // Posting on the decor view runs the switch on the UI thread after a delay, so the
                // toast shows before the selection jumps to the story tab.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabStory != null) {
                            tabStory.select();
                        }
                    }
                }, 600);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so they show any state that changed while the fragment was not in the
        // foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);//反注册eventbus
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter's download listener when the views go away. If no adapter was ever
        // created, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login or logout may change what the results show, so the whole search is run again
        // from page 1.
        onRefresh();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // An empty or missing list of product ids is ignored; otherwise the adapter updates the
        // rows for those products as bought.
        if (productids != null && productids.size() != 0) {
            if (adapter != null) adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Override
    public void onRefresh() {
        // A blank or whitespace-only keyword sends no request, and the list keeps its current
        // contents.
        if (TextUtils.isEmpty(keyword.trim())) return;
        // Resets paging before the request; the first-page callback later overwrites page with the
        // server's page_no.
        page = 1;
        if (null != mPresenter) mPresenter.requestStroySearch(keyword.trim(), page, 10);
    }

    /**
     * Builds the no-result layout: a tip row, a floor title, then one album row per
     * recommendation. When recommendList is empty it adds nothing, and the caller then leaves the
     * list cleared.
     */
    private void addRecommendToShowItems(List<AblumBean> recommendList, List<SearchResultShowItem> showItems) {
        String show = keyword;
        if (!ListUtils.isEmpty(recommendList)) {
            if (!TextUtils.isEmpty(keyword)) {
                // Shortens the keyword shown in the tip to 8 characters plus "...". A 10-character
                // keyword becomes its first 8 characters followed by "..."; a 5-character one is
                // shown whole.
                boolean lengthOver = keyword.length() > 8;
                show = keyword.substring(0, Math.min(keyword.length(), 8));
                if (lengthOver) show += "...";
            }

            //没有找到故事
            showItems.add(SearchResultShowItem.emptyTipsItem(formatHitStyle("没有找到“" + show + "”的相关故事", show)));
            //推荐你听
            showItems.add(SearchResultShowItem.floorTitleItem("推荐你听", 23, 0, false));

            //推荐的专辑列表
            for (int i = 0; i < recommendList.size(); i++) {
                AblumBean ablumBean = recommendList.get(i);
                // Only the last recommended album gets 20dp in this argument; the album names
                // themselves are highlighted with the full keyword, not the shortened one.
                int paddingBottom = i == recommendList.size() - 1 ? DeviceUtils.dp2px(20) : 0;
                showItems.add(SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean), formatHitStyle(ablumBean.getAblumname(), keyword), paddingBottom, DeviceUtils.dp2px(20)));
            }
        }
    }

    /**
     * 将专辑详情组装成列表显示
     */
    private void addOnlyAlbumToShowItems(List<AblumBean> albumBeans, List<SearchResultShowItem> showItems) {
        // Precondition: albumBeans is not empty. The caller checks this first, and only the first
        // album is shown.
        AblumBean ablumBean = albumBeans.get(0);//获取第一个专辑
        List<StoryBean> hotStoryList = ablumBean.hotStoryList;//热门故事
        List<StoryBean> albumStoryList = ablumBean.albumStoryList;//专辑包含的所有故事
        List<AblumBean> recommendAlbumList = ablumBean.recommendAlbumList;//相关推荐的专辑

        //获取专辑的背景色， 然后设置TitlleBar的颜色
        if (TextUtils.isEmpty(ablumBean.albumBackColor)) { //如果专辑的背景色为空， 就直接自己计算一个
            getAlbumMainColor(ablumBean.getCoverurl());
        } else {
            try {
                // Color.parseColor throws on a string it cannot parse; the catch then falls back
                // to computing the colour from the cover.
                int color = Color.parseColor(ablumBean.albumBackColor);
                setSearchActivityToolBarAndStatusColor(color);
                adapter.setCalculateColor(color);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                getAlbumMainColor(ablumBean.getCoverurl());
            }
        }

        //首页第一个是该专辑的基本信息
        int paddingBottom = ListUtils.isEmpty(hotStoryList) ? DeviceUtils.dp2px(20) : 0;
        showItems.add(SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean), new SpannableString(ablumBean.getAblumname()), paddingBottom, DeviceUtils.dp2px(20)));

        //热门故事
        if (!ListUtils.isEmpty(hotStoryList)) {
            for (int i = 0; i < hotStoryList.size(); i++) {
                StoryBean storyBean = hotStoryList.get(i);
                // Hot stories are given the album's product and their own ablumid before being
                // shown, so each row carries the product it belongs to.
                storyBean.setProduct(ablumBean.getProduct());
                storyBean.setAblumId(storyBean.ablumid);
                // The first hot story gets 15dp of top padding and the rest 10dp.
                int storyPaddingTop = i == 0 ? DeviceUtils.dp2px(15) : DeviceUtils.dp2px(10);
                showItems.add(SearchResultShowItem.hitOrHotStoryItem(storyBean, formatHitStyle(storyBean.getStoryname(), keyword), ablumBean, storyPaddingTop));
            }
            // A "more" row for this album ends the hot-story section, and only appears when that
            // section does.
            showItems.add(SearchResultShowItem.moreItem(ablumBean));
        }

        //相关推荐的专辑
        if (!ListUtils.isEmpty(recommendAlbumList)) {
            showItems.add(SearchResultShowItem.floorTitleItem("相关推荐", 10
                    , 0, true));
            showItems.add(SearchResultShowItem.containsAlbumListItem(recommendAlbumList));
        }

        //添加一个包含多少个故事的提示，如《不想上学的汪汪队汪汪队队长》有75个故事
        showItems.add(SearchResultShowItem.floorTitleItem("《" + ablumBean.getAblumname() + "》有" + ablumBean.getStorycount() + "个故事",
                17, 0, false));

        //该专辑所有的故事列表
        if (!ListUtils.isEmpty(albumStoryList)) {
            for (int i = 0; i < albumStoryList.size(); i++) {
                StoryBean storyBean = albumStoryList.get(i);
                // Only the first story row uses the overload with an explicit 10dp top padding.
                if (i == 0) {//展示第一个故事时，设置一个顶部的padding
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword), DeviceUtils.dp2px(10), 0));
                } else {
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword)));
                }
            }
        }
    }

    /**
     * 获取封面色
     */
    private void getAlbumMainColor(String url) {
        // Runs asynchronously: the bitmap is loaded, then Palette picks the most populous swatch
        // and CmColorUtils adjusts it. The result colours the adapter and, when hosted by
        // SearchActivity, the toolbar and status bar. A failed load or a null swatch leaves the
        // colours unchanged.
        FrescoUtils.getBitmap(mContext, url, new FrescoUtils.ImageListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette != null) {
                            Palette.Swatch dominantSwatch;
                            try {
                                dominantSwatch = PattleUtils.getMostPopulousSwatch(palette);
                                if (dominantSwatch != null) {
                                    int rgb = dominantSwatch.getRgb();
                                    int color = CmColorUtils.getPrettyRgb(rgb, true);
                                    adapter.setCalculateColor(color);
                                    adapter.notifyDataSetChanged();

                                    if (getActivity() instanceof SearchActivity) {
                                        setSearchActivityToolBarAndStatusColor(color);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * 「专辑故事搜索结果列表」
     *
     * @param ablumBeanData
     * @param storyBeanData
     */
    private void addAlbumAndStoryToShowItems(AblumBeanData ablumBeanData, StoryBeanData storyBeanData, List<SearchResultShowItem> showItems) {

        //专辑搜索结果
        firstAlbumIndex = -1;
        if (ablumBeanData != null && ablumBeanData.list != null) {
            if (!ListUtils.isEmpty(ablumBeanData.list)) {
                // Albums are added first, so when there are any, the first album is always at
                // position 0.
                firstAlbumIndex = 0;
                firstVisibleItemType = 1;
            }

            for (int i = 0; i < ablumBeanData.list.size(); i++) {
                AblumBean ablumBean = ablumBeanData.list.get(i);
                // The first album gets 20dp in this argument and each later album 30dp.
                int paddingBottom = DeviceUtils.dp2px(i == 0 ? 20 : 30);
                showItems.add(SearchResultShowItem.albumItem(new StoryAblumRecommend(null, ablumBean), formatHitStyle(ablumBean.getAblumname(), keyword), 0, paddingBottom));
                // An album whose hit story is set gets a second row right after it, labelled with
                // a fixed prefix before the story name.
                if (ablumBean.hitStory != null) {
                    ablumBean.hitStory.setProduct(ablumBean.getProduct());
                    ablumBean.hitStory.setAblumId(ablumBean.hitStory.ablumid);
                    showItems.add(SearchResultShowItem.hitOrHotStoryItem(ablumBean.hitStory, formatHitStyle("包含故事: " + ablumBean.hitStory.getStoryname(), keyword), ablumBean, 0));
                }
            }
        }

        //故事搜索结果
        firstStoryIndex = -1;
        if (storyBeanData != null && !ListUtils.isEmpty(storyBeanData.list)) {
            // The floor title showing the total story count only separates stories from albums, so
            // it is added only when albums came before it.
            if (firstAlbumIndex != -1) {
                showItems.add(SearchResultShowItem.floorTitleItem("和\"" + keyword + "\"相关的故事有" + storyBeanData.total_count + "个", 23, 0, false));
            }
            // Load-more stays enabled only while the server reports more and this page was not
            // empty; page follows the server's page_no.
            bCanloadMore = storyBeanData.more && storyBeanData.list.size() > 0;
            page = storyBeanData.page_no;

            // Taken after the albums, the hit stories and the floor title have been added. For
            // example, two albums where only the first has a hit story give rows 0 to 2, the title
            // becomes row 3, and firstStoryIndex is 4.
            firstStoryIndex = showItems.size();
            //循环添加搜索故事
            for (int i = 0, size = storyBeanData.list.size(); i < size; i++) {
                StoryBean storyBean = storyBeanData.list.get(i);
                if (i == 0) {//展示第一个故事时，设置一个顶部的padding
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword), DeviceUtils.dp2px(10), 0));
                } else {
                    showItems.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword)));
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When there is nothing more to load, the load-more footer is closed. True is passed only
        // while the tab bar is hidden, which is the case for match types 2 and 3.
        if (!bCanloadMore || TextUtils.isEmpty(keyword.trim())) {//bCanloadMore = false 直接 return
            if (tabLayout.getVisibility() == View.VISIBLE) {
                adapterLoadComplete();
            } else {
                adapterLoadComplete(true);
            }
            endFreshingView();
            return;
        }
        // Requests the next page of 10 for the trimmed keyword; onLoadDataLoadMoreSuccess then
        // appends the rows.
        page++;
        if (null != mPresenter)
            mPresenter.requestStroySearch(keyword.trim(), page, 10);
    }

    /**
     * Appends the next stories of the precisely matched album as plain story rows. A null or empty
     * list just completes the load-more.
     */
    private void addLoadMoreForPrecise(List<StoryBean> storyBeanList) {
        if (ListUtils.isEmpty(storyBeanList)) {
            adapterLoadComplete();
            return;
        }
        List<SearchResultShowItem> list = new ArrayList<>();
        for (StoryBean storyBean : storyBeanList) {
            list.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword)));
        }
        adapterLoadMore(list);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The search type and keyword are set on the adapter at creation; setKeyword keeps them in
        // step later.
        adapter = new SearchResultAdapter();
        adapter.setSearchType(true, keyword);
        adapter.setOnLoadMoreListener(this);
        // The adapter's own item touch listener is attached to the RecyclerView so it receives
        // touches on rows.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        return adapter;
    }

    /**
     * Only stores the keyword and updates the adapter; it does not search again. A later onRefresh
     * or onLoadMore uses the new value.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setSearchType(true, keyword);
        }
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // The error view's retry action runs onRefresh, which restarts from page 1.
        adapterNetworkError(view -> onRefresh());
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadDataFristSuccess(SearchResultBean bean) {
        if (adapter != null) {
            // Clears the old rows first. When the new result produces no rows, the list stays
            // empty, because the refresh below is skipped.
            adapterFresh(null);
        }
        if (bean != null) {
            List<SearchResultShowItem> showItems = new ArrayList<>();
            // matchType is stored on the adapter before the rows are built; getSearchResultType
            // reads it from there.
            adapter.matchType = bean.matchType;
            this.mAlbumBeanData = bean.albumlist;
            this.mStoryBeanData = bean.storylist;
            switch (bean.matchType) {
                //综合匹配
                case "1":
                    int albumCount = 0;
                    int storyCount = 0;
                    if (mAlbumBeanData != null && mAlbumBeanData.list != null) {
                        albumCount = mAlbumBeanData.list.size();
                    }
                    if (mStoryBeanData != null && mStoryBeanData.list != null) {
                        // The story tab counts the server's total_count, while the album tab
                        // counts only the albums returned in this response.
                        storyCount = mStoryBeanData.total_count;
                    }
                    setSearchActivityToolBarAndStatusColor(Color.parseColor("#f8f9f8"));
                    addAlbumAndStoryToShowItems(mAlbumBeanData, mStoryBeanData, showItems);
                    updateTitle(bean.matchType, albumCount, storyCount);
                    break;

                //精准匹配
                case "2":
                    // Precise match pages through the album's story list, so load-more follows the
                    // album data's more flag and stays false when there is no album data.
                    bCanloadMore = false;
                    if (mAlbumBeanData != null) {
                        List<AblumBean> list = mAlbumBeanData.list;
                        bCanloadMore = mAlbumBeanData.more;
                        if (!ListUtils.isEmpty(list)) {
                            addOnlyAlbumToShowItems(list, showItems);
                        }
                    }
                    updateTitle(bean.matchType, 0, 0);
                    break;

                //没有结果的匹配
                case "3"://推荐匹配
                    setSearchActivityToolBarAndStatusColor(Color.parseColor("#f8f9f8"));
                    addRecommendToShowItems(bean.recommendList, showItems);
                    updateTitle(bean.matchType, 0, 0);
                    break;
            }
            // Records the search with the keyword and the result type mapped from the match type.
            AnalysisBehaviorPointRecoder.search_keyword_v2(keyword, getSearchResultType());
            if (showItems.size() > 0) adapterFresh(showItems);
        }
    }

    @Override
    public void onLoadDataLoadMoreSuccess(SearchResultBean bean) {
        if (bean == null) {
            return;
        }
        // For match type 1, builds the new story rows and appends them. Missing story data appends
        // an empty list and turns load-more off.
        if ("1".equals(bean.matchType)) {
            StoryBeanData storyBeanData = bean.storylist;
            if (storyBeanData != null) {
                bCanloadMore = storyBeanData.more && storyBeanData.list != null && storyBeanData.list.size() > 0;
                page = storyBeanData.page_no;
                List<SearchResultShowItem> list = new ArrayList<>();
                if (storyBeanData.list != null) {
                    for (int i = 0; i < storyBeanData.list.size(); i++) {
                        StoryBean storyBean = storyBeanData.list.get(i);
                        list.add(SearchResultShowItem.storyItem(new StoryAblumRecommend(storyBean, null), formatHitStyle(storyBean.getStoryname(), keyword)));
                    }
                }
                adapterLoadMore(list);
            } else {
                bCanloadMore = false;
                adapterLoadMore(Collections.emptyList());
            }
        } else if ("2".equals(bean.matchType)) {
            AblumBeanData ablumBeanData = bean.albumlist;
            // For match type 2, the next stories come from the first album's albumStoryList; with
            // no album, load-more just completes.
            bCanloadMore = ablumBeanData != null && ablumBeanData.more;
            if (ablumBeanData != null && !ListUtils.isEmpty(ablumBeanData.list)) {
                addLoadMoreForPrecise(ablumBeanData.list.get(0).albumStoryList);
            } else {
                adapterLoadComplete();
            }
        } else {
            // Any other match type ends paging, with true passed to the completion call.
            adapterLoadComplete(true);
            endFreshingView();
            bCanloadMore = false;
        }
    }

    @Override
    public void onLoadMoreEnd() {
        endFreshingView();
        adapterLoadComplete();
    }

    private void setHeaderViewGone() {
        if (headerView != null)
            headerView.setVisibility(View.GONE);
    }

    /**
     * The mirror of scrollToFirstAlbum: with no story rows, shows a toast and, if album rows
     * exist, switches to the album tab after 600 ms.
     */
    public void scrollToFirstStory() {
        if (firstStoryIndex != -1) {
            scrollToPosition(firstStoryIndex);
        } else {
            ToastUtil.showMessage("没有找到相关的故事哦~");
            //没有故事，自动切换到专辑
            if (getActivity() != null && mAlbumBeanData != null && mAlbumBeanData.list != null && mAlbumBeanData.list.size() > 0) {
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabAlbum != null) tabAlbum.select();
                    }
                }, 600);
            }
        }
    }

    /**
     * 滚到指定位置
     */
    public void scrollToPosition(int pos) {
        // Does nothing once the fragment is detached, since the scroller needs a Context.
        if (getActivity() != null) {
            // A new TopSmoothScroller is created for each call; the layout manager animates the
            // list until the target position is reached.
            LinearSmoothScroller linearSmoothScroller = new TopSmoothScroller(getActivity());
            linearSmoothScroller.setTargetPosition(pos);
            if (getRecyclerView() != null) {
                getRecyclerView().getLayoutManager().startSmoothScroll(linearSmoothScroller);
            }
        }
    }

    /**
     * 高亮搜索关键字
     *
     * @param text
     * @param special
     * @return
     */
    private SpannableString formatHitStyle(String text, String special) {
        // Colours only the first occurrence of special. For text "hello world" and special "wor",
        // firstPos is 6: [0,6) and [9,11) get the gray colour and [6,9) the highlight colour.
        int length = special.length();
        int firstPos = text.indexOf(special);
        SpannableString spannableString = new SpannableString(text);
        // Text that does not contain the keyword is returned with no spans.
        if (firstPos == -1) {
            return spannableString;
        }
        // getResources() needs the fragment to be attached, so when it is detached the text is
        // returned without colours.
        if (getActivity() == null) return spannableString;

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)), 0, firstPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_tag_color)), firstPos, firstPos + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int positionEnd = firstPos + length;
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)), positionEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Match type 1 rebuilds both tabs with their counts and shows the bar. Types 2 and 3 hide it,
     * and any other value or an empty type changes nothing.
     */
    public void updateTitle(String type, int albumCount, int storyCount) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1"://综合匹配
                    tabLayout.removeAllTabs();
                    tabAlbum = tabLayout.newTab().setText("专辑" + albumCount);
                    tabStory = tabLayout.newTab().setText("故事" + storyCount);
                    // Tabs are added without selecting them, so the explicit select below decides
                    // which tab starts selected.
                    tabLayout.addTab(tabAlbum, false);
                    tabLayout.addTab(tabStory, false);
                    /**
                     * 没有得到专辑数据而只返回了故事数据时，选中故事
                     */
                    if (albumCount == 0) {
                        tabStory.select();
                    } else {
                        tabAlbum.select();
                    }
                    tabLayout.setVisibility(View.VISIBLE);
                    break;

                case "2"://精准匹配
                case "3"://没有结果
                    tabLayout.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Maps the adapter's match type to the code used by the statistics calls: "1" gives "0", "2"
     * gives "1", "3" gives "-1", and any other value gives "".
     */
    private String getSearchResultType() {
        String resultType = "";
        switch (adapter.matchType) {
            case "1":
                resultType = "0";//综合匹配
                break;
            case "2":
                resultType = "1";//精准匹配
                break;
            case "3":
                resultType = "-1";//推荐
                break;
        }
        return resultType;
    }

    /**
     * Applies the colour to both the toolbar and the status bar, only when the host activity is a
     * SearchActivity; otherwise nothing happens.
     */
    public void setSearchActivityToolBarAndStatusColor(int toolbarColor) {
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).setToolbarColor(toolbarColor);
            ((SearchActivity) getActivity()).setStatusBarColor(toolbarColor);
        }
    }
}
