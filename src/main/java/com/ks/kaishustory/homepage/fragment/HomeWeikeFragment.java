/*
 * Drives a home page whose header holds an ad banner carousel and up to five navigation buttons,
 * above a grid of layout items loaded page by page. onRefresh starts three independent requests
 * for the banner, the nav buttons and the first layout page. Each successful response is written
 * back through NetCacheUtils, and offline or failed responses fall back to that cache. The first
 * page sets the paging state (page, lastlayoutid, lastlayout, bCanloadMore) that onLoadMore then
 * reads and advances. Event-bus handlers, live from initView until onDestroyView, keep the playing
 * icon, play state and purchased flags in sync, and visibility changes start or stop the banner's
 * auto-turning.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.AdQinziBannerData;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutData;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.coursepage.widgets.ProductImageHolderView;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSLoadMoreViewqidaigengduo;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 微课首页
 */

public class HomeWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<QinziCustomShowItem> implements View.OnClickListener, OnItemClickListener {
    /**
     * Lives inside headerView, so it stays null until createHeaderView runs; setupBannerView and
     * setUserVisibleHint both check for null before using it.
     */
    private ConvenientBanner convenientBanner;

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
     * The three lists are parallel: index i in each holds the icon, the title and the clickable
     * group of the same nav slot (0 to 4), as filled in createHeaderView. Fill loops bound
     * themselves by the icon list's size only, so all three must keep the same length.
     */
    private ArrayList<SimpleDraweeView> homebutonIVArray;
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<View> homebutonGroupArray;

