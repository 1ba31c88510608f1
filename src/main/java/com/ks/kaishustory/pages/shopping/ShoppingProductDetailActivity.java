/*
 * Shows the detail page for one physical product. It reads a product id from the launching intent
 * and asks a presenter for data on every resume. The presenter calls back into the public render
 * methods, which fill the banner, price, member bar, cycle, spec, coupon, recommendation,
 * description and bottom-bar views. Loaded data is kept in sumData, and the SKU on show is the
 * user's pick in curSelectSku, or else mainSKU. renderUI settles that SKU before filling child
 * views, and a later per-SKU price response refreshes the price-dependent views. An invalid
 * product gets a full-screen overlay; scrolling fades the toolbar in, and analytics record
 * exposure, clicks and stay time.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingProductDetailPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingBannerViewPager;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingCycleBuyProcessInfoView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingInvalidProductView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingLimitTimeView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOpenMemberBarView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingProductBottomBarView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingProductPrimaryInfoView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingReceiveCouponView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingRecommendProductListView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSelectorView;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingStandardsSelectView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered under this router path, so the page can be opened by route as well as through
 * startActivity below.
 */
@Route(path = "/ks_physical_ecommerce/ShoppingProductDetailActivity")
public class ShoppingProductDetailActivity extends BaseCommonAudioColumnActivity {

    /**
     * Shown only when renderShoppingSelectorView receives a selector with a positive id; hidden
     * otherwise.
     */
    private ShoppingSelectorView shoppingSelectorView;
    /**
     * Starts GONE in initContentView and becomes visible only when a non-empty recommendation list
     * arrives for a product that is not invalid.
     */
    private ShoppingRecommendProductListView shoppingRecommendProductListView;
    /**
     * Certification entry; renderUI shows it only when both the certification text and a non-empty
     * certification list are present.
     */
    private TextView qaView;
    /**
     * The banner is asked first. When it reports it cannot go back, the press is consumed there
     * and the activity stays open; otherwise normal back handling runs.
     */
    public void onBackPressed() {
        if(shoppingBannerViewPager!=null){
            boolean canBack=shoppingBannerViewPager.canBackPressed();
            if(!canBack){
                return;
            }
        }
        super.onBackPressed();
    }

    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    protected String getTitleName() {
        return "实物商品详情页";
    }

    @Override
    protected String getUmPageName() {
        return "实物商品详情页";
    }

