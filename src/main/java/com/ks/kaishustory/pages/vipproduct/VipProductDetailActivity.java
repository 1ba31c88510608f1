/*
 * Shows a purchasable product's detail screen: a collapsing header with cover art, a price and buy
 * bar, and a three-page pager (intro web content, story list, comments). The screen starts from
 * the product parcelled into the launch intent, then fetches fresh details from the server, parses
 * them off the main thread and redraws the header, bottom bar, tab titles and child-product strip
 * from the result. @Subscribe handlers react to login changes, payment success and "all
 * sub-products bought" by marking the product bought locally and refreshing the list and bottom
 * bar. Static launchers either open this screen or, for a story inside an already bought product,
 * fetch the product's list and start playback directly. Some state is static and shared across
 * instances (source code, live-instance count, a deferred-collapse flag), so onCreate and
 * onDestroy keep a count and clear the source code only when the last instance closes.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.WrapProductAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductDetailBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.UserRightsData;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.ExpanCanCloseEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppBarManager so callers can collapse or expand the header and ask how much window
 * height is left below it.
 */
public class VipProductDetailActivity extends BaseCommonAudioColumnActivity implements AppBarManager {

    private AppBarLayout appBarLayout;
    private Toolbar mToolBar;
    private ImageView backIcon;
    private TextView midTextview;
    private ImageView shareIcon;
    private ImageView playIcon;

    /**
     * Loaded from the product cover URL, first from the intent data and again after the server
     * response.
     */
    SimpleDraweeView topIv;

    private TextView mTopCountTv;
    private View mTopGiftLayout;
    private View mTopShareLayout;

    private RelativeLayout mBottomeLayout;
    private TextView mProductNameTv;
    private TextView mPriceTv;
    private TextView mHuaPriceTv;
    private TextView mBuyStateTv;
    private View mListendLayout;
    private TextView mListendTv;
    private TextView mLastDayTv;

    private NoScrollViewPager vp;
    private TabLayout tabLayout;

    /**
     * Parallel to mFragments: index 0 is the intro page, 1 the list page, 2 the comments page, and
     * MyPagerAdapter reads both lists by the same position, so their order must match the tabs.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Each page fragment is created once in initContentView; the null checks keep a repeat call
     * from adding a second copy to mFragments.
     */
    private VipDetailLeftFragment mContentDescFragment;
    private VipDetailMiddleStorysFragment mVipListFragment;
    private VipDetailRightCommentFragment mChoicenessFragment;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Tracks the last full header state seen by the offset listener; freshPlayingIcon uses it to
     * pick the white icon set (over the cover) or the red set (over the plain toolbar). Starts
     * true because the header opens expanded.
     */
    private boolean bEXPANDED = true;

    /**
     * Set from the intent, then replaced by the server result in getDetailData or
     * getNotRealDetailData; onEventAllSubBuyed and onEventpayOk also flip its bought flag in
     * place.
     */
    private CommonProductsBean mProductData;

    /**
     * From KEY_ISTOMID; after load, an unbought product opens on the list page instead of the
     * intro page when this is true.
     */
    private boolean isNeedToMid;

    /**
     * Static, so one instance can set it and another consume it. Set when the list page is opened
     * without collapsing the header; onEventCloseTop clears it and collapses the header after a
     * delay.
     */
    private static boolean isListenClickAndUnRefreshType;

    @Override
    public void collapseAppBar() {
        // Animated collapse; the offset listener then switches the toolbar to its collapsed look.
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Subtracts the header's full height from the window height, with no extra header view
        // counted; e.g. a 1920 px window and a 600 px app bar leave 1320 px.
        int windowHeight = getWindow().getDecorView().getHeight();
        int appBarHeight = appBarLayout.getHeight();
        int headerViewHeight = 0;

        return windowHeight - (appBarHeight + headerViewHeight);
    }

