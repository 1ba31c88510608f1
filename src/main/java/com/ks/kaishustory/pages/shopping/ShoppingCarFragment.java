/*
 * Shows the logged-in user's shopping cart as one grid list built from cart rows, recommended
 * products and a hidden-by-default membership header bar, with a bottom bar for select-all,
 * totals, edit mode and deletion. A refresh throttles itself, then asks the presenter for the cart
 * detail and the recommendations; the navigation bar is only requested once a non-empty cart
 * detail has arrived. The presenter answers through the refresh* callbacks, which rebuild the
 * adapter's lists and make the bottom view recalculate. Clicks and long clicks on rows open
 * product details or confirmation dialogs whose confirm actions go back to the presenter.
 * Event-bus messages and a static instance let other screens trigger a reload or a recalculation
 * while the view exists.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingCarDataRefreshEvent;
import com.ks.kaishustory.event.ShoppingCartCalcuEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCarAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingCartPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingCartPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.ShoppingCartBottomView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 *
 */
public class ShoppingCarFragment extends AbstractLinearRecycleViewFregmengTwinkling implements IShoppingCartPresenter.IView, ShoppingCarAdapter.CheckItemAndModifyListener, ShoppingCartBottomView.DeleteClickCallBack, ShoppingCartBottomView.CheckCallBack{

    /**
     * Title handed to the base class through getTitleStr.
     */
    private static final String SHOPPINGCARTITLE = "购物车";
    /**
     * Created lazily by createAdapter and shared with the bottom view, which reads and changes its
     * lists when selecting or deleting.
     */
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Built in initView; every network step and dialog confirmation checks it for null before use.
     */
    private ShoppingCartPresenter shoppingCartPresenter;
    /**
     * Bottom bar with select-all, totals and delete; it is shown with a 50dp list margin only when
     * the cart has items.
     */
    private ShoppingCartBottomView shoppingCartBottomView;
    /**
     * Right-hand "edit" text in the title bar; it hides and shows together with the bottom bar.
     */
    private TextView tvRightBar;

    /**
     * Time in milliseconds of the last call to requestNetworkData, used to throttle it; -1 lets
     * the first call through.
     */
    private long lastRequestTime = -1;
    /**
     * Set in initView and cleared in onDestroyView, so it is non-null only while this fragment's
     * view exists.
     */
    public static ShoppingCarFragment instance;
    public static ShoppingCarFragment createInstance() {
        return new ShoppingCarFragment();
    }
    private View mHeaderView;


    /**
     * Step codes that requestNetworkData emits in order; any other value, such as -1, is ignored.
     */
    private static final int DETAIL = 0x1;//商品详情
    /**
     * NAVIGATION requests nothing here; the navigation bar is fetched from refreshCartDetail
     * instead.
     */
    private static final int NAVIGATION = 0x2;//导航栏数据
    private static final int RECOMMEND = 0x3;// 推荐数据

