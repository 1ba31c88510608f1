/*
 * Drives the home story tab, a pull-to-refresh grid whose header holds an ad carousel and five
 * navigation buttons, with a search bar, voice search, a playing indicator and two floating image
 * entries around it. onRefresh resets paging and fires independent requests for the search hint,
 * the floating UFO image, the banners, the nav buttons and the first page of layout rows. Offline,
 * the banner, nav and layout requests are replaced by reading the NetCacheUtils caches, and
 * successful responses are written back to them. The first page records the last layout's id,
 * type, index and title, which onLoadMore passes on so later pages continue that layout. EventBus
 * handlers, registered in initView and unregistered in onDestroyView, redraw adapter rows after
 * purchases, unlocks, label changes and playback state changes.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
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
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.HomePageMyBuyedHaveResultEvent;
import com.ks.kaishustory.event.HuanyiHuanEvent;
import com.ks.kaishustory.event.InterestingFloatEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.UnLockSuccessRefrshEvent;
import com.ks.kaishustory.homepage.widgets.AdBannerImageHolderView;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.pages.search.VoiceSearchActivity;
import com.ks.kaishustory.pages.simple.AllCategoriesActivity;
import com.ks.kaishustory.pages.simple.OneTouchNewActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuanyiHuanUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主页-故事Fragment
 */
public class HomeStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryCustomShowItem> implements View.OnClickListener, OnItemClickListener {

    /**
     * Playing indicator; freshPlayingIcon swaps it between an animated and a static drawable, and
     * a tap runs audioIconViewClickFunction.
     */
    private ImageView icon_playing;
    private ImageView iv_voice_search;
    private TextView tv_search;
    /**
     * Hint shown in the search bar and handed to SearchActivity; initView replaces it with the
     * "search_key" preference and getSearchKey with the server's first keyword.
     */
    private String defaultSearchKey = "凯叔西游记";
    private SimpleDraweeView moyimoView;
    /**
     * Kept so that a URL given to setUpMoyiMoIcon before the view exists is still applied when
     * initView builds the view.
     */
    private String moyimoViewUrl;
    /**
     * Its tag holds the AdBanner last set by getUFOData, and the click listener reads that tag to
     * decide where to jump.
     */
    private SimpleDraweeView mUfoIv;
    /**
     * Created in createAdapter; every bus handler null-checks it because events can arrive before
     * the adapter exists.
     */
    private HomeStoryRecyclerAdapter wholeAdapter;
    private View relativeLayout_edit_area;
    /**
     * True when the stored search-key timestamp falls on the same calendar date as now; onRefresh
     * then skips getSearchKey. It is computed only in initView.
     */
    private boolean isSampleDay; //是否是同一天

    /**
     * The five group, icon and title views form three parallel lists, so index i of each list is
     * the same nav button; creatHeaderView fills them in order 1 to 5.
     */
    private View homebutton_group1;
    private View homebutton_group2;
    private View homebutton_group3;
    private View homebutton_group4;
    private View homebutton_group5;
    private ArrayList<View> homebutonGroupArray;
    private SimpleDraweeView homebutton_iv1;
    private SimpleDraweeView homebutton_iv2;
    private SimpleDraweeView homebutton_iv3;
    private SimpleDraweeView homebutton_iv4;
    private SimpleDraweeView homebutton_iv5;
    private ArrayList<SimpleDraweeView> homebutonIVArray;

    private TextView homebutton_tv1;
    private TextView homebutton_tv2;
    private TextView homebutton_tv3;
    private TextView homebutton_tv4;
    private TextView homebutton_tv5;
    private ArrayList<TextView> homebutonTVArray;

    //首页轮播图
    private ConvenientBanner convenientBanner;

    /**
     * Cursor of the last layout on the first page, -1 until a page has loaded; onLoadMore sends
     * lastlayoutid with the next-page request and passes all four values to changeToShowItem.
     */
    private int lastlayoutid = -1;
    private int lastlayout  = -1;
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