    /**
     * A null context does nothing. The id travels as the "pid" long extra, which initContentView
     * reads back with -1 as its default.
     */
    public static void startActivity(Context context, long pid) {
        if (context == null) return;
        Intent intent = new Intent(context, ShoppingProductDetailActivity.class);
        intent.putExtra("pid", pid);
        // Starting an activity from a non-Activity context such as an application or service
        // context needs FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final String finalString = "实物商品详情页";

    @Override
    protected void onStop() {
        // Reports how long the page was visible. lEnterTime is reset in every onResume, so each
        // resume/stop pair produces one stay event.
        super.onStop();
        // For example, entering at 10_000 ms and stopping at 25_500 ms gives a stay of 15500. A
        // non-positive difference, such as a stop before any resume has set lEnterTime, is not
        // reported.
        long lStayTime = System.currentTimeMillis() - lEnterTime;
        if (lStayTime > 0) {
            // No stay event is sent until product data has loaded, because every reported field is
            // read from the product or the shown SKU.
            if(getProductBase()!=null){
                try {
                    String pid = "" + getProductBase().getProductId();
                    String vip_level = ShoppingPointUtils.is_vip();
                    String is_new = ShoppingPointUtils.promotionStatus(getShowSku());
                    String stay_time = String.valueOf(lStayTime);
                    // The cycle flag is sent as "shop_period" for cycle products and "general"
                    // otherwise; the click-tracking methods below use the same mapping.
                    String is_shop_cycle = "general";
                    if (getProductBase().isCycle()) {
                        is_shop_cycle = "shop_period";
                    }
                    String shop_status = ShoppingPointUtils.product_status(getProductBase());
                    //商品详情页停留-点阅
                    AnalysisBehaviorPointRecoder.e_commerce_detail_stay_time(
                            pid,
                            vip_level,
                            is_new,
                            is_shop_cycle,
                            shop_status,
                            stay_time,
                            sourceName()
                    );
                } catch (Exception e) {
                    // Any failure while building or sending the event is only printed, so
                    // analytics can never break stopping the page.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_product_detail;
    }

    /**
     * Product id from the intent; it stays -1 when the extra is missing, and that value is still
     * passed to the presenter request.
     */
    private long shopping_product_id = -1;

    private View toolbar;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mTitle;
    private NestedScrollView nestedScrollView;

    private View viewNetworkError;
    private ShoppingProductDetailPresenterImpl productDetailPresenter;

    private ShoppingBannerViewPager shoppingBannerViewPager; // banner
    private ShoppingLimitTimeView shoppingLimitTimeView; //限时抢购
    private ShoppingProductPrimaryInfoView shoppingProductPrimaryInfoView;//主要产品信息
    private ShoppingOpenMemberBarView shoppingOpenMemberBarView; //开通会员条
    private ShoppingCycleBuyProcessInfoView shoppingCycleBuyProcessInfoView;//周期购买进度
    private ShoppingStandardsSelectView shoppingStandardsSelectView;//已选商品
    private ShoppingReceiveCouponView shoppingReceiveCouponView;//领券器
    private ShoppingProductBottomBarView shoppingProductBottomBarView;//底部操作框
    private WebView webviewCommon;//商品详细信息

    /**
     * Spec dimensions of the product, keyed by nameId. renderUI rebuilds it on each load, and
     * LinkedHashMap keeps the server's dimension order for getDefaultGuigeStr.
     */
    private LinkedHashMap<Integer, String> allKindCondition = new LinkedHashMap<>();
    /**
     * Spec dimensions already chosen, keyed by dimension id. This class only reads it in
     * getDefaultGuigeStr; its getter hands the same map instance to callers.
     */
    private LinkedHashMap<Integer, Integer> dialogDynamicsSelectConditions = new LinkedHashMap<>();
    /**
     * Last data delivered to renderUI. It stays null until the first response arrives, which every
     * getter here checks for.
     */
    private ShoppingPDetailBaseData sumData = null;
    /**
     * Starts as a fresh object. getShowSku and getUserSelectSku ignore it until its skuId is
     * positive, so it counts as a selection only after a real SKU is set.
     */
    private ShoppingPDetailSku curSelectSku= new ShoppingPDetailSku();


    /**
     * First non-empty description that was rendered; later descriptions are ignored, so repeated
     * refreshes do not reload the WebView.
     */
    private ShoppingPDetailExt historyExt;
    private boolean isNeedBindPhoneNum = false;
    /**
     * Timestamp set at the end of onResume and read by onStop to compute stay time.
     */
    long lEnterTime = 0;
    /**
     * Overlay shown for invalid products. While it is non-null it is attached to the root frame;
     * removeInvalideView detaches it and clears the field.
     */
    private ShoppingInvalidProductView invalidProductView;
    /**
     * Top offset of the description WebView, captured once after its first layout.
     */
    private int webviewY=0;

    /**
     * Returns the live map rather than a copy, so callers see later rebuilds and their own changes
     * reach this activity.
     */
    public HashMap<Integer, String> getAllKindCondition() {
        return allKindCondition;
    }

    public HashMap<Integer, Integer> getDialogDynamicsSelectConditions() {
        return dialogDynamicsSelectConditions;
    }

    /**
     * A non-positive id cancels sharing, so nothing opens before a real product is known.
     */
    public void openShareDialog(String shoppingProductName, String shoppingProductsubName, String shoppingProductImage, long shopping_product_id) {
        if(shopping_product_id<=0){
            return;
        }
        UMImage shareImage=null;
        if(TextUtils.isEmpty(shoppingProductImage)){
            // With no product image, the launcher icon resource is used as the share thumbnail.
            shareImage = new UMImage(context, R.drawable.launch_icon);
        }else{
            shareImage = new UMImage(context, shoppingProductImage);
        }
        // For id 42 the URL ends in "kmall/sharePage?&shareRouter=productDetail&productId=42",
        // appended to the shopping share base URL.
        String shareUrl=HttpRequestHelper.getShoppingShareRequestBaseUrl()+"kmall/sharePage?&shareRouter=productDetail&productId="+shopping_product_id;
        String desc=shoppingProductsubName;
        String title=shoppingProductName;
        String shareName="shopping";

        // Shares through the WeChat-only dialog, with the product name passed as both the title
        // and the later text argument and the sub-name as the description.
        CommonShareCleanUtils.shareOnlyWeixinDialog(
                this,
                shareName,
                shareUrl,
                title,
                desc,
                title,
                shareImage,
                null,
                CommonShareCleanUtils.ShortType.TYPE_NONE
        );

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Sharing needs a loaded product with at least one image, because the first image is
        // always used as the share picture.
        if (id == R.id.view_share_pro_detail) {
                if(getProductBase()!=null && getProductBase().getProductImageList()!=null && getProductBase().getProductImageList().size()>0){
                    openShareDialog(getProductBase().getProductName(),getProductBase().getProductSubName(),getProductBase().getProductImageList().get(0),getProductBase().getProductId());
                }
        } else if (id == R.id.view_qa) {
                if(getProductBase()!=null){
                    // Opens the certification page with the product's certification list cast to a
                    // raw ArrayList.
                    ShoppingQACheckDetailActivity.startActivity(this, (ArrayList) getProductBase().getCertificationList());
                }
        }
    }

    /**
     * Null until renderUI has stored data, and also when the data carries no product base.
     */
    public ShoppingPDetailBase getProductBase() {
        return sumData != null ? sumData.getProductBase() : null;
    }

    /**
     * Picks the SKU to display: the user's selection when its id is positive, otherwise the
     * primary SKU when its id is positive, otherwise null. All price, limit-time, member-bar and
     * bottom-bar rendering goes through this order.
     */
    public ShoppingPDetailSku getShowSku() {
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        }
        if (mainSKU != null && mainSKU.getSkuId() > 0) {
            return mainSKU;
        }
        return null;
    }

    /**
     * Reports a click inside a product popup. An exception, including one from reading the product
     * before data has arrived, is caught and printed, so the event is dropped rather than
     * crashing.
     */
    public void popup_click_PT(String button_name,String button_value,String popUpObjId) {
        try {
//            商品浮窗点击-点阅
            AnalysisBehaviorPointRecoder.e_commerce_detail_popup_click(
                    ShoppingPointUtils.is_vip(),
                    ShoppingPointUtils.promotionStatus(   getShowSku()),
                    getProductBase().isCycle() ? "shop_period" : "general",
                    button_name,
                    popUpObjId,
                    getShowSku()!=null?String.valueOf(getShowSku().getSkuId()):"",
                    String.valueOf(getProductBase().getProductId()),
                    button_value,
                    sourceName()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click on a content module of the page with its name and value. It uses the same
     * catch-and-print guard as the popup event.
     */
    public void content_click_PT(String content_name,String content_value) {
        try {
//            商品模块点击-点阅
            AnalysisBehaviorPointRecoder.e_commerce_detail_content_click(
                    ShoppingPointUtils.is_vip(),
                    ShoppingPointUtils.promotionStatus(   getShowSku()),
                    getProductBase().isCycle() ? "shop_period" : "general",
                    ShoppingPointUtils.product_status(   getProductBase()),
                    String.valueOf(getProductBase().getProductId()),
                    content_name,
                    content_value,
                    sourceName()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a named button click with the product id, member level, promotion status, cycle flag
     * and shelf status.
     */
    public void button_click_PT(String button_name) {
        try {
//                    商品按钮点击-点阅
            AnalysisBehaviorPointRecoder.e_commerce_detail_button_click(
                    String.valueOf(getProductBase().getProductId()),
                    ShoppingPointUtils.is_vip(),
                    ShoppingPointUtils.promotionStatus( getShowSku()),
                    getProductBase().isCycle() ? "shop_period" : "general",
                    ShoppingPointUtils.product_status(   getProductBase()),
                    button_name,
                    sourceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    /**
     * Returns the server's list of SKUs from getEnouphSkuList, the same list passed to the bottom
     * bar, or null before data loads.
     */
    public List<ShoppingPDetailSku> getProductAllSkus() {
        return sumData!=null?sumData.getEnouphSkuList():null;
    }

    /**
     * Swipe-to-go-back is turned off for this page.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * Always returns -1 whatever location string is passed.
     */
    protected int marginBottom(String where) {
        return -1;
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Runs once per activity creation. It binds views and listeners only; data is requested in
        // onResume.
        Intent intent = getIntent();
        shopping_product_id = intent.getLongExtra("pid", -1);

        // The presenter is created once and holds this activity until onDestroy calls
        // relieveRelation.
        if (productDetailPresenter == null) {
            productDetailPresenter = new ShoppingProductDetailPresenterImpl(this);
        }

        toolbar = findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.view_share_pro_detail);
        mTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        // The title text starts fully transparent, so it is invisible over the banner until
        // scrolling raises its alpha in scrollAction.
        mTitle.setTextColor(Color.argb(0, 74, 74, 74));
        mIvBack.setImageResource(R.drawable.title_back);
        mIvShare.setImageResource(R.drawable.more_share);

        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // The scroll content stays hidden until renderUI receives valid data, which avoids showing
        // empty child views while loading.
        nestedScrollView.setVisibility(View.INVISIBLE);
        shoppingBannerViewPager = (ShoppingBannerViewPager) findViewById(R.id.shoppingBannerViewPager);
        shoppingLimitTimeView = (ShoppingLimitTimeView) findViewById(R.id.shoppingLimitTimeView);
        shoppingProductPrimaryInfoView = (ShoppingProductPrimaryInfoView) findViewById(R.id.shoppingProductPrimaryInfoView);
        shoppingOpenMemberBarView = (ShoppingOpenMemberBarView) findViewById(R.id.shoppingOpenMemberBarView);
        shoppingCycleBuyProcessInfoView = (ShoppingCycleBuyProcessInfoView) findViewById(R.id.shoppingCycleBuyProcessInfoView);
        shoppingStandardsSelectView = (ShoppingStandardsSelectView) findViewById(R.id.shoppingStandardsSelectView);
        shoppingReceiveCouponView = (ShoppingReceiveCouponView) findViewById(R.id.shoppingReceiveCouponView);
        webviewCommon = (WebView) findViewById(R.id.webview_common);
        shoppingSelectorView = findViewById(R.id.shoppingSelectorView);
        shoppingRecommendProductListView = findViewById(R.id.shoppingRecommendProductListView);
        shoppingRecommendProductListView.setVisibility(View.GONE);
        shoppingProductBottomBarView = (ShoppingProductBottomBarView) findViewById(R.id.shoppingProductBottomBarView);


        // The fade distance needs the banner's real height, which is only known after layout. The
        // listener therefore waits for the first global layout, installs the scroll handler, and
        // removes itself so the handler is not installed again on later layouts.
        shoppingBannerViewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Banner 已经绘制完成
                        // 在这里获取 Banner 的高度并进行相关操作
                        scrollAction();
                        // 确保只执行一次，可以移除监听器
                        shoppingBannerViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        // Records the WebView's top position once, after its first layout pass, and then
        // unregisters.
        webviewCommon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webviewY = webviewCommon.getTop();
                webviewCommon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        findViewById(R.id.view_share_pro_detail).setOnClickListener(this);
        qaView=(TextView) findViewById(R.id.view_qa);
        qaView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Data is requested again on every resume, so returning from a cart or selection screen
        // shows fresh prices and stock.
        super.onResume();
        // Without a network connection, the error view is shown and refreshing is deferred to its
        // retry button; the check itself shows no message.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
            adapterNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }else {
            onRefresh();
        }
        // Reset after the refresh is started so onStop measures only this visit.
        lEnterTime = System.currentTimeMillis();
    }

    /**
     * Shows the empty/error view and wires its retry text. A null listener leaves the retry text
     * without a click handler.
     */
    protected void adapterNetworkError(View.OnClickListener onRetryListener){
        viewNetworkError = findViewById(R.id.view_empty);
        viewNetworkError.setVisibility(View.VISIBLE);
        TextView tvEmpty = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        TextView tvRetry = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if (tvRetry != null&&onRetryListener!=null) {
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry re-checks connectivity, this time with a user-visible tip, and
                    // does nothing while the network is still unavailable.
                    if (ShoppingHttpRequestHelper.isCanRequestOnlyNetWithTip(null)) {
                        if (viewNetworkError != null) {
                            // Hiding is posted to the view's queue, so it runs after the current
                            // click dispatch; the retry listener then starts the new request
                            // straight away.
                            viewNetworkError.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewNetworkError.setVisibility(View.GONE);
                                }
                            });
                        }
                        onRetryListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog before asking the presenter. renderUI dismisses it when data
     * arrives, including invalid or malformed data.
     */
    public void onRefresh() {
        LogUtil.w("刷新首页");
        showLoadingDialog();
        if (productDetailPresenter != null)
            productDetailPresenter.requestData(shopping_product_id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this activity, so responses that arrive late no longer
        // target a destroyed page.
        if (productDetailPresenter != null)
            productDetailPresenter.relieveRelation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停播放
        if(shoppingBannerViewPager!=null) shoppingBannerViewPager.onPauseVideo();
    }

    /**
     * The banner height is captured once, when this is called after the banner's first layout, and
     * it serves as the fade distance for the toolbar and title.
     */
    private void scrollAction() {
        int height = shoppingBannerViewPager.getHeight();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll state lives in the listener and keeps its value between scroll events.
            int alpha = 0;
            int count = 0;
            float scale = 0;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Inside the banner range, alpha is proportional to scroll: for a 600 px banner, y
                // = 300 gives scale 0.5 and alpha 127, and y = 600 gives 255.
                if (y <= height) {
                    scale = (float) y / height;
                    alpha = (int) (scale * 255);
                    toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    mTitle.setTextColor(Color.argb(alpha, 74, 74, 74));
                } else {
                    // Past the banner, the full-opacity update and the video pause run only on the
                    // first event after alpha drops below 255. Further scrolling below the banner
                    // does nothing until the user scrolls back up.
                    if (alpha < 255) {
                        count++;
                        LogUtil.e("执行次数=" + count);
                        alpha = 255;
                        toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        mTitle.setTextColor(Color.argb(alpha, 74, 74, 74));
                        shoppingBannerViewPager.onPauseVideo();
                    }
                }
            }
        });
    }

    //是否需要绑定手机号
    public boolean isNeedBindPhoneNum() {
        // True only when a user is logged in, a master user exists, no bound mobile is stored
        // under "key_bound_mobile", and the master user's own mobile field is empty.
        return LoginController.isLogined() && LoginController.getMasterUser() != null && TextUtils.isEmpty((String) SPUtils.get("key_bound_mobile", "")) && TextUtils.isEmpty(LoginController.getMasterUser().mobile);
    }


    public void renderRecommendUI(List<ShoppingPDetailProductLite> recommendList) {
        // Null or empty recommendation results change nothing, so the list view keeps its earlier
        // state.
        if(recommendList==null || recommendList.size()==0){
            return;
        }
        // For an invalid product the recommendations are fed into the overlay instead of the
        // normal list, and only if the overlay is currently attached.
        if(sumData!=null &&sumData.isInvalide()){
            //说明商品已经下架了
            if(invalidProductView!=null){
                invalidProductView.setData(recommendList);
            }
        }else{
            if(shoppingRecommendProductListView==null){
                return;
            }
            shoppingRecommendProductListView.setVisibility(View.VISIBLE);
            shoppingRecommendProductListView.setData(recommendList);
        }

    }

    public void renderProductExtUI(ShoppingPDetailExt productExt) {
        // A description is accepted only when it is non-empty and no earlier non-empty description
        // has been rendered. The first accepted description is stored in historyExt and later
        // calls return early.
        if(productExt==null|| TextUtils.isEmpty(productExt.getProductDesc())){
            return;
        }
        if(webviewCommon==null){
            return;
        }
        if(historyExt!=null && !TextUtils.isEmpty(historyExt.getProductDesc())){
            return;
        }
        historyExt=productExt;
        setProductWebview(productExt.getProductDesc());
    }

    public void setProductWebview(String productDesc) {
        // Empty content or an unbound WebView leaves the current page untouched.
        if (TextUtils.isEmpty(productDesc)){
            return;
        }
        if (webviewCommon==null){
            return;
        }

        WebSettings webSettings = webviewCommon.getSettings();
        if (webSettings != null) {
            // JavaScript and DOM storage are enabled for the description HTML.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }


        // Fixes text zoom at 100 percent, so the system font-size setting does not rescale the
        // description.
        webviewCommon.getSettings().setTextZoom(100);

        // Returning true after loading the URL in the same view keeps link clicks inside this
        // WebView instead of handing them to another app.
        webviewCommon.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webviewCommon.setWebChromeClient(new WebChromeClient() {
            // 进度变化回调
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // 标题回调
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        //强制图片适应屏幕
        String tempString =
                "<html>\n"
                        + "<head>\n"
                        + "<meta name=\"viewport\" content=\"width=width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">"
                        + "<style type=\"text/css\">\n" + "    img { height: auto; width: auto\\9; width:100%; }\n"
                        + "    </style>\n" + "</head>\n\n" + "<body>\n";



        // Closes the document that tempString opens; tempString sets a fixed-scale viewport and an
        // image rule of width 100% with auto height.
        String tempString1 = "</body>\n" + "</html>";
        // The server's description is placed between the head and the closing tags, so its images
        // get the full-width style.
        String result = tempString + productDesc + tempString1;
        // A null base URL loads the HTML as inline data with text/html and UTF-8, with no page
        // origin for relative links.
        webviewCommon.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

    }

    public void renderSkuNumOnCar(int skuNumOnCar) {
        if(shoppingProductBottomBarView!=null){
            // Passes the cart item count straight to the bottom bar when it exists.
            shoppingProductBottomBarView.setSkuNumOnCar(skuNumOnCar);
        }
    }

    public void renderUI(ShoppingPDetailBaseData pDetailDataBean) {
        // The loading dialog is closed first, so it also goes away when the data is rejected
        // below.
        dismissLoadingDialog();
        sumData = pDetailDataBean;
        // Data without a product base or SKU list is stored but not rendered, and the scroll
        // content stays hidden.
        if (sumData == null || sumData.getProductBase() == null || sumData.getEnouphSkuList() == null) {
            LogUtil.w("实物商品数据有问题");
            return;
        }
        if(nestedScrollView!=null){
            nestedScrollView.setVisibility(View.VISIBLE);
        }
        if(qaView!=null){
            boolean haveCheck=false;
            if(sumData.getProductBase().getCertificationList()!=null && sumData.getProductBase().getCertificationList().size()>0 ){
                haveCheck=true;
            }
            // The certification entry needs both non-empty text and at least one certification;
            // otherwise it is hidden.
            if(TextUtils.isEmpty(sumData.getProductBase().getCertificationText()) || !haveCheck){
                qaView.setVisibility(View.GONE);
            }else{
                qaView.setVisibility(View.VISIBLE);
                qaView.setText(sumData.getProductBase().getCertificationText());
            }
        }
        // An invalid product shows the overlay and stops here, so no SKU matching, banner or price
        // request happens for it.
        if(sumData.isInvalide()){
            showExceptionPage();
            return;
        }
        if(mIvShare!=null){
            mIvShare.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_share_word).setVisibility(View.VISIBLE);
        }
        if(mTitle!=null){
            mTitle.setText(sumData.getProductBase().getProductName());
        }
        // A product that was invalid on an earlier load and is now valid gets its overlay removed.
        removeInvalideView();
        // Must run before the setters below, because they all read getShowSku, which this step
        // settles. It also starts the async price request.
        matchPrimarySKU(sumData.getEnouphSkuList());
        // Rebuilds the spec dimension map on every load so dimensions removed on the server do not
        // linger.
        allKindCondition.clear();
        for (ShoppingPDetailBase.ProductSpecificationListBean conditionItem : sumData.getProductBase().getProductSpecificationList()) {
            allKindCondition.put(conditionItem.getNameId(), conditionItem.getName());
        }
        setShoppingProductPrimaryInfoView(sumData.getProductBase(), getShowSku());
        setshoppingLimitTimeView(getShowSku());//两个都需要依赖一些数据，所以
        setShoppingOpenMemberBarView(getShowSku());//这2个先写一个检测 查看数据是否正确
        setShoppingCycleBuyProcessInfoView(sumData.getProductBase());
        setShoppingBannerViewPager(sumData.getProductBase());
        // The spec selector gets the user's choice, or null, plus the names of the dimensions not
        // yet chosen.
        setShoppingStandardsSelectView(getUserSelectSku(), getDefaultGuigeStr());
        setShoppingReceiveCouponView();
        setShoppingProductBottomBarView(getShowSku());
    }

    /**
     * Guards the banner so it is built only once per activity, even though renderUI runs on every
     * resume.
     */
    private boolean isInitBanner=false;

    public void showExceptionPage() {
        // Shows the invalid overlay and hides the share button and its label, because an invalid
        // product cannot be shared.
        showInvalidUI();
        if(mIvShare!=null){
            mIvShare.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_share_word).setVisibility(View.INVISIBLE);
        }
    }

    private void removeInvalideView() {
        // Does nothing when the root frame or the overlay is missing.
        FrameLayout root=getRootFrame();
        if(root!=null){
            if(invalidProductView!=null){
                root.removeView(invalidProductView);
                invalidProductView=null;
            }
        }
    }

    private void matchPrimarySKU(List<ShoppingPDetailSku> enouphList) {
        // A user selection with a positive id that still reports enough stock is kept, and only
        // its price is re-queried.
        if(curSelectSku!=null && curSelectSku.getSkuId()>0 &&  curSelectSku.isEnough()){
            querySkuPriceAndLimitTime();
            return;
        }
        // Otherwise an already chosen primary SKU is kept as is. This branch leaves curSelectSku
        // unchanged, so getShowSku still prefers it when its id is positive.
        if(mainSKU!=null && mainSKU.getSkuId()>0){
            querySkuPriceAndLimitTime();
            return;
        }
        // First load, or a previous primary with a non-positive id: both selections are cleared
        // and the primary is searched again.
        curSelectSku=null;
        mainSKU=null;

        // The primary is taken from getSkuList, not the list of SKUs with enough stock. The first
        // SKU flagged primary wins; with none flagged, mainSKU stays null and no price is queried.
        for (ShoppingPDetailSku it : sumData.getSkuList()) {
            if (it != null && it.isPrimarySku()) {
                mainSKU = it;
                break;
            }
        }
        querySkuPriceAndLimitTime();

    }

    /**
     * Makes the exposure event in updateCurrentSkuPrice fire only once per activity instance, even
     * though prices refresh on every resume.
     */
    private boolean forPointShow=false;

    private void setShoppingProductPrimaryInfoView(ShoppingPDetailBase productBase, ShoppingPDetailSku sku) {
        // Bad product data is only logged; the view still receives it.
        if (productBase == null || productBase.getProductId() <= 0) {
            LogUtil.e("商品信息有误");
        }
        if (shoppingProductPrimaryInfoView == null) {
            return;
        }
        shoppingProductPrimaryInfoView.setText(productBase,sku);
    }


    //限时抢购信息
    private void setshoppingLimitTimeView(ShoppingPDetailSku shoppingPDetailSku) {
        // A missing SKU or a non-positive id is logged. A null SKU then returns without touching
        // the view, while a non-positive id still renders.
        if (shoppingPDetailSku == null || shoppingPDetailSku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
        }
        if (shoppingLimitTimeView == null || shoppingPDetailSku == null) {
            return;
        }
        // Visibility follows the SKU's own limit-time flag; when it is shown, the SKU is passed
        // for its static information.
        if (shoppingPDetailSku.isLimitTimeViewShow()) {
            shoppingLimitTimeView.setVisibility(View.VISIBLE);
            shoppingLimitTimeView.setStaticInfo(shoppingPDetailSku);
        } else {
            shoppingLimitTimeView.setVisibility(View.GONE);
        }

    }

    //开通会员条
    private void setShoppingOpenMemberBarView(ShoppingPDetailSku shoppingPDetailSku) {
        if (shoppingPDetailSku == null || shoppingPDetailSku.getSkuId() <= 0) {
            LogUtil.e("SKU信息有误");
        }
        if (shoppingOpenMemberBarView == null) {
            return;
        }
        // Hidden by default on each call, so it appears only when every check below passes.
        shoppingOpenMemberBarView.setVisibility(View.GONE);
        // Logged-in users who are real members never see the member bar.
        if (LoginController.isLogined() && MemberUtils.isRealMember()) {
            return;
        }
        if (shoppingPDetailSku == null) {
            return;
        }
        // Shown only when the saved amount is non-empty and parses above zero. For "12.5" the bar
        // reads "开通凯叔会员立省 ¥12.5"; "0" keeps it hidden.
        if (!TextUtils.isEmpty(shoppingPDetailSku.getVipCardSavePrice()) && Double.parseDouble(shoppingPDetailSku.getVipCardSavePrice()) > 0) {
            shoppingOpenMemberBarView.setVisibility(View.VISIBLE);
            shoppingOpenMemberBarView.setInfo("开通凯叔会员立省 ¥"+shoppingPDetailSku.getVipCardSavePrice());
        }
    }

    //周期购买进度
    private void setShoppingCycleBuyProcessInfoView(ShoppingPDetailBase productBase) {
        if (productBase == null) {
            return;
        }
        if (shoppingCycleBuyProcessInfoView == null) {
            return;
        }
        // The cycle-purchase progress view follows the product's cycle flag alone.
        if (productBase.isCycle()) {
            shoppingCycleBuyProcessInfoView.setVisibility(View.VISIBLE);
        } else {
            shoppingCycleBuyProcessInfoView.setVisibility(View.GONE);
        }
    }

    //轮播图
    private void setShoppingBannerViewPager(ShoppingPDetailBase productBase) {
        if (productBase == null) {
            return;
        }
        if (shoppingBannerViewPager == null) {
            return;
        }
        // Later loads keep the first banner, so any playing video and the current page are not
        // reset by a refresh.
        if (isInitBanner) {
            return;
        }
        List<ShoppingVideoImage> list = new ArrayList<>();
        // A video, when present, becomes the first item with its cover image, followed by each
        // product image. One video and three images give four items with the video at index 0.
        if(!TextUtils.isEmpty(productBase.getProductVideoUrl())){
            list.add(new ShoppingVideoImage(productBase.getProductVideoUrl(),productBase.getVideoImageUrl()));
        }
        if (productBase.getProductImageList() != null) {
            for (String it : productBase.getProductImageList()) {
                list.add(new ShoppingVideoImage(it));
            }
        }
        // The flag is set before the data is handed over, so a failure in setBannerData still
        // blocks a rebuild.
        isInitBanner = true;
        shoppingBannerViewPager.setBannerData(productBase.getProductName(), list);
    }

    //商品规格选择窗
    private void setShoppingStandardsSelectView(ShoppingPDetailSku userSelectSku, String defaultGuigeStr) {
        if (shoppingStandardsSelectView == null) {
            return;
        }
        // Nothing is shown when there is neither a selection nor an unselected dimension name.
        if (userSelectSku == null && TextUtils.isEmpty(defaultGuigeStr)) {
            return;
        }
        shoppingStandardsSelectView.setDialogData(userSelectSku, defaultGuigeStr);
    }

    /**
     * Returns only an explicit user choice; unlike getShowSku it never falls back to the primary
     * SKU.
     */
    public ShoppingPDetailSku getUserSelectSku() {
        if (curSelectSku != null && curSelectSku.getSkuId() > 0) {
            return curSelectSku;
        }
        return null;
    }

    /**
     * Lists, in server order, the dimension names that are not yet keys in the selected-conditions
     * map. Each name is followed by a space, so {1:"Color", 2:"Size"} with 1 selected gives "Size
     * ".
     */
    public String getDefaultGuigeStr() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> item : allKindCondition.entrySet()) {
            Integer nameID = item.getKey();
            String name = item.getValue();
            if (dialogDynamicsSelectConditions.containsKey(nameID)) {
                continue;
            }
            sb.append(name+" ");
        }
        return sb.toString();
    }

    //领券器
    private void setShoppingReceiveCouponView() {
        if (shoppingReceiveCouponView == null) {
            return;
        }
        // Asks the coupon view to load again; it runs on each render and after each SKU change.
        shoppingReceiveCouponView.request();
    }


    /**
     * Primary SKU found by matchPrimarySKU, used when the user has not picked one; null until data
     * loads or when no SKU is flagged primary.
     */
    private ShoppingPDetailSku mainSKU;


    //底部操作框
    private void setShoppingProductBottomBarView(ShoppingPDetailSku sku) {
        // The bottom bar is only configured when a SKU is on show. It gets that SKU, the SKU list
        // and the product base.
        if (shoppingProductBottomBarView == null || sku == null) {
            return;
        }
        shoppingProductBottomBarView.setDialogData(sku, sumData.getEnouphSkuList(),sumData.getProductBase());
    }

    private void showInvalidUI() {
        FrameLayout root=getRootFrame();
        if(root!=null){
            // The overlay is created once; repeated invalid loads reuse the one already attached.
            if(invalidProductView!=null){
                return;
            }
            invalidProductView=new ShoppingInvalidProductView(getContext());
            FrameLayout.LayoutParams feed_advertise_layout_params =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            feed_advertise_layout_params.gravity =Gravity.CENTER;
            // Elevation 20 draws the full-size overlay above the page content in the same root
            // frame.
            ViewCompat.setElevation(
                    invalidProductView,
                    20);
            root.addView(invalidProductView, feed_advertise_layout_params);
        }
    }

    private void querySkuPriceAndLimitTime() {
        // The SKU is captured before the request, so the response updates the SKU that was asked
        // about even if the selection changes while it is in flight.
        ShoppingPDetailSku source = getShowSku();
        if (source != null) {
            ShoppingHttpRequestHelper.shoppingProductSkuPrice(source.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>(){
                @Override
                public PublicUseBean onResponse(ShoppingPDetailSku data) {
                    // A null response leaves prices unchanged; the base class result is returned
                    // either way.
                    if(data!=null){
                        updateCurrentSkuPrice(data,source);
                    }
                    return super.onResponse(data);
                }
            });
        }
    }


    public void updateCurrentSkuPrice(ShoppingPDetailSku remoteSKU, ShoppingPDetailSku currentSKU) {
        if (currentSKU == null) {
            return;
        }
        // Copies the fetched price fields into the local SKU, then redraws the three
        // price-dependent views with it.
        currentSKU.takeUpSkuPrice(remoteSKU);
        setShoppingProductPrimaryInfoView(sumData.getProductBase(), currentSKU);
        setshoppingLimitTimeView(currentSKU);
        setShoppingOpenMemberBarView(currentSKU);
        // The first successful price update sends the page-exposure event, so the event carries
        // real prices and promotion state.
        if(!forPointShow){
            forPointShow=true;
            String vip_level=ShoppingPointUtils.is_vip();
            String is_new=ShoppingPointUtils.promotionStatus(currentSKU);
            String is_shop_cycle="general";
            if(getProductBase().isCycle()){
                is_shop_cycle="shop_period";
            }
            String shop_status=ShoppingPointUtils.product_status(getProductBase());
            String pid= "" + getProductBase().getProductId();
            //营销数据-有优惠为true，否则为false
            boolean promotion=shoppingReceiveCouponView!=null && shoppingReceiveCouponView.isHavePromotion();
            AnalysisBehaviorPointRecoder.e_commerce_detail_show(
                    vip_level,
                    is_new,
                    is_shop_cycle,
                    shop_status,
                    pid,
                    promotion,
                    sourceName()
            );
        }

    }


    public void setUserSelectSku(ShoppingPDetailSku sku) {
        // Replaces the selection, even with null, then refreshes the spec selector, bottom bar and
        // coupons. The price-dependent views are not refreshed here.
        curSelectSku=sku;
        setShoppingStandardsSelectView(getUserSelectSku(), getDefaultGuigeStr());
        setShoppingProductBottomBarView(getShowSku());
        setShoppingReceiveCouponView();
    }

    public Set<ShoppingPDetailSku.SkuSpecificationListBean> getThisConditionList(int conditionCode, int currentCode) {
        if(sumData!=null && sumData.getOne2ManyMap()!=null){
            // Looks up the one-to-many map with a "condition#current" key; codes 3 and 17 give
            // "3#17". An absent key or a missing map yields null.
            return sumData.getOne2ManyMap().get(String.format("%d#%d", conditionCode, currentCode));
        }else{
            return null;
        }

    }

    /**
     * Exposes the primary SKU itself, which may be null.
     */
    public ShoppingPDetailSku getMainSKU() {
        return mainSKU;
    }

    public void renderShoppingSelectorView(ShoppingSelector selector) {
        if(shoppingSelectorView==null){
            return;
        }
        if(getProductBase()==null){
            return;
        }
        // A null selector or a non-positive id hides the selector view; otherwise it shows the
        // selector's data with the product's suggestion text and a jump URL.
        if(selector==null || selector.getSelectorId()<=0){
            shoppingSelectorView.setVisibility(View.GONE);
        }else{
            shoppingSelectorView.setVisibility(View.VISIBLE);
            shoppingSelectorView.setInfo(selector.getSelectorId(),selector.getSelectorName(),getProductBase().getSelectorSuggestText(),selector.getSelectorImageUrl());
            shoppingSelectorView.showFindMoreView(sumData.getProductBase().getJumpURL());
        }

    }

    public void requestCartCount() {
        if(productDetailPresenter!=null){
            // Delegates the cart-count request to the presenter, which delivers it through
            // renderSkuNumOnCar.
            productDetailPresenter.requestCardCount();
        }

    }

    /**
     * Returns null for an empty SKU list or a null map. Otherwise it returns the SKUs whose spec
     * list holds every name and value pair in the map, so {"Color":"Red"} keeps all red SKUs
     * whatever their size.
     */
    private List<ShoppingPDetailSku> getSkuListBySpecification(List skuList, HashMap<String,String> map ){
        List<ShoppingPDetailSku> list=null;
        if( skuList==null || skuList.size()==0  ){
            return list;
        }
        if(map==null){
            return list;
        }
        list=new ArrayList<>();
        Iterator<Map.Entry<String,String>> iterator;
        for (Object o : skuList) {
            if (o == null) {
                continue;
            }
            ShoppingPDetailSku it = (ShoppingPDetailSku) o;
            List<ShoppingPDetailSku.SkuSpecificationListBean> mSkuList = it.getProductSkuSpecificationList();
            // A SKU with fewer specs than requested pairs cannot match them all, so it is skipped
            // without comparing.
            if (mSkuList == null || mSkuList.size() < map.size()) {
                continue;
            }
            boolean powerful=true;
            // Every entry must find a spec with an equal name and value. The first entry without a
            // match rejects the SKU.
            iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                LogUtil.e(entry.getKey() + " -------------：" + entry.getValue());
                boolean find=false;
                for (ShoppingPDetailSku.SkuSpecificationListBean skuSpecificationListBean : mSkuList) {
                    if (skuSpecificationListBean == null) {
                        continue;
                    }
                    if (!skuSpecificationListBean.getName().equals(entry.getKey())) {
                        continue;
                    }
                    if (!skuSpecificationListBean.getValue().equals(entry.getValue())) {
                        continue;
                    }
                    find=true;
                    break;
                }
                if(!find){
                    powerful=false;
                    break;
                }
            }
            if(powerful){
                list.add(it);
            }
        }
        return list;
    }

    /**
     * True only when data, a product base and the on-shelf flag are all present.
     */
    private boolean isProductEffective() {
        if (sumData == null || sumData.getProductBase() == null || !sumData.getProductBase().isONSHELF()) {
            return false;
        }
        return true;
    }

    private String getProductSubNameForShare() {
        // The three share getters below are null-safe variants that return null until product data
        // has loaded.
        if (sumData != null && sumData.getProductBase() != null) {
            return sumData.getProductBase().getProductSubName();
        } else {
            return null;
        }
    }

    private String getProductNameForShare() {
        if (sumData != null && sumData.getProductBase() != null) {
            return sumData.getProductBase().getProductName();
        } else {
            return null;
        }
    }

    private String getFirstProductImageForShare() {
        // The first product image is the share picture, or null when there are no images.
        if (sumData == null || sumData.getProductBase() == null || sumData.getProductBase().getProductImageList() == null || sumData.getProductBase().getProductImageList().size() <= 0) {
            return null;
        } else {
            return sumData.getProductBase().getProductImageList().get(0);
        }
    }


    @Override
    public String getKsStatisticPageName() {
        // Fixed page name under which this page's statistics are reported.
        return "e_commerce_detail";
    }

}
