/*
 * Builds the course tab: a header with an ad carousel and four category buttons, above a
 * six-column grid of layout items that loads more pages as the user scrolls. A presenter runs the
 * queries and reports back through the refresh callbacks, which fill the header and feed items to
 * the adapter. The first page stores two layout markers, and each next-page request and conversion
 * reuses them. Event bus subscribers update single items after playback, subscribe, pay or
 * account-bind events. A scroll listener releases a list video once it leaves the visible range.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.presenter.HomeWeikePresenter;
import com.ks.kaishustory.coursepage.presenter.view.HomeWeikeConstract;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.coursepage.widgets.ProductImageHolderView;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.KSLoadMoreViewqidaigengduo;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课程界面
 */
public class HomeWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<QinziCustomShowItem> implements View.OnClickListener, OnItemClickListener, OnItemVideoPreparedListener, HomeWeikeConstract.View, TabRefreshOrTopListener {

    /**
     * Null until refreshBannerList stores a list; null or empty hides the carousel in
     * setupBannerView, and onItemClick indexes into it by page position.
     */
    private List<AdBanner> banners = null;

    private ConvenientBanner convenientBanner;

    /**
     * The three lists run in parallel: index i holds the icon, title and clickable group of header
     * button i, and refreshHomeButtonList fills them by the same index.
     */
    private ArrayList<SimpleDraweeView> homebutonIVArray;
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<View> homebutonGroupArray;
    private SimpleDraweeView homebutton_iv1;
    private SimpleDraweeView homebutton_iv2;
    private SimpleDraweeView homebutton_iv3;
    private SimpleDraweeView homebutton_iv4;
    private TextView homebutton_tv1;
    private TextView homebutton_tv2;
    private TextView homebutton_tv3;
    private TextView homebutton_tv4;
    private View homebutton_group1;
    private View homebutton_group2;
    private View homebutton_group3;
    private View homebutton_group4;
    private View mIvRecentPurchese;
    private View mBottonLine;
    private View mBottomShadow;

    private HomeQinziRecyclerAdapter adapter;

    /**
     * Set by onVideoPrepared to the prepared media URL and used as the CustomManager key; while
     * empty, the scroll listener and onBackPressed skip all video handling.
     */
    private String mVideoKey;
    /**
     * True while the screen is in landscape, which keeps the scroll listener from releasing a
     * video played full screen.
     */
    boolean mFull = false;

    private HomeWeikeConstract.Presenter mPresenter;

