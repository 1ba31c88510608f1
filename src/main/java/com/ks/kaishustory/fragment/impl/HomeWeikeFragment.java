/*
 * Runs a home tab with a header (auto-turning ad banner plus five nav buttons) above a six-column
 * grid of layout items fetched page by page. onRefresh starts three independent requests for
 * banners, nav buttons and the first layout page. A good reply repaints its part and saves the raw
 * text through NetCacheUtils, while being offline or getting a bad reply repaints banners and
 * buttons from that cache. onLoadMore fetches later pages using the page number, lastlayoutid and
 * lastlayout kept from earlier replies. EventBus subscriptions, live from initView until
 * onDestroyView, refresh the playing icon, bought-product marks and data; visibility changes start
 * or stop banner turning.
 */
package com.ks.kaishustory.fragment.impl;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.activity.impl.WorksWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerData;
import com.ks.kaishustory.bean.AdQinziBannerData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutData;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.AccountBindSucEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fragment.AbstractRecycleViewFregment_New;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSLoadMoreViewqidaigengduo;
import com.ks.kaishustory.ui.activity.YouzanActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for one home tab that is its own click listener for the five nav button groups and its
 * own banner item click listener, so onClick and onItemClick receive those events directly.
 */
public class HomeWeikeFragment extends AbstractRecycleViewFregment_New<QinziCustomShowItem> implements View.OnClickListener, OnItemClickListener{
    /**
     * Banners currently shown, replaced by initBanner or by a cache restore; onItemClick indexes
     * into this list by position, so clicks map to the list most recently handed to
     * setupBannerView.
     */
    private List<AdBanner> banners = null;

    private HomeQinziRecyclerAdapter adapter;
    /**
     * Both values stay -1 until a layout response arrives; lastlayoutid is sent with each
     * next-page request and lastlayout is handed to changeToShowItem when a next page is
     * converted.
     */
    private int lastlayoutid = -1;
    private int lastlayout = -1;//亲子恢复本地缓存时需要

    protected int getLayoutId() {
        return R.layout.home_fragment_weike;
    }

    protected String getTitleStr() {
        return "亲子";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The marker written in onSaveInstanceState identifies a recreated view, and in that case
        // data is reloaded at once instead of waiting for setUserVisibleHint; onRefresh itself
        // returns early while hview is null.
        if(savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("weikehistory")) && savedInstanceState.getString("weikehistory").equals("weikehistory")) {
            onRefresh();
        }