    /**=============重置啊列表的位置====================**/
    private void positionToZero() {
        // The scroll is posted so it runs after the current layout pass, and any exception from it
        // is swallowed.
        if (getRecyclerView() != null) {
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getRecyclerView().scrollToPosition(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**===============复写抽象方法================**/
    @Override
    protected int getLayoutId() {
        return R.layout.shopping_fragment_car;
    }

    @Override
    protected String getTitleStr() {
        return SHOPPINGCARTITLE;
    }


    /**
     * Undoes the static instance and the bus registration made in initView, so this fragment
     * receives no events after its view is gone.
     */
    @Override
    public void onDestroyView() {
        instance = null;
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }


    /**
     * Reloads on each resume, but only while the page is visible to the user; setUserVisibleHint
     * keeps that flag current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isFragmentVisableToUser){
            onRefresh();
        }
    }

    /**
     * Does nothing for a user who is not logged in. The refresh flag is set on the adapter before
     * the requests start.
     */
    @Override
    public void onRefresh() {
        if (!LoginController.isLogined()) return;
        if (shoppingCarAdapter != null) {
            shoppingCarAdapter.setRefreshFlag(true);
        }
        requestNetworkData(DETAIL, NAVIGATION, RECOMMEND);
    }


    /**
     * Throttled loader. A call within 300 ms of the previous call is dropped, and it still moves
     * lastRequestTime forward, so a burst of calls keeps being dropped until a 300 ms gap occurs.
     * Example: a call at 1000 runs, a call at 1200 is dropped (200 ≤ 300), a call at 1450 is
     * dropped (250 since 1200), and a call at 1800 runs (350).
     */
    private void requestNetworkData(final int firstStep, final int secondStep, final int thirdStep){
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastRequestTime) <= 300) {
            lastRequestTime = System.currentTimeMillis();
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // The loading dialog only appears for calls that pass the throttle.
        showLoadingDialog();
        // The three step codes are emitted on a new thread and handled on the main thread one
        // after another, in the order the caller passed them.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(firstStep);
                emitter.onNext(secondStep);
                emitter.onNext(thirdStep);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Steps that arrive before the presenter exists are skipped.
                        if(shoppingCartPresenter != null){
                            switch (integer){
                                case DETAIL:
                                    shoppingCartPresenter.getShoppingCardDetail();
                                    break;
                                case NAVIGATION:

                                    break;
                                case RECOMMEND:
                                    shoppingCartPresenter.getShoppingCarRecommend();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once all three steps have been dispatched, not once their responses
                        // arrive.
                        endFreshingView();
                    }
                });
    }

    /**
     * True while the page is shown to the user; onResume reads it to decide whether to reload.
     */
    private boolean isFragmentVisableToUser = false;
    @Override 
    public void setUserVisibleHint(boolean isVisibleToUser) {  
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible after the view exists. Without a network it
        // clears the list, shows a network-error empty view and hides the bottom bar instead of
        // requesting. The flag is set to true in both branches.
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("kaishu", "电商购物车 展示在眼前了");
            if(CommonBaseUtils.isNetworkAvailable()){
                requestNetworkData(DETAIL, RECOMMEND, NAVIGATION);
            }else{
                ksAdapter.setNewData(null);
                adapterEmptyWithoutBtn(R.drawable.shopping_cart_net_error_icon, "网络竟然崩溃了～", -1);
                hideBottomView();
            }
            isFragmentVisableToUser = true;
        }else{
            isFragmentVisableToUser = isVisibleToUser;
        }
    }

    /**
     * Hides the bottom bar and the edit button, and drops the list's bottom margin so the list
     * fills the space the bar used.
     */
    private void hideBottomView(){
        shoppingCartBottomView.setVisibility(View.GONE);
        tvRightBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        refreshLayout.setLayoutParams(layoutParams);
    }