    /**
     * Undoes the bus registration made in initView before the view goes, and clears
     * KaishuApplication.bInitInterest.
     */
    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        KaishuApplication.bInitInterest=false;
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMyBuyGetDataAsync(HomePageMyBuyedHaveResultEvent event) {
        // Rebinds every row so the rows reflect the purchase data this event announces.
        if( wholeAdapter != null ){
            wholeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventUnLockSuccess(UnLockSuccessRefrshEvent event) {
        if( wholeAdapter != null ){
            // Same adapter call the payment handler makes after notifyItemChangeBuyed.
            wholeAdapter.notifyItemChangeUnlock("", -1);
        }
    }

    @Subscribe
    public void onEventHuanyiHuanEvent(HuanyiHuanEvent event){
        // Only a valid span is redrawn, e.g. startpos 5 with size 3 refreshes rows 5 to 7; a
        // negative start or an empty size is ignored.
        if( wholeAdapter != null && event.startpos >= 0 && event.size > 0) {
            wholeAdapter.notifyItemRangeChanged(event.startpos, event.size);
        }
    }

    @Subscribe
    public void onEventChoiceLabel(ChoiceLabelFreshEvent event){
        // Finds the first row whose layout is 9; only if that row has bCainiLike set are the rows
        // after it, from index i+1, replaced from the network. The loop stops at that first
        // layout-9 row either way.
        if( wholeAdapter != null && wholeAdapter.getData() != null ) {
            StoryCustomShowItem cainiLikeTitle;
            for(int i = 0; i < wholeAdapter.getData().size(); i++){
                cainiLikeTitle = wholeAdapter.getData().get(i);
                if(cainiLikeTitle != null){
                    if(cainiLikeTitle.layout == 9){
                        if(cainiLikeTitle.bCainiLike)
                            HuanyiHuanUtil.getCainiLikeListData_Tihuan_fromNet(wholeAdapter.getData(), cainiLikeTitle, i+ 1);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventInterestingFloatEvent(InterestingFloatEvent event){
        LogUtil.e("777777777777777777777777");
        if( wholeAdapter != null && wholeAdapter.getData() != null ) {
            // After the full rebind, the first row of itemType 202 at index 1 or later is notified
            // again; row 0 is never checked.
            wholeAdapter.notifyDataSetChanged();
            StoryCustomShowItem item;
            for(int i = 1; i < wholeAdapter.getData().size(); i++){
                item = wholeAdapter.getData().get(i);
                if(item != null){
                    if(item.itemType == 202){
                        wholeAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event){
        // A null or empty id list does nothing. Otherwise the adapter is told about the whole
        // list, then each id above zero is marked as bought locally.
        List<Integer> productids = event.productids;
        if(productids != null && productids.size() != 0 ){
            if(wholeAdapter != null){
                wholeAdapter.notifyItemChangeBuyed(productids);
                wholeAdapter.notifyItemChangeUnlock("", -1);
            }
            //把购买过的故事和专辑id标记为已购买
            for(int i = 0; i < productids.size(); i++) {
                // Looked up on each pass and null-checked, so a missing database helper skips only
                // the database mark and not the download manager update.
                KSStoryDatabaseHelper helper = KSStoryDatabaseHelper.getInstance();
                if (helper != null && productids.get(i) > 0)
                    helper.setStoryAlreadBuyedInProduct(productids.get(i));

                DownloaderManager downloaderManager = DownloaderManager.getInstance();
                // The download manager is updated only once it reports ready; for each id both the
                // story and the album records are marked bought.
                if (downloaderManager != null && downloaderManager.isReady() && productids.get(i) > 0)
                {//同时设置购买成功的专辑信息
                    downloaderManager.setStoryAlreadBuyedInProduct(productids.get(i));
                    downloaderManager.setAblumAlreadBuyedInProduct(productids.get(i));
                }
            }
        }
    }

    //设置摸一摸入口的动画图标
    public void setUpMoyiMoIcon(String bitmapUrl) {
        // An empty URL is ignored and the current icon stays. Otherwise the URL is stored even
        // when the view is null, for initView to apply later.
        if(!TextUtils.isEmpty(bitmapUrl)){
            moyimoViewUrl = bitmapUrl;
            if(moyimoView != null){
                // Auto-play makes an animated image start as soon as Fresco has loaded it.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(bitmapUrl).setAutoPlayAnimations(true).build();
                moyimoView.setController(draweeController);
            }
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event){
        // The indicator is refreshed for every state. States 1, 2 and 3 also pass the URL and
        // voice id to the adapter, and any other state touches no rows.
        freshPlayingIcon();
        if(wholeAdapter != null) {
            if(event.state == 3){
                LogUtil.e(event.voiceId+"匹配***********");
                wholeAdapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            }else if(event.state == 1){
                wholeAdapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            }else if(event.state == 2){
                wholeAdapter.notifyItemChangeListned(event.playUrl, event.voiceId);
            }
        }
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent accountBindSuccessEvent){
        // A successful account bind reloads the whole page, the same as a pull-down.
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View view) {
        // Order matters: the bus is registered first, the header is built before setupBannerView
        // and addHeader use convenientBanner and headerView, and onRefresh runs last, once every
        // view it fills exists.
        super.initView(view);
        // The fragment instance survives view recreation, so fields such as banners and
        // moyimoViewUrl persist into the next initView.
        setRetainInstance(true);

        BusProvider.getInstance().register(this);

        mUfoIv = (SimpleDraweeView) view.findViewById(R.id.home_ufo_iv);
        if (null != mUfoIv)
        {
            mUfoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No tag means no UFO data has arrived yet and the tap does nothing. Otherwise
                    // contentid is sent as a string with contenttype, then the banner's target is
                    // opened.
                    AdBanner adBanner = (AdBanner) v.getTag();
                    if(adBanner != null)
                    {
                        JSONObject pointJson = new JSONObject();
                            pointJson.put("contentid", adBanner.contentid + "");
                            pointJson.put("contenttype", adBanner.contenttype);

                            AnalysisBehaviorPointRecoder.home_ufo(pointJson.toString());

                            KaishuJumpUtils.jumpAdBanner(adBanner, getContext());

                    }
                }
            });
        }
        icon_playing = (ImageView)view.findViewById(R.id.icon_playing);
        icon_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioIconViewClickFunction();
            }
        });

        moyimoView = (SimpleDraweeView)view.findViewById(R.id.icon_moyimo);
        String gifResouseName = "home_story_fly";
        Uri uri8Step = Uri.parse("asset:///" + gifResouseName + ".gif");
        DraweeController defaultController = Fresco.newDraweeControllerBuilder().setUri(uri8Step).setAutoPlayAnimations(true).build();
        moyimoView.setController(defaultController);
        moyimoView.setOnClickListener(this);

        // A URL stored earlier by setUpMoyiMoIcon overrides the bundled default.
        if(!TextUtils.isEmpty(moyimoViewUrl)){
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(moyimoViewUrl).setAutoPlayAnimations(true).build();
            moyimoView.setController(draweeController);
        }

        tv_search = (TextView)view.findViewById(R.id.tv_search);
        relativeLayout_edit_area = view.findViewById(R.id.relativeLayout_edit_area);
        relativeLayout_edit_area.setOnClickListener(this);
        iv_voice_search = (ImageView)view.findViewById(R.id.iv_voice_search);
        iv_voice_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.v350ylc_search_audio();
                VoiceSearchActivity.startActivity(getContext(), 1);
            }
        });

        if( getRecyclerView() != null){
            // With no item animator, the many notifyItemChanged calls from the bus handlers rebind
            // rows without the default change animation.
            getRecyclerView().setItemAnimator(null);
        }

        // If building the header throws, the trace is printed and setup goes on; setupBannerView
        // checks convenientBanner for null.
        try{
            creatHeaderView();
        }catch(Exception e){
            e.printStackTrace();
        }

        // On first creation banners is null, so the carousel is hidden; on a retained instance the
        // banners already loaded are shown again.
        setupBannerView();
        addHeader();

        defaultSearchKey = (String) SPUtils.get("search_key", "凯叔西游记");
        tv_search.setText(defaultSearchKey);
        // A stored 0 means no keyword was ever saved, so isSampleDay is false and onRefresh
        // fetches one. Example: saved at 09:00 today and opened at 18:00 gives the same date, so
        // no request is made.
        long lastestShowTimeMills =  (long)SPUtils.get("home_page_key_lastest_search_time", 0L);
        long currentTimeMills  = System.currentTimeMillis();
        if( lastestShowTimeMills <= 0 ){
            isSampleDay = false;
        }else{
            isSampleDay = CommonUtils.isSameDate(new Date(lastestShowTimeMills), new Date(currentTimeMills));
        }

        // onRefresh acts only when the base class's hview is set.
        onRefresh();
    }

    public void audioIconViewClickFunction(){
        AnalysisBehaviorPointRecoder.globalfret();
        // With no usable player state a playlist is built from the cache or the page; otherwise
        // the player screen opens on what is already loaded.
        if( !PlayingControlHelper.isAvailable() ){
            gotoHomeStoryPageFirstStoryOrHistoryList();
        }else {
            CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
        }
    }

    /**
     * Inflates the banner and nav header, stores it in the base class's headerView, and sets this
     * fragment as the click listener of all five groups, which onClick tells apart by id.
     */
    private void creatHeaderView(){
        LogUtil.e("NNNNNNNNNNNNNNNNNNNNN1");
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_story_top_banner, null, false);
        headerView = v;
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);

        homebutton_iv1 = (SimpleDraweeView)v.findViewById(R.id.homebutton_iv1);
        homebutton_iv2 = (SimpleDraweeView)v.findViewById(R.id.homebutton_iv2);
        homebutton_iv3 = (SimpleDraweeView)v.findViewById(R.id.homebutton_iv3);
        homebutton_iv4 = (SimpleDraweeView)v.findViewById(R.id.homebutton_iv4);
        homebutton_iv5 = (SimpleDraweeView)v.findViewById(R.id.homebutton_iv5);


        homebutton_tv1 = (TextView)v.findViewById(R.id.homebutton_tv1);
        homebutton_tv2 = (TextView)v.findViewById(R.id.homebutton_tv2);
        homebutton_tv3 = (TextView)v.findViewById(R.id.homebutton_tv3);
        homebutton_tv4 = (TextView)v.findViewById(R.id.homebutton_tv4);
        homebutton_tv5 = (TextView)v.findViewById(R.id.homebutton_tv5);

        homebutton_group1 = (View)v.findViewById(R.id.cat_group1);
        homebutton_group2 = (View)v.findViewById(R.id.cat_group2);
        homebutton_group3 = (View)v.findViewById(R.id.cat_group3);
        homebutton_group4 = (View)v.findViewById(R.id.cat_group4);
        homebutton_group5 = (View)v.findViewById(R.id.cat_group5);

        homebutonIVArray = new ArrayList<SimpleDraweeView>();
        homebutonIVArray.add(homebutton_iv1);
        homebutonIVArray.add(homebutton_iv2);
        homebutonIVArray.add(homebutton_iv3);
        homebutonIVArray.add(homebutton_iv4);
        homebutonIVArray.add(homebutton_iv5);

        homebutonTVArray = new ArrayList<TextView>();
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

    private void restoreBannerFromCache(){
        // Called with null, its return value is used as the cached ad-list text. Cached banners
        // are not passed through getRealList, unlike banners from the network.
        String bannerResponse = NetCacheUtils.adListCache(null);
        if(!TextUtils.isEmpty(bannerResponse)){
            AdBannerListData adBannerData = AdBannerListData.parse(bannerResponse);
            if (adBannerData != null && adBannerData.errcode == 0 && adBannerData.result != null) {
                banners = adBannerData.result.list;
                setupBannerView();
            }
        }
    }

    /**
     * Fills at most five buttons, one per list entry: with 3 entries, buttons 4 and 5 keep their
     * earlier icon, text and tag; with 7 entries only the first 5 are used.
     */
    private void restoreHomeItemsFromeCache(){
        String VipResponse = NetCacheUtils.getHomeVipListCache(null);
        if(!TextUtils.isEmpty(VipResponse)){

            HomeButtonItemData homeButtoms = HomeButtonItemData.parse(VipResponse);
            if (homeButtoms != null && homeButtoms.errcode == 0
                    && homeButtoms.result != null && homeButtoms.result.getList() != null && (!homeButtoms.result.getList().isEmpty()))
            {
                //顶部导航按钮
                List<HomeButtonItem> homebuttonList = homeButtoms.result.getList();
                int i = 0;
                while (i < homebuttonList.size()&&i<homebutonIVArray.size()) {
                    HomeButtonItem item = homebuttonList.get(i);
                    homebutonIVArray.get(i).setImageURI(item.iconurl);
                    homebutonTVArray.get(i).setText(item.title);
                    homebutonGroupArray.get(i).setTag(item);
                    ++i;
                }
            }
        }
    }

    /**
     * Each load task declares its own list of this name, filled on its background thread and
     * read in its own onPostExecute.
     */
    List<StoryCustomShowItem> TshowItems = null;
    private void restoreDayRecommendFromeCache(){
        String dayRecommendResponse = NetCacheUtils.dayRecommendCache(null);
        if(!TextUtils.isEmpty(dayRecommendResponse)){
            // Parsing happens on a background thread. onPostExecute, on the main thread, sets the
            // layout cursors and replaces the adapter data, but unlike the network path it leaves
            // page and bCanloadMore alone.
            new AsyncTask<Void, Void, StoryLayoutData>(){
                List<StoryCustomShowItem> TshowItems = null;
                @Override
                protected StoryLayoutData doInBackground(Void... voids) {
                    StoryLayoutData recommendDate = StoryLayoutData.parse(dayRecommendResponse);
                    if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                        TshowItems = recommendDate.result.changeToShowItem();
                    }else{
                        recommendDate = null;
                    }
                    return recommendDate;
                }

                @Override
                protected void onPostExecute(StoryLayoutData recommendDate) {
                    super.onPostExecute(recommendDate);
                    if (recommendDate != null && recommendDate.result != null) {
                        // An empty parsed list leaves the rows already shown untouched.
                        if(TshowItems != null && !(TshowItems.isEmpty())) {
                            lastlayoutid = recommendDate.result.getLastlayoutid();
                            lastlayout = recommendDate.result.getLastlayout();
                            lastLayoutIndex = recommendDate.result.getLastLayoutIndex();
                            lastLayoutTitle = recommendDate.result.getLastLayoutTitle();

                            adapterFresh(TshowItems);
                        }
                    }
                }
            }.execute();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter(){

        // Six columns; each item's span size picks its width out of six, e.g. 6 fills a row, 3
        // takes half and 2 a third.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(manager);

        wholeAdapter = new HomeStoryRecyclerAdapter(this);
        BaseQuickAdapter.SpanSizeLookup lookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Returns the item's own span size, or 0 when the data list is empty or the lookup
                // throws, for example when the position is past the end of the data.
                int i = 0;
                if(wholeAdapter.getData() != null && wholeAdapter.getData().size() != 0) {
                    try{
                        i = wholeAdapter.getData().get(position).getSpanSize();
                    }catch (Exception e){
                    }
                }
                return i;
            }
        };
        wholeAdapter.setSpanSizeLookup(lookup);

        // Scrolling to the end calls onLoadMore; the adapter's innerItemListner is added to the
        // recycler as a touch listener.
        wholeAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(wholeAdapter.innerItemListner);
        return wholeAdapter;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes banners; a position beyond the list, a null banner or a null
        // contenttype is ignored. The analytics record stores the position as "subscript".
        if(banners != null && banners.size() > position) {
            AdBanner adBanner = banners.get(position);
            if (adBanner == null || adBanner.contenttype == null) return;

            JSONObject analysisJson = new JSONObject();
            analysisJson.put("title", adBanner.title);
            analysisJson.put("adid", adBanner.adid);
            analysisJson.put("contenttype", adBanner.contenttype);
            analysisJson.put("subscript", position);

            AnalysisBehaviorPointRecoder.home_banner(analysisJson.toString());

            KaishuJumpUtils.homeTopJumpLoopAdBanner(getContext(), adBanner, "home");
        }
    }
    /**
     * Hides the carousel when there are no banners. A single banner is shown without an indicator
     * or looping; two or more loop, show the two-drawable indicator and turn every 4000 ms. A
     * failure while setting pages is only printed.
     */
    private void setupBannerView() {
        if (null != convenientBanner) {
            if (null == banners || banners.size() == 0) {
                convenientBanner.setVisibility(View.GONE);
            } else {
                try {
                    convenientBanner.setVisibility(View.VISIBLE);

                    int size = banners.size();
                    if (size < 2) {
                        convenientBanner.setPages(new CBViewHolderCreator<AdBannerImageHolderView>() {
                            @Override
                            public AdBannerImageHolderView createHolder() {
                                return new AdBannerImageHolderView();
                            }
                        }, banners).setOnItemClickListener(this);
                        convenientBanner.setCanLoop(false);
                    } else {
                        convenientBanner.setPages(new CBViewHolderCreator<AdBannerImageHolderView>() {
                            @Override
                            public AdBannerImageHolderView createHolder() {
                                return new AdBannerImageHolderView();
                            }
                        }, banners)
                                .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                                .setOnItemClickListener(this);
                        convenientBanner.setCanLoop(true);
                        convenientBanner.startTurning(4000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback may have changed while the tab was hidden, so the indicator is redrawn, and
        // page turning resumes if it had stopped.
        freshPlayingIcon();
        //开始自动翻页
        if (null != convenientBanner && !convenientBanner.isTurning())
            convenientBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        //停止自动翻页
        if (null != convenientBanner && convenientBanner.isTurning())
            convenientBanner.stopTurning();
        // Turning stops before super.onPause, so the carousel does not advance while the tab is
        // paused.
        super.onPause();
    }

    @Override
    protected String getUmengPageName() {
        return "故事";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The floating entry and the search bar record analytics and open their screens; the
            // search screen gets the current hint.
            case R.id.icon_moyimo:
                AnalysisBehaviorPointRecoder.home_touch();
                CommonUtils.startActivity(OneTouchNewActivity.class, getContext());
                break;

            case R.id.relativeLayout_edit_area:
                AnalysisBehaviorPointRecoder.home_search();
                SearchActivity.startActivity(getContext(), defaultSearchKey, 1);
                break;

            case R.id.cat_group1:
            case R.id.cat_group2:
            case R.id.cat_group3:
            case R.id.cat_group4:
            case R.id.cat_group5:

                // The tag is the HomeButtonItem set when the nav list loaded; with no tag yet, the
                // tap does nothing. The item's contenttype picks the screen, and an unmatched type
                // only records the analytics event.
                HomeButtonItem hbi = (HomeButtonItem)v.getTag();
                if(hbi != null){
                    JSONObject navJson = new JSONObject();
                    navJson.put("navname", hbi.title);
                    AnalysisBehaviorPointRecoder.home_nav(navJson.toString());

                    if("nav_assortment".equals(hbi.contenttype)){//全部分类故事
                        CommonUtils.startActivity(AllCategoriesActivity.class, getContext());

                    }else if("nav_lateststory".equals(hbi.contenttype)){ //最新故事
                        // The latest-story screen gets a HomeNavItem built here with a fixed name
                        // and navid, not data from the tapped button.
                        HomeNavItem item = new HomeNavItem();
                        item.name = "最新故事";
                        item.navid = "100002";
                        LatestAblumListActivity.startActivity(getContext(), item);

                    }else if("nav_newalbum".equals(hbi.contenttype)){//创作故事
                        // Logged-out users go to login; logged-in users without a birthday get a
                        // toast, and the return skips the rest of onClick.
                        if (KaishuApplication.isLogined()) {
                            String birthday = KaishuApplication.getMasterUser().getBirthday();
                            if (birthday == null || birthday.equals("")) {
                                ToastUtil.toast("请先完善生日信息");
                                return;
                            }
                            AblumRecommendActivity.startActivity(getContext(), "create", null);
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }


                    }else if("nav_tag".equals(hbi.contenttype) ) {
                        // contentid becomes the tag id and the button title the tag name.
                        TagBean bean = new TagBean();
                        bean.setTagid(hbi.contentid);
                        bean.setTagname(hbi.title);
                        TagStoryListActivity.startActivity(getContext(), bean, false);

                    }else if("special".equals(hbi.contenttype) && !TextUtils.isEmpty(hbi.contentid) && Integer.parseInt(hbi.contentid) > 0) {//跳转专题页面
                        SpecialActivity.startActivity(getContext(), Integer.parseInt(hbi.contentid));
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        if( hview != null ){
            // Page goes back to 0, so initStoryRecommend asks for page 1.
            page = 0;
            if( !isSampleDay )
                getSearchKey();
            getUFOData();
            boolean bRequest1 = initBanner();
            boolean bVipRequest = getNavList();
            boolean bRequest2 = initStoryRecommend();
            // Each of the three helpers returns false offline, where only caches are read and no
            // callback will end the refresh, so endFreshingView is called at once when any of them
            // returns false.
            if(!bRequest1 || !bRequest2 || !bVipRequest)
                endFreshingView();
        }
    }

    /**
     * Shows the UFO image with its banner as the tag when the response holds a UFO with an image
     * URL; every other outcome hides the view and returns null in place of the parsed bean.
     */
    private void getUFOData(){
        HttpRequestHelper.getUFOInfo(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id){
                HomeUfoBean adBannerData = HomeUfoBean.parse(response);
                if(adBannerData != null && adBannerData.errcode == 0){
                    if(adBannerData.result != null && adBannerData.result.ufo != null){
                        AdBanner bannerData = adBannerData.result.ufo;
                        if(bannerData != null && !TextUtils.isEmpty(bannerData.imgurl)){
                            mUfoIv.setVisibility(View.VISIBLE);
                            mUfoIv.setImageURI(bannerData.imgurl);
                            mUfoIv.setTag(bannerData);
                        }else{
                            mUfoIv.setVisibility(View.GONE);
                            adBannerData = null;
                        }
                    }else{
                        mUfoIv.setVisibility(View.GONE);
                        adBannerData = null;
                    }
                }else{
                    mUfoIv.setVisibility(View.GONE);
                    adBannerData = null;
                }
                return adBannerData;
            }
        });
    }

    /**
     * Offline, restores the nav buttons from cache and returns false. Online, both callbacks end
     * the refresh; a good response fills the buttons and is cached, and a bad one falls back to
     * the cache.
     */
    private boolean getNavList() {
        boolean bCanal = false;
        if (!CommonUtils.isNetworkAvailable()) {
            restoreHomeItemsFromeCache();
        }else{
            bCanal = HttpRequestHelper.getHomeStoryNavList(new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();
                    HomeButtonItemData homeButtoms = HomeButtonItemData.parse(response);
                    if (homeButtoms != null && homeButtoms.errcode == 0
                            && homeButtoms.result != null && homeButtoms.result.getList() != null && (!homeButtoms.result.getList().isEmpty())) {
                        //顶部导航按钮

                        List<HomeButtonItem> homebuttonList = homeButtoms.result.getList();
                        int i = 0;
                        while (i < homebuttonList.size() && i < homebutonIVArray.size()) {
                            HomeButtonItem item = homebuttonList.get(i);
                            homebutonIVArray.get(i).setImageURI(item.iconurl);
                            homebutonTVArray.get(i).setText(item.title);
                            homebutonGroupArray.get(i).setTag(item);
                            ++i;
                        }
                        // Called with the response text so the next offline start has this nav
                        // list.
                        NetCacheUtils.getHomeVipListCache(response);
                    }else{
                        restoreHomeItemsFromeCache();
                        homeButtoms = null;
                    }
                    return homeButtoms;
                }
            });
        }
        return bCanal;
    }

    /**
     * Requests page page+1 with 20 rows. The callback ends the refresh and returns null at once,
     * because the data is parsed later in an AsyncTask.
     */
    private boolean initStoryRecommend() {
        boolean bCanal = false;
        if(!CommonUtils.isNetworkAvailable()){
            restoreDayRecommendFromeCache();
        }else{
            bCanal = HttpRequestHelper.homeFixableLayout( page + 1, 20, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                }
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    endFreshingView();
                    new AsyncTask<Void, Void, StoryLayoutData>(){
                        List<StoryCustomShowItem> TshowItems = null;
                        @Override
                        protected StoryLayoutData doInBackground(Void... voids) {
                            StoryLayoutData recommendDate = StoryLayoutData.parse(response);
                            if (recommendDate != null && recommendDate.result != null && recommendDate.errcode == 0) {
                                TshowItems = recommendDate.result.changeToShowItem();
                            }else{
                                // When the response cannot be parsed, the cached layout is loaded
                                // instead.
                                restoreDayRecommendFromeCache();
                                recommendDate = null;
                            }
                            return recommendDate;
                        }

                        @Override
                        protected void onPostExecute(StoryLayoutData recommendDate) {
                            super.onPostExecute(recommendDate);
                            if (recommendDate != null && recommendDate.result != null) {

                                // A good first page re-enables load-more; page becomes 1, so the
                                // next onLoadMore asks for page 2.
                                bCanloadMore = true;
                                page = 1;
                                if(TshowItems != null && !(TshowItems.isEmpty()))
                                {
                                    lastlayoutid = recommendDate.result.getLastlayoutid();
                                    lastlayout = recommendDate.result.getLastlayout();
                                    lastLayoutIndex = recommendDate.result.getLastLayoutIndex();
                                    lastLayoutTitle = recommendDate.result.getLastLayoutTitle();

                                    adapterFresh(TshowItems);
                                    // Only a non-empty first page is cached; an empty one falls
                                    // back to the cached layout.
                                    NetCacheUtils.dayRecommendCache(response);
                                }else{
                                    restoreDayRecommendFromeCache();
                                }
                            }
                        }
                    }.execute();
                    return null;
                }
            });
        }
        return bCanal;
    }
    @Override
    public void onLoadMore() {
        // When no more pages are expected the adapter's load-more state is just completed, without
        // a request.
        if(!bCanloadMore){
            adapterLoadComplete();
        }else {
            // Sends the next page number and the first page's lastlayoutid; on error the refresh
            // ends and the adapter shows its load-more error.
            HttpRequestHelper.homeFixableLayoutNextPage( page + 1, 20, lastlayoutid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    endFreshingView();
                    adapterLoadError();
                }
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id){
                    endFreshingView();
                    new AsyncTask<Void, Void, StoryLayoutPageNextData>(){
                        @Override
                        protected StoryLayoutPageNextData doInBackground(Void... voids) {
                            StoryLayoutPageNextData recommendDate = StoryLayoutPageNextData.parse(response);
                            return recommendDate;
                        }

                        @Override
                        protected void onPostExecute(StoryLayoutPageNextData recommendDate) {
                            super.onPostExecute(recommendDate);
                            if (recommendDate != null && recommendDate.errcode == 0 && recommendDate.result != null){
                                if(recommendDate.result != null){
                                    List<StoryLayoutItem> recommends = recommendDate.result.list;
                                    // More loading needs both the server's more flag and a
                                    // non-empty list, e.g. more=true with zero items stops further
                                    // requests.
                                    bCanloadMore = recommendDate.result.more && recommends != null && recommends.size() > 0;
                                    // Page follows the server's page_no, so the following request
                                    // asks for page_no+1.
                                    page = recommendDate.result.page_no;
                                    // The stored cursor lets the new rows continue the layout that
                                    // ended the earlier page.
                                    List<StoryCustomShowItem> showItems = recommendDate.result.changeToShowItem(lastlayout, lastlayoutid, lastLayoutIndex, lastLayoutTitle);
                                    adapterLoadMore(showItems);
                                }
                            }else{
                                adapterLoadError();
                            }
                        }
                    }.execute();
                    return null;
                }

                @Override
                public void netError(){
                    // A network failure only ends the refresh; the load-more state is left as it
                    // was.
                    endFreshingView();
                }
            });
        }
    }

    //故事点击播放
    private void gotoHomeStoryPageFirstStoryOrHistoryList(){

        // Prefers the cached playing list, starting at the first entry whose getPlaying() is 1, or
        // at 0 if none is. bWriteToDB is false on that path because the list came from storage.
        List<StoryBean> storyBeens = new ArrayList<>();
        String titleStr = "播放列表";
        int index = 0;
        boolean bWriteToDB = true;

        //缓存的播放列表
        PlayingProgressCacheHelper h = PlayingProgressCacheHelper.getInstance();
        List<StoryBeanChild>  cacheedStorys = h.getAllStorysPlayingList();
        if( cacheedStorys != null && cacheedStorys.size() > 0){
            for(int i = 0; i < cacheedStorys.size(); i++){
                if(cacheedStorys.get(i).getPlaying() == 1){
                    index = i;
                    break;
                }
            }
            bWriteToDB = false;
            storyBeens.addAll(cacheedStorys);

            clickStory(storyBeens, bWriteToDB, titleStr, index, 0);
            return;
        }

        //从首页列表中取第一个可播放的故事
        StoryBean num1Story = null;
        // Without a cached list, the first story row whose fee type is not "01" is fetched and
        // played; if no row matches, nothing happens.
        if(wholeAdapter != null &&  wholeAdapter.getData() != null && wholeAdapter.getData().size() > 0) {
            List<StoryCustomShowItem> recommends = wholeAdapter.getData();
            for (StoryCustomShowItem r : recommends) {
                if(r.listenItem != null && "story".equals( r.listenItem.contenttype) ){
                    StoryBean sb = r.listenItem.story;
                    if(sb != null && !"01".equals(sb.getFeetype())) {
                        num1Story = sb;
                        break;
                    }
                }
            }
        }

        if(num1Story != null){
            titleStr = num1Story.getStoryname();
            clickStory(num1Story, bWriteToDB, titleStr, index, 0);
        }
    }

    private void clickStory(StoryBean sb,  boolean bWriteToDB, String titleStr, int index, long inprogress){
        // Only a positive story id leads to a request; anything else shows a toast. A good
        // response plays a one-story list built from the fetched result, and a bad one plays
        // nothing.
        if( sb != null && sb.getStoryid() > 0){
            HttpRequestHelper.getStoryInfo(sb.getStoryid(), new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id){
                    StoryBean storyBean = StoryBean.parse(response);
                    if (storyBean != null && storyBean.errcode == 0 && storyBean.result != null){
                        List<StoryBean> storys = new ArrayList<>();
                        storys.add(storyBean.result);
                        clickStory(storys, bWriteToDB, titleStr, index, inprogress);
                    }else{
                        storyBean = null;
                    }
                    return storyBean;
                }
                @Override
                public void onError(Call call, Exception e, int id){
                    super.onError(call, e, id);
                }
            });
        }else{
            ToastUtil.showMessage("故事信息异常");
        }
    }
    /**
     * Order: clear the album, set the list and its DB flag, title and start index, then play and
     * open the player screen.
     */
    private void clickStory(List<StoryBean> storys,  boolean bWriteToDB, String titleStr, int index, long inprogress){
        PlayingControlHelper.setAblumBean(null);

        LogUtil.e("从缓存读取数据列表");
        PlayingControlHelper.setPlayingList(storys, bWriteToDB);
        PlayingControlHelper.setTitle(titleStr);
        PlayingControlHelper.setPlayFrom(index);
        PlayingControlHelper.play(getContext());

        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
    }

    /**
     * Null until banners load; carousel pages and onItemClick positions both index this list.
     */
    private List<AdBanner> banners = null;
    /**
     * Offline, reads the cache and returns false. Online, a non-empty response list is filtered;
     * if nothing survives the filter, neither the banners nor the cache change. A missing list or
     * a bad errcode restores from the cache.
     */
    private boolean initBanner(){
        boolean bCanal = false;
        if (!CommonUtils.isNetworkAvailable()) {
            restoreBannerFromCache();
        }else{
            bCanal = HttpRequestHelper.adList(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id){
                    AdBannerListData adBannerData = AdBannerListData.parse(response);
                    if (adBannerData != null && adBannerData.errcode == 0) {
                        if(adBannerData.result != null && adBannerData.result.list != null && (!adBannerData.result.list.isEmpty())){
                            List<AdBanner> realAdlist = getRealList(adBannerData.result.list);
                            if(realAdlist != null && !realAdlist.isEmpty()){
                                banners = realAdlist;
                                setupBannerView();
                                NetCacheUtils.adListCache(response);
                            }
                        }else{
                            restoreBannerFromCache();
                        }
                    }else{
                        restoreBannerFromCache();
                    }
                    return adBannerData;
                }
            });
        }
        return bCanal;
    }

    /**
     * Keeps, in order, the banners whose contenttype and contentid KaishuJumpUtils.isSupportedType
     * accepts, e.g. four banners with one unsupported type leave three.
     */
    private List<AdBanner> getRealList(List<AdBanner> list) {
        ArrayList<AdBanner> tempList = new ArrayList<>();
        for(AdBanner bannerData:list){
            boolean isSupportedType = KaishuJumpUtils.isSupportedType(bannerData.contenttype,bannerData.contentid);
            if(isSupportedType){
                tempList.add(bannerData);
            }
        }
        return tempList;
    }

    /**
     * Takes the first keyword's name; when it is non-empty and the search view exists, it updates
     * the hint and saves both the keyword and the current time, which lets the next initView on
     * the same day skip this request.
     */
    private void getSearchKey() {
        HttpRequestHelper.getSearchKey(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id){
                HomeSearchKeyBean searchKeyBean = HomeSearchKeyBean.parse(response);
                if(searchKeyBean != null && searchKeyBean.errcode == 0){
                    HomeSearchKeyBean.ResultBean searchResult = searchKeyBean.result;
                    if(searchResult != null){
                        List<HomeSearchKeyBean.ResultBean.ListBean> listData = searchResult.getList();
                        if(listData != null){
                            if(!listData.isEmpty()){
                                HomeSearchKeyBean.ResultBean.ListBean searchItem = listData.get(0);
                                if(searchItem != null){
                                    String searchKeyName = searchItem.getName();
                                    if(!TextUtils.isEmpty(searchKeyName)){
                                        if(tv_search != null){
                                            defaultSearchKey = searchKeyName;
                                            tv_search.setText(searchKeyName);
                                            SPUtils.put("search_key", searchKeyName);
                                            SPUtils.put("home_page_key_lastest_search_time", System.currentTimeMillis());
                                        }
                                    }
                                }else{
                                    searchKeyBean = null;
                                }
                            }else{
                                searchKeyBean = null;
                            }
                        }else{
                            searchKeyBean = null;
                        }
                    }else{
                        searchKeyBean = null;
                    }
                }
                return searchKeyBean;
            }
        });
    }

    private void freshPlayingIcon(){
        if( icon_playing != null ) {
            // While music plays, the animated equalizer drawable is set and started after it is
            // attached; otherwise the static one is shown. The icon is visible in both cases.
            if (MusicServiceUtil.isPlaying()) {
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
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
