/*
 * Shows a paid product's detail page: a collapsible header with the cover image, a three-page
 * pager (intro, story or lesson list, comments), a bottom price bar with a buy button, and a
 * horizontal strip of bundled child products. The bean passed in the launch Intent draws a first
 * screen, then getDetailData fetches the full product from the server and redraws prices, tab
 * titles, the gift entry and the bundle strip. Purchase and login events from the event bus mark
 * the product bought, refresh the story list and hide the price bar. The static startActivity
 * overloads record a source code that every analytics call reuses, and one overload plays an
 * already bought story directly instead of opening the page.
 */
package com.ks.kaishustory.activity.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.adapter.WrapProductAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductDetailBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.GroupTypeFirstTipEvent;
import com.ks.userinfocenter.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.pages.vipproduct.VipDetailLeftFragment;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipDetailRightCommentFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ShareUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three AppBarManager methods let code holding this activity collapse or expand the header
 * with animation and ask how many pixels remain below the header.
 */
public class VipProductDetailActivity extends BaseCommonAudioColumnActivity implements AppBarManager {
    /**
     * Static because the static startActivity overloads set it before the Intent is sent, and
     * initContentView reads it afterwards. Every instance shares the value of the latest launch.
     * onDestroy resets it to null once no instance is left alive.
     */
    private static String mSourceCode = null;
    /**
     * Number of live instances: onCreate adds one and onDestroy removes one, clamping at zero, so
     * the shared source code is cleared only when the last page closes.
     */
    private static int sLiveCount = 0;

    /**
     * Starts as the bean from the launch Intent; each successful detail response replaces it with
     * the server's copy, and the purchase handlers set its bought flag in place, so every later
     * read sees the newest state.
     */
    private CommonProductsBean mProductData;
    SimpleDraweeView topIv;
    private TextView mPriceTv, mHuaPriceTv;
    private RelativeLayout mBottomeLayout;
    private TextView mBuyStateTv;
    private AppBarLayout appBarLayout;

    private Toolbar mToolBar;
    private TabLayout tabLayout;
    private NoScrollViewPager vp;
    private TextView mTopCountTv;
    private View mTopGiftLayout;
    /**
     * Set only from the server result (isgive == 1); until the first detail response it stays
     * false, so a purchase event arriving earlier hides the gift entry.
     */
    private boolean isCanGift;

    /**
     * Kept parallel to mFragments: index 0 is the intro, 1 the story or lesson list, 2 the
     * comments; MyPagerAdapter reads page titles from it by position.
     */
    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ImageView backIcon, shareIcon;
    private ImageView playIcon;
    private TextView midTextview;

    /**
     * True while the header is fully expanded; freshPlayingIcon picks white icons when true and
     * red ones when false.
     */
    boolean bEXPANDED = true;
    private VipDetailLeftFragment mContentDescFragment;
    private VipDetailMiddleStorysFragment mVipListFragment;
    private VipDetailRightCommentFragment mChoicenessFragment;
    private MyPagerAdapter myPagerAdapter;
    /**
     * True for content types 4 and 7; it switches the tab label, the analytics calls and the
     * channel string passed to sharing and the bundle adapter.
     */
    private boolean isFromWeiKe;