    /**
     * Reserves 50dp below the list so the bottom bar does not cover the last rows; the visibility
     * check skips redundant layout changes.
     */
    private void showBottomView(){
        if(shoppingCartBottomView.getVisibility() != View.VISIBLE){
            shoppingCartBottomView.setVisibility(View.VISIBLE);
            tvRightBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.setMargins(0,0,0, CommonUtils.dp2px(50));
            refreshLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Bus event for a full reload. Both lists are emptied before new data is requested. The
     * navigation step is replaced by -1, which does nothing; the navigation bar still follows from
     * refreshCartDetail.
     */
    @Subscribe
    public void onEventRefresh(ShoppingCarDataRefreshEvent event){
        /**==========清空列表数据=========**/
        shoppingCarAdapter.getShoppingProductList().clear();
        shoppingCarAdapter.getRecommendProductList().clear();
        /**========重新请求数据====**/
        requestNetworkData(DETAIL, RECOMMEND, -1);
        /**========重新请求购物车数量====**/
        if(getContext() != null && getContext() instanceof ShoppingHomePageActivity){
            ShoppingHomePageActivity activity = (ShoppingHomePageActivity) getContext();
            if(activity != null){
                activity.requestCardCount();
            }
        }
    }


    /**=========购物车内容点击========**/
    public void content_click_PT(String skuStr, String productIdStr) {
        // Analytics for tapping a product. Nothing is recorded when there is no context.
        String isVipStr = ShoppingPointUtils.is_vip();
        KSAbstractActivity activity = (KSAbstractActivity) getContext();
        if (null != activity) {
            AnalysisBehaviorPointRecoder.e_shopping_cart_content_click(isVipStr,skuStr, productIdStr, activity.sourceName());
        }
    }


    @Override
    protected void initView(View view) {
        // The bus registration and the static instance set here are both undone in onDestroyView.
        super.initView(view);
        BusProvider.getInstance().register(this);
        instance = this;
        //曝光用
        show_PT();

        // Sizes the fake status-bar view to the real status bar height; a height of 0 or less
        // leaves the layout height as declared.
        View mFackStatusBarView = view.findViewById(R.id.fack_status_bar);
        int statusBarHeight = CommonUtil.getStatusBarHeight(getActivity());
        if(statusBarHeight > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFackStatusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
        }

        shoppingCartPresenter = new ShoppingCartPresenter(this);
        tvRightBar = (TextView) view.findViewById(R.id.bar_right);
        tvRightBar.setText("编辑");
        tvRightBar.setTextColor(Color.parseColor("#848689"));
        tvRightBar.setVisibility(View.VISIBLE);
        View dividerLine = view.findViewById(R.id.v_divider);
        if(dividerLine != null){
            dividerLine.setVisibility(View.GONE);
        }

        //商品编辑页的底部View
        shoppingCartBottomView = (ShoppingCartBottomView) view.findViewById(R.id.shoppingCartView);
        // The adapter field must already be non-null here; both the bottom view and the span
        // lookup dereference it.
        shoppingCartBottomView.addAdapterObserver(shoppingCarAdapter);
        shoppingCartBottomView.setOnClickDeleteListener(this);
        shoppingCartBottomView.setCheckAllCallBack(this);

        // A 6-column grid in which each row item reports how many of the 6 columns it spans. For
        // example, an item with span 6 fills a whole row, and items with span 3 sit two to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),6);
        getRecyclerView().setLayoutManager(gridLayoutManager);
        BaseQuickAdapter.SpanSizeLookup spanSizeLook = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Returns 0 when the adapter has no data, and also when reading the item at the
                // position throws.
                if(shoppingCarAdapter.getData() == null || shoppingCarAdapter.getData().size() == 0){
                    return 0;
                }
                int spanSize = 0;
                try {
                    spanSize = shoppingCarAdapter.getData().get(position).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return spanSize;
            }
        };

        // Each tap records an "edit" click and toggles the bottom view's mode; the callback hands
        // it this text view so the bottom view can work with it.
        tvRightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_click_PT("edit","","");
                shoppingCartBottomView.switchMode(new ShoppingCartBottomView.CallBack() {
                    @Override
                    public TextView switchCallBack() {
                        return tvRightBar;
                    }
                });
            }
        });

        View ivBack = view.findViewById(R.id.iv_back);
        if(ivBack != null){
            // The back button finishes the host activity by casting the context to Activity.
            ivBack.setOnClickListener(v -> {
                Context context = getContext();
                if(context != null){
                    ((Activity) context).finish();
                }
            });
        }

        //设置关闭刷新
        refreshLayout.setEnableRefresh(false);
        //设置把这个布局管理传递给adapter
        shoppingCarAdapter.setSpanSizeLookup(spanSizeLook);
        // The bHeadered guard adds the header once even if initView runs again. The header stays
        // hidden until refreshNavigationBar decides to show it.
        mHeaderView = creatHeaderView();//添加header
        if(createAdapter() != null && mHeaderView != null && !bHeadered){
            createAdapter().addHeaderView(mHeaderView);
            bHeadered = true;
            //暂时先不展示header
            mHeaderView.setVisibility(View.GONE);
        }
        getRecyclerView().addOnItemTouchListener(innerItemListner);
        getRecyclerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter is attached only after its span lookup, header and listeners are in place.
        getRecyclerView().setAdapter(shoppingCarAdapter);
        shoppingCarAdapter.setCheckAndModifyListener(this);
    }

    /**========埋点：购物车曝光=============**/
    public void show_PT() {
        // Exposure analytics, sent once from initView; skipped when there is no context.
        KSAbstractActivity activity = (KSAbstractActivity) getContext();
        if (null != activity) {
            AnalysisBehaviorPointRecoder.e_shopping_cart_show(activity.sourceName());
        }
    }

    /**
     * 	功能按钮点击
     * @param typeStr
     */
    public void button_click_PT(String typeStr, String sku, String productId){
        // Analytics for a button tap, tagged with the user's VIP status and the host activity's
        // source name. The sku and productId arguments are empty strings for buttons that are not
        // tied to a product.
        String IsVip = ShoppingPointUtils.is_vip();
        KSAbstractActivity activity = (KSAbstractActivity) getContext();
        if (null != activity) {
            AnalysisBehaviorPointRecoder.e_shopping_cart_button_click(typeStr, sku, IsVip, productId,activity.sourceName());
        }
    }


    /**
     * Item type that marks an ordinary cart row; only rows of this type open the delete dialog on
     * a long press.
     */
    private static final int SHOPPING_CART_TYPE = 10000;
    /**
     * Registered on the adapter in createAdapter. A tap on a row's delete button opens the
     * confirmation dialog and records a "delete" click right away, before the user confirms.
     */
    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            if (view.getId() == R.id.tv_delete) {
                Object tag = view.getTag();
                if(tag != null && tag instanceof ShoppingCartItemBean){

                    ShoppingCartItemBean cartItemBean = (ShoppingCartItemBean) tag;
                    showRemoveDialog(position, cartItemBean);
                    if(cartItemBean != null){
                        button_click_PT("delete", String.valueOf(cartItemBean.getSkuId()), String.valueOf(cartItemBean.getProductId()));
                    }
                }
            }
        }
    };

    /**
     * Touch listener on the RecyclerView. It routes taps, long presses and child-view taps to the
     * product detail page or to delete dialogs, using each view's tag to tell the kind of row.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Object tag = view.getTag();
            if(tag != null && tag instanceof ShoppingCarBeanMultiItem){
                ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) tag;
                // A row with recommendation data and no cart item is a recommended product. A tap
                // on it opens that product's detail page.
                if(item.shoppingCartItemBean == null && item.shoppingCartRecommendData != null){
                    //跳到商品详情页
                    ShoppingProductDetailActivity.startActivity(getContext(), item.shoppingCartRecommendData.getProductId());
                    content_click_PT(String.valueOf(item.shoppingCartRecommendData.getSkuId()), String.valueOf(item.shoppingCartRecommendData.getProductId()));
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if(tag != null && tag instanceof ShoppingCarBeanMultiItem){
                ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) tag;
                int type = item.getItemType();
                // Long-pressing a cart row asks for confirmation before removal.
                if(type == SHOPPING_CART_TYPE){
                    showRemoveDialog(position, item.shoppingCartItemBean);
                    if(item.shoppingCartItemBean != null){
                        button_click_PT("delete", String.valueOf(item.shoppingCartItemBean.getSkuId()), String.valueOf(item.shoppingCartItemBean.getProductId()));
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            //清空无效商品
            if(view.getId() == R.id.tvClearInvalid){
                // The clear-invalid dialog opens only when the adapter actually holds invalid
                // items.
                if(shoppingCarAdapter != null && shoppingCarAdapter.getInvalidCarItemsToClear() != null && shoppingCarAdapter.getInvalidCarItemsToClear().size() > 0){
                    List<ShoppingCartItemBean> invalidCarItemsToClear = shoppingCarAdapter.getInvalidCarItemsToClear();
                    showInvalidRemoveDailog(invalidCarItemsToClear);
                    button_click_PT("empty_out_invalid_goods", "", "");
                }
            }else if(view.getId() == R.id.rootView){
                //滑动删除按钮的rootView
                Object tag = view.getTag();
                // The row root's tag is either a valid cart item or a multi-item wrapper for an
                // invalid product, and both open that product's detail page.
                if(tag != null && tag instanceof ShoppingCartItemBean){
                    ShoppingCartItemBean cartItemBean = (ShoppingCartItemBean) tag;
                    ShoppingProductDetailActivity.startActivity(getContext(), cartItemBean.getProductId());
                    content_click_PT(String.valueOf(cartItemBean.getSkuId()), String.valueOf(cartItemBean.getProductId()));
                }else if(tag != null && tag instanceof ShoppingCarBeanMultiItem){
                    //无效的item
                    ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) tag;
                    if(item.invalidProductItemBean != null){
                        ShoppingProductDetailActivity.startActivity(getContext(), item.invalidProductItemBean.getProductId());
                        content_click_PT(String.valueOf(item.invalidProductItemBean.getSkuId()), String.valueOf(item.invalidProductItemBean.getProductId()));
                    }
                }
            }else if(view.getId() == R.id.tvProductInfo ||
                     view.getId() == R.id.flTitle ||
                     view.getId() == R.id.tvProductPrice ||
                     view.getId() == R.id.productImage){

                // Taps on a product's text, title, price or image open the detail page of either
                // the cart item or the recommendation, with the cart item checked first.
                Object tag = view.getTag();
                if(tag != null && tag instanceof ShoppingCarBeanMultiItem){

                    /**=================点击商品的子View===================**/
                    ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) tag;
                    if(item.shoppingCartItemBean != null){
                        //购物车的item内的子View点击
                        ShoppingProductDetailActivity.startActivity(getContext(), item.shoppingCartItemBean.getProductId());
                        content_click_PT(String.valueOf(item.shoppingCartItemBean.getSkuId()), String.valueOf(item.shoppingCartItemBean.getProductId()));
                    }else if(item.shoppingCartRecommendData != null){
                        //推荐商品的详情
                        ShoppingProductDetailActivity.startActivity(getContext(), item.shoppingCartRecommendData.getProductId());
                        content_click_PT(String.valueOf(item.shoppingCartRecommendData.getSkuId()), String.valueOf(item.shoppingCartRecommendData.getProductId()));
                    }
                }
            }

        }
        /**=========长按购物车的item弹出删除确认=============**/
        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Long-pressing a row root also opens the delete dialog, but unlike the other delete
            // paths it records no analytics.
            if(view.getId() == R.id.rootView){
                Object tag = view.getTag();
                if(tag != null && tag instanceof ShoppingCartItemBean){
                    ShoppingCartItemBean cartItemBean = (ShoppingCartItemBean) tag;
                    showRemoveDialog(position, cartItemBean);
                }
            }
        }
    };

    private View creatHeaderView(){
        // Inflated with no parent, so it takes no layout params from the list until it is added as
        // a header.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_navigation_bar_layout, null);
    }

    @Override
    protected void onLoadMore() {
        // The cart has no paging, so any load-more is ended at once.
        if(shoppingCarAdapter != null){
            shoppingCarAdapter.loadMoreComplete();
            shoppingCarAdapter.loadMoreEnd();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Lazy, so every caller gets the same adapter; the child click listener is attached only
        // when the adapter is first built.
        if(shoppingCarAdapter == null){
            shoppingCarAdapter = new ShoppingCarAdapter();
            shoppingCarAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        }
        return shoppingCarAdapter;
    }


    /**=====================实现下面的接口======================**/
    @Override
    public void refreshCartDetail(List<ShoppingCartItemBean> shoppingCartItemBeans, int iCirculer) {
        // An empty or null cart shows the empty-cart item and hides the bottom bar and the header;
        // no navigation request is made in that case.
        if(shoppingCartItemBeans == null || shoppingCartItemBeans.size() == 0){
            ((ShoppingCarAdapter) createAdapter()).createEmptyCartItem();
            hideBottomView();
            mHeaderView.setVisibility(View.GONE);
            return;
        }

        //显示底部多选框和去结算
        showBottomView();


        ((ShoppingCarAdapter)createAdapter()).createCartDataList(shoppingCartItemBeans);
        //如果返回的有未选中的，就按照未选中的显示
        if(iCirculer == 1){
            // iCirculer equal to 1 means every item is selected. The listener is detached while
            // the box is set and then reattached, so changing it here does not fire a select-all
            // request back to the presenter.
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
            shoppingCartBottomView.getCheckBoxAll().setChecked(true);
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
        }else{
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
            shoppingCartBottomView.getCheckBoxAll().setChecked(false);
            shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
        }

        /**====================请求会员header信息=====================**/
        shoppingCartPresenter.getShoppingCarNavigation();
    }

    @Override
    public void refreshNavigationBar(ShoppingCommonResultBean shoppingCommonResultBean) {
        //购物车的header
        if(mHeaderView == null) return;
        // The header shows only when the status is "1" and the user is not a real member; any
        // other status hides it.
        String headerStatus = shoppingCommonResultBean.getStatus();
        //当状态为展示 且 不是会员时展示会员条
        if("1".equals(headerStatus) && !MemberUtils.isRealMember()){
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsRouterHelper.openMember("shopping_car");
                    button_click_PT("open_vip", "", "");
                }
            });
        }else{
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshRecommendData(ShoppingCartRecommendData shoppingCartRecommendData) {
        ((ShoppingCarAdapter) createAdapter()).createCartRecommendDataList(shoppingCartRecommendData.getResultList());
    }

    /**=============删除单个商品===========**/
    @Override
    public void refreshDeleteShoppingCartData(int pos) {
        // Removes the row at pos from the product list, rebuilds the adapter's list and
        // recalculates the bottom bar. pos must be a valid index into that list.
        if(shoppingCarAdapter.getShoppingProductList() != null){
            shoppingCarAdapter.getShoppingProductList().remove(pos);
            shoppingCarAdapter.setListData();
            if(shoppingCartBottomView != null){
                shoppingCartBottomView.iteraterListAndSelectWithSelected();
            }
        }
    }
    /**=============编辑里删除商品===========**/
    @Override
    public void refreshDeleteShoppingCartDataByEdit() {
        // Deletion from edit mode. The bottom view walks the list and removes the selected rows.
        if(shoppingCartBottomView != null){
            shoppingCartBottomView.iteraterListDeleteWithSelected();//遍历列表删除
        }
    }

    @Override
    public void refreshClearInvalidProduct() {
        //清除失效商品
        if(shoppingCarAdapter != null && shoppingCarAdapter.isHasInvalidProduct()){
            // Example: for a list of A, B, the invalid title, X and Y, the loop removes Y, X and
            // then the title, and stops with A and B left.
            List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems =  shoppingCarAdapter.getShoppingProductList();
            // The invalid-products block ends the product list: its title row, then one row per
            // invalid product. It is removed up to and including the title, and the flag cleared
            // before the list is rebuilt.
            while (shoppingCarBeanMultiItems.remove(shoppingCarBeanMultiItems.size() - 1).getItemType() != ShoppingCarBeanMultiItem.TYPE_CLEAR_INVALID);
            shoppingCarAdapter.setHasInvalidProduct(false);
            shoppingCarAdapter.setListData();
        }
    }

    @Override
    public void refreshSelectProduct(List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems, boolean selectStatus, boolean selectAll) {
        // With selectAll set, every row takes selectStatus. Otherwise only the rows in the given
        // list are updated.
        if(shoppingCartBottomView != null){
            if(selectAll){
                shoppingCartBottomView.iteraterListAndSelectWithFlag(selectStatus);
            }else{
                shoppingCartBottomView.iteraterListAndSelectWithSelected(shoppingCarBeanMultiItems , selectStatus);
            }
        }
    }

    /**
     * Bus event asking for the bottom bar's totals to be recalculated from the current selection.
     */
    @Subscribe
    public void onEventCacul(ShoppingCartCalcuEvent event){
        shoppingCartBottomView.iteraterListAndSelectWithSelected();
    }


    /**=================判断checkbox是否选中+自增自减=================**/
    @Override
    public void checkSingleItem(ShoppingCarBeanMultiItem dataBeans, boolean selectStatus) {
        // A single checkbox change is sent as a one-item list with selectAll false.
        if(shoppingCartPresenter != null){
            ArrayList<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems = new ArrayList<>();
            shoppingCarBeanMultiItems.add(dataBeans);
            shoppingCartPresenter.shoppingCartSelect(shoppingCarBeanMultiItems, selectStatus, false);
        }
    }

    /**=================只自增和自减=================**/
    @Override
    public void modifyNumber() {
        // A quantity change alters no selection, so only the totals are recalculated.
        if(shoppingCartBottomView != null){
            shoppingCartBottomView.iteraterListAndSelectWithSelected();
        }
    }

    @Override
    public void deleteCartProducts(List<ShoppingCartItemBean> deleteDatas) {
        // Called by the bottom view in edit mode; the rows leave the list in
        // refreshDeleteShoppingCartDataByEdit.
        if(shoppingCartPresenter != null){
            shoppingCartPresenter.deleteShoppingCartProductByEdit(deleteDatas);
        }
    }

    /**================当全选中了 + 做checkbox是否选中的判断================**/
    @Override
    public boolean checkAllItem(boolean selectStatus) {
        // Sends the whole product list with selectAll true and returns the presenter's result;
        // returns false when there is no presenter.
        if(shoppingCartPresenter != null){
            List<ShoppingCarBeanMultiItem> listData = shoppingCarAdapter.getShoppingProductList();
            return shoppingCartPresenter.shoppingCartSelect(listData , selectStatus, true);
        }
        return false;
    }

    /**=========================清除失效商品=============================**/
    private void showInvalidRemoveDailog(final List<ShoppingCartItemBean> shoppingCartItemBeanList) {
        // The server-side clear runs only when the user confirms; the local rows are removed later
        // in refreshClearInvalidProduct.
        DialogFactory.showShoppingCartProudctClearInvalidDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCartPresenter.clearShoppingCartInvalidProduct(shoppingCartItemBeanList);
            }
        });
    }

    /**============================确认删除==========================**/
    private void showRemoveDialog(final int position, final ShoppingCartItemBean shoppingCartItemBean) {
        // On confirmation, the item's sku id is wrapped in a one-element list and sent to the
        // presenter together with the row position.
        DialogFactory.showShoppingCartProudctRemoveDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shoppingCartPresenter != null){
                    ArrayList<Long> skuIds = new ArrayList<>();
                    skuIds.add(Long.valueOf(shoppingCartItemBean.getSkuId()));
                    shoppingCartPresenter.deleteShoppingCartProduct(skuIds, position);
                }
            }
        });
    }

    /**
     * 间隔
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Bottom gap in pixels that is added under every item.
         */
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set; the other three sides stay at 0.
            outRect.bottom = space;
        }
    }


}