    /**
     * On every finger lift, snaps the header fully open or fully closed, whichever is nearer, then
     * still passes the event on so children receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(appBarLayout != null) {
                boolean isUp;
                // getY is negative while scrolled; e.g. y = -150 with a 400 px scroll range gives
                // 0.375, at most 0.5, so it expands, while y = -250 gives 0.625 and collapses. A
                // zero scroll range gives 0/0 = NaN, the comparison fails, and the header is told
                // to collapse.
                if (Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange() <= 0.5f) {
                    isUp = true;
                } else {
                    isUp = false;
                }


                // Runs on every ACTION_UP, including taps on buttons, before the event reaches any
                // child view.
                appBarLayout.setExpanded(isUp, true);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_myvipdetail;
    }

    @Override
    protected String getMidTitleName() {
        // Falls back to a fixed app title while the product or its name is missing;
        // initContentView reads this before any server data arrives.
        if(mProductData != null && !TextUtils.isEmpty(mProductData.getProductname())) {
            return mProductData.getProductname();
        }else {
            return "凯叔讲故事";
        }
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    /**
     * Order matters: views are bound, the intent is read (finishing if there is no product),
     * listeners and the bottom bar are set up, the pager and tabs are built, and only then is the
     * server fetch started, since its callback writes to all of these views.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // A small fixed elevation keeps a shadow under the header.
        ViewCompat.setElevation(appBarLayout, 1);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        topIv = (SimpleDraweeView) findViewById(R.id.vip_detail_top_iv);

        mTopCountTv = (TextView) findViewById(R.id.tv_pp_top_count);
        mTopGiftLayout = findViewById(R.id.tv_pp_top_giftlayout);
        mTopGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftFriend();
            }
        });

        mTopShareLayout = findViewById(R.id.tv_pp_top_sharelayout);
        mTopShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareSheet();
            }
        });

        // Missing extras fall back to -1 for the search story id and false for both flags; with no
        // extras at all mProductData stays null and the screen closes below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mProductData = getIntent().getExtras().getParcelable(KEY_DETAIL_DATA);
            searchToStoryid = getIntent().getExtras().getInt(KEY_SEARCHSTORYID, -1);
            isNeedToMid = getIntent().getExtras().getBoolean(KEY_ISTOMID, false);
            isFromBuyedOrder = getIntent().getExtras().getBoolean(KEY_IS_FROMORDER, false);
            buyedOrderIconUrl = getIntent().getExtras().getString(KEY_DEATILTOPIC);
        }

        // Almost every later step reads mProductData, so the screen closes without building
        // anything; onDestroy still runs afterwards and decrements sLiveCount.
        if (mProductData == null) {
            finish();
            return;
        }

        // Must run before getDetailData: it assigns buyeyTopNameTv and the bought-order gift and
        // share views, which the response handler only touches when they are non-null.
        if(isFromBuyedOrder) {
            dismissDeatilTopView();
        }

        // Content types 4 and 7 set isFromWeiKe, which chooses the analytics event family, the
        // list tab title, the adapter tag for the child strip and the share category.
        int type = mProductData.getContenttype();
        if (type == 4 || type == 7) {
            isFromWeiKe = true;

            AnalysisBehaviorPointRecoder.mama_detail_show(mProductData.getProductid(), mSourceCode);
        } else {
            isFromWeiKe = false;
            AnalysisBehaviorPointRecoder.vip_story_show(mProductData.getProductname(), mSourceCode);
        }

        backIcon = (ImageView) findViewById(R.id.iv_back);
        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        // The title is filled now but stays hidden until the header collapses.
        midTextview.setText(getMidTitleName());
        midTextview.setVisibility(View.INVISIBLE);

        shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareSheet();
            }
        });

        playIcon = (ImageView) findViewById(R.id.title_audio_state_iv_detais_pro_detail);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback is not touched here; the click is logged and an AudioIconClickEvent is
                // posted on the shared bus.
                AnalysisBehaviorPointRecoder.globalfret();
                BusProvider.getInstance().post(new AudioIconClickEvent());
            }
        });

        // Only the two full states act; intermediate scroll positions keep whichever look was
        // applied last.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {

                    bEXPANDED = true;

                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    midTextview.setVisibility(View.INVISIBLE);
                    backIcon.setImageResource(R.drawable.title_back_white);
                    shareIcon.setImageResource(R.drawable.more_share_white);


                    // Called after bEXPANDED changes so the equalizer icon switches to the colour
                    // that matches the new toolbar background.
                    freshPlayingIcon();

                } else if (state == State.COLLAPSED) {

                    bEXPANDED = false;

                    mToolBar.setBackground(null);
                    midTextview.setVisibility(View.VISIBLE);
                    backIcon.setImageResource(R.drawable.title_back);
                    shareIcon.setImageResource(R.drawable.more_share);

                    freshPlayingIcon();
                }
            }
        });

        // Used as the root for the ViewFindUtils lookups of the pager and tab layout further down.
        View decorView = getWindow().getDecorView();

        String coverUrl = mProductData.getCoverurl();
        if (!TextUtils.isEmpty(coverUrl)) {
            topIv.setImageURI(Uri.parse(coverUrl));
        }

        mBottomeLayout = (RelativeLayout) findViewById(R.id.vip_detail_bottom_layout);
        mProductNameTv = (TextView) findViewById(R.id.vip_detail_productname_tv);
        if (!TextUtils.isEmpty(mProductData.getProductname())) {
            mProductNameTv.setText(mProductData.getProductname());
        }

        mPriceTv = (TextView) findViewById(R.id.vip_detail_left_price_tv);
        mHuaPriceTv = (TextView) findViewById(R.id.vip_detail_hua_tv);
        // setFlags replaces the whole flag set, so anti-aliasing is passed together with
        // strike-through to keep it.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mBuyStateTv = (TextView) findViewById(R.id.vip_detail_left_buystate_tv);
        mBuyStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the product set by refreshBottomLayout; until that has run the tag is
                // null and the click does nothing.
                CommonProductsBean productsBean = (CommonProductsBean) v.getTag();
                if (productsBean != null) {

                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_buy(productsBean.getProductid(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_buy(productsBean.getProductid(), mSourceCode);
                    }

                    //购买操作
                    if (!KaishuApplication.isLogined()) {
                        // A logged-out user is sent to the login screen; only a logged-in user
                        // gets the payment sheet, which receives this button's id.
                        LoginChooseActivity.startActivity(context);
                    } else {
                        PayUiUtils.paySelectSheet(getContext(), productsBean, R.id.vip_detail_left_buystate_tv);
                    }
                }
            }
        });

        mListendLayout = findViewById(R.id.vip_detail_listend_layout);
        mListendTv = (TextView) findViewById(R.id.vip_detail_listend_tv);
        mLastDayTv = (TextView) findViewById(R.id.vip_detail_listend_lastday_tv);
        mListendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The free-listen analytics event is sent only when the user has VIP info; the
                // page switching below runs for everyone.
                if (KaishuApplication.isHaveVipInfo()) {

                    if(mProductData != null) {
                        JSONObject pointJson = new JSONObject();
                        try {
                            pointJson.put("product_id", mProductData.getProductid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (isFromWeiKe) {
                            AnalysisBehaviorPointRecoder.mama_detail_lestion_free(pointJson.toString(), mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_lestion_free(pointJson.toString(), mSourceCode);
                        }
                    }
                }

                // Already on the list page: just collapse. Otherwise collapse at once when the
                // list was already loaded or the content type is 2 or 4, and in the remaining case
                // leave collapsing to onEventCloseTop via the static flag.
                int position = vp.getCurrentItem();
                if (position == 1) {
                    appBarLayout.setExpanded(false);
                } else {
                    if (isMisListTag || mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4) {
                        appBarLayout.setExpanded(false);
                    }else {
                        isListenClickAndUnRefreshType = true;
                    }

                    // Switching pages also selects the matching tab through
                    // TabLayoutOnPageChangeListener, which runs onTabSelected and triggers the
                    // first list refresh if it has not happened yet.
                    vp.setCurrentItem(1);
                }
            }
        });
        // Runs before vp is looked up; that is fine because refreshBottomLayout does not touch the
        // pager and the listen click reads vp only when tapped.
        refreshBottomLayout();

        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        // Cleared so a repeated call rebuilds the lists instead of appending duplicates.
        mFragments.clear();
        titles.clear();
        titles.add("简介");

        if (isFromWeiKe) {
            // The list title starts bare here; getDetailData later appends the story count from
            // the server.
            titles.add("微课");
        } else {
            titles.add("故事");
        }

        titles.add("留言");

        if (mContentDescFragment == null) {
            mContentDescFragment = new VipDetailLeftFragment();
            mFragments.add(mContentDescFragment);
        }

        if (mVipListFragment == null) {
            mVipListFragment = new VipDetailMiddleStorysFragment();
            Bundle bundle = new Bundle();
            // Argument keys read by the list fragment: the product, the static source code and the
            // story id to jump to (-1 when none).
            bundle.putParcelable("vipdetaildata", mProductData);
            bundle.putString("source_code", mSourceCode);
            bundle.putInt(KEY_SEARCHSTORYID, searchToStoryid);
            mVipListFragment.setArguments(bundle);
            mFragments.add(mVipListFragment);
        }

        if (mChoicenessFragment == null) {
            mChoicenessFragment = new VipDetailRightCommentFragment();
            Bundle bundle = new Bundle();
            // The comments fragment receives the product id as a string.
            bundle.putString("good_p_id", ""+mProductData.getProductid());
            mChoicenessFragment.setArguments(bundle);
            mFragments.add(mChoicenessFragment);
        }


        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }

        vp.setAdapter(myPagerAdapter);

        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate a page or
        // drop its loaded content.
        vp.setOffscreenPageLimit(2);

        // Tabs are built by hand from titles, exactly three, matching the three fragments;
        // getDetailData later renames them by index.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Syncs pager to tabs; the listener below syncs tabs back to the pager.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Besides moving the pager and logging the tab change, the first visit to the list page
        // and to the comments page triggers one refresh each per screen instance.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vp.setCurrentItem(position);

                if (position == 0) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("内容简介", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("内容简介", mSourceCode);
                    }
                }else if(position == 1) {

                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("收听故事", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("收听故事", mSourceCode);
                    }

                    // The tag is set before refreshing so later selections do not reload; content
                    // types 2 and 4 never trigger this refresh.
                    if(!isMisListTag && mVipListFragment != null && mProductData.getContenttype() != 2 && mProductData.getContenttype() != 4) {
                        isMisListTag = true;
                        mVipListFragment.onRefresh();
                    }
                }else if(position == 2) {

                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("精选评论", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("精选评论", mSourceCode);
                    }

                    if(!isPinglunTag && mChoicenessFragment != null) {
                        isPinglunTag = true;
                        mChoicenessFragment.onRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Started last, after every view the response handler writes to has been bound.
        getDetailData();
    }

    /**
     * Does nothing without a product; otherwise logs a gift event with the product id as JSON and
     * opens the gift screen with the product.
     */
    private void giftFriend() {
        if (mProductData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", mProductData.getProductid());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isFromWeiKe) {
                AnalysisBehaviorPointRecoder.mama_detail_send_gift(jsonObject.toString(), mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_send_gift(jsonObject.toString(), mSourceCode);
            }
            VipGiftActivity.startActivityWithData(context, mProductData);
        }
    }