    private String mProductName;
    /**
     * One-shot flags: the list and comment fragments are refreshed only the first time their tab
     * is selected; onDestroy resets them.
     */
    private boolean isShoutingTag;
    private boolean isPinglunTag;
    /**
     * Story id to jump to inside the list fragment; -1 when the page was not opened from a search
     * result.
     */
    private int searchToStoryid = -1;
    /**
     * When true and the product is not yet bought, the first detail response opens the list page
     * instead of the intro.
     */
    private boolean isNeedToMid;

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Decor view height minus the app bar height; for example a 1920 px window with a 600 px
        // app bar gives 1320 px. The header term is fixed at zero.
        int parentVisHeight = getWindow().getDecorView().getHeight();
        int appBar = appBarLayout.getHeight();
        int headerHeight = 0;
        return parentVisHeight - (appBar + headerHeight);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every finger lift the header snaps to whichever state is nearer, so it never rests
        // half collapsed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (appBarLayout != null) {
                // 每次偏移一半，收起还是展开
                float offset = Math.abs(appBarLayout.getY()) / (float) appBarLayout.getTotalScrollRange();
                // Example: app bar at y = -300 with a scroll range of 400 gives 0.75, which is
                // above one half, so it collapses; y = -150 gives 0.375 and it expands.
                if (offset <= 0.5f)
                    appBarLayout.setExpanded(true, true);
                else
                    appBarLayout.setExpanded(false, true);
            }
        }
        // The touch is still passed on, so child views scroll and click as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_myvipdetail;
    }

    @Override
    protected String getMidTitleName() {
        // Falls back to a fixed app title while no product name is known, which includes the
        // moment before the Intent bean is read.
        if (TextUtils.isEmpty(mProductName)) {
            return "凯叔故事";
        }
        return mProductName;
    }

    @Override
    protected boolean isFragmentPage() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Finds the views, reads the Intent, wires the listeners, builds the three fragments and
        // tabs, and only then starts the network load, because the response handler writes into
        // the pager, tabs and intro fragment.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        topIv = (SimpleDraweeView) findViewById(R.id.vip_detail_top_iv);
        mTopCountTv = (TextView) findViewById(R.id.tv_pp_top_count);

        mTopGiftLayout = findViewById(R.id.tv_pp_top_giftlayout);
        mTopGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftFriend();
            }
        });

        // The product bean is required; the story id and jump-to-list flag are optional and
        // default to -1 and false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mProductData = getIntent().getExtras().getParcelable("key_detail_data");
            searchToStoryid = getContext().getIntent().getExtras().getInt("searchToStoryid", -1);
            isNeedToMid = getContext().getIntent().getExtras().getBoolean("isNeedToMid", false);
        }
        // Without a product nothing below can run, since almost every step reads mProductData; the
        // return stops this method right after finish.
        if (mProductData == null) {
            finish();
            return;
        }
        mProductName = mProductData.getProductname();
        int type = mProductData.getContenttype();
        // Content types 4 and 7 take the lesson branch; every other type takes the story branch,
        // and this choice also selects which show event is recorded.
        if (type == 4 || type == 7) {
            isFromWeiKe = true;
            AnalysisBehaviorPointRecoder.mama_detail_show(mProductName, mSourceCode);
        } else {
            isFromWeiKe = false;
            AnalysisBehaviorPointRecoder.vip_story_show(mProductName, mSourceCode);
        }

        backIcon = (ImageView) findViewById(R.id.iv_back);
        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getMidTitleName());
        // The toolbar title stays hidden while the cover is expanded and appears only once the
        // header collapses.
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
                AnalysisBehaviorPointRecoder.globalfret();
                BusProvider.getInstance().post(new AudioIconClickEvent());
            }
        });

        // Swaps toolbar background, title visibility and icon colours on the two end states and
        // repaints the play icon to match; intermediate offsets change nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                    midTextview.setVisibility(View.INVISIBLE);
                    backIcon.setImageResource(R.drawable.title_back_white);
                    shareIcon.setImageResource(R.drawable.more_share_white);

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
        View decorView = getWindow().getDecorView();

        String coverUrl = mProductData.getCoverurl();
        if (!TextUtils.isEmpty(coverUrl)) {
            topIv.setImageURI(Uri.parse(coverUrl));
        }

        mBottomeLayout = (RelativeLayout) findViewById(R.id.vip_detail_bottom_layout);
        mPriceTv = (TextView) findViewById(R.id.vip_detail_left_price_tv);
        mHuaPriceTv = (TextView) findViewById(R.id.vip_detail_hua_tv);
        // setFlags replaces the whole flag set, so anti-aliasing is listed again next to
        // strike-through for the crossed-out original price.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mBuyStateTv = (TextView) findViewById(R.id.vip_detail_left_buystate_tv);
        mBuyStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the product bean set by refreshBottomLayout; if it has not been set
                // yet, the click does nothing.
                CommonProductsBean productsBean = (CommonProductsBean) v.getTag();
                if (productsBean != null) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_buy(productsBean.getProductname(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_buy(productsBean.getProductname(), mSourceCode);
                    }
                    // The buy tap is recorded before the login check, so taps by guests are
                    // counted too; guests are sent to login and no pay sheet opens.
                    if (!KaishuApplication.isLogined()) {
                        LoginChooseActivity.startActivity(context);
                        return;
                    }
                    PayUiUtils.paySelectSheet(getContext(), productsBean, R.id.vip_detail_left_buystate_tv);
                }
            }
        });
        // Draws prices from the Intent bean at once, before the server reply arrives.
        refreshBottomLayout();

        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        tabLayout = (TabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        // Both lists are cleared before filling so the three-page layout is rebuilt from scratch.
        mFragments.clear();
        titles.clear();

        titles.add("简介");
        if (isFromWeiKe) {
            titles.add("微课");
        } else {
            titles.add("故事");
        }
        titles.add("留言");

        // Each fragment is created and added only if its field is still null, so mFragments and
        // titles keep the same three positions.
        if (mContentDescFragment == null) {
            mContentDescFragment = new VipDetailLeftFragment();
            mFragments.add(mContentDescFragment);
        }

        if (mVipListFragment == null) {
            mVipListFragment = new VipDetailMiddleStorysFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("vipdetaildata", mProductData);
            bundle.putString("source_code", mSourceCode);
            bundle.putInt("searchToStoryid", searchToStoryid);
            // The list fragment receives the product, the source code and the search story id as
            // arguments at creation time.
            mVipListFragment.setArguments(bundle);

            mFragments.add(mVipListFragment);
        }

        if (mChoicenessFragment == null) {
            mChoicenessFragment = new VipDetailRightCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("good_p_id", mProductData.getProductid() + "");
            mChoicenessFragment.setArguments(bundle);
            mFragments.add(mChoicenessFragment);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        }

        vp.setAdapter(myPagerAdapter);
        // A limit of two keeps all three pages alive, so switching tabs does not recreate
        // fragments or lose their data.
        vp.setOffscreenPageLimit(2);
        tabLayout.removeAllTabs();
        // Tabs are added by hand from titles; getDetailData later rewrites their texts in place by
        // index, which relies on exactly these three tabs.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Swiping the pager moves the tab indicator; the tab listener below moves the pager the
        // other way.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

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
                } else if (position == 1) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("收听故事", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("收听故事", mSourceCode);
                    }
                    // The list page is refreshed on its first selection only, and never for
                    // content types 2 and 4.
                    if (!isShoutingTag && mVipListFragment != null) {
                        isShoutingTag = true;
                        if (!(mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4)) //单品的不执行此命令
                            mVipListFragment.onRefresh();
                    }

                } else if (position == 2) {
                    if (isFromWeiKe) {
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("精选评论", mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("精选评论", mSourceCode);
                    }
                    if (!isPinglunTag && mChoicenessFragment != null) {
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

        // Runs last because its response handler writes into the pager, the tabs and the intro
        // fragment created above.
        getDetailData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repaints the play icon on return, since playback may have started or stopped while the
        // page was hidden.
        freshPlayingIcon();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Login state changes the bought flag and prices, so the whole detail is fetched again.
        getDetailData();
    }

    @Subscribe
    @Override
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    /**
     * Marks the product bought, copying the flag to story_info for types 2 and 4, then shows the
     * list page, hides the price bar, refetches data and tells other listeners which product
     * changed.
     */
    @Subscribe
    public void onEventAllSubBuyed(VipDetailSubBuyedEvent event) {
        mProductData.setAlreadybuy(1);
        int type = mProductData.getContenttype();
        if (type == 2 || type == 4) {
            StoryBean storyBean = mProductData.getStory_info();
            if (storyBean != null) {
                storyBean.setAlreadybuy(1);
            }
        }

        if (isCanGift) mTopGiftLayout.setVisibility(View.VISIBLE);
        else mTopGiftLayout.setVisibility(View.GONE);

        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }

        // After a purchase the list page is shown, since the stories can now be played.
        vp.setCurrentItem(1);
        int contentType = mProductData.getContenttype();
        if (!(contentType == 2
                || contentType == 4)) { //单品的不执行此命令
            if (mVipListFragment != null) mVipListFragment.onRefresh();
        }

        refreshBottomLayout();

        // The play-count label in the header is shown only once the product counts as bought.
        if (mProductData.getAlreadybuy() == 1) {
            mTopCountTv.setVisibility(View.VISIBLE);
        }

        // 套餐内 购买有新的子商品 获取新的数据
        getNotRealDetailData();

        //套餐内购买一个，自己的故事也就听了，所以要通知自己的播放列表更新
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(mProductData.getProductid());

        // The "222" marker makes this activity's own onEventpayOk return at once when it receives
        // the event posted below, so the purchase is not handled twice.
        String strPayType = "222";

        BusProvider.getInstance().post(new PayOkEvent(ids, strPayType));
    }

    /**
     * Fetches the product again and only swaps mProductData; it redraws nothing, so the new data
     * shows up on the next read such as a later refresh or share.
     */
    private void getNotRealDetailData() {

        HttpRequestHelper.getProductDetail(mProductData.getProductid(),
                new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setZeroItm();
                        e.printStackTrace();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int i) {
                        ProductDetailBean detailBean = ProductDetailBean.parse(response);
                        // A response with errcode 0 but no result is turned into a null return and
                        // moves the pager back to the intro page.
                        if (detailBean != null && detailBean.errcode == 0) {
                            CommonProductsBean resultData = detailBean.result;
                            if (resultData == null) {
                                setZeroItm();
                                detailBean = null;
                            } else {
                                mProductData = resultData;
                            }
                        }
                        return detailBean;
                    }
                });
    }

    @Subscribe
    public void onEventGroupFirstTip(GroupTypeFirstTipEvent event) {
        firstYindaoDialog();
    }

    /**
     * Handles a purchase reported by another screen. When the first id is this product, the whole
     * product is marked bought; otherwise only the matching child item in the bundle strip is
     * marked.
     */
    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        if (mProductData == null) {
            return;
        }
        Log.e("VipDetail", "event.orderNo=" + event.orderNo);
        // Events carrying the "222" marker are ignored here.
        if ("222".equals(event.orderNo)) {
            return;//节目单更新不管
        }

        List<Integer> ids = event.productids;
        if (ids != null && !ids.isEmpty()) {
            // Only the first id is compared; a list whose first entry is a different product is
            // treated as a child product purchase.
            if (mProductData.getProductid() == ids.get(0)) {
                // 普通子商品，更新故事列表数据
                mProductData.setAlreadybuy(1);
                int type = mProductData.getContenttype();
                if (type == 2 || type == 4) {
                    StoryBean storyBean = mProductData.getStory_info();
                    if (storyBean != null) {
                        storyBean.setAlreadybuy(1);
                    }
                }

                if (isCanGift) mTopGiftLayout.setVisibility(View.VISIBLE);
                else mTopGiftLayout.setVisibility(View.GONE);

                if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                    mTopCountTv.setVisibility(View.VISIBLE);

                    // The bundle strip is looked up again here and updated only when its adapter
                    // is a WrapProductAdapter, which initppRecycleView sets.
                    RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
                    RecyclerView.Adapter ada = bannerrecyclerView.getAdapter();
                    if (ada != null && ada instanceof WrapProductAdapter) {
                        ((WrapProductAdapter) ada).notifyAllBuyed();
                    }
                }
            } else {
                // 套餐内 购买有新的子商品 获取新的数据
                if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {

                    RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
                    RecyclerView.Adapter ada = bannerrecyclerView.getAdapter();
                    if (ada != null && ada instanceof WrapProductAdapter) {
                        ((WrapProductAdapter) ada).notifyItemChangeBuyed(ids.get(0));
                    }
                }
            }
        }

        // Both branches end the same way: pass the current product to the list fragment, show the
        // list page and redraw the price bar.
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }

        vp.setCurrentItem(1);
        int contentType = mProductData.getContenttype();
        if (!(contentType == 2
                || contentType == 4)) { //单品的不执行此命令
            if (mVipListFragment != null)
                mVipListFragment.onRefresh();
        }

        refreshBottomLayout();
    }

    @Override
    protected String getUmPageRealName() {
        return "购买详情页";
    }

    /**
     * Loads the full product by id and, on errcode 0 with a result, redraws cover, price bar, list
     * fragment, gift entry, page choice, intro HTML, tab titles and bundle strip. Errors and empty
     * results return the pager to the intro page.
     */
    private void getDetailData() {
        HttpRequestHelper.getProductDetail(mProductData.getProductid(),
                new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setZeroItm();
                        e.printStackTrace();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int i) {


                        ProductDetailBean detailBean = ProductDetailBean.parse(response);
                        if (detailBean != null && detailBean.errcode == 0) {
                            CommonProductsBean resultData = detailBean.result;
                            // An empty result is returned as null and the rest of the redraw is
                            // skipped.
                            if (resultData == null) {
                                setZeroItm();
                                detailBean = null;
                                return detailBean;
                            }
                            mProductData = resultData;

                            String coverUrl = mProductData.getCoverurl();
                            if (!TextUtils.isEmpty(coverUrl)) {
                                topIv.setImageURI(Uri.parse(coverUrl));
                            }

                            refreshBottomLayout();

                            if (mVipListFragment != null) {
                                mVipListFragment.setExcatllyProduct(resultData);
                            }

                            // The gift flag is taken from the server result alone.
                            isCanGift = resultData.getIsgive() == 1;

                            // 已经购买后，第一页才显示故事列表
                            // 单品入口要显示故事列表
                            if (resultData.getAlreadybuy() == 1) {
                                vp.setCurrentItem(1);
                            } else {
                                // The Intent flag only matters for unbought products; bought ones
                                // always open on the list page.
                                if (isNeedToMid) {
                                    vp.setCurrentItem(1);
                                } else {
                                    vp.setCurrentItem(0);
                                }
                            }

                            if (isCanGift) mTopGiftLayout.setVisibility(View.VISIBLE);
                            else mTopGiftLayout.setVisibility(View.GONE);

                            // The story count string is appended straight to the middle tab label,
                            // for example "故事" plus "12" gives "故事12".
                            String showNum = resultData.getTitlestorycount();
                            String webContent = resultData.getContent();

                            String adImgUrl = resultData.getAdimgurl();
                            String adLinkUrl = resultData.getAdlink();
                            // When both the ad image and the ad link are present, an anchor
                            // wrapping a full-width image is appended to the intro HTML; otherwise
                            // the HTML is passed unchanged.
                            if (TextUtils.isEmpty(adImgUrl) || TextUtils.isEmpty(adLinkUrl)) {
                                mContentDescFragment.setWebContent(webContent);
                            } else {
                                webContent += "<a href=\"" + adLinkUrl + "\"" +
                                        " style=\"display: inline-block;width: 100%;height: auto;\"><img src=\"" +
                                        adImgUrl + "\"" +
                                        " style=\"display: inline-block;width: 100%;height: auto;\"></a>";
                                mContentDescFragment.setWebContent(webContent);
                            }

                            // titles is rebuilt so MyPagerAdapter's page titles match the tab
                            // texts set right after.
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

                            // The bundle strip is drawn from the newly stored product's child list
                            // and play count text.
                            initppRecycleView(mProductData.getChildproductinfo(), mProductData.getPlaycounttxt());
                        }


                        return detailBean;
                    }
                });
    }

    /**
     * Moves back to the intro page only when another page is showing.
     */
    private void setZeroItm() {
        int position = vp.getCurrentItem();
        if (position != 0)//第一页
            vp.setCurrentItem(0);
    }

    /**
     * Shows the price bar only for unbought products and writes the real and original prices; the
     * original price is hidden when both values are equal.
     */
    private void refreshBottomLayout() {
        if (mProductData != null) {
            if (mProductData.getAlreadybuy() == 1) {
                findViewById(R.id.wrapview1).setVisibility(View.GONE);  // 已经购买了，隐藏套餐定义图标高宽
                mBottomeLayout.setVisibility(View.GONE);
            } else {
                mBottomeLayout.setVisibility(View.VISIBLE);
            }

            double realPrice = mProductData.getRealityprice();
            String realStringPrice = Double.toString(realPrice);
            if (TextUtils.isEmpty(realStringPrice)) {
                mPriceTv.setText("0元");
            } else {
                mPriceTv.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice) + "元");
            }

            double showPrice = mProductData.getShowprice();
            String showStringPrice = mProductData.getShowpriceString();
            if (TextUtils.isEmpty(showStringPrice)) {
                mHuaPriceTv.setText("0元");
            } else {
                mHuaPriceTv.setText(CommonUtils.getDoubleStringDefault9999(showStringPrice) + "元");
            }

            // Doubles are compared exactly: real 9.9 and original 19.9 differ, so the crossed-out
            // price shows; equal values hide it.
            if (realPrice == showPrice) {
                mHuaPriceTv.setVisibility(View.GONE);
            } else {
                mHuaPriceTv.setVisibility(View.VISIBLE);
            }
            mBuyStateTv.setTag(mProductData);      //把这个商品信息给按钮
        }
    }

    /**
     * Created lazily by firstTipDailog and reset to null when the user taps to close it, so a
     * later call builds a new one.
     */
    private DialogPlus yindaoDialog;

    /**
     * The shared-preferences key is set before the dialog is posted, so the guide appears at most
     * once per installation even if the page closes during the 800 ms delay.
     */
    private void firstYindaoDialog() {
        String keyStr = "detail_group";
        boolean bYindaoed = (boolean) SPUtils.get(keyStr, false);
        if (!bYindaoed) {
            SPUtils.put(keyStr, true);
            mBuyStateTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipDailog();
                }
            }, 800);
        }
    }

    private SimpleDraweeView simple_yindao;

    /**
     * Builds a full-screen transparent, non-cancelable dialog; the only way to close it is tapping
     * the guide image, which also drops both references.
     */
    protected void firstTipDailog() {
        ViewHolder dealWithHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (getContext() != null) {
            if (yindaoDialog == null)
                yindaoDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(dealWithHolder)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setMargin(0, 0, 0, 0)
                        .setBackgroundColorResId(R.color.transparent)
                        .setGravity(Gravity.CENTER)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                            }
                        })
                        .setOnCancelListener(null)
                        .setOnClickListener(null)
                        .setExpanded(false)
                        .setCancelable(false)
                        .create();
            // The image listener is attached on every call, also when the dialog already existed.
            simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
            simple_yindao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only when the dialog is actually on screen, then clears both
                    // references.
                    if (yindaoDialog != null && yindaoDialog.isShowing()) {
                        yindaoDialog.dismiss();
                        simple_yindao = null;
                        yindaoDialog = null;
                    }
                }
            });
            FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.pic_first_group_tip);
            yindaoDialog.show();

        }
    }

    /**
     * Builds two share links and opens the share sheet; it stops with a toast when the product has
     * no icon URL, because that icon is the share image.
     */
    protected void popShareSheet() {
        if (mProductData == null) {
            return;
        }
        int contentType = mProductData.getContenttype();
        // Types 1, 3 and 7 share an album link; every other type shares a story link. BBB and CCC
        // are placeholders filled below.
        String targetUrl = (contentType == 1
                || contentType == 3
                || contentType == 7) ?
                HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=BBB&albumName=CCC"
                : HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=BBB&storyName=CCC";

        // BBB takes the content id, for example 305 gives "&id=305".
        targetUrl = targetUrl.replace("BBB", mProductData.getContentid() + "");
        String encodeName = mProductData.getProductname() == null ? "" : mProductData.getProductname();
        // The name is URL-encoded as UTF-8; if encoding fails, the raw name chosen on the line
        // above is kept.
        try {
            encodeName = URLEncoder.encode(mProductData.getProductname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        targetUrl = targetUrl.replace("CCC", encodeName);


        // A second link for the other share targets carries the content type, product id and
        // encoded name.
        String weiboQQSharaUrl = HttpRequestHelper.getH5VipDeatailShareRequestUrl()
                + "?type=" + contentType
                + "&id=" + mProductData.getProductid()
                + "&title=" + encodeName;

        // Without an icon URL no UMImage can be built, so the share sheet is not opened.
        if (TextUtils.isEmpty(mProductData.getIconurl())) {
            ToastUtil.showMessage("分享图片链接为空");
        } else {
            UMImage image = new UMImage(context, mProductData.getIconurl());

            String title = mProductData.getProductname() + "";
            String txt = mProductData.getSubhead();
            ShareUtils.vipDeatailPopShareSheetAblum(VipProductDetailActivity.this,
                    getTitleName(),
                    isFromWeiKe ? "parenting-classes" : "vip-story",
                    isFromWeiKe,
                    targetUrl,
                    title,
                    txt,
                    weiboQQSharaUrl,
                    image);
        }


    }

    /**
     * Builds the same album or story link as popShareSheet, with the raw product name, copies it
     * to the clipboard, shows a toast and closes the share dialog.
     */
    private void dialogCopyLink() {

        if (mProductData == null) return;
        int contentType = mProductData.getContenttype();
        String sharaUrl = "";
        if (contentType == 1 || contentType == 3 || contentType == 7) {
            sharaUrl = HttpRequestHelper.getH5ShareRequestUrl()
                    + "?type=album&id=BBB&albumName=CCC";
            sharaUrl = sharaUrl.replace("BBB", mProductData.getContentid() + "");
            sharaUrl = sharaUrl.replace("CCC", mProductData.getProductname());
        } else {
            sharaUrl = HttpRequestHelper.getH5ShareRequestUrl()
                    + "?type=story&id=BBB&storyName=CCC";
            sharaUrl = sharaUrl.replace("BBB", mProductData.getContentid() + "");
            sharaUrl = sharaUrl.replace("CCC", mProductData.getProductname() + "");
        }

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setText(sharaUrl);
        ToastUtil.showMessage("复制成功");
        ShareUtils.dismissShareDialog();
    }

    /**
     * Only closes the share dialog.
     */
    private void dialogFavorAblum() {
        ShareUtils.dismissShareDialog();
    }


    /**
     * Records the back event with the shared source code before that code may be cleared below.
     */
    @Override
    protected void onDestroy() {
        // Hands null to the reflection helper before the base class tears down.
        setConfigCallback(null);
        super.onDestroy();
        isShoutingTag = false;
        isPinglunTag = false;
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_back(mSourceCode);
        } else {
            AnalysisBehaviorPointRecoder.vip_story_back(mSourceCode);
        }
        // The shared source code is dropped only when no instance remains, so closing a second
        // stacked page keeps the first page's code.
        sLiveCount--;
        if (sLiveCount <= 0) {
            sLiveCount = 0;
            mSourceCode = null;
        }
    }

    /**
     * Counts this instance and passes the application-level WindowManager to the reflection
     * helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLiveCount++;
        setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * 通过反射替换 WebView 内部 ConfigCallback 持有的 WindowManager
     */
    public void setConfigCallback(WindowManager windowManager) {
        // Walks WebView's mWebViewCore, mBrowserFrame and the static sConfigCallback by reflection
        // and sets its mWindowManager; if any field is missing, the exception is swallowed and
        // nothing changes.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            // A null static callback means there is nothing to update.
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
     * Records the gift tap with the product name in a JSON string, then opens the gift screen with
     * the current product.
     */
    private void giftFriend() {
        if (mProductData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_name", mProductData.getProductname());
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
     * 初始化推荐专辑列表数据；
     */
    private void initppRecycleView(WrapProduct wrapProduct, String playcounttxt) {
        // Missing bundle data leaves the strip as it is; an empty list hides the strip and its
        // labels.
        if (wrapProduct == null || wrapProduct.list == null) {
            return;
        }

        if (wrapProduct.list.size() > 0) {
            findViewById(R.id.wrapview1).setVisibility(View.VISIBLE);
            findViewById(R.id.wrapview2).setVisibility(View.VISIBLE);
            findViewById(R.id.wrapview3).setVisibility(View.VISIBLE);
            findViewById(R.id.pp_recycler_view).setVisibility(View.VISIBLE);

            // For a bought product the first bundle view is hidden and the play count label in the
            // header shows.
            if (mProductData != null && mProductData.getAlreadybuy() == 1) {
                findViewById(R.id.wrapview1).setVisibility(View.GONE);
                mTopCountTv.setVisibility(View.VISIBLE);
            } else {
                mTopCountTv.setVisibility(View.GONE);
            }

            TextView tv_pp_1 = (TextView) findViewById(R.id.tv_pp_1);
            TextView tv_pp_2 = (TextView) findViewById(R.id.tv_pp_2);
            TextView view = (TextView) findViewById(R.id.tv_pp_3);
            TextView tv_pp_4 = (TextView) findViewById(R.id.tv_pp_4);
            TextView tv_pp_5 = (TextView) findViewById(R.id.tv_pp_5);

            // Example: three albums with 45 stories in total give "3个专辑, 共45个故事".
            tv_pp_4.setText(wrapProduct.list.size() + "个专辑, 共" + wrapProduct.totalstorycount + "个故事");
            tv_pp_5.setText(playcounttxt + "次播放");

            mTopCountTv.setText(playcounttxt + "次播放");

            // The original price is labelled here as the sum of buying each item separately.
            tv_pp_2.setText("分别购买共需" + CommonUtils.getEffectiveNum(mProductData.getShowprice()) + "元");

            double realPrice = mProductData.getRealityprice();
            String realStringPrice = Double.toString(realPrice);
            if (TextUtils.isEmpty(realStringPrice)) {
                SpannableString spstring = new SpannableString("0" + "元");
                // The span covers only the last character, the unit "元"; for "9.9元" (length 4) it
                // spans index 3 to 4 at 16 dp.
                spstring.setSpan(new AbsoluteSizeSpan(16, true), spstring.length() - 1, spstring.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_pp_1.setText(spstring);

            } else {
                SpannableString spstring = new SpannableString(CommonUtils.getDoubleStringDefault9999(realStringPrice) + "元");
                spstring.setSpan(new AbsoluteSizeSpan(16, true), spstring.length() - 1, spstring.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_pp_1.setText(spstring);
            }

            final RecyclerView bannerrecyclerView = (RecyclerView) findViewById(R.id.pp_recycler_view);
            // Layout manager and adapter are created only once and reused on later refreshes, so
            // repeated detail responses only push new data.
            if (bannerrecyclerView.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                bannerrecyclerView.setLayoutManager(layoutManager);
            }

            final WrapProductAdapter mVipadaterbig;
            if (bannerrecyclerView.getAdapter() == null) {
                mVipadaterbig = new WrapProductAdapter(getContext(), mProductData.getProductid(), isFromWeiKe ? "parenting-classes" : "vip-story");
                bannerrecyclerView.setAdapter(mVipadaterbig);
            } else {
                mVipadaterbig = (WrapProductAdapter) bannerrecyclerView.getAdapter();
            }
            // The all-bought state follows the product flag before the list is set, so items draw
            // in the right state.
            if ((wrapProduct.list) != null && wrapProduct.list.size() > 0) {
                // The all-bought state follows the product's bought flag on every refresh.
                mVipadaterbig.setAllBuyed(mProductData != null && mProductData.getAlreadybuy() == 1);
                mVipadaterbig.setListData(wrapProduct.list);
            }
        } else {
            // No child products: all bundle views are hidden.
            findViewById(R.id.wrapview1).setVisibility(View.GONE);
            findViewById(R.id.wrapview2).setVisibility(View.GONE);
            findViewById(R.id.wrapview3).setVisibility(View.GONE);
            findViewById(R.id.pp_recycler_view).setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four images: animated equalizer when playing, static when not, each in white
     * for an expanded header or red for a collapsed one.
     */
    private void freshPlayingIcon() {
        if (playIcon != null) {
            if (MusicServiceUtil.isPlaying()) {
                if (bEXPANDED) {
                    // The drawable is started right after binding, otherwise the equalizer frames
                    // would stay still.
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
     * Opens the detail page without jumping to the list page.
     */
    public static void startActivity(Context context, CommonProductsBean productsBean,
                                     StoryBean storyBean, String sourceCode) {
        startActivity(context, productsBean, storyBean, sourceCode, false);
    }

    /**
     * 单品入口 点击已购买的故事
     *
     * @param context
     * @param productsBean
     * @param storyBean
     * @param bneedtomiddle 是否直接跳到中间页面 setCurrentItem(1)
     */
    public static void startActivity(final Context context, final CommonProductsBean productsBean,
                                     final StoryBean storyBean, String sourceCode, boolean bneedtomiddle) {
        // A null product does nothing at all.
        if (productsBean != null) {
            // A bought product with a valid story skips the page: the product's story list is
            // fetched and the chosen story starts playing. Otherwise the page opens.
            if (storyBean != null && storyBean.getStoryid() > 0 && productsBean.getAlreadybuy() == 1) {
                // 单品 单个已经购买的 故事，播放，不跳详情页面
                HttpRequestHelper.getProductDetailList(productsBean.getProductid(), 1, new StringCallbackRequestCall() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                e.printStackTrace();
                            }

                            @Override
                            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                super.onResponse(requestcall, response, id);
                                // Only a successful parse with a result goes on; errors just end
                                // the request.
                                ProdocutListBean33 listBean = ProdocutListBean33.parse(response);
                                if (listBean != null && listBean.errcode == 0 && listBean.result != null) {
                                    // Module products collect stories from every module; plain
                                    // products take the single info list.
                                    if (VipDetailMiddleStorysFragment.isHaveModel(listBean)) {
                                        List<ModuleProductListBean> moduleListData = ((ProdocutListBean33) listBean.result).modulelistvalue;
                                        if (moduleListData != null && !moduleListData.isEmpty()) {
                                            operateModuleList(context, moduleListData, productsBean, storyBean);//存在课程模块数据
                                        }
                                    } else {
                                        NormalProductListBean normalProductListBean = ((ProdocutListBean33) listBean.result).productlistvalue;
                                        if (normalProductListBean != null) {
                                            NormalProductListBean.InfoBean infoBean = normalProductListBean.getInfo();
                                            if (infoBean != null) {
                                                toPlayAudio(context, getRealPlayList(infoBean.getList()), productsBean, storyBean);
                                            }
                                        }
                                    }
                                }
                                // The parsed bean is returned whether or not playback started.
                                return listBean;
                            }
                        }
                );

            } else {
                // The source code is stored statically before the Intent is sent, so the new
                // instance reads it in initContentView.
                mSourceCode = sourceCode;
                Intent intent = new Intent(context, VipProductDetailActivity.class);
                intent.putExtra("key_detail_data", productsBean);
                intent.putExtra("isNeedToMid", bneedtomiddle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Flattens every module's stories into one list, skipping empty modules and stories whose
     * ispreparation is 1, then hands the list to toPlayAudio.
     */
    private static void operateModuleList(Context context, List<ModuleProductListBean> listBean, CommonProductsBean productsBean, StoryBean storyBean) {
        List<StoryBean> temListData = new ArrayList<>();
        for (ModuleProductListBean moduleItem : listBean) {
            ArrayList<StoryBean> storyBeanArrayList = moduleItem.list;
            if (storyBeanArrayList == null || storyBeanArrayList.isEmpty()) {
                continue;
            }
            for (StoryBean storyItem : storyBeanArrayList) {
                if (storyItem.getIspreparation() != 1) {
                    temListData.add(storyItem);
                }
            }
        }
        if (!temListData.isEmpty()) {
            toPlayAudio(context, temListData, productsBean, storyBean);
        }
    }


    /**
     * Returns null for a null or empty input, otherwise a new list without items whose
     * ispreparation is 1; toPlayAudio treats null as nothing to play.
     */
    private static List<StoryBean> getRealPlayList(List<StoryBean> netStoryList) {
        List<StoryBean> storyBeanList = null;
        if (netStoryList != null && !netStoryList.isEmpty()) {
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
     * Plays only if the chosen story is in the list; if it is absent nothing happens and no page
     * opens.
     */
    private static void toPlayAudio(final Context context, List<StoryBean> storyBeenList, CommonProductsBean productsBean, StoryBean storyBean) {

        if (storyBeenList == null || storyBeenList.size() == 0) return;

        //检测是否是单个已购买 故事,播放
        final List<StoryBean> beans = storyBeenList;
        // Index of the first story whose id matches; for ids [11, 12, 13] and a chosen id 12
        // playback starts at index 1.
        int playIndex = 0;
        boolean isPlaySingle = false;
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getStoryid() == (storyBean.getStoryid())) {
                isPlaySingle = true;
                playIndex = i;
                break;
            }
        }

        if (isPlaySingle) {//播放当前列表
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(storyBean.getStoryname());
            PlayingControlHelper.setPlayingList(beans);
            PlayingControlHelper.setPlayFrom(playIndex);
            // The product id is recorded with the playing list before playback starts, then the
            // player screen opens.
            PlayingControlHelper.belongProductId = productsBean.getProductid();
            PlayingControlHelper.play(context);
            CommonUtils.startActivity(StoryPlayingActivity.class, context);
        }
    }

    /**
     * Opens the detail page with a story id for the list fragment to jump to; the list-page flag
     * stays false.
     */
    public static void startActivity(Context context, CommonProductsBean productsBean, int searchToStoryid, String sourceCode) {
        if (productsBean != null) {
            mSourceCode = sourceCode;
            Intent intent = new Intent(context, VipProductDetailActivity.class);
            intent.putExtra("key_detail_data", productsBean);
            intent.putExtra("searchToStoryid", searchToStoryid);
            context.startActivity(intent);
        }
    }

    /**
     * Serves pages and titles straight from the activity's mFragments and titles lists, so both
     * must hold the same three entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, which initContentView fills with exactly three
            // fragments.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing fragment instance rather than creating one, so the activity
            // keeps direct references for refresh calls.
            return mFragments.get(position);
        }

    }

}