    /**
     * Both stay -1 until a first layout page with items arrives; lastlayoutid goes with each
     * next-page request and lastlayout into the next-page item conversion.
     */
    private int lastlayoutid = -1;
    private int lastlayout = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_weike;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter must exist before the onRefresh call below, which queries through it.
        mPresenter = new HomeWeikePresenter(this);
        // The marker is written by onSaveInstanceState, so a recreated fragment reloads its data;
        // onRefresh still returns early while hview is null.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("weikehistory"))) {
            if ("weikehistory".equals(savedInstanceState.getString("weikehistory"))) {
                onRefresh();
            }
        }
        return view;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Keeps this fragment instance across configuration changes such as rotation.
        setRetainInstance(true);
        mBottonLine = v.findViewById(R.id.v_bottom_line);
        mBottomShadow = v.findViewById(R.id.v_botton_shadow);
        mBottonLine.setVisibility(View.GONE);
        mBottomShadow.setVisibility(View.GONE);
        mIvRecentPurchese = v.findViewById(R.id.icon_recent_purchse);
        // A logged-out user is sent to phone login; otherwise two analytics points are recorded
        // before the purchased list opens in its course mode.
        mIvRecentPurchese.setOnClickListener(v1 -> {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                AnalysisBehaviorPointRecoder.my_home_mybought();
                AnalysisBehaviorPointRecoder.parenting_home_mybought();
                KsRouterHelper.myBuyed("open_type_weike");
            }
        });
        // Paired with the unregister in onDestroyView so the subscribers below stop receiving
        // events once the view is gone.
        BusProvider.getInstance().register(this);
        createHeaderView();
        addHeader();
        scollListenForPlayVidea();
    }

    /**
     * 统一处理滑动
     */
    private void scollListenForPlayVidea() {
        // Without a recycler view there is nothing to listen on.
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //正在播放的列表视频滑出可见范围时释放
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because createAdapter installs a GridLayoutManager, which extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (TextUtils.isEmpty(mVideoKey)) {
                    return;
                }
                // A video is released only when it is playing at a list position, it was started
                // under the "RecyclerView2List" tag, its position lies outside the visible range,
                // the screen is not full, and the scroll was vertical. Example: visible items 3 to
                // 8 and a video at position 10 is released; one at position 5 keeps playing.
                if(CustomManager.getCustomManager(mVideoKey).getPlayPosition()>=0){
                    int playPosition=CustomManager.getCustomManager(mVideoKey).getPlayPosition();
                    if( (CustomManager.getCustomManager(mVideoKey).getPlayTag().equals("RecyclerView2List"))
                            && (playPosition < firstVisibleItem || playPosition > lastVisibleItem) &&!mFull  && dy != 0){
                        CustomManager.releaseAllVideos(mVideoKey);
                    }
                }
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Every video is paused on pause, and onResume does not restart any.
        CustomManager.onPauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns false only when CustomManager.backFromWindowFull reports it handled the press;
     * returns true with no video key, with no context, or if the call throws.
     */
    public boolean onBackPressed() {
        try {
            if (TextUtils.isEmpty(mVideoKey)) {
                return true;
            }

            if (mContext != null && CustomManager.backFromWindowFull(mContext, mVideoKey)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Key and value are the same string, and onCreateView checks both to decide whether to
        // refresh.
        outState.putString("weikehistory", "weikehistory");
        LogUtil.e("onSaveInstanceState homeweike");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all videos before unregistering from the event bus.
        CustomManager.clearAllVideo();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        if (adapter == null) {
            return;
        }
        switch (event.state) {
            case 1:
                adapter.notifyItemChangeListned(event.voiceId);
                break;
            case 2:
                adapter.notifyItemChangeListned(event.voiceId);
                break;
            case 3:
                adapter.notifyItemChangeListned(event.voiceId);
                break;
        }
    }

    @Subscribe
    public void onEventSubscribeSuccess(SubscribeQinziCourse event) {
        // Passes the content id and the new subscribe flag to the adapter to update the matching
        // course item.
        adapter.notifyQinziItemChangeListned(event.mContentId, event.mSubscribe);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // A pay event with no product ids changes nothing; otherwise the adapter marks the listed
        // products as bought.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent event) {
        // A successful account bind reloads the whole page.
        onRefresh();
    }


    /**
     * The header is inflated only once; later calls keep the existing headerView. The four groups
     * are collected into the parallel lists and route their clicks to onClick.
     */
    private void createHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_weike_top_banner, null, false);
            headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convenientBanner = headerView.findViewById(R.id.convenientBanner);
            setupBannerView();

            homebutton_iv1 = headerView.findViewById(R.id.homebutton_iv1);
            homebutton_iv2 = headerView.findViewById(R.id.homebutton_iv2);
            homebutton_iv3 = headerView.findViewById(R.id.homebutton_iv3);
            homebutton_iv4 = headerView.findViewById(R.id.homebutton_iv4);

            homebutton_tv1 = headerView.findViewById(R.id.homebutton_tv1);
            homebutton_tv2 = headerView.findViewById(R.id.homebutton_tv2);
            homebutton_tv3 = headerView.findViewById(R.id.homebutton_tv3);
            homebutton_tv4 = headerView.findViewById(R.id.homebutton_tv4);

            homebutton_group1 = headerView.findViewById(R.id.cat_group1);
            homebutton_group2 = headerView.findViewById(R.id.cat_group2);
            homebutton_group3 = headerView.findViewById(R.id.cat_group3);
            homebutton_group4 = headerView.findViewById(R.id.cat_group4);

            homebutonIVArray = new ArrayList<>();
            homebutonIVArray.add(homebutton_iv1);
            homebutonIVArray.add(homebutton_iv2);
            homebutonIVArray.add(homebutton_iv3);
            homebutonIVArray.add(homebutton_iv4);

            homebutonTVArray = new ArrayList<>();
            homebutonTVArray.add(homebutton_tv1);
            homebutonTVArray.add(homebutton_tv2);
            homebutonTVArray.add(homebutton_tv3);
            homebutonTVArray.add(homebutton_tv4);

            homebutonGroupArray = new ArrayList<>();
            homebutonGroupArray.add(homebutton_group1);
            homebutonGroupArray.add(homebutton_group2);
            homebutonGroupArray.add(homebutton_group3);
            homebutonGroupArray.add(homebutton_group4);

            homebutton_group1.setOnClickListener(this);
            homebutton_group2.setOnClickListener(this);
            homebutton_group3.setOnClickListener(this);
            homebutton_group4.setOnClickListener(this);
        }
    }

    /**
     * An empty or missing list hides the carousel. One banner is shown without indicator, looping
     * or auto-turning; two or more get a centred indicator, looping and a turn every 4000 ms. Any
     * exception is printed and swallowed.
     */
    @Override
    public void setupBannerView() {
        if (convenientBanner == null) {
            return;
        }
        if (banners == null || banners.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            return;
        } else if (convenientBanner.getVisibility() != View.VISIBLE) {
            convenientBanner.setVisibility(View.VISIBLE);
        }
        try {
            if (banners.size() < 2) {
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new ProductImageHolderView(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_banner;
                            }
                        }, banners)
                        .setOnItemClickListener(this)
                ;
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new ProductImageHolderView(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_banner;
                            }
                        }, banners)
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(this)
                ;
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);
            }
            // Rebinds the pages so a carousel that already holds banners shows the new list.
            convenientBanner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag is the HomeButtonItem that refreshHomeButtonList set on that group, and it is
        // null if that index has not been filled yet.
        if (id == R.id.cat_group1 || id == R.id.cat_group2 || id == R.id.cat_group3 || id == R.id.cat_group4) {
            HomeButtonItem homeButtonItem = (HomeButtonItem) v.getTag();
            HomeTagJumpUtil.tagJump(getContext(), homeButtonItem, true, -1, "-");
        }
    }


    @Override
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewqidaigengduo();
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Pages hold 15 items. The grid has six spans and each item's getSpanSize sets its width,
        // so 6 fills a row, 3 gives two per row and 2 gives three per row; the lookup returns 0
        // when the data is empty or getSpanSize throws.
        page_size = 15;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeQinziRecyclerAdapter(this);
        BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    return 0;
                }
                int spanSize = 0;
                try {
                    spanSize = ((QinziCustomShowItem) adapter.getData().get(i)).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return spanSize;
            }
        };
        adapter.setSpanSizeLookup(spanSizeLookup);
        adapter.setOnLoadMoreListener(this);

        // Registers the adapter's own item touch listener on the recycler view.
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);

        return adapter;
    }


    @Override
    public void onRefresh() {
        // The first refresh shows the refreshing view and loads the cached layout at once; every
        // refresh then resets page to 0 and asks for banners, header buttons and layout page 1.
        if (hview == null) {
            return;
        }
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
            mPresenter.queryMmwkLayoutFromCache();
        }
        page = 0;
        mPresenter.queryAdmmwkList(this);
        mPresenter.queryHomeQinziNavList(this);
        mPresenter.queryMmwkLayoutList(this, page + 1);
    }

    @Override
    public void endRefreshView() {
         // Delegates to the inherited endFreshingView so the presenter can stop the refreshing
         // view.
         endFreshingView();
    }

    @Override
    public void refreshBannerList(List<AdBanner> mBannaers) {
        // Only stores the list; the carousel changes only when setupBannerView runs.
        this.banners = mBannaers;
    }

    @Override
    public void refreshHomeButtonList(List<HomeButtonItem> homeButtonItems) {
        if (homeButtonItems == null) {
            return;
        }
        // Bounded by both sizes: six items fill only the four buttons, and two items leave buttons
        // 3 and 4 as they were.
        for (int i = 0; i < homeButtonItems.size() && i < homebutonIVArray.size(); i++) {
            HomeButtonItem homeButtonItem = homeButtonItems.get(i);
            homebutonIVArray.get(i).setImageURI(homeButtonItem.iconurl);
            homebutonTVArray.get(i).setText(homeButtonItem.title);
            homebutonGroupArray.get(i).setTag(homeButtonItem);
        }
    }

    @Override
    public void refreshMmwkLayoutData(QinziLayoutData qinziLayoutData) {
        // A null result or one that converts to no items leaves the current list and both layout
        // markers untouched.
        if (qinziLayoutData == null) {
            return;
        }
        List<QinziCustomShowItem> data = qinziLayoutData.changeToShowItem();
        if (data == null || data.isEmpty()) {
            return;
        }
        // The markers are stored before the adapter is refreshed, so the next onLoadMore request
        // already uses them.
        lastlayoutid = qinziLayoutData.getLastlayoutid();
        lastlayout = qinziLayoutData.getLastlayout();
        adapterFresh(data);
    }

    @Override
    public void onLoadMore() {
        // Once a page has reported no more data, the load-more view is closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        mPresenter.queryMmwkLayoutListNextPage(this, page + 1, lastlayoutid);
    }

    @Override
    public void refreshMmwkLayoutNextPage(QinziLayoutPageNextData qinziLayoutData) {
        // A null page is shown as a load error, and the page counter stays where it was.
        if (qinziLayoutData == null) {
            adapterLoadError();
            return;
        }
        List<QinziLayoutItem> list = qinziLayoutData.list;
        // More pages load only when the server says so and this page had items.
        bCanloadMore = qinziLayoutData.more && list != null && list.size() > 0;

        // Page follows the server's page_no, so after page_no 2 the next onLoadMore asks for page
        // 3.
        page = qinziLayoutData.page_no;
        List<QinziCustomShowItem> data = qinziLayoutData.changeToShowItem(lastlayout);
        adapterLoadMore(data);
    }


    @Override
    protected String getUmengPageName() {
        // Name under which this page is reported to analytics.
        return "星河任务";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible after creation, the page loads if no refresh has started and the
        // carousel resumes turning every 4000 ms. Any other call, including one before creation,
        // stops the turning.
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("xinghe", "home weike 展示在眼前了");
            if (!bfresh) {
                onRefresh();
            }
            if (convenientBanner != null) {
                if (!convenientBanner.isTurning()) {
                    convenientBanner.startTurning(4000);
                }
            }
        } else {
            LogUtil.e("xinghe", "home weike 看不见了");
            if (convenientBanner != null) {
                if (convenientBanner.isTurning()) {
                    convenientBanner.stopTurning();
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions and banners without a content type are ignored. The analytics
        // record holds the title, ad id, content type and page index before the shared jump helper
        // opens the banner.
        if (banners == null || banners.size() <= position) {
            return;
        }
        AdBanner banner = banners.get(position);
        if (banner == null || banner.contenttype == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", banner.title);
        jsonObject.put("adid", banner.adid);
        jsonObject.put("contenttype", banner.contenttype);
        jsonObject.put("subscript", position);
        AnalysisBehaviorPointRecoder.mama_list_banner(jsonObject.toString());

        KaishuJumpUtils.commonNormalSkip(getContext(), banner, "parenting-classes-list");
    }

    @Override
    public void onVideoPrepared(String mediaUrl) {
        // Stores the prepared URL so later scroll and back handling use that video's manager.
        mVideoKey = mediaUrl;
    }

    @Override
    public void refresh() {
        // Starts the pull-to-refresh animation on the refresh layout.
        refreshLayout.startRefresh();
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the first item without smooth scrolling.
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected String getTitleStr() {
        return "课程";
    }
}