    /**
     * Swaps the normal header and name/price rows for the bought-order header, and binds the
     * fields that exist only in this layout.
     */
    private void dismissDeatilTopView() {
        findViewById(R.id.product_vipdetail_toppic_layout).setVisibility(View.GONE);
        findViewById(R.id.product_nameprice_layout).setVisibility(View.GONE);
        findViewById(R.id.product_nameprice_line_v).setVisibility(View.GONE);
        findViewById(R.id.product_buyed_toppic_layout).setVisibility(View.VISIBLE);
        buyeyTopNameTv = (TextView) findViewById(R.id.vip_buyed_top_name_tv);
        mBuyedTopGiftLayout = findViewById(R.id.vip_buyed_top_giftlayout);
        mBuyedTopGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftFriend();
            }
        });
        mBuyedTopShareLayout = findViewById(R.id.vip_buyed_top_sharelayout);
        mBuyedTopShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShareSheet();
            }
        });

        // Both images use the same icon URL: the background copy is blurred, the small icon is
        // shown as is. With no URL neither image is set.
        if(!TextUtils.isEmpty(buyedOrderIconUrl)) {
            SimpleDraweeView blur_bg = (SimpleDraweeView) findViewById(R.id.vip_buyed_top_iv);
            blur(context, blur_bg, Uri.parse(buyedOrderIconUrl));

            SimpleDraweeView buyedIconIv = (SimpleDraweeView) findViewById(R.id.vip_buyed_top_icon_iv);
            buyedIconIv.setImageURI(Uri.parse(buyedOrderIconUrl));
        }
    }

    private String buyedOrderIconUrl;
    private boolean isFromBuyedOrder;
    private View mBuyedTopGiftLayout;
    private View mBuyedTopShareLayout;

    /**
     * With a null wrapper or list nothing changes and the strip keeps its layout visibility; an
     * empty list hides it, and a non-empty one shows and fills it.
     */
    private void initppRecycleView(WrapProduct wrapProduct) {
        if (wrapProduct != null && wrapProduct.list != null) {

            if (wrapProduct.list.size() > 0) {
                findViewById(R.id.wrapview2).setVisibility(View.VISIBLE);
                findViewById(R.id.wrapview3).setVisibility(View.VISIBLE);
                findViewById(R.id.pp_recycler_view).setVisibility(View.VISIBLE);

                // In bought-order mode the buyed_from_v row replaces wrapview2.
                if(isFromBuyedOrder) {
                    findViewById(R.id.buyed_from_v).setVisibility(View.VISIBLE);
                    findViewById(R.id.wrapview2).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.buyed_from_v).setVisibility(View.GONE);
                }

                TextView tv_pp_4 = (TextView) findViewById(R.id.tv_pp_4);
                // e.g. 3 child albums and a totalstorycount of 45 read "3个专辑, 共45个故事".
                tv_pp_4.setText(wrapProduct.list.size() + "个专辑, 共" + wrapProduct.totalstorycount + "个故事");

                RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
                // The layout manager and adapter are created on the first fill only, so later
                // refreshes reuse the same adapter and just replace its data.
                if (bannerrecyclerView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(),
                            LinearLayoutManager.HORIZONTAL, false);
                    bannerrecyclerView.setLayoutManager(layoutManager);
                }

                WrapProductAdapter mVipadaterbig;
                if (bannerrecyclerView.getAdapter() == null) {
                    mVipadaterbig = new WrapProductAdapter(getContext(), mProductData.getProductid(), isFromWeiKe ? "parenting-classes" : "vip-story");
                    bannerrecyclerView.setAdapter(mVipadaterbig);
                } else {
                    mVipadaterbig = (WrapProductAdapter) bannerrecyclerView.getAdapter();
                }

                if (wrapProduct.list != null && wrapProduct.list.size() > 0) {

                    // When the parent product is bought, every child album is shown as bought; the
                    // flag follows the product on every refresh.
                    mVipadaterbig.setAllBuyed(mProductData != null && mProductData.isAlreadybuyed());
                    mVipadaterbig.setListData(wrapProduct.list, isFromBuyedOrder);
                }
            } else {
                findViewById(R.id.wrapview2).setVisibility(View.GONE);
                findViewById(R.id.wrapview3).setVisibility(View.GONE);
                findViewById(R.id.pp_recycler_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have started or stopped while the screen was in the background.
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Re-runs the full detail fetch, which redraws the header, bottom bar, tabs and child
        // strip from the response for the new login state.
        getDetailData();
    }

    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Keeps the title-bar equalizer icon in step with the player state.
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventAllSubBuyed(VipDetailSubBuyedEvent event) {

        // Marks the product bought locally without waiting for the server; for content types 2 and
        // 4 the embedded story is marked too.
        mProductData.setAlreadybuy(1);
        int type = mProductData.getContenttype();
        if (type == 2 || type == 4) {
            StoryBean storyBean = mProductData.getStory_info();
            if (storyBean != null) {
                storyBean.setAlreadybuy(1);
            }
        }

        // isCanGift comes from the last detail response and defaults to false, in which case the
        // share button is shown.
        if (isCanGift) {
            mTopGiftLayout.setVisibility(View.VISIBLE);
            mTopShareLayout.setVisibility(View.INVISIBLE);
        } else {
            mTopGiftLayout.setVisibility(View.GONE);
            mTopShareLayout.setVisibility(View.VISIBLE);
        }

        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }
        vp.setCurrentItem(1);

        int contentType = mProductData.getContenttype();
        if (contentType != 2 && contentType != 4 && mVipListFragment != null) {
            mVipListFragment.onRefresh();
        }

        refreshBottomLayout();

        // Reloads the product quietly in the background; only the data is replaced, the views are
        // not redrawn.
        getNotRealDetailData();

        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(mProductData.getProductid());
        // The "222" order number marks this as a locally made event; onEventpayOk ignores it, so
        // this screen does not process its own post twice.
        BusProvider.getInstance().post(new PayOkEvent(ids, "222"));
    }

    /**
     * Only replaces mProductData on success. A failed request or a missing result returns the
     * pager to the first page; a nonzero errcode changes nothing.
     */
    private void getNotRealDetailData() {
        HttpRequestHelper.getProductDetail(mProductData.getProductid(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setZeroItm();
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                ProductDetailBean detailBean = ProductDetailBean.parse(response);
                if (detailBean != null) {
                    if (detailBean.errcode == 0) {
                        CommonProductsBean resultData = detailBean.result;
                        if (resultData == null) {
                            setZeroItm();
                            detailBean = null;
                        } else {
                            mProductData = resultData;
                        }
                    }
                }

                return detailBean;
            }
        });
    }

    @Subscribe
    public void onEventCloseTop(ExpanCanCloseEvent event) {
        // Consumes the static flag so one listen click or bought-product load causes a single
        // delayed collapse.
        if (isListenClickAndUnRefreshType) {
            isListenClickAndUnRefreshType = false;
            // The 800 ms delay gives the list page time to settle before the header collapses.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appBarLayout.setExpanded(false);
                }
            }, 800);
        }
    }

    /**
     * -1 means no story to jump to; passed to the list fragment.
     */
    private int searchToStoryid = -1;

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {

        if(mProductData != null) {

            Log.e("lzm", "event.orderNo=" + event.orderNo);
            // Events posted with the "222" marker come from onEventAllSubBuyed, which has already
            // done this work.
            if (!"222".equals(event.orderNo)) {
                List<Integer> productids = event.productids;
                if (productids != null && productids.size() != 0) {

                    // Only the first id is checked. If it is this product, e.g. ids [123] with
                    // product 123, the whole product and every child row are marked bought; any
                    // other id, e.g. [456], marks just the child row for 456.
                    if (mProductData.getProductid() == productids.get(0)) {

                        mProductData.setAlreadybuy(1);
                        int type = mProductData.getContenttype();
                        if (type == 2 || type == 4) {
                            StoryBean storyBean = mProductData.getStory_info();
                            if (storyBean != null) {
                                storyBean.setAlreadybuy(1);
                            }
                        }

                        if (isCanGift) {
                            mTopGiftLayout.setVisibility(View.VISIBLE);
                            mTopShareLayout.setVisibility(View.INVISIBLE);
                        } else {
                            mTopGiftLayout.setVisibility(View.GONE);
                            mTopShareLayout.setVisibility(View.VISIBLE);
                        }

                        if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                            RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
                            RecyclerView.Adapter ada = bannerrecyclerView.getAdapter();
                            if (ada != null && ada instanceof WrapProductAdapter) {
                                WrapProductAdapter wpa = (WrapProductAdapter) ada;
                                wpa.notifyAllBuyed();
                            }
                        }
                    } else {

                        if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                            RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
                            RecyclerView.Adapter ada = bannerrecyclerView.getAdapter();
                            if (ada != null && ada instanceof WrapProductAdapter) {
                                WrapProductAdapter wpa = (WrapProductAdapter) ada;
                                wpa.notifyItemChangeBuyed(productids.get(0));
                            }
                        }
                    }

                    // Both branches end by handing the product to the list page, switching to it,
                    // refreshing it (except content types 2 and 4) and redrawing the bottom bar.
                    if (mVipListFragment != null) {
                        mVipListFragment.setExcatllyProduct(mProductData);
                    }
                    vp.setCurrentItem(1);

                    int contentType = mProductData.getContenttype();
                    if (contentType != 2 && contentType != 4 && mVipListFragment != null) {
                        mVipListFragment.onRefresh();
                    }

                    refreshBottomLayout();
                }
            }
        }
    }


    /**
     * Flattens every module's story list into one play list, skipping entries whose ispreparation
     * is 1; if nothing is left, playback is not started.
     */
    private static void operateModuleList(Context context, List<ModuleProductListBean> listBean, CommonProductsBean productsBean, StoryBean storyBean){
        List<StoryBean> temListData = new ArrayList<>();
        for(ModuleProductListBean moduleItem : listBean) {
            ArrayList<StoryBean> storyBeanArrayList = moduleItem.list;
            if (storyBeanArrayList != null && !storyBeanArrayList.isEmpty()) {
                for (StoryBean storyItem : storyBeanArrayList) {
                    if (storyItem.getIspreparation() != 1) {
                        temListData.add(storyItem);
                    }
                }
            }
        }

        if (!temListData.isEmpty()) {
            toPlayAudio(context, temListData, productsBean, storyBean);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input; toPlayAudio treats both the same
     * way and returns.
     */
    private static List<StoryBean> getRealPlayList(List<StoryBean> netStoryList) {

        List<StoryBean> storyBeanList = null;
        if(netStoryList != null && !netStoryList.isEmpty()) {

            storyBeanList = new ArrayList<>();
            for (StoryBean itemStory : netStoryList) {
                if (itemStory.getIspreparation() != 1) {
                    storyBeanList.add(itemStory);
                }
            }
        }


        return storyBeanList;
    }

    /**
     * The static source code is set before launch so the new instance logs its events with it.
     */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean productsBean, String iconUrl, String sourcecode) {
        if (productsBean != null) {
            mSourceCode = sourcecode;
            Intent intent = new Intent(context, VipProductDetailActivity.class);
            intent.putExtra(KEY_DETAIL_DATA, productsBean);
            intent.putExtra(KEY_IS_FROMORDER, true);
            intent.putExtra(KEY_DEATILTOPIC, iconUrl);
            context.startActivity(intent);
        }
    }

    /**
     * The search story id travels to the list fragment so it can jump to that story.
     */
    public static void startActivity(Context context, CommonProductsBean productsBean, int searchToStoryid, String sourcecode) {
        if (productsBean != null) {
            mSourceCode = sourcecode;
            Intent intent = new Intent(context, VipProductDetailActivity.class);
            intent.putExtra(KEY_DETAIL_DATA, productsBean);
            intent.putExtra(VipProductDetailActivity.KEY_SEARCHSTORYID, searchToStoryid);
            context.startActivity(intent);
        }
    }

    /**
     * Static and shared by all instances: the launchers set it, analytics calls and the list
     * fragment arguments read it, and onDestroy clears it once no instance is alive.
     */
    private static String mSourceCode;
    /**
     * Incremented in onCreate and decremented in onDestroy, clamped at zero.
     */
    private static int sLiveCount = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; the source code is not
     * set here, so whatever static value is left stays in use.
     */
    public static void startActivityNewTask(Context context, CommonProductsBean productsBean) {
        if (productsBean != null) {
            Intent intent = new Intent(context, VipProductDetailActivity.class);
            intent.putExtra(KEY_DETAIL_DATA, productsBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, CommonProductsBean productsBean, StoryBean storyBean, String fromPageStr) {
        // Same as startActivityToMiddle but without asking for the list page to open first.
        startActivity(context, productsBean, storyBean, fromPageStr, false);
    }

    public static void startActivityToMiddle(Context context, CommonProductsBean productsBean, StoryBean storyBean, String fromPageStr) {
        startActivity(context, productsBean, storyBean, fromPageStr, true);
    }

    /**
     * A real story (id above 0) in a bought product skips the detail screen and goes straight to
     * playback; in that path the source code is not updated.
     */
    private static void startActivity(Context context, CommonProductsBean productsBean, StoryBean storyBean, String fromPageStr, boolean bNeedTomiddle) {
        if (productsBean != null) {

            if(storyBean != null && storyBean.getStoryid() > 0 && productsBean.isAlreadybuyed()) {
                storyDeal(context, productsBean, storyBean);
            }else {
                mSourceCode = fromPageStr;
                Intent intent = new Intent(context, VipProductDetailActivity.class);
                intent.putExtra(KEY_DETAIL_DATA, productsBean);
                intent.putExtra(KEY_ISTOMID, bNeedTomiddle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Requests page 1 of the product's list; a module-style result is flattened through
     * operateModuleList, otherwise the plain list is filtered by getRealPlayList, and both feed
     * toPlayAudio.
     */
    private static void storyDeal(Context context, CommonProductsBean productsBean, StoryBean storyBean) {
        HttpRequestHelper.getProductDetailList(productsBean.getProductid(), 1, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                ProdocutListBean33 listBean = ProdocutListBean33.parse(response);

                if (listBean != null && listBean.errcode == 0 && listBean.result != null) {

                    if (VipDetailMiddleStorysFragment.isHaveModel(listBean)) {
                        List<ModuleProductListBean> moduleListData = listBean.result.modulelistvalue;
                        if (moduleListData != null && !moduleListData.isEmpty()) {
                            operateModuleList(context, moduleListData, productsBean, storyBean);
                        }
                    } else {

                        NormalProductListBean normalProductListBean = listBean.result.productlistvalue;
                        if (normalProductListBean != null) {

                            NormalProductListBean.InfoBean infoBean = normalProductListBean.getInfo();
                            if (infoBean != null) {
                                toPlayAudio(context, getRealPlayList(infoBean.getList()), productsBean, storyBean);
                            }
                        }
                    }
                }
                return listBean;
            }
        });
    }


    /**
     * Plays only when the wanted story is found in the list, starting at its index: e.g. ids [10,
     * 11, 12] with story 11 gives setPlayFrom(1). If it is not found, nothing is played or opened.
     */
    private static void toPlayAudio(Context context, List<StoryBean> storyBeenList, CommonProductsBean productsBean, StoryBean storyBean) {
        if (storyBeenList == null || storyBeenList.size() == 0) {
            return;
        }

        if (storyBean == null) {
            return;
        }

        for (int i = 0; i < storyBeenList.size(); i++) {
            if (storyBeenList.get(i).getStoryid() == storyBean.getStoryid()) {
                // The album is cleared and the list, start index and owning product id are set
                // before play() is called.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setTitle(storyBean.getStoryname());
                PlayingControlHelper.setPlayingList(storyBeenList);
                PlayingControlHelper.setPlayFrom(i);
                PlayingControlHelper.setBelongProductId(productsBean.getProductid());
                PlayingControlHelper.play(context);
                CommonUtils.startActivity(StoryPlayingActivity.class, context);
                break;
            }
        }
    }


    /**
     * Reads the outer titles and mFragments lists on every call, so its count and titles follow
     * whatever those lists hold.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected String getUmPageRealName() {
        return "购买详情页";
    }


    /**
     * The network callback starts an AsyncTask so the parse runs off the main thread;
     * onPostExecute then applies the result on the main thread. onResponse itself returns null,
     * because the parsed bean exists only inside the task.
     */
    private void getDetailData() {
        HttpRequestHelper.getProductDetail(mProductData.getProductid(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setZeroItm();
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

                new AsyncTask<Void, Void, ProductDetailBean>() {

                    @Override
                    protected ProductDetailBean doInBackground(Void... params) {

                        ProductDetailBean detailBean = ProductDetailBean.parse(response);
                        return detailBean;
                    }
                    @Override
                    protected void onPostExecute(ProductDetailBean detailBean) {
                        super.onPostExecute(detailBean);
                        if (detailBean != null) {
                            if (detailBean.errcode == 0) {
                                final CommonProductsBean resultData = detailBean.result;
                                if (resultData == null) {
                                    setZeroItm();
                                } else {
                                    // Every later reader, including shares, gifts and the bottom
                                    // bar, now sees the server copy instead of the intent copy.
                                    mProductData = resultData;

                                    int type = mProductData.getContenttype();
                                    // Recomputed from the server data because the content type
                                    // decides titles and analytics below.
                                    if (type == 4 || type == 7) {
                                        isFromWeiKe = true;
                                    } else {
                                        isFromWeiKe = false;
                                    }

                                    String coverUrl = mProductData.getCoverurl();
                                    if (!TextUtils.isEmpty(coverUrl)) {
                                        topIv.setImageURI(Uri.parse(coverUrl));
                                    }

                                    if (!TextUtils.isEmpty(mProductData.getPlaycounttxt())) {
                                        mTopCountTv.setText(mProductData.getPlaycounttxt() + "次播放");
                                    }

                                    if (!TextUtils.isEmpty(mProductData.getProductname())) {
                                        setTitle(mProductData.getProductname());
                                        mProductNameTv.setText(mProductData.getProductname());
                                        if(buyeyTopNameTv != null) {
                                            buyeyTopNameTv.setText(mProductData.getProductname());
                                        }
                                    }
                                    refreshBottomLayout();

                                    if (mVipListFragment != null) {
                                        mVipListFragment.setExcatllyProduct(resultData);
                                    }

                                    isCanGift = (resultData.getIsgive() == 1);

                                    // A bought product opens on the list page and sets the static
                                    // flag, so the next ExpanCanCloseEvent collapses the header.
                                    if (resultData.isAlreadybuyed()) {
                                        vp.setCurrentItem(1);
                                        isListenClickAndUnRefreshType = true;
                                    } else {
                                        if (isNeedToMid) {
                                            vp.setCurrentItem(1);
                                        } else {
                                            vp.setCurrentItem(0);
                                        }
                                    }

                                    // Exactly one of gift or share is shown in each header; the
                                    // normal header hides share with INVISIBLE, so its space is
                                    // kept.
                                    if (isCanGift) {
                                        mTopGiftLayout.setVisibility(View.VISIBLE);
                                        if(mBuyedTopGiftLayout != null) {
                                            mBuyedTopGiftLayout.setVisibility(View.VISIBLE);
                                            mBuyedTopShareLayout.setVisibility(View.GONE);
                                        }
                                        mTopShareLayout.setVisibility(View.INVISIBLE);
                                    } else {

                                        mTopGiftLayout.setVisibility(View.GONE);
                                        if(mBuyedTopGiftLayout != null) {
                                            mBuyedTopGiftLayout.setVisibility(View.GONE);
                                            mBuyedTopShareLayout.setVisibility(View.VISIBLE);
                                        }
                                        mTopShareLayout.setVisibility(View.VISIBLE);
                                    }

                                    String showNum = resultData.getTitlestorycount();
                                    String webContent = resultData.getContent();

                                    String adImgUrl = resultData.getAdimgurl();
                                    String adLinkUrl = resultData.getAdlink();
                                    // The ad is appended only when both image and link are
                                    // present, as a full-width linked image after the HTML
                                    // content; otherwise the intro page gets the content alone.
                                    if(!TextUtils.isEmpty(adImgUrl) && !TextUtils.isEmpty(adLinkUrl)) {
                                        String htmlText = webContent +
                                                "<a href=\"" + adLinkUrl + "\" style=\"display: inline-block;width: 100%;height: auto;\">" +
                                                "<img src=\"" + adImgUrl + "\" style=\"display: inline-block;width: 100%;height: auto;\">" +
                                                "</a>";
                                        mContentDescFragment.setWebContent(htmlText);
                                    }else {
                                        mContentDescFragment.setWebContent(webContent);
                                    }


                                    // The list title gets the server's count text appended as is;
                                    // the existing three tabs are renamed by index rather than
                                    // rebuilt.
                                    titles.clear();
                                    titles.add("简介");

                                    if (isFromWeiKe) {
                                        titles.add("微课" + showNum);
                                    } else {
                                        titles.add("故事" + showNum);
                                    }

                                    titles.add("留言");
                                    tabLayout.getTabAt(0).setText(titles.get(0));
                                    tabLayout.getTabAt(1).setText(titles.get(1));
                                    tabLayout.getTabAt(2).setText(titles.get(2));
                                    // Runs last so the child strip sees the final mProductData and
                                    // isFromWeiKe.
                                    initppRecycleView(mProductData.getChildproductinfo());
                                }
                            }
                        }
                    }
                }.execute();


                return null;
            }
        });
    }

    /**
     * Used on failed or empty detail responses; only moves the pager when it is not already on the
     * first page.
     */
    private void setZeroItm() {
        int position = vp.getCurrentItem();
        if (position != 0) vp.setCurrentItem(0);
    }

    private void refreshBottomLayout() {

        if(mProductData != null) {

            // A bought product hides the whole buy bar; the price and listen texts below are still
            // refreshed.
            if (mProductData.isAlreadybuyed()) {
                mBottomeLayout.setVisibility(View.GONE);
            } else {
                mBottomeLayout.setVisibility(View.VISIBLE);
            }

            mPriceTv.setText(mProductData.getStringRealityprice());
            mHuaPriceTv.setText(mProductData.getStringShowprice());

            // The struck-through list price is hidden when it equals the real price, e.g. 99 and
            // 99, and shown for 99 against 129.
            if (mProductData.getRealityprice() == mProductData.getShowprice()) {
                mHuaPriceTv.setVisibility(View.GONE);
            } else {
                mHuaPriceTv.setVisibility(View.VISIBLE);
            }

            // Stores the current product on the buy button for its click handler to read.
            mBuyStateTv.setTag(mProductData);

            // VIP users see the hint text (or a default label) plus the remaining days, e.g.
            // remaindays 12 reads "剩12天"; others see one of two labels chosen by whether
            // auditicount is above 0.
            if (KaishuApplication.isHaveVipInfo()) {
                MasterUser userData = KaishuApplication.getMasterUser();
                UserRightsData rightsData = userData.getVipData();
                if (rightsData != null) {
                    mLastDayTv.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(rightsData.producthints)) {
                        mListendTv.setText("畅听体验");
                    } else {
                        mListendTv.setText(rightsData.producthints);
                    }
                    mLastDayTv.setText("剩" + rightsData.remaindays + "天");
                }
            } else {

                mLastDayTv.setVisibility(View.GONE);

                if (mProductData.getAuditicount() > 0) {
                    mListendTv.setText("试听");
                } else {
                    mListendTv.setText("收听");
                }
            }
        }
    }

    private boolean isCanGift;
    private boolean isFromWeiKe;

    /**
     * Builds an H5 URL from a template by replacing BBB with the content id and CCC with the
     * encoded name: content types 1, 3 and 7 use the album template, all others the story
     * template. With no icon URL a toast is shown and no sheet opens.
     */
    protected void popShareSheet() {

        if(mProductData != null) {

            int contentType = mProductData.getContenttype();
            String testUrl;
            if (contentType == 1 || contentType == 3 || contentType == 7) {
                //专辑h5页
                testUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=BBB&albumName=CCC";
            } else {
                testUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=BBB&storyName=CCC";
            }
            testUrl = testUrl.replace("BBB", "" + mProductData.getContentid());
            // Starts as the raw name or ""; URLEncoder turns spaces into "+", e.g. "A B" becomes
            // "A+B". If encoding throws, as it does for a null name, the starting value is kept.
            String encodeName = mProductData.getProductname() == null ? "" : mProductData.getProductname();
            try {
                encodeName = URLEncoder.encode(mProductData.getProductname(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            testUrl = testUrl.replace("CCC", encodeName);

            //微信/QQ/微博h5的跳转链接
            String weiboQQSharaUrl = HttpRequestHelper.getH5VipDeatailShareRequestUrl() + "?type=" + contentType + "&id=" + mProductData.getProductid() + "&title=" + encodeName;

            if (TextUtils.isEmpty(mProductData.getIconurl())) {
                ToastUtil.showMessage("分享图片链接为空");
            } else {

                UMImage image = new UMImage(context, mProductData.getIconurl());

                String title = "" + mProductData.getProductname();

                String txt = mProductData.getSubhead();

                ShareUtils.vipDeatailPopShareSheetAblum(this, getTitleName(), isFromWeiKe ? "parenting-classes" : "vip-story", isFromWeiKe, testUrl, title, txt, weiboQQSharaUrl, image);
            }
        }
    }

    private TextView buyeyTopNameTv;

    /**
     * Created on the main thread during construction, so posted runnables run on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Runs first, so the WebView's static config callback stops holding a WindowManager
        // reference while this screen is torn down.
        setConfigCallback(null);
        super.onDestroy();
        // Static values reset on every destroy, even when another instance is still open.
        lasterstoryid = -1;
        isMisListTag = false;
        isPinglunTag = false;

        // mSourceCode is static and is read for the back event before being nulled once no
        // instance is left alive. Keep this order.
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_back(mSourceCode);
        } else {
            AnalysisBehaviorPointRecoder.vip_story_back(mSourceCode);
        }
        // The clamp keeps the count from going negative, e.g. after a screen that finished early
        // in initContentView.
        sLiveCount--;
        if (sLiveCount <= 0) {
            sLiveCount = 0;
            mSourceCode = null;
        }
    }

    private boolean isMisListTag;
    private boolean isPinglunTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts live instances for the source-code reset in onDestroy, then installs the
        // application-wide WindowManager into the WebView config callback.
        sLiveCount++;
        setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * Swaps the WindowManager held by WebView's internal config callback via reflection.
     */
    public void setConfigCallback(WindowManager windowManager) {
        // Walks from WebView's class through the types of three private fields to the static
        // config callback; if any field does not exist on the running platform, the exception is
        // caught and nothing changes.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            // The static callback may not exist yet, in which case there is nothing to update.
            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    /**
     * Four cases: while playing, an animated equalizer in white (header expanded) or red
     * (collapsed); when stopped, a still icon in the same two colours.
     */
    @Override
    protected void freshPlayingIcon() {
        if (playIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                if (bEXPANDED) {
                    AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white);
                    playIcon.setImageDrawable(animation);
                    animation.start();
                } else {
                    AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                    playIcon.setImageDrawable(animation);
                    animation.start();
                }

            } else {
                if (bEXPANDED) {
                    playIcon.setImageResource(R.drawable.ic_equalizer1_white);
                } else {
                    playIcon.setImageResource(R.drawable.ic_equalizer1_red_36dp);
                }
            }
        }
    }

    /**
     * Loads the image through Fresco with a blur postprocessor of radius 70, reusing the view's
     * old controller; any failure is printed and the view keeps its previous image.
     */
    private void blur(Context actvity, SimpleDraweeView bandImage, Uri uri) {
        try {
            Postprocessor blurPostprocessor = new BlurPostprocessor(actvity, 70);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(blurPostprocessor)
                    .build();

            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(bandImage.getController())
                            .build();
            bandImage.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent extra keys shared by the static launchers and initContentView.
     */
    private static final String KEY_DETAIL_DATA = "key_detail_data";
    private static final String KEY_SEARCHSTORYID = "searchToStoryid";
    private static final String KEY_ISTOMID = "isNeedToMid";
    private static final String KEY_IS_FROMORDER = "key_is_from_buyed_order";
    private static final String KEY_DEATILTOPIC = "key_buyed_iconurl";

    /**
     * 故事的id
     */
    public static int lasterstoryid = -1;
}