        return v;
    }

    protected void initView(View view) {
        super.initView(view);
        // A retained instance keeps fields such as headerView, banners and adapter across
        // configuration changes, which is why createHeaderView and getAdapter only build things
        // while they are still null.
        setRetainInstance(true);

        icon2 = (ImageView) view.findViewById(R.id.icon_playing_weike);
        // Tapping the playing icon opens the player when PlayingControlHelper reports something
        // available; otherwise, only when hosted by MainTabActivity, it asks the activity to jump
        // to its first album, and elsewhere the tap does nothing beyond the analytics call.
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.globalfret();
                if(!PlayingControlHelper.isAvailable()) {
                    if(getActivity() instanceof MainTabActivity) {
                        MainTabActivity fActivity = (MainTabActivity) getActivity();
                        if (fActivity != null) {
                            fActivity.gotoNumOneAblum();
                        }
                    }
                }else {
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
            }
            }
        });

        // Registration here pairs with the unregister in onDestroyView; the @Subscribe methods
        // below only receive events between those two calls.
        BusProvider.getInstance().register(this);

        // The header must exist before addHeader attaches it, so these two calls must stay in this
        // order.
        createHeaderView();
        addHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the marker string is saved and no list data goes into the bundle, so a restored
        // view always reloads through onRefresh.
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
    public void onEventPlayState(EXOPlayStateEvent event) {
        // The event's contents are not read; any play-state change just redraws the icon from
        // MusicServiceUtil's current state.
        freshPlayingIcon();
    }


    //---------------- 图片轮播配置 Start--------------------
    private ConvenientBanner convenientBanner;//顶部广告栏

    /**
     * Fallback used when offline or when the banner reply is empty or failed; NetCacheUtils is
     * called with null and its result is treated as the last saved reply. Nothing changes unless
     * that text parses with errcode 0 and a non-empty list.
     */
    private void restoreBannerFromCache() {
        String response = NetCacheUtils.mmwkBannerCache(null);
        if(!TextUtils.isEmpty(response)) {
            AdBannerData adBannerData = AdBannerData.parse(response);
            if (adBannerData != null && adBannerData.errcode == 0 && adBannerData.result != null && adBannerData.result.list != null && !adBannerData.result.list.isEmpty()) {
                banners = adBannerData.result.list;
                setupBannerView();
            }
        }
    }
    /**
     * Pairs cached item i with the i-th image, title and group view; the tag set on the group is
     * what onClick later reads. The loop stops at the shorter list, so 7 cached items fill only 5
     * slots, and 3 items leave slots 4 and 5 showing whatever they had before.
     */
    private void restoreHomeItemsFromeCache() {
        String response = NetCacheUtils.mmwkNavCache(null);
        if(!TextUtils.isEmpty(response)) {
            HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
            if (homeButtoms != null && homeButtoms.errcode == 0 && homeButtoms.result != null && homeButtoms.result.getList() != null && !homeButtoms.result.getList().isEmpty()) {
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
    /**
     * Shows the cached first layout page and restores lastlayoutid and lastlayout with it, so a
     * load-more started before the network reply still has those values. An empty converted list
     * leaves the adapter and both fields unchanged.
     */
    private void restoreLayoutFromeCache() {
        String response = NetCacheUtils.mmwkLayoutCache(null);
        if(!TextUtils.isEmpty(response)) {
            QinziLayoutData recommendDate = QinziLayoutData.parse(response);
            if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                List<QinziCustomShowItem> list = recommendDate.result.changeToShowItem();
                if (list != null && !list.isEmpty()) {
                    lastlayoutid = recommendDate.result.getLastlayoutid();
                    lastlayout = recommendDate.result.getLastlayout();
                    adapterFresh(list);
                }
            }
        }
    }
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productidfromWeixins = event.productids;
        // The adapter is null until getAdapter has run, so payment events arriving before that are
        // ignored.
        if(adapter != null) {
            adapter.notifyItemChangeBuyed(productidfromWeixins);
        }
    }
    @Subscribe
    public void onEventAccountBindSuc(AccountBindSucEvent event) {
        onRefresh();
    }

    /**
     * Three parallel lists indexed alike: slot i holds the image, title and clickable group of the
     * i-th nav button, filled once in createHeaderView with five entries each.
     */
    private ArrayList<SimpleDraweeView> homebutonIVArray;
    private ArrayList<TextView> homebutonTVArray;
    private ArrayList<View> homebutonGroupArray;

    private SimpleDraweeView homebutton_iv1;
    private TextView homebutton_tv1;
    private View homebutton_group1;
    private SimpleDraweeView homebutton_iv2;
    private TextView homebutton_tv2;
    private View homebutton_group2;
    private SimpleDraweeView homebutton_iv3;
    private TextView homebutton_tv3;
    private View homebutton_group3;
    private SimpleDraweeView homebutton_iv4;
    private TextView homebutton_tv4;
    private View homebutton_group4;
    private SimpleDraweeView homebutton_iv5;
    private TextView homebutton_tv5;
    private View homebutton_group5;
    /**
     * Inflates the header only once, so a retained instance reuses its existing header, views and
     * listeners. setupBannerView is called here too, so any banners already loaded appear; with
     * none it does nothing.
     */
    private void createHeaderView() {
        if(headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_weike_top_banner, null, false);
            headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convenientBanner = (ConvenientBanner) (headerView.findViewById(R.id.convenientBanner));
            setupBannerView();

            View v = headerView;
            homebutton_iv1 = (SimpleDraweeView) v.findViewById(R.id.homebutton_iv1);
            homebutton_iv2 = (SimpleDraweeView) v.findViewById(R.id.homebutton_iv2);
            homebutton_iv3 = (SimpleDraweeView) v.findViewById(R.id.homebutton_iv3);
            homebutton_iv4 = (SimpleDraweeView) v.findViewById(R.id.homebutton_iv4);
            homebutton_iv5 = (SimpleDraweeView) v.findViewById(R.id.homebutton_iv5);

            homebutton_tv1 = (TextView) v.findViewById(R.id.homebutton_tv1);
            homebutton_tv2 = (TextView) v.findViewById(R.id.homebutton_tv2);
            homebutton_tv3 = (TextView) v.findViewById(R.id.homebutton_tv3);
            homebutton_tv4 = (TextView) v.findViewById(R.id.homebutton_tv4);
            homebutton_tv5 = (TextView) v.findViewById(R.id.homebutton_tv5);

            homebutton_group1 = v.findViewById(R.id.cat_group1);
            homebutton_group2 = v.findViewById(R.id.cat_group2);
            homebutton_group3 = v.findViewById(R.id.cat_group3);
            homebutton_group4 = v.findViewById(R.id.cat_group4);
            homebutton_group5 = v.findViewById(R.id.cat_group5);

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

            // All five groups share this fragment as listener, and onClick tells them apart only
            // through their HomeButtonItem tag, so a group whose tag is still unset ignores taps.
            homebutton_group1.setOnClickListener(this);
            homebutton_group2.setOnClickListener(this);
            homebutton_group3.setOnClickListener(this);
            homebutton_group4.setOnClickListener(this);
            homebutton_group5.setOnClickListener(this);
        }
    }
    //---------------- 图片轮播配置 End--------------------

    private void setupBannerView() {
        // Needs both the banner view and a non-empty list. A single banner is shown without
        // looping or indicator; two or more get the page indicator, looping and an automatic turn
        // every 4000 ms, e.g. 3 banners cycle 1, 2, 3, 1 every four seconds.
        if(convenientBanner != null && banners != null && banners.size() != 0) {
            int size = banners.size();
            if(size < 2) {
                convenientBanner.setPages(new CBViewHolderCreator<ProductImageHolderView>() {
                    @Override
                    public ProductImageHolderView createHolder() {
                        return new ProductImageHolderView();
                    }
                }, banners).setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            }else {
                convenientBanner.setPages(new CBViewHolderCreator<ProductImageHolderView>() {
                    @Override
                    public ProductImageHolderView createHolder() {
                        return new ProductImageHolderView();
                    }
                }, banners).setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1}).setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "凯叔任务";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cat_group1:
            case R.id.cat_group2:
            case R.id.cat_group3:
            case R.id.cat_group4:
            case R.id.cat_group5:
                // The tag comes from the server's nav list, set in the same slot order as the five
                // groups.
                HomeButtonItem hbi = (HomeButtonItem) v.getTag();
                if(hbi != null) {
                    // Each tap is logged with the button title before navigating, even when the
                    // content type matches none of the branches below.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("navname", hbi.title);
                    AnalysisBehaviorPointRecoder.mama_list_nav(jsonObject.toString());

                    // contenttype selects the target: nav_web opens a web page, nav_youzan_web
                    // starts its own activity with only the link, nav_tag opens a tag story list
                    // built from contentid and title, and any other value navigates nowhere.
                    if("nav_web".equals(hbi.contenttype)) {
                        if (!TextUtils.isEmpty(hbi.link)) {
                            // Links with one specific host prefix that also carry the type=se
                            // query marker go to WorksWebviewActivity; every other non-empty link
                            // opens the common web view.
                            if (hbi.link.startsWith("http://weixin.storyhub.example/") && hbi.link.contains("?type=se&")) {
                                WorksWebviewActivity.startWorksWebActivity(getContext(), hbi.title, hbi.link);
                            } else {
                                CommonWebviewActivity.startActivity(getContext(), hbi.title, hbi.link, false);
                            }
                        }
                    }else if("nav_youzan_web".equals(hbi.contenttype)) {
                        if (!TextUtils.isEmpty(hbi.link)) {
                            YouzanActivity.startActivity(getContext(), null, hbi.link);
                        }
                    }else if("nav_tag".equals(hbi.contenttype)) {
                        TagBean bean3 = new TagBean();
                        bean3.setTagid(hbi.contentid);
                        bean3.setTagname(hbi.title);
                        TagStoryListActivity.startActivity(getContext(), bean3, true);
                    }else if("nav_assortment".equals(hbi.contenttype)) {

                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewqidaigengduo();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // page_size is set on every call, so each layout request in this fragment asks for 15
        // items per page.
        page_size = 15;
        if(adapter == null) {
            adapter = new HomeQinziRecyclerAdapter();

            // Six columns allow several widths: an item with span size 6 fills a row, 3 puts two
            // side by side, and 2 puts three in a row.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(manager);

            adapter = new HomeQinziRecyclerAdapter();
            //设置每项所占列数
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Returns 0 when the data list is empty or when reading the item at position
                    // throws; the exception is only printed.
                    int i = 0;
                    if(adapter.getData() != null && adapter.getData().size() != 0) {
                        try{
                            i = adapter.getData().get(position).getSpanSize();
                        }catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    return i;
                }
            });

            adapter.setEnableLoadMore(false);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
            return adapter;
        }else {
            return adapter;
        }
    }

    @Override
    public void onRefresh() {
        // Nothing can be shown until the superclass has its view in hview, so a call made earlier
        // does nothing.
        if (hview == null) return;
        // Only the first refresh shows the spinner and paints the cached layout ahead of the
        // network reply; within this class bfresh is only ever set to true, here, so later
        // refreshes skip both.
        if(!bfresh) {
            bfresh = true;
            showFreshingView();
            restoreLayoutFromeCache();
        }

        // Resetting to 0 makes initWeikeRecommend ask for page 0 + 1 = 1.
        page = 0;

        boolean bRequest1 = initBanner();
        boolean bRequest2 = getNavList();
        boolean bRequest3 = initWeikeRecommend();

        // A false result means that request was not started, so no callback will close the
        // spinner; e.g. offline, initBanner and getNavList return false after restoring their
        // caches, and the spinner ends here.
        if(!bRequest1 || !bRequest3 || !bRequest2) {
            endFreshingView();
        }
    }

    private boolean initBanner() {
        // Returning false after the cache restore is what lets onRefresh close the spinner.
        if (!CommonUtils.isNetworkAvailable()) {//无网络状态，获取缓存数据
            restoreBannerFromCache();
            return false;
        } else {
            return HttpRequestHelper.admmwkList(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestcall, String response, int id) {
                    AdQinziBannerData adBannerData = AdQinziBannerData.parse(response);

                    if (adBannerData != null && adBannerData.errcode == 0) {
                        if (adBannerData.result != null && adBannerData.result.banner_list != null && !adBannerData.result.banner_list.isEmpty()) {
                            // Only banners whose contenttype and contentid pass
                            // CommonUtils.isSupportedType are shown, yet the full raw response is
                            // what goes to the cache.
                            banners = getRealList(adBannerData.result.banner_list);
                            setupBannerView();
                            //缓存Banner 数据
                            NetCacheUtils.mmwkBannerCache(response);
                        } else {//恢复已缓存数据
                            restoreBannerFromCache();
                            // The callback returns null whenever the cache fallback was taken and
                            // the parsed bean otherwise.
                            adBannerData = null;
                        }
                    } else {//恢复已缓存数据
                        restoreBannerFromCache();
                        adBannerData = null;
                    }
                    return adBannerData;
                }
            });
        }
    }

    /**
     * Builds a new list and leaves the argument unchanged, keeping order; e.g. of four banners
     * where the second fails isSupportedType, the result holds the first, third and fourth in that
     * order.
     */
    private List<AdBanner> getRealList(List<AdBanner> list) {
        ArrayList<AdBanner> tempList = new ArrayList<>();

        for(AdBanner bannerData : list) {
            boolean isSupportedType = CommonUtils.isSupportedType(bannerData.contenttype, bannerData.contentid);

            if(isSupportedType) {
                tempList.add(bannerData);
            }
        }
        return tempList;
    }
    //首页导航按钮
    private boolean getNavList() {
        if (!CommonUtils.isNetworkAvailable()) {//无网络状态，获取缓存数据
            restoreHomeItemsFromeCache();
            return false;
        } else {
            return HttpRequestHelper.getHomeQinziNavList(new com.ks.kaishustory.request.StringCallbackRequestCall() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    endFreshingView();
                }

                @Override
                public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestcall, String response, int id) {
                    // The spinner is ended on any reply, before parsing, so an unparseable reply
                    // still clears it.
                    endFreshingView();
                    HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
                    if (homeButtoms != null && homeButtoms.errcode == 0) {
                        if (homeButtoms.result != null && homeButtoms.result.getList() != null && !homeButtoms.result.getList().isEmpty()) {
                            List<HomeButtonItem> homebuttonList = homeButtoms.result.getList();
                            // Same slot mapping as restoreHomeItemsFromeCache: at most five
                            // buttons are filled and extra items are ignored.
                            for (int i = 0; i < homebuttonList.size() && i < homebutonIVArray.size(); i++) {
                                HomeButtonItem item = homebuttonList.get(i);
                                homebutonIVArray.get(i).setImageURI(item.iconurl);
                                homebutonTVArray.get(i).setText(item.title);
                                homebutonGroupArray.get(i).setTag(item);
                            }
                            if(homebuttonList != null && homebuttonList.size() > 0) {
                                // Only a reply with at least one button is cached, so an empty
                                // reply never overwrites a good cached one.
                                NetCacheUtils.mmwkNavCache(response);
                            }
                        } else {//恢复已缓存数据
                            restoreHomeItemsFromeCache();
                            homeButtoms = null;
                        }
                    } else {//恢复已缓存数据
                        restoreHomeItemsFromeCache();
                        homeButtoms = null;
                    }
                    return homeButtoms;
                }
            });
        }
    }
    //刷新亲子数据
    private boolean initWeikeRecommend() {
        // Requests page + 1, which is 1 right after onRefresh; there is no offline branch here, so
        // this list has no cache fallback inside its callback.
        return HttpRequestHelper.mmwkLayoutList(page + 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestcall, String response, int id) {
                endFreshingView();
                QinziLayoutData recommendDate = QinziLayoutData.parse(response);
                if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                    List<QinziCustomShowItem> list = recommendDate.result.changeToShowItem();
                    // A successful first page resets paging, so the next onLoadMore asks for page
                    // 1 + 1 = 2.
                    bCanloadMore = true;//reset the loadmore flag
                    page = 1;//重置当前页码

                    // An empty converted list leaves the shown items, both lastlayout fields and
                    // the cache as they were.
                    if (list != null && !list.isEmpty()) {
                        lastlayoutid = recommendDate.result.getLastlayoutid();
                        lastlayout = recommendDate.result.getLastlayout();
                        adapterFresh(list); // 刷新界面
                        adapterLoadComplete(); // 通知load more完成

                        if(list != null && list.size() > 0) {
                            NetCacheUtils.mmwkLayoutCache(response);
                        }
                    }
                }
                return recommendDate;
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Once a next-page reply has reported no more items or an empty list, further calls only
        // end the loading state without sending a request.
        if(!bCanloadMore) {
            adapterLoadComplete();
            return;
        }

        // Asks for page + 1 and sends lastlayoutid from the most recent first-page or cached
        // response; the reply's page_no then becomes the current page.
        boolean b = HttpRequestHelper.mmwkLayoutListNextPage(page + 1, page_size,lastlayoutid,new StringCallbackRequestCall() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                endFreshingView();
                adapterLoadError();
            }

            @Override
            public PublicUseBean onResponse(com.zhy.http.okhttp.request.RequestCall requestcall, String response, int id) {
                endFreshingView();
                QinziLayoutPageNextData recommendDate = QinziLayoutPageNextData.parse(response);
                if (recommendDate != null && recommendDate.errcode == 0) {
                    if (recommendDate.result != null) {
                        List<QinziLayoutItem> layoutItems = recommendDate.result.list;
                        // Paging continues only when the server reports more and this page had
                        // items; e.g. more=true with an empty list still stops it.
                        bCanloadMore = recommendDate.result.more && (layoutItems != null && layoutItems.size() > 0);
                        page = recommendDate.result.page_no;
                        // lastlayout is not updated by next-page replies, so every later page is
                        // converted with the value from the first page or cache.
                        List<QinziCustomShowItem> showItems = recommendDate.result.changeToShowItem(lastlayout);
                        adapterLoadMore(showItems);
                    } else {
                        adapterLoadError();
                    }
                } else {
                    adapterLoadError();
                }
                return recommendDate;
            }
        });

        // false means the request was never sent, so no callback will arrive to end the loading
        // state.
        if(!b) {// 网络请求出错
            endFreshingView();
            adapterLoadError();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lazy loading: the first time the tab is visible after creation with bfresh still false,
        // data is loaded; every switch to visible also redraws the playing icon and restarts
        // banner turning.
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("haha","home weike 展示在眼前了11");

            // 在这里实现Fragment数据的缓加载.
            if(!bfresh) {
                onRefresh();
            }

            freshPlayingIcon();
            if(convenientBanner != null && !convenientBanner.isTurning()) {
                convenientBanner.startTurning(4000);
            }
        } else {
            LogUtil.e("haha","home weike 展示在眼前了222");
            // Turning stops while the tab is hidden, pairing with the restart in the visible
            // branch above.
            if(convenientBanner != null && convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
    }

    private ImageView icon2;
    /**
     * Shows an animated equalizer while MusicServiceUtil reports playing and a still image
     * otherwise; the cast requires the playing resource to be an AnimationDrawable, and start is
     * needed because setting the drawable does not run the animation.
     */
    private void freshPlayingIcon() {
        if(icon2 != null) {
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
        // position comes from the banner widget and is checked against the current list, so a
        // position past its end is ignored.
        if(banners != null && banners.size() > position) {
            AdBanner adBanner = banners.get(position);
            if (adBanner != null && adBanner.contenttype != null) {

                JSONObject analysisJson = new JSONObject();
                analysisJson.put("title", adBanner.title);
                analysisJson.put("adid", adBanner.adid);
                analysisJson.put("contenttype", adBanner.contenttype);
                analysisJson.put("subscript", position);

                AnalysisBehaviorPointRecoder.mama_list_banner(analysisJson.toString());

                // Routing by contenttype: the two web types open pages by link, ablum opens an
                // album list, story fetches story info by contentid, and any type starting with
                // product opens a product detail page; other types are only logged.
                if ("web".equals(adBanner.contenttype)) {
                    CommonWebviewActivity.startActivity(getContext(), adBanner.title, adBanner.link, false);
                } else if ("youzan_web".equals(adBanner.contenttype)) {
                    if (!TextUtils.isEmpty(adBanner.link)) {
                        YouzanActivity.startActivity(getContext(), null, adBanner.link);
                    }
                } else if ("ablum".equals(adBanner.contenttype)) {
                    AblumBean albumData = new AblumBean();
                    albumData.setAblumname(adBanner.title);
                    albumData.setAblumid(adBanner.contentid);
                    SystemAblumListActivity.startActivity(getContext(), albumData);
                } else if ("story".equals(adBanner.contenttype)) {
                    if (adBanner.contentid >= 0) {
                        CommonNetRepUtil.getGlobalStoryInfo(adBanner.contentid);
                    }
                } else if (adBanner.contenttype.startsWith("product")) {
                    // Maps the product subtype to a numeric content type with 1 as the default;
                    // e.g. product_mmwk gives 4, product_mmwk_ablum gives 7, and an unlisted
                    // product_xyz stays 1.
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

                    // The detail page receives only the id, title and mapped type, plus a fixed
                    // source label.
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(adBanner.contentid);
                    productsBean.setProductname(adBanner.title);
                    productsBean.setContenttype(productContentType);
                    VipProductDetailActivity.startActivity(getContext(), productsBean, null, "parenting-classes-list");
                }
            }
        }
    }
}