    /**
     * The list the carousel currently shows; onItemClick indexes it with the carousel position, so
     * it must be the same list passed to setPages.
     */
    private List<AdBanner> banners = null;
    private HomeQinziRecyclerAdapter adapter;
    /**
     * Both are copied from the first layout page, whether from the network or the cache, and are
     * read by onLoadMore; -1 means no first page has been applied yet.
     */
    private int lastlayoutid = -1;
    private int lastlayout = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_weike;
    }

    @Override
    protected String getTitleStr() {
        return "亲子";
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null bundle carrying the marker written in onSaveInstanceState means the fragment
        // is being recreated, so data is reloaded at once instead of waiting for a visibility
        // change.
        if (savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.
                getString("weikehistory")) && "weikehistory".equals(savedInstanceState.
                getString("weikehistory"))){
            onRefresh();
        }
        return v;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this instance, with fields such as banners, page and headerView, across
        // configuration changes; the headerView null check in createHeaderView relies on this to
        // avoid building the header twice.
        setRetainInstance(true);
        icon2 = (ImageView) view.findViewById(R.id.icon_playing_weike);
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.globalfret();
                // With nothing playable, the host is asked to open a default album; the instanceof
                // test also fails for a null activity. Otherwise the player screen is opened.
                if (!PlayingControlHelper.isAvailable()){
                    if (getActivity() instanceof MainTabActivity){
                        MainTabActivity fActivity = (MainTabActivity)getActivity();
                        if (fActivity!=null){
                            fActivity.gotoNumOneAblum();
                        }
                    }
                }else{
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                }
            }
        });


        // Registration pairs with the unregister in onDestroyView; the @Subscribe handlers only
        // receive events between the two.
        BusProvider.getInstance().register(this);
        // Must come before addHeader, since it is what assigns headerView.
        createHeaderView();
        addHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marker that onCreateView looks for to detect recreation.
        outState.putString("weikehistory", "weikehistory");
        LogUtil.e("onSaveInstanceState homeweike");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event){
        // Every play-state event refreshes the icon; only states 1, 2 and 3 are forwarded to the
        // adapter with the URL and voice id so matching rows can update, and any other state
        // changes only the icon.
        freshPlayingIcon();
        if (adapter!=null){
            if (event.state == 3) {
                LogUtil.e(event.voiceId+"匹配***********");
                adapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            } else if (event.state == 1) {
                adapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            } else if (event.state == 2) {
                adapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            }
        }
    }

    /**
     * 刷新banner
     */
    private void restoreBannerFromCache() {
        // Called with null, the cache helper hands back the stored response; initBanner calls it
        // with a response string to store one.
        String response = NetCacheUtils.mmwkBannerCache(null);
        if (!TextUtils.isEmpty(response)) {
            AdBannerListData adBannerData = AdBannerListData.parse(response);
            // The banner is replaced only when the cached text parses with errcode 0 and a
            // non-empty list; otherwise the banner already shown stays.
            if (adBannerData != null && adBannerData.errcode == 0 && adBannerData.result != null && adBannerData.result.list != null && !adBannerData.result.list.isEmpty()) {
                banners = adBannerData.result.list;
                setupBannerView();
            }
        }

    }

    /**
     * 刷新首页按钮
     */
    private void restoreHomeItemsFromeCache() {
        String response = NetCacheUtils.mmwkNavCache(null);
        if (!TextUtils.isEmpty(response)) {
            HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
            // Fills only as many slots as both lists allow: with 3 cached items, slots 0 to 2 get
            // new icons, titles and tags, and slots 3 and 4 keep whatever they showed before.
            if (homeButtoms != null && homeButtoms.errcode == 0) {
                HomeButtonItemData realyData = homeButtoms.result;
                if (realyData == null || realyData.getList() == null || realyData.getList().isEmpty()) {
                    return;
                } else {
                    List<HomeButtonItem> homebuttonList = realyData.getList();
                    if (homebuttonList != null && homebutonIVArray != null) {
                        for (int i = 0; i < homebuttonList.size() && i < homebutonIVArray.size(); i++) {
                            HomeButtonItem item = homebuttonList.get(i);
                            homebutonIVArray.get(i).setImageURI(item.iconurl);
                            homebutonTVArray.get(i).setText(item.title);
                            // The tag is how onClick gets the item back; a slot that never got a
                            // tag makes onClick return early.
                            homebutonGroupArray.get(i).setTag(item);
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 刷新亲子
     */
    private void restoreLayoutFromeCache() {
        final String response = NetCacheUtils.mmwkLayoutCache(null);
        if (!TextUtils.isEmpty(response)) {
            // The cached text is parsed on a background thread, and onPostExecute applies it on
            // the main thread, where the adapter may be touched.
            new AsyncTask<Void, Void, QinziLayoutData>() {
                @Override
                protected QinziLayoutData doInBackground(Void... voids) {
                    QinziLayoutData recommendDate = QinziLayoutData.parse(response);
                    return recommendDate;
                }

                @Override
                protected void onPostExecute(QinziLayoutData recommendDate) {
                    super.onPostExecute(recommendDate);
                    if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                        List<QinziCustomShowItem> showItems = recommendDate.result.changeToShowItem();
                        if (showItems != null && !showItems.isEmpty()) {
                            // The cache path sets the layout anchors but leaves page and
                            // bCanloadMore alone; those are set only by a network first page.
                            lastlayoutid = recommendDate.result.getLastlayoutid();
                            lastlayout = recommendDate.result.getLastlayout();
                            adapterFresh(showItems);
                        }
                    }
                }
            }.execute();
        }
    }


    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Null or empty product lists are ignored; otherwise the adapter marks matching rows as
        // bought.
        if (productids != null && productids.size() != 0) {
            if (adapter != null) {
                adapter.notifyItemChangeBuyed(productids);
            }
        }
    }
    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent event){
        // Account binding triggers the same full reload as a pull-to-refresh.
        onRefresh();
    }
    private void createHeaderView() {
        // The header and its views are built once per instance; with a retained instance, later
        // initView calls reuse them.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_weike_top_banner, null, false);
            // Full width and content height, so the header spans the grid above the list items.
            headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
            // Shows any banners already held, such as those kept by a retained instance; it
            // returns at once when there are none.
            setupBannerView();

            homebutton_iv1 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv1);
            homebutton_iv2 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv2);
            homebutton_iv3 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv3);
            homebutton_iv4 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv4);
            homebutton_iv5 = (SimpleDraweeView) headerView.findViewById(R.id.homebutton_iv5);
            homebutton_tv1 = (TextView) headerView.findViewById(R.id.homebutton_tv1);
            homebutton_tv2 = (TextView) headerView.findViewById(R.id.homebutton_tv2);
            homebutton_tv3 = (TextView) headerView.findViewById(R.id.homebutton_tv3);
            homebutton_tv4 = (TextView) headerView.findViewById(R.id.homebutton_tv4);
            homebutton_tv5 = (TextView) headerView.findViewById(R.id.homebutton_tv5);

            homebutton_group1 = headerView.findViewById(R.id.cat_group1);
            homebutton_group2 = headerView.findViewById(R.id.cat_group2);
            homebutton_group3 = headerView.findViewById(R.id.cat_group3);
            homebutton_group4 = headerView.findViewById(R.id.cat_group4);
            homebutton_group5 = headerView.findViewById(R.id.cat_group5);

            homebutonIVArray = new ArrayList<>();
            homebutonIVArray.add(homebutton_iv1);
            homebutonIVArray.add(homebutton_iv2);
            homebutonIVArray.add(homebutton_iv3);
            homebutonIVArray.add(homebutton_iv4);
            homebutonIVArray.add(homebutton_iv5);

            homebutonTVArray = new ArrayList<>();
            homebutonTVArray.add(homebutton_tv1);
            homebutonTVArray.add(homebutton_tv2);
            homebutonTVArray.add(homebutton_tv3);
            homebutonTVArray.add(homebutton_tv4);
            homebutonTVArray.add(homebutton_tv5);

            homebutonGroupArray = new ArrayList<>();
            homebutonGroupArray.add(homebutton_group1);
            homebutonGroupArray.add(homebutton_group2);
            homebutonGroupArray.add(homebutton_group3);
            homebutonGroupArray.add(homebutton_group4);
            homebutonGroupArray.add(homebutton_group5);


            // All five groups share this fragment's onClick, which tells them apart by view id.
            homebutton_group1.setOnClickListener(this);
            homebutton_group2.setOnClickListener(this);
            homebutton_group3.setOnClickListener(this);
            homebutton_group4.setOnClickListener(this);
            homebutton_group5.setOnClickListener(this);
        }


    }

    private void setupBannerView() {
        // Nothing is set up until both the carousel view and a non-empty banner list exist, since
        // each can arrive first (header creation or a response).
        if (convenientBanner == null || banners == null || banners.size() == 0) {
            return;
        }
        // Exceptions from the carousel are caught and printed, so a failure leaves the previous
        // pages in place instead of ending the caller.
        try {
            int size = banners.size();
            // A single banner gets no indicator, no looping and no auto-turn. Two or more get
            // indicator dots, looping and a turn every 4000 ms.
            if (size < 2) {
                convenientBanner.setPages(new CBViewHolderCreator<ProductImageHolderView>() {
                    @Override
                    public ProductImageHolderView createHolder() {
                        return new ProductImageHolderView();
                    }
                }, banners).setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.setPages(new CBViewHolderCreator<ProductImageHolderView>() {
                    @Override
                    public ProductImageHolderView createHolder() {
                        return new ProductImageHolderView();
                    }
                }, banners)
                        //设置指示器图片
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getUmengPageName() {
        return "凯叔任务";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cat_group1:
            case R.id.cat_group2:
            case R.id.cat_group3:
            case R.id.cat_group4:
            case R.id.cat_group5: {
                // A group whose slot was never filled has no tag, so the click is ignored.
                HomeButtonItem hbi = (HomeButtonItem) v.getTag();
                if (hbi == null) {
                    return;
                }
                // The nav title is logged for analytics before any screen is opened, whatever the
                // content type.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("navname", hbi.title);
                AnalysisBehaviorPointRecoder.mama_list_nav(jsonObject.toString());
                // Dispatch by content type: nav_web opens a web view with title and link, and
                // nav_youzan_web opens YouzanActivity with the link; both are skipped when the
                // link is empty. nav_tag opens the tag story list for contentid and title, and any
                // other type gets only the analytics record.
                if ("nav_web".equals(hbi.contenttype)) {
                    if (!TextUtils.isEmpty(hbi.link)) {
                        CommonWebviewActivity.startActivity(getContext(), hbi.title, hbi.link);
                    }

                } else if ("nav_youzan_web".equals(hbi.contenttype)) {
                    if (!TextUtils.isEmpty(hbi.link)) {
                        YouzanActivity.startActivity(getContext(), null, hbi.link);
                    }

                } else if ("nav_tag".equals(hbi.contenttype)) {
                    TagBean bean = new TagBean();
                    bean.setTagid(hbi.contentid);
                    bean.setTagname(hbi.title);
                    TagStoryListActivity.startActivity(getContext(), bean, true);
                } else if ("nav_assortment".equals(hbi.contenttype)) {

                }

            }
            break;
        }
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewqidaigengduo();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The page size used by both the first-page and the next-page requests.
        page_size = 15;
        adapter = new HomeQinziRecyclerAdapter();
        // The grid has 6 spans per row and each item reports its own width: span 6 fills a row, 3
        // takes half and 2 a third.
        GridLayoutManager  manager =  new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(manager);
        adapter = new HomeQinziRecyclerAdapter();
        BaseQuickAdapter.SpanSizeLookup lookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Falls back to 0 when the data list is empty or the lookup throws, for example
                // for a position past the end of the data.
                int i = 0;
                if (adapter.getData()!=null && adapter.getData().size()!=0){
                    try{
                        i = adapter.getData().get(position).getSpanSize();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                return i;
            }
        };
        adapter.setSpanSizeLookup(lookup);
        adapter.setEnableLoadMore(false);
        // Lets the adapter's own touch listener see touches on the list, for handling inside its
        // items.
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onRefresh() {
        // Nothing happens while hview is null. The spinner and the cached layout are shown only
        // when bfresh is still false, and it is set here so later refreshes skip that step.
        if (hview!=null){
            if (!bfresh){
                bfresh = true;
                showFreshingView();
                restoreLayoutFromeCache();
            }
            // Reset so initWeikeRecommend asks for page 0 + 1 = 1.
            page = 0;
            boolean bRequest1 = initBanner();
            boolean bRequest2 = getNavList();
            boolean bRequest3 = initWeikeRecommend();
            // If any of the three calls reports that no request was started (offline, for example,
            // makes initBanner and getNavList return false), no callback may end the spinner, so
            // it is ended here.
            if (!bRequest1 || !bRequest3 || !bRequest2){
                endFreshingView();
            }
        }

    }
    private boolean initBanner(){
        boolean bRequest = true;
        // Offline, the banner comes from the cache and false tells onRefresh that no request is
        // pending.
        if (!CommonUtils.isNetworkAvailable()){
            restoreBannerFromCache();
            bRequest = false;
        }else{
            bRequest = HttpRequestHelper.admmwkList(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                    // Success filters the banners, shows them and caches the raw response. An
                    // empty or failed result restores from the cache and returns null instead of
                    // the parsed bean.
                    AdQinziBannerData adBannerData = AdQinziBannerData.parse(response);
                    if (adBannerData != null && adBannerData.errcode == 0) {
                        if (adBannerData.result != null && adBannerData.result.banner_list != null && !adBannerData.result.banner_list.isEmpty()) {
                            // If every banner is filtered out the list becomes empty,
                            // setupBannerView returns early and the previous pages stay, yet the
                            // response is still cached.
                            banners = getRealList(adBannerData.result.banner_list);
                            setupBannerView();
                            NetCacheUtils.mmwkBannerCache(response);
                        }else{
                            restoreBannerFromCache();
                            adBannerData = null;
                        }
                    }else{
                        restoreBannerFromCache();
                        adBannerData = null;
                    }
                    return adBannerData;
                }
            });
        }
        return bRequest;
    }

    /**
     * Builds a new list, in the same order, of only the banners whose contenttype and contentid
     * the jump helper supports: [A ok, B not, C ok] gives [A, C].
     */
    private List<AdBanner> getRealList(List<AdBanner> list){
        List<AdBanner> tempList = new ArrayList<>();
        for (AdBanner bannerData : list) {
            boolean isSupportedType = KaishuJumpUtils.isSupportedType(bannerData.contenttype, bannerData.contentid);
            if (isSupportedType) {
                tempList.add(bannerData);
            }
        }
        return tempList;

    }

    private boolean getNavList(){
        boolean bRequest = true;
        // Offline, the nav slots are filled from the cache and false is reported to onRefresh.
        if (!CommonUtils.isNetworkAvailable()){
            restoreHomeItemsFromeCache();
            bRequest = false;
        }else{
            bRequest = HttpRequestHelper.getHomeQinziNavList(new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a failed request only the spinner ends; the slots keep their current
                    // contents.
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    // The spinner ends as soon as the nav response arrives, even if the layout
                    // request is still running.
                    endFreshingView();
                    HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
                    if (homeButtoms != null && homeButtoms.errcode == 0) {
                        HomeButtonItemData realyData = homeButtoms.result;
                        if (realyData == null || realyData.getList() == null || realyData.getList().isEmpty()) {
                            restoreHomeItemsFromeCache();
                            homeButtoms = null;
                        } else {
                            List<HomeButtonItem> homebuttonList = realyData.getList();
                            // Same slot fill as restoreHomeItemsFromeCache; the raw response is
                            // cached only after the slots are filled from it.
                            if (homebuttonList != null && homebutonIVArray != null) {
                                for (int i = 0; i < homebuttonList.size() && i < homebutonIVArray.size(); i++) {
                                    HomeButtonItem item = homebuttonList.get(i);
                                    homebutonIVArray.get(i).setImageURI(item.iconurl);
                                    homebutonTVArray.get(i).setText(item.title);
                                    homebutonGroupArray.get(i).setTag(item);
                                }
                                if (homebuttonList.size() > 0) {
                                    NetCacheUtils.mmwkNavCache(response);
                                }
                            } else {
                                // Every fallback path returns null, and only a filled set of slots
                                // returns the parsed bean.
                                homeButtoms = null;
                            }
                        }
                    }else{
                        restoreHomeItemsFromeCache();
                        homeButtoms=null;
                    }
                    return homeButtoms;
                }
            });
        }
        return bRequest;
    }

    /**
     * 请求第一页布局数据，成功后刷新列表并缓存
     */
    private boolean initWeikeRecommend() {
        // Requests page + 1, which is 1 right after onRefresh resets page to 0.
        boolean request = HttpRequestHelper.mmwkLayoutList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                endFreshingView();
                // Parsing runs in the background, so onResponse returns null at once and the list
                // is only updated later in onPostExecute.
                new AsyncTask<Void, Void, QinziLayoutData>() {
                    @Override
                    protected QinziLayoutData doInBackground(Void... voids) {
                        QinziLayoutData recommendDate = QinziLayoutData.parse(response);
                        return recommendDate;
                    }

                    @Override
                    protected void onPostExecute(QinziLayoutData recommendDate) {
                        super.onPostExecute(recommendDate);
                        if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                            List<QinziCustomShowItem> showListItem = recommendDate.result.changeToShowItem();
                            // Paging is re-enabled and page set to 1 on any parsed success, even
                            // an empty one; anchors, list contents and cache change only for a
                            // non-empty list.
                            bCanloadMore = true;
                            page = 1;
                            if (showListItem != null && !showListItem.isEmpty()) {
                                lastlayoutid = recommendDate.result.getLastlayoutid();
                                lastlayout = recommendDate.result.getLastlayout();
                                adapterFresh(showListItem);
                                adapterLoadComplete();
                                if (showListItem != null && showListItem.size() > 0) {
                                    // Only a response that was shown is cached, so
                                    // restoreLayoutFromeCache always replays the last displayed
                                    // first page.
                                    NetCacheUtils.mmwkLayoutCache(response);
                                }
                            }
                        }
                    }
                }.execute();
                return null;
            }
        });
        return  request;
    }

    @Override
    public void onLoadMore() {
        // With paging off, the load-more footer is closed without sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            // Continues from the anchor of the first page: after it, page is 1, so page 2 is
            // requested with the saved lastlayoutid.
            HttpRequestHelper.mmwkLayoutListNextPage(page + 1, page_size, lastlayoutid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    adapterLoadError();
                }
                @Override
                public void netError(){
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestcall, final String response, int id) {
                    endFreshingView();
                    new AsyncTask<Void, Void, QinziLayoutPageNextData>() {
                        @Override
                        protected QinziLayoutPageNextData doInBackground(Void... voids) {
                            QinziLayoutPageNextData recommendDate = QinziLayoutPageNextData.parse(response);
                            return recommendDate;
                        }

                        @Override
                        protected void onPostExecute(QinziLayoutPageNextData recommendDate) {
                            super.onPostExecute(recommendDate);
                            // A parse failure or non-zero errcode shows the load error state in
                            // the footer.
                            if (recommendDate == null || recommendDate.errcode != 0) {
                                adapterLoadError();
                            } else {
                                if (recommendDate.result != null) {
                                    List<QinziLayoutItem> ecommends = recommendDate.result.list;
                                    // Paging continues only if the server says there is more and
                                    // this page is non-empty; more=true with an empty list still
                                    // stops it.
                                    bCanloadMore = recommendDate.result.more && ecommends != null && ecommends.size() > 0;
                                    // The page number comes from the server's page_no rather than
                                    // being incremented here.
                                    page = recommendDate.result.page_no;
                                    // The lastlayout value saved from the first page is passed
                                    // into the conversion of these items.
                                    List<QinziCustomShowItem> showItems = recommendDate.result.changeToShowItem(lastlayout);
                                    adapterLoadMore(showItems);
                                }
                            }
                        }
                    }.execute();
                    return null;
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once the view exists and the page becomes visible, data loads if no refresh has begun,
        // the icon is updated and the banner resumes turning; hiding the page stops the banner.
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("kaishu", "home weike 展示在眼前了");
            //加载数据
            if (!bfresh){
                onRefresh();
            }
            freshPlayingIcon();

            if (convenientBanner != null && !convenientBanner.isTurning()) {
                convenientBanner.startTurning(4000);
            }
        } else {
            LogUtil.e("kaishu", "home weike 看不见了");
            if (convenientBanner != null && convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
    }


    /**
     * The playing indicator found in initView; null until then, which freshPlayingIcon checks.
     */
    private ImageView icon2;

    private void freshPlayingIcon() {
        if (icon2 != null) {
            // While playing, the drawable is cast to AnimationDrawable and started, so that
            // resource must be an animation list; otherwise a static drawable is shown.
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                icon2.setImageDrawable(animation);
                animation.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                icon2.setImageDrawable(playDrawable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past the end of banners are ignored, as are banners without a content
        // type.
        if (banners != null && banners.size() > position) {
            AdBanner adBanner = banners.get(position);
            if (adBanner != null && null != adBanner.contenttype) {
                // The click is logged with the banner's title, id, type and position before the
                // jump helper opens the target.
                JSONObject analysisJson = new JSONObject();
                analysisJson.put("title", adBanner.title);
                analysisJson.put("adid", adBanner.adid);
                analysisJson.put("contenttype", adBanner.contenttype);
                analysisJson.put("subscript", position);
                AnalysisBehaviorPointRecoder.mama_list_banner(analysisJson.toString());
                KaishuJumpUtils.homeQinziTopJumpLoopAdBanner(getContext(), adBanner);
            }
        }
    }

}
