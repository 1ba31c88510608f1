/*
 * Drives the home story tab: a header with an ad carousel and five navigation buttons, a floating
 * promo image, a search box and a play button, all above a paged grid of recommended story
 * layouts. onRefresh sends separate requests for the search hint, the floating image, the banners,
 * the nav buttons and the first layout page. On a good response, each network path updates its
 * views and passes the raw text to a NetCacheUtils helper. When offline, or on a bad response, it
 * restores from that same helper. Load-more reuses a layout cursor taken from the first page. Bus
 * events registered in initView handle payments, playback changes and account binding.
 */
package com.ks.kaishustory.fragment.impl;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.simple.AllCategoriesActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.activity.impl.OneTouchActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.activity.impl.WorksWebviewActivity;
import com.ks.kaishustory.pages.simple.YearGiftActivity;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanChild;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutData;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.StoryLayoutPageNextData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.AccountBindSucEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 故事
 */

public class HomeStoryFragment extends AbstractRecycleViewFregment_New<StoryCustomShowItem> implements View.OnClickListener, OnItemClickListener {

    /**
     * Tap area around the search box; onClick opens SearchActivity with defaultSearchKey as the
     * hint.
     */
    private View relativeLayout_edit_area;
    /**
     * Hint shown in tv_search and handed to SearchActivity. initView replaces it with the
     * persisted key, which falls back to this same literal. getSearchKey then overwrites it with
     * the first server key.
     */
    private String defaultSearchKey = "凯叔西游记";
    private TextView tv_search;
    /**
     * Player shortcut icon: freshPlayingIcon makes it animated while playback runs and static
     * otherwise. A tap either opens the player or first builds a playlist through gotoNum1Ablum.
     */
    private ImageView icon_playing;

    private View moyimoView;

    /**
     * Created lazily by the first getAdapter call, so event handlers that can fire earlier check
     * it for null.
     */
    private HomeStoryRecyclerAdapter wholeAdapter;

    /**
     * Floating promo image. getUFOData stores the displayed AdBanner in its tag, and the click
     * listener in initView reads it back.
     */
    private SimpleDraweeView mUfoIv;

    private ConvenientBanner convenientBanner;

    /**
     * True when the last successful search-key fetch fell on the same date as this initView. It is
     * computed once per view creation, and while it is true onRefresh skips getSearchKey.
     */
    private boolean isSampleDay;

    private SimpleDraweeView homebutton_iv1;
    private SimpleDraweeView homebutton_iv2;
    private SimpleDraweeView homebutton_iv3;
    private SimpleDraweeView homebutton_iv4;
    private SimpleDraweeView homebutton_iv5;

    private TextView homebutton_tv1;
    private TextView homebutton_tv2;
    private TextView homebutton_tv3;
    private TextView homebutton_tv4;
    private TextView homebutton_tv5;

    private View homebutton_group1;
    private View homebutton_group2;
    private View homebutton_group3;
    private View homebutton_group4;
    private View homebutton_group5;

    /**
     * Three parallel lists filled in the same order by creatHeaderView, so index i in each refers
     * to the same one of the five nav button slots.
     */
    private ArrayList<SimpleDraweeView> homebutonIVArray;
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<View> homebutonGroupArray;

    /**
     * Layout cursor from the most recent first page, from network or cache, and -1 until one
     * arrives. onLoadMore sends lastlayoutid with the request and passes all four values to
     * changeToShowItem, which builds next-page items relative to where the first page ended.
     */
    private int lastlayoutid = -1;
    private int lastlayout = -1;
    private int lastLayoutIndex = -1;
    private String lastLayoutTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_story;
    }

    @Override
    protected String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "故事";
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a fragment whose views are gone.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        // Product ids carried by the payment event. The adapter marks its matching items as bought
        // in place, with no refetch.
        List<Integer> productidfromWeixins = event.productids;
        if (wholeAdapter != null) {
            wholeAdapter.notifyItemChangeBuyed(productidfromWeixins);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Playback state changed elsewhere, so the icon switches between its animated and static
        // drawables.
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSucEvent event) {
        // An account binding reloads the whole tab through the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this fragment instance across configuration changes. Fields such as banners and
        // the layout cursor survive, while initView runs again for the new view.
        setRetainInstance(true);
        // Must happen before onRefresh below, so that events raised during the first load already
        // reach this fragment.
        BusProvider.getInstance().register(this);
        mUfoIv = (SimpleDraweeView) view.findViewById(R.id.home_ufo_iv);
        mUfoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only when getUFOData showed an image, so a tap before that, or
                // after a failed load, does nothing.
                AdBanner adBanner = (AdBanner) v.getTag();
                if (adBanner != null) {
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("contentid", "" + adBanner.contentid);
                    pointJson.put("contenttype", adBanner.contenttype);

                    AnalysisBehaviorPointRecoder.home_ufo(pointJson.toString());

                    CommonUtils.jumpAdBanner(adBanner, getContext());
                }
            }
        });
        icon_playing = (ImageView) view.findViewById(R.id.icon_playing);
        icon_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.globalfret();
                // With a usable play queue the player screen opens at once; otherwise
                // gotoNum1Ablum builds and starts a playlist, which itself opens the player.
                if (PlayingControlHelper.isAvailable()) {
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                } else {
                    gotoNum1Ablum();
                }
            }
        });

        moyimoView = view.findViewById(R.id.icon_moyimo);
        moyimoView.setOnClickListener(this);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        relativeLayout_edit_area = view.findViewById(R.id.relativeLayout_edit_area);
        relativeLayout_edit_area.setOnClickListener(this);
        // A failure while building the header is only printed; convenientBanner can then stay
        // null, which setupBannerView checks before touching it.
        try {
            creatHeaderView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before any data exists. With banners still null the carousel starts hidden, unless
        // a retained instance still holds banners from earlier.
        setupBannerView();
        addHeader();
        defaultSearchKey = (String) SPUtils.get("search_key", "凯叔西游记");
        tv_search.setText(defaultSearchKey);

        // Time of the last successful search-key fetch. The default of 0 means it was never
        // fetched, which leaves isSampleDay false so a fetch happens.
        long lastestShowTimeMills = (Long) SPUtils.get("home_page_key_lastest_search_time", 0L);

        long currentTimeMills = System.currentTimeMillis();
        if (lastestShowTimeMills <= 0) {
            isSampleDay = false;
        } else {
            // Same-date check as reported by CommonUtils.isSameDate; for example, a key saved
            // earlier today skips the fetch, and one saved yesterday triggers it.
            isSampleDay = CommonUtils.isSameDate(new Date(lastestShowTimeMills), new Date(currentTimeMills));
        }
        // The first load goes through the pull-to-refresh path, so the initial data and later
        // refreshes share one code path.
        onRefresh();
    }

    //缓存-banner
    private List<AdBanner> banners = null;

    /**
     * Inflates the carousel-and-buttons header into the base class's headerView and gathers the
     * nav views into the parallel lists. All five button groups share this fragment's onClick,
     * which acts on each group's HomeButtonItem tag.
     */
    private void creatHeaderView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_story_top_banner, null, false);
        headerView = v;
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);

        homebutton_iv1 =  (SimpleDraweeView)v.findViewById(R.id.homebutton_iv1);
        homebutton_iv2 =  (SimpleDraweeView)v.findViewById(R.id.homebutton_iv2);
        homebutton_iv3 =  (SimpleDraweeView)v.findViewById(R.id.homebutton_iv3);
        homebutton_iv4 =  (SimpleDraweeView)v.findViewById(R.id.homebutton_iv4);
        homebutton_iv5 =  (SimpleDraweeView)v.findViewById(R.id.homebutton_iv5);

        homebutton_tv1 = (TextView)v.findViewById(R.id.homebutton_tv1);
        homebutton_tv2 = (TextView)v.findViewById(R.id.homebutton_tv2);
        homebutton_tv3 = (TextView)v.findViewById(R.id.homebutton_tv3);
        homebutton_tv4 = (TextView)v.findViewById(R.id.homebutton_tv4);
        homebutton_tv5 = (TextView)v.findViewById(R.id.homebutton_tv5);

        homebutton_group1 = v.findViewById(R.id.cat_group1);
        homebutton_group2 = v.findViewById(R.id.cat_group2);
        homebutton_group3 = v.findViewById(R.id.cat_group3);
        homebutton_group4 = v.findViewById(R.id.cat_group4);
        homebutton_group5 = v.findViewById(R.id.cat_group5);

        //初始化

        homebutonIVArray = new ArrayList<SimpleDraweeView>();
        // Insertion order fixes slot order: position 0 in the server list goes to homebutton_iv1,
        // position 4 to homebutton_iv5.
        homebutonIVArray.add(homebutton_iv1);
        homebutonIVArray.add(homebutton_iv2);
        homebutonIVArray.add(homebutton_iv3);
        homebutonIVArray.add(homebutton_iv4);
        homebutonIVArray.add(homebutton_iv5);

        homebutonTVArray  = new ArrayList<TextView>();
        homebutonTVArray.add(homebutton_tv1);
        homebutonTVArray.add(homebutton_tv2);
        homebutonTVArray.add(homebutton_tv3);
        homebutonTVArray.add(homebutton_tv4);
        homebutonTVArray.add(homebutton_tv5);

        homebutonGroupArray = new ArrayList<View>();
        homebutonGroupArray.add(homebutton_group1);
        homebutonGroupArray.add(homebutton_group2);
        homebutonGroupArray.add(homebutton_group3);
        homebutonGroupArray.add(homebutton_group4);
        homebutonGroupArray.add(homebutton_group5);

        homebutton_group1.setOnClickListener(this);
        homebutton_group2.setOnClickListener(this);
        homebutton_group3.setOnClickListener(this);
        homebutton_group4.setOnClickListener(this);
        homebutton_group5.setOnClickListener(this);

    }

    /**
     * Fallback for initBanner. It calls adListCache with null and treats the returned text as the
     * cached ad response, then parses, filters and redraws. Unlike the network path, an empty
     * filtered list still replaces banners here, which hides the carousel.
     */
    private void restoreBannerFromCache() {
        String bannerResponse = com.ks.kaishustory.utils.NetCacheUtils.adListCache(null);
        if (!TextUtils.isEmpty(bannerResponse)) {
            AdBannerData adBannerData = AdBannerData.parse(bannerResponse);
            if (adBannerData != null && adBannerData.errcode == 0) {
                if (adBannerData.result != null && adBannerData.result.list != null) {
                    banners = getRealList(adBannerData.result.list);
                    setupBannerView();
                }
            }
        }
    }

    /**
     * Fallback for getNavList, reading the cached nav response in the same way. Slots filled are 0
     * to min(list size, 5) minus 1. With 7 items only the first 5 appear; with 3 items, slots 4
     * and 5 keep their previous icon, title and tag.
     */
    private void restoreHomeItemsFromeCache() {
        String VipResponse = NetCacheUtils.getHomeVipListCache(null);
        if (!TextUtils.isEmpty(VipResponse)) {
            HomeButtonItemData homeButtoms = HomeButtonItemData.parse(VipResponse);
            if (homeButtoms != null && homeButtoms.errcode == 0) {
                if (homeButtoms.result != null && homeButtoms.result.getList() != null && !homeButtoms.result.getList().isEmpty()) {
                    List<HomeButtonItem> homebuttonList = homeButtoms.result.getList();

                    for (int i = 0; i < homebuttonList.size() && i < homebutonIVArray.size(); i++) {

                        HomeButtonItem item = homebuttonList.get(i);
                        homebutonIVArray.get(i).setImageURI(item.iconurl);
                        homebutonTVArray.get(i).setText(item.title);

                        homebutonGroupArray.get(i).setTag(item);
                    }

                }
            }
        }
    }

    /**
     * Fallback for the first layout page. An empty converted list leaves both the grid and the
     * cursor as they were. Otherwise the cursor is taken from the cached page before adapterFresh
     * replaces the grid, matching the order on the network path.
     */
    private void restoreDayRecommendFromeCache() {
        String dayRecommendResponse = com.ks.kaishustory.utils.NetCacheUtils.dayRecommendCache(null);
        if (!TextUtils.isEmpty(dayRecommendResponse)) {
            StoryLayoutData recommendDate = StoryLayoutData.parse(dayRecommendResponse);
            if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                List<StoryCustomShowItem> showItems = recommendDate.result.changeToShowItem();
                if (showItems == null || showItems.isEmpty()) {

                } else {
                    lastlayoutid = recommendDate.result.getLastlayoutid();
                    lastlayout = recommendDate.result.getLastlayout();
                    lastLayoutIndex = recommendDate.result.getLastLayoutIndex();
                    lastLayoutTitle = recommendDate.result.getLastLayoutTitle();
                    adapterFresh(showItems);
                }
            }
        }
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built only once. A 6-column grid lets each item claim part of a row through its own span
        // size.
        if (wholeAdapter == null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(manager);
            wholeAdapter = new HomeStoryRecyclerAdapter();
            BaseQuickAdapter.SpanSizeLookup l = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // An item whose getSpanSize returns 3 takes half a row of 6, and one returning
                    // 2 takes a third. The value falls back to 0 when data is empty or the lookup
                    // throws.
                    int i = 0;
                    if (wholeAdapter.getData() != null && wholeAdapter.getData().size() != 0) {
                        try {
                            i = wholeAdapter.getData().get(position).getSpanSize();
                        } catch (Exception e) {
                        }
                    }
                    return i;
                }
            };
            wholeAdapter.setSpanSizeLookup(l);
            wholeAdapter.setOnLoadMoreListener(this);
            // Gives the adapter's innerItemListner the RecyclerView's touch events, so taps inside
            // items are handled there rather than here.
            getRecyclerView().addOnItemTouchListener(wholeAdapter.innerItemListner);
        }
        return wholeAdapter;
    }

    @Override
    public void onItemClick(int position) {
        // The carousel was set up with this same banners list, so page position indexes it
        // directly. The size check stops a stale position from reading past a list that was
        // replaced after a refresh.
        if (banners != null && banners.size() > position) {
            AdBanner adBanner = banners.get(position);
            if (adBanner != null && adBanner.contenttype != null) {
                JSONObject analysisJson = new JSONObject();
                analysisJson.put("title", adBanner.title);
                analysisJson.put("adid", adBanner.adid);
                analysisJson.put("contenttype", adBanner.contenttype);
                analysisJson.put("subscript", position);
                AnalysisBehaviorPointRecoder.home_banner(analysisJson.toString());
                // Dispatch on contenttype. Plain web links open a web view, and a link matching
                // both the fixed prefix and the "?type=se&" query marker goes to the works web
                // view instead.
                if ("web".equals(adBanner.contenttype)) {//外链
                    if (!TextUtils.isEmpty(adBanner.link)) {
                        if(adBanner.link.startsWith("http://weixin.app.example/") && adBanner.link.contains("?type=se&")){
                            //作品活动专用Activity
                            WorksWebviewActivity.startWorksWebActivity(getContext(), adBanner.title, adBanner.link);
                        }else{
                            CommonWebviewActivity.startActivity(getContext(), adBanner.title, adBanner.link, false);
                        }
                    }
                } else if ("youzan_web".equals(adBanner.contenttype)) {
                    if (!TextUtils.isEmpty(adBanner.link)) {
                        YouzanActivity.startActivity(getContext(), null,adBanner.link);
                    }
                } else if ("ablum".equals(adBanner.contenttype)) {//专辑
                    AblumBean albumData = new AblumBean();
                    albumData.setAblumname(adBanner.title);
                    albumData.setAblumid(adBanner.contentid);
                    SystemAblumListActivity.startActivity(getContext(), albumData);
                } else if ("story".equals(adBanner.contenttype)) {//故事
                    // Story banners only need an id; CommonNetRepUtil fetches the story from it. A
                    // negative contentid is ignored.
                    if (adBanner.contentid >= 0) {
                        CommonNetRepUtil.getGlobalStoryInfo(adBanner.contentid);
                    }
                } else if ("packs".equals(adBanner.contenttype) && adBanner.contentid == 20170127) {//周年大礼包
                    CommonUtils.startActivity(YearGiftActivity.class, getContext());
                } else if (adBanner.contenttype.startsWith("product")) {
                    // Maps product subtypes to the detail page's content codes. For example,
                    // product_mmwk becomes 4 and product_mmwk_ablum becomes 7, while any other
                    // product-prefixed type keeps the default of 1.
                    int productContentType = 1;
                    if (adBanner.contenttype.equals("product_story")) {
                        productContentType = 2;
                    } else if ("product_ablum".equals(adBanner.contenttype)) {
                        productContentType = 1;
                    } else if ("product_mmwk".equals(adBanner.contenttype)) {
                        productContentType = 4;
                    } else if ("product_yearpackage".equals(adBanner.contenttype)) {
                        productContentType = 3;
                    } else if ("product_mmwk_ablum".equals(adBanner.contenttype)) {
                        productContentType = 7;
                    }
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(adBanner.contentid);
                    productsBean.setProductname(adBanner.title);
                    productsBean.setContenttype(productContentType);
                    VipProductDetailActivity.startActivity(getContext(), productsBean, null, "home");
                }
            }
        }
    }

    /**
     * Redraws the carousel from banners. An empty or null list hides it. One banner is shown
     * without looping or an indicator, and two or more loop with an indicator and turn
     * automatically.
     */
    private void setupBannerView() {
        if (convenientBanner != null) {
            if (banners == null || banners.size() == 0) {
                convenientBanner.setVisibility(View.GONE);
            } else {
                convenientBanner.setVisibility(View.VISIBLE);
                int size = banners.size();
                // A single page gets no indicator and looping is turned off.
                if (size < 2) {
                    convenientBanner.setPages(
                            new CBViewHolderCreator<AdBannerImageHolderView>() {
                                @Override
                                public AdBannerImageHolderView createHolder() {
                                    return new AdBannerImageHolderView();
                                }
                            }, banners).setOnItemClickListener(this);
                    convenientBanner.setCanLoop(false);
                } else {
                    convenientBanner.setPages(
                            new CBViewHolderCreator<AdBannerImageHolderView>() {
                                @Override
                                public AdBannerImageHolderView createHolder() {
                                    return new AdBannerImageHolderView();
                                }
                            }, banners)
                            .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                            .setOnItemClickListener(this);
                    convenientBanner.setCanLoop(true);
                    // Automatic turning every 4000 ms; onPause stops it and onResume restarts it.
                    convenientBanner.startTurning(4000);
                }

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        freshPlayingIcon();
        // Restarts auto-turning that onPause stopped, and refreshes the play icon, since playback
        // may have changed while the screen was hidden.
        if (convenientBanner != null && !convenientBanner.isTurning()) {
            convenientBanner.startTurning(4000);
        }
    }

    @Override
    public void onPause() {
        // Stops the carousel timer while the fragment is not visible.
        if (convenientBanner != null && convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_moyimo://一键开始
                AnalysisBehaviorPointRecoder.home_touch();
                CommonUtils.startActivity(OneTouchActivity.class, getContext());
                break;
            case R.id.relativeLayout_edit_area:
                AnalysisBehaviorPointRecoder.home_search();
                SearchActivity.startActivity(getContext(), defaultSearchKey);
                break;
            case R.id.cat_group1:
            case R.id.cat_group2:
            case R.id.cat_group3:
            case R.id.cat_group4:
            case R.id.cat_group5:
                // Each tag is a HomeButtonItem set by getNavList or its cache restore. Before
                // either has run the tag is null and the tap is ignored.
                HomeButtonItem hbi = (HomeButtonItem) v.getTag();
                if(hbi != null){

                    JSONObject navJson = new JSONObject();
                    navJson.put("navname", hbi.title);
                    AnalysisBehaviorPointRecoder.home_nav(navJson.toString());

                    if("nav_assortment".equals(hbi.contenttype)){//全部分类
                        CommonUtils.startActivity(AllCategoriesActivity.class, getContext());
                    }else if("nav_lateststory".equals(hbi.contenttype)){//最新故事
                        // The latest-stories list is opened with a locally built nav item and a
                        // fixed navid instead of data from the server item.
                        HomeNavItem item1 = new HomeNavItem();
                        item1.name = "最新故事";
                        item1.navid = "100002";

                        LatestAblumListActivity.startActivity(getContext(), item1);
                    }else if ("nav_newalbum".equals(hbi.contenttype)) {//定制专辑
                        // The custom-album entry first requires login, then a non-empty birthday
                        // on the master user. Without login it opens login; without a birthday it
                        // shows a toast.
                        if (KaishuApplication.isLogined()) {
                            String birthday = KaishuApplication.getMasterUser().getBirthday();
                            if (birthday != null && !birthday.equals("")) {
                                AblumRecommendActivity.startActivity(getContext(), "create", null);
                            } else {
                                ToastUtil.toast("请先完善生日信息");
                            }
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }

                    }else if("nav_tag".equals(hbi.contenttype)){//标签
                        // The tag type is built from the server item's contentid and title.
                        TagBean bean3 = new TagBean();
                        bean3.setTagid(hbi.contentid);
                        bean3.setTagname(hbi.title);
                        TagStoryListActivity.startActivity(getContext(), bean3, false);
                    }
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only runs once the base class's hview is set. Page resets to 0, so the first-page
        // request below asks for page 1.
        if (hview != null) {
            page = 0;//下拉刷新
            if (!isSampleDay) {
                getSearchKey();
            }
            getUFOData();
            boolean bRequest1 = initBanner();
            boolean bVipRequest = getNavList();
            boolean bRequest2 = initStoryRecommend();
            // Each of the three loaders returns whether it started a request, and all three return
            // false when offline. If any did not start, the refresh indicator is ended here, so a
            // cache-only refresh still finishes.
            if (!bRequest1 || !bRequest2||!bVipRequest) {
                endFreshingView();
            }
        }
    }

    /**
     * Loads the floating promo. The image is shown only when the response carries an AdBanner with
     * a non-empty image URL, and hidden in every other case. The parsed bean is returned only when
     * shown, otherwise null.
     */
    private void getUFOData() {
        HttpRequestHelper.getUFOInfo(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                HomeUfoBean adBannerData = HomeUfoBean.parse(response);
                if (adBannerData != null && adBannerData.errcode == 0) {
                    if (adBannerData.result != null && adBannerData.result.ufo != null) {
                        AdBanner bannerData = adBannerData.result.ufo;
                        if (bannerData != null && !TextUtils.isEmpty(bannerData.imgurl)) {
                            mUfoIv.setImageURI(bannerData.imgurl);
                            mUfoIv.setTag(bannerData);
                            mUfoIv.setVisibility(View.VISIBLE);

                        } else {
                            mUfoIv.setVisibility(View.GONE);
                            adBannerData = null;
                        }
                    } else {
                        mUfoIv.setVisibility(View.GONE);
                        adBannerData = null;
                    }
                } else {
                    mUfoIv.setVisibility(View.GONE);
                    adBannerData = null;
                }
                return adBannerData;
            }
        });
    }

    /**
     * Loads the five nav buttons and returns whether a network request was started. Offline it
     * fills from cache and returns false.
     */
    private boolean getNavList() {
        boolean bT = false;
        if (!CommonUtils.isNetworkAvailable()) {
            restoreHomeItemsFromeCache();
        } else {
            bT = HttpRequestHelper.getHomeStoryNavList(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    // Any response, good or bad, ends the refresh indicator; onError does the
                    // same.
                    endFreshingView();

                    HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
                    if (homeButtoms != null && homeButtoms.errcode == 0) {
                        if (homeButtoms.result != null && homeButtoms.result.getList() != null && !homeButtoms.result.getList().isEmpty()) {
                            List<HomeButtonItem> homebuttonList = homeButtoms.result.getList();

                            for (int i = 0; i < homebuttonList.size() && i < homebutonIVArray.size(); i++) {

                                HomeButtonItem item = homebuttonList.get(i);

                                homebutonIVArray.get(i).setImageURI(item.iconurl);
                                homebutonTVArray.get(i).setText(item.title);

                                homebutonGroupArray.get(i).setTag(item);
                            }

                            // Handing over the raw response only after it parsed and filled slots
                            // gives the offline path valid data to read back.
                            NetCacheUtils.getHomeVipListCache(response);
                        } else {
                            // An empty or missing list falls back to the cached buttons instead of
                            // clearing the slots.
                            restoreHomeItemsFromeCache();
                            homeButtoms = null;
                        }
                    } else {
                        restoreHomeItemsFromeCache();
                        homeButtoms = null;
                    }

                    return homeButtoms;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }
            });
        }
        return bT;
    }

    /**
     * Loads the first page of 20 layout items and returns whether a request was started; offline
     * it restores from cache and returns false.
     */
    private boolean initStoryRecommend() {
        boolean bT = false;
        if (!CommonUtils.isNetworkAvailable()) {
            restoreDayRecommendFromeCache();
        } else {
            bT = HttpRequestHelper.homeFixableLayout((page + 1), 20, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();

                    StoryLayoutData recommendDate = StoryLayoutData.parse(response);
                    if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                        List<StoryCustomShowItem> showItems = recommendDate.result.changeToShowItem();
                        // Any successful parse re-enables load-more and marks page 1 as loaded.
                        // This happens even when the list is empty and the grid comes from cache,
                        // so the next load-more asks for page 2.
                        bCanloadMore = true;
                        page = 1;
                        if (showItems == null || showItems.isEmpty()) {
                            restoreDayRecommendFromeCache();
                        } else {
                            // The cursor is stored before adapterFresh so later onLoadMore calls
                            // build on this page.
                            lastlayoutid = recommendDate.result.getLastlayoutid();
                            lastlayout = recommendDate.result.getLastlayout();
                            lastLayoutIndex = recommendDate.result.getLastLayoutIndex();
                            lastLayoutTitle = recommendDate.result.getLastLayoutTitle();
                            adapterFresh(showItems);
                            NetCacheUtils.dayRecommendCache(response);
                        }
                    } else {
                        restoreDayRecommendFromeCache();
                    }
                    return recommendDate;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }
            });
        }
        return bT;
    }

    /**
     * Fetches the next page of 20 after page, sending lastlayoutid. bCanloadMore comes from the
     * base class and is set false once the server reports no more items.
     */
    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            boolean b = HttpRequestHelper.homeFixableLayoutNextPage((page + 1), 20, lastlayoutid, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();

                    StoryLayoutPageNextData recommendDate = StoryLayoutPageNextData.parse(response);
                    if (recommendDate == null || recommendDate.errcode != 0) {
                        // A response that does not parse or has a non-zero errcode marks load-more
                        // as failed, and no items are added.
                        adapterLoadError();
                    } else if (recommendDate.result != null) {
                        List<StoryLayoutItem> recommends = recommendDate.result.list;
                        // Load-more stays enabled only when the server reports more items and this
                        // page was non-empty. For example, more=true with 0 items stops further
                        // loads.
                        bCanloadMore = recommendDate.result.more && recommends != null && recommends.size() > 0;
                        // Page follows the server's page_no rather than adding 1 locally, so the
                        // next request asks for page_no + 1.
                        page = recommendDate.result.page_no;
                        // Next-page items are built with the cursor from the first page; the
                        // cursor fields are not changed here.
                        List<StoryCustomShowItem> showItems = recommendDate.result.changeToShowItem(lastlayout, lastlayoutid, lastLayoutIndex, lastLayoutTitle);
                        adapterLoadMore(showItems);
                    } else {
                        adapterLoadError();
                    }
                    return recommendDate;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    adapterLoadError();
                }
            });
            // If the request could not start, the refresh indicator is ended at once instead of
            // waiting for a callback.
            if (!b) {
                endFreshingView();
            }
        }
    }

    /**
     * Public entry that behaves exactly like tapping the player icon. It does nothing before
     * initView has found the icon.
     */
    public void gotoNumOneAblum() {
        if(icon_playing != null){
            icon_playing.callOnClick();
        }
    }

    /**
     * Starts playback without a current queue. A cached play list is preferred; otherwise the
     * first suitable story in the grid is fetched and played. If neither exists, nothing happens.
     */
    private void gotoNum1Ablum() {
        List<StoryBean> storyBeens = new ArrayList<StoryBean>();
        String titleStr = "播放列表";
        int index = 0;
        boolean bWriteToDB = true;
        PlayingProgressCacheHelper h = PlayingProgressCacheHelper.getInstance();
        List<StoryBeanChild> cacheedStorys = h.getAllStorysPlayingList();
        if (cacheedStorys != null && cacheedStorys.size() > 0) {//缓存数据
            for (int i = 0; i < cacheedStorys.size(); i++) {
                // Resumes at the first cached story flagged as playing (getPlaying() == 1). For
                // example, flags 0,0,1,0 start at index 2; with no flag set, playback starts at 0.
                if (cacheedStorys.get(i).getPlaying() == 1) {
                    index = i;
                    break;
                }
            }
            // The list already comes from the cache helper, so it is not written back.
            bWriteToDB = false;
            storyBeens.addAll(cacheedStorys);
            clickStory(storyBeens, bWriteToDB, titleStr, index, 0L);
        } else {//列表数据

            StoryBean num1Story = null;
            if (wholeAdapter != null && wholeAdapter.getData() != null && wholeAdapter.getData().size() > 0) {
                List<StoryCustomShowItem> recommends = wholeAdapter.getData();
                for (StoryCustomShowItem r : recommends) {
                    // Takes the first story-type listen item in grid order whose fee type is not
                    // "01"; other content types are skipped.
                    if (r.listenItem != null && ("story").equals(r.listenItem.contenttype)) {
                        StoryBean sb = r.listenItem.story;
                        if (sb != null && !"01".equals(sb.getFeetype())) {
                            num1Story = sb;
                            break;
                        }
                    }
                }
            }
            if (num1Story != null) {
                titleStr = num1Story.getStoryname();
                // The single story is fetched by id before playing, with its name as the playlist
                // title and start index 0.
                clickStory(num1Story, bWriteToDB, titleStr, index, 0L);
            }
        }
    }

    /**
     * Fetches full story details by id, then plays them as a one-item list. An id of 0 or below,
     * or a null bean, shows an error toast instead. A failed or non-zero errcode response plays
     * nothing.
     */
    private void clickStory(StoryBean sb, final boolean bWriteToDB, final String titleStr, final int index, final long inprogress) {
        if (sb != null && sb.getStoryid() > 0) {
            HttpRequestHelper.getStoryInfo(sb.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    StoryBean storyBean = StoryBean.parse(response);
                    if (storyBean == null || storyBean.errcode != 0 || storyBean.result == null) {
                        storyBean = null;
                    } else {
                        List<StoryBean> storys = new ArrayList<StoryBean>();
                        storys.add(storyBean.result);
                        clickStory(storys, bWriteToDB, titleStr, index, inprogress);
                    }
                    return storyBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }
            });
        } else {
            ToastUtil.showMessage("故事信息异常");
        }
    }

    /**
     * Replaces the player's queue with storys and starts it. The album is cleared first so the
     * queue plays as a plain list, then list, title and start index are set before play. The
     * player screen opens last.
     */
    private void clickStory(List<StoryBean> storys, final boolean bWriteToDB, String titleStr, int index, long inprogress) {
        PlayingControlHelper.setAblumBean(null);
        LogUtil.e("从缓存读取数据列表");
        PlayingControlHelper.setPlayingList(storys, bWriteToDB);
        PlayingControlHelper.setTitle(titleStr);
        PlayingControlHelper.setPlayFrom(index);
        PlayingControlHelper.play(getContext());

        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
    }

    /**
     * 获取首页广告图
     */
    private boolean initBanner() {
        // Loads carousel banners and returns whether a network request was started; offline it
        // restores from cache and returns false.
        boolean bT = false;
        if (!CommonUtils.isNetworkAvailable()) {
            restoreBannerFromCache();
        } else {
            bT = HttpRequestHelper.adList(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    AdBannerData adBannerData = AdBannerData.parse(response);
                    if (adBannerData != null && adBannerData.errcode == 0) {
                        if (adBannerData.result != null && adBannerData.result.list != null && !adBannerData.result.list.isEmpty()) {
                            List<AdBanner> realAdlist = getRealList(adBannerData.result.list);
                            // When filtering removes every banner, the current banners and view
                            // are kept and nothing is cached.
                            if (realAdlist != null && !realAdlist.isEmpty()) {
                                banners = realAdlist;
                                setupBannerView();
                                NetCacheUtils.adListCache(response);
                            }
                        } else {
                            // A missing or empty list, or a non-zero errcode, falls back to the
                            // cached banners.
                            restoreBannerFromCache();
                        }
                    } else {
                        restoreBannerFromCache();
                    }
                    return adBannerData;
                }
            });
        }
        return bT;
    }

    /**
     * Keeps, in order, only the banners whose contenttype and contentid
     * CommonUtils.isSupportedType accepts, in a new list that leaves the input unchanged. For
     * example, 5 banners with 2 rejected give a 3-item list.
     */
    private List<AdBanner> getRealList(List<AdBanner> list) {
        ArrayList<AdBanner> tempList = new ArrayList<AdBanner>();
        for (AdBanner bannerData : list) {
            boolean isSupportedType = CommonUtils.isSupportedType(bannerData.contenttype, bannerData.contentid);
            if (isSupportedType) {
                tempList.add(bannerData);
            }
        }
        return tempList;
    }

    /**
     * Fetches the search hint and uses only the first list entry. Any missing level (result, list
     * or entry) returns null and leaves the hint as it was.
     */
    private void getSearchKey() {
        HttpRequestHelper.getSearchKey(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                HomeSearchKeyBean searchKeyBean = HomeSearchKeyBean.parse(response);
                if (searchKeyBean != null && searchKeyBean.errcode == 0) {
                    HomeSearchKeyBean.ResultBean searchResult = (HomeSearchKeyBean.ResultBean) searchKeyBean.result;
                    if (searchResult == null) {
                        searchKeyBean = null;
                    } else {

                        List<HomeSearchKeyBean.ResultBean.ListBean> listData = searchResult.getList();
                        if (listData == null || listData.isEmpty()) {
                            searchKeyBean = null;
                        } else {
                            HomeSearchKeyBean.ResultBean.ListBean searchItem = listData.get(0);
                            if (searchItem == null) {
                                searchKeyBean = null;
                            } else {
                                String searchKeyName = searchItem.getName();
                                // A blank name leaves the old hint. tv_search is checked because
                                // the response can arrive after the view is gone.
                                if (!TextUtils.isEmpty(searchKeyName) && tv_search != null) {
                                    defaultSearchKey = searchKeyName;
                                    tv_search.setText(searchKeyName);
                                    // Saving both the key and the fetch time lets the next
                                    // initView show this key at once and skip the fetch on the
                                    // same date.
                                    SPUtils.put("search_key", searchKeyName);
                                    SPUtils.put("home_page_key_lastest_search_time", System.currentTimeMillis());
                                }
                            }
                        }
                    }
                }
                return searchKeyBean;
            }
        });
    }

    /**
     * Sets the player icon from the current playback state and makes it visible in both cases.
     */
    private void freshPlayingIcon() {
        if (icon_playing != null) {
            if (com.ks.kaishustory.storyaudioservice.MusicServiceUtil.isPlaying()) {
                //播放
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                // The drawable is set before start is called so the running animation is the one
                // attached to the icon; it is fetched afresh on every call.
                icon_playing.setImageDrawable(animation);
                icon_playing.setVisibility(View.VISIBLE);
                animation.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                icon_playing.setImageDrawable(playDrawable);
                icon_playing.setVisibility(View.VISIBLE);
            }
        }
    }

}
