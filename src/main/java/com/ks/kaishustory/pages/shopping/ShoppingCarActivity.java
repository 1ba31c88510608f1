/*
 * Runs the shopping cart screen: a six-column grid of cart products, a membership header that is
 * shown only when needed, recommended products, and a bottom bar for selecting, totalling and
 * deleting. Loading goes through requestNetworkData, which asks the ShoppingCartPresenter for cart
 * detail and recommendations on the main thread. The presenter answers through the IView refresh
 * methods, which rebuild the adapter's lists, and the header is requested only after a non-empty
 * cart detail arrives. Selection and deletion go from adapter and bottom-bar callbacks to the
 * presenter and back, after which the bottom bar recomputes the selected total; event-bus events
 * arrive between registration in initView and unregistration in onDestroy.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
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
 * 购物车列表页面
 */
public class ShoppingCarActivity extends RecycleViewActivityTwinklingRefresh implements IShoppingCartPresenter.IView, ShoppingCarAdapter.CheckItemAndModifyListener,
        ShoppingCartBottomView.DeleteClickCallBack, ShoppingCartBottomView.CheckCallBack {
    private static final String SHOPPINGCARTITLE = "购物车";

    /**
     * Set to the screen in initView and cleared in onDestroy, so it holds the most recently
     * initialised cart screen, or null after that screen is destroyed.
     */
    public static ShoppingCarActivity instance;

    /**
     * Created lazily by getAdapter; later code reads the field directly, so getAdapter must have
     * run before those reads.
     */
    private ShoppingCarAdapter shoppingCarAdapter;
    private ShoppingCartPresenter shoppingCartPresenter;
    private TextView tvRightBar;
    private ShoppingCartBottomView shoppingCartBottomView;//底部View
    /**
     * A Context that is not an Activity has no task to start into, so Android needs
     * FLAG_ACTIVITY_NEW_TASK for that launch.
     */
    public static void startActivity(Context fromActivity) {
        Intent intent = new Intent(fromActivity, ShoppingCarActivity.class);
        if (!(fromActivity instanceof Activity)) {
            //添加必要的 Flag；
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromActivity.startActivity(intent);
    }
    /**
     * Reopening an existing cart screen does not reload here; it only scrolls the list back to the
     * top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //列表置顶
        positionToZero();
    }
    /**
     * The scroll is posted so it runs after any pending layout pass, and a failure while scrolling
     * is caught and printed instead of being thrown.
     */
    private void positionToZero() {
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
    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_car;
    }

    /**
     * Clears the static reference and leaves the event bus before teardown, so no refresh or
     * calculation event reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        instance = null;
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Each resume reloads the cart. When offline, the list shows the network-error empty state and
     * the bottom bar and edit button are hidden, because no cart data can be totalled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(CommonBaseUtils.isNetworkAvailable()) {
            requestNetworkData(DETAIL, RECOMMEND, NAVIGATION);
        }else{
            adapterEmpty(R.drawable.shopping_cart_net_error_icon, "网络竟然崩溃了～", false);
            hideBottomView();
        }
        LogUtil.e("ylc","onresume count ");

    }
    /**
     * Starts at -1 so the first call always passes the 300 ms check; onEventRefresh resets it to
     * -1 to force a reload.
     */
    private long lastRequestTime = -1;


    /**
     * 按顺序发起各类请求，距上次调用不足 300ms 时忽略本次调用
     */
    private void requestNetworkData(final int first, final int second, final int third) {
         // Worked case: calls at t=1000, 1200 and 1400 ms. The first runs and stores 1000. The
         // second sees 200 and is skipped but stores 1200. The third sees 200 again and is also
         // skipped, so a steady burst of calls keeps being ignored.
         if (System.currentTimeMillis() - lastRequestTime > 300) {
             lastRequestTime = System.currentTimeMillis();
             LogUtil.e("ylc","ggg");
             showLoadingDialog();
             // The three request codes are emitted on a new thread but handled on the main thread
             // in the order given, so presenter calls start in that order.
             Observable.create(new ObservableOnSubscribe<Integer>() {
                 @Override
                 public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                     emitter.onNext(first);
                     emitter.onNext(second);
                     emitter.onNext(third);
                     emitter.onComplete();
                 }
             }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                 @Override
                 public void accept(Integer integer) throws Exception {
                     // An unknown code, such as the -1 sent by onEventRefresh, falls through to
                     // default and requests nothing.
                     if (shoppingCartPresenter != null) {
                         switch (integer) {
                             case DETAIL:
                                 shoppingCartPresenter.getShoppingCardDetail();
                                 break;
                             case NAVIGATION:
                                 // 导航栏在购物车详情返回后再请求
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
                     // Runs once after all three codes have been handled and stops the refresh
                     // animation.
                     endFreshingView();
                 }
             });
         } else {
             // A skipped call still moves the timestamp forward, so the 300 ms window restarts
             // from each call.
             lastRequestTime = System.currentTimeMillis();
         }

    }

    /**
     * 隐藏底部
     */
    private void hideBottomView(){
        // Hides the total bar and the edit button together, and drops the list's bottom margin to
        // zero so the list fills the freed space.
        shoppingCartBottomView.setVisibility(View.GONE);
        tvRightBar.setVisibility(View.GONE);
        // The cast requires the refresh layout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示底部
     */
    private void showBottomView() {
        // Acts only on a change from hidden to visible, so repeated cart refreshes do not reset
        // the layout each time.
        if(shoppingCartBottomView.getVisibility()!=View.VISIBLE){
            shoppingCartBottomView.setVisibility(View.VISIBLE);
            tvRightBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            // Leaves 50 dp under the list so the bottom bar does not cover the last rows.
            layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(50));
            refreshLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_shopping_cart";
    }

    /**
     * Clears both the cart and the recommendation lists, then sets lastRequestTime to -1 so the
     * 300 ms check cannot drop this reload.
     */
    @Subscribe
    public void onEventRefresh(final ShoppingCarDataRefreshEvent e) {
        shoppingCarAdapter.getShoppingProductList().clear();
        shoppingCarAdapter.getRecommendProductList().clear();
        lastRequestTime = -1;
        requestNetworkData(DETAIL,RECOMMEND,-1);
    }

    public void content_click_PT(String sku_id, String product_id) {
        AnalysisBehaviorPointRecoder.e_shopping_cart_content_click(ShoppingPointUtils.is_vip(), sku_id, product_id, sourceName());
    }

    @Override
    protected String getTitleName() {
        return "购物车";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    /**
     * Request codes handled by requestNetworkData; NAVIGATION is accepted but handled only after
     * cart detail returns.
     */
    private static final int NAVIGATION = 0x00002;
    private static final int DETAIL = 0x00001;
    private static final int RECOMMEND=0x00003;

    /**
     * Marks the adapter as refreshing before reloading, then requests detail and recommendations;
     * the NAVIGATION code in the middle does nothing here.
     */
    @Override
    public void onRefresh() {

        if (shoppingCarAdapter != null) {
            shoppingCarAdapter.setRefreshFlag(true);
        }
        requestNetworkData(DETAIL, NAVIGATION, RECOMMEND);

    }

    @Override
    protected String getUmPageName() {
        return SHOPPINGCARTITLE;
    }

    /**
     * The cart is not paged, so every load-more request is completed and ended at once.
     */
    @Override
    protected void onLoadMore() {
        if (shoppingCarAdapter != null) {
            shoppingCarAdapter.loadMoreComplete();
            shoppingCarAdapter.loadMoreEnd();
        }
    }

    private View mHeaderView;

    /**
     * Order matters: the presenter and bottom bar are wired before the span lookup and header are
     * attached to the adapter, and the adapter is set on the RecyclerView last.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        instance = this;
        show_PT();
        shoppingCartPresenter = new ShoppingCartPresenter(this);
        tvRightBar = (TextView) findViewById(R.id.bar_right);
        tvRightBar.setText("编辑");
        tvRightBar.setTextColor(Color.parseColor("#848689"));
        tvRightBar.setVisibility(View.VISIBLE);
        shoppingCartBottomView = (ShoppingCartBottomView) findViewById(R.id.shoppingCartView);
        // The bottom bar reads the adapter's product list to compute totals and to carry out
        // select-all and delete.
        shoppingCartBottomView.addAdapterObserver(shoppingCarAdapter);
        shoppingCartBottomView.setOnClickDeleteListener(this);//设置我们删除的回调接口
        shoppingCartBottomView.setCheckAllCallBack(this);
        // A 6-span grid lets each item's getSpanSize choose its width, for example 6 for a
        // full-width cart row or 3 for a half-width recommendation.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(gridLayoutManager);
        // Returns the span of the item at the given position. An empty list or a failed lookup,
        // such as a position beyond the data, gives 0.
        final BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                List itemList = shoppingCarAdapter.getData();
                if (itemList == null || shoppingCarAdapter.getData().size() == 0) {
                    return 0;
                }
                try {
                    return shoppingCarAdapter.getData().get(position).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        };
        // The edit button switches the bottom bar between its totalling and deleting modes; the
        // bar gets the button so it can change the label itself.
        tvRightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_click_PT("edit","","");
                shoppingCartBottomView.switchMode(new ShoppingCartBottomView.CallBack() {

                    @Override
                    public TextView switchCallBack() {
                        return tvRightBar;//将textView传入
                    }
                });
            }
        });
        // Pull-to-refresh is turned off; reloads come from onResume and the refresh event.
        refreshLayout.setEnableRefresh(false);
        shoppingCarAdapter.setSpanSizeLookup(spanSizeLookup);//设置完成后，进行recylerView的初始化
        mHeaderView = creatHeaderView();
        // bHeadered keeps the membership header from being added twice. The header starts hidden
        // until refreshNavigationBar decides to show it.
        if (getAdapter() != null && mHeaderView != null && !bHeadered) {
            getAdapter().addHeaderView(mHeaderView);
            bHeadered = true;
            mHeaderView.setVisibility(View.GONE);
        }
        // Item clicks, long clicks and child clicks on products, invalid items and recommendations
        // are routed through innerItemListner.
        getRecyclerView().addOnItemTouchListener(innerItemListner);
        getRecyclerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        getRecyclerView().setAdapter(shoppingCarAdapter);
        // Checkbox and quantity changes call back into checkSingleItem and modifyNumber.
        shoppingCarAdapter.setCheckAndModifyListener(this);//设置checkbox　以及修改数量的callback
    }

    public void show_PT() {
        AnalysisBehaviorPointRecoder.e_shopping_cart_show(sourceName());
    }

    public void button_click_PT(String action_type, String sku_id, String product_id) {
        AnalysisBehaviorPointRecoder.e_shopping_cart_button_click(action_type, sku_id, ShoppingPointUtils.is_vip(),product_id, sourceName());
    }

    /**
     * 创建headerview
     *
     * @return
     */
    private View creatHeaderView() {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_navigation_bar_layout, null);
    }

    /**
     * Adds a fixed gap under every item by setting only the bottom offset.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * The delete button's tag carries the cart item. The confirm dialog is shown first, and the
     * delete click is logged whether or not the user confirms.
     */
    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_delete) {
                Object object = view.getTag();
                if (object != null && object instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean bean = (ShoppingCartItemBean) object;
                    showRemoveDialog(position, bean);
                    if(bean!=null){
                        button_click_PT("delete", String.valueOf(bean.getSkuId()),
                                String.valueOf(bean.getProductId()));
                    }
                }
            }
        }
    };

    /**
     * 列表的item点击事件
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // A plain item tap opens product detail only for recommendation rows, meaning items with
        // no cart bean but with recommend data; taps on cart rows are handled as child clicks.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object object = view.getTag();
            if (object != null && object instanceof ShoppingCarBeanMultiItem) {
                ShoppingCarBeanMultiItem productObj = (ShoppingCarBeanMultiItem) object;
                if (productObj.shoppingCartItemBean == null && productObj.shoppingCartRecommendData != null) {
                    ShoppingProductDetailActivity.startActivity(getContext(), productObj.shoppingCartRecommendData.getProductId());
                    content_click_PT(String.valueOf(productObj.shoppingCartRecommendData.getSkuId()),String.valueOf(productObj.shoppingCartRecommendData.getProductId()));
                }
            }
        }

        // A long press on a cart product row offers removal and logs a delete click. Other row
        // types ignore long presses.
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            Object obj = view.getTag();
            if (obj != null && obj instanceof ShoppingCarBeanMultiItem) {
                ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) obj;
                // 购物车商品项
                if (item.getItemType() == ShoppingCarBeanMultiItem.TYPE_CART_PRODUCT) {
                    showRemoveDialog(position, item.shoppingCartItemBean);
                    if(item.shoppingCartItemBean!=null){
                        button_click_PT("delete", String.valueOf(item.shoppingCartItemBean.getSkuId()),
                                String.valueOf(item.shoppingCartItemBean.getProductId()));
                    }

                }
            }
        }

        // Child clicks are told apart by view id, and the view's tag says which bean to open or
        // clear.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tvClearInvalid) {
                // The clear dialog appears only when the adapter has at least one invalid item to
                // clear.
                if (shoppingCarAdapter != null && shoppingCarAdapter.getInvalidCarItemsToClear() != null&&shoppingCarAdapter.getInvalidCarItemsToClear().size()>0) {
                    showInvalidRemoveDailog(shoppingCarAdapter.getInvalidCarItemsToClear());
                    button_click_PT("empty_out_invalid_goods","","");
                }
            } else if (view.getId() == R.id.rootView) {
                // The root view's tag can be a plain cart item or a multi-item wrapping an invalid
                // product. Each opens that product's detail and logs the content click.
                Object obj = view.getTag();
                if (obj != null && obj instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean item = (ShoppingCartItemBean) obj;
                    ShoppingProductDetailActivity.startActivity(getContext(), item.getProductId());
                    content_click_PT(String.valueOf(item.getSkuId()),String.valueOf(item.getProductId()));
                } else if (obj != null && obj instanceof ShoppingCarBeanMultiItem) {
                    ShoppingCarBeanMultiItem item = (ShoppingCarBeanMultiItem) obj;
                    if(item.invalidProductItemBean!=null){
                        ShoppingProductDetailActivity.startActivity(getContext(), item.invalidProductItemBean.getProductId());
                        content_click_PT(String.valueOf(item.invalidProductItemBean.getSkuId()),String.valueOf(item.invalidProductItemBean.getProductId()));
                    }
                }

            } else if(view.getId()==R.id.tvProductInfo||view.getId()==R.id.flTitle||view.getId()==R.id.tvProductPrice||view.getId()==R.id.productImage){
                // For the title, info, price and image views, a cart item takes precedence over
                // recommendation data when the wrapper holds both.
                Object object = view.getTag();
                if (object != null && object instanceof ShoppingCarBeanMultiItem) {
                    ShoppingCarBeanMultiItem productObj = (ShoppingCarBeanMultiItem) object;
                    if (productObj.shoppingCartItemBean != null) {
                        ShoppingProductDetailActivity.startActivity(getContext(), productObj.shoppingCartItemBean.getProductId());
                        content_click_PT(String.valueOf(productObj.shoppingCartItemBean.getSkuId()),String.valueOf(productObj.shoppingCartItemBean.getProductId()));
                    } else if (productObj.shoppingCartRecommendData != null) {
                        ShoppingProductDetailActivity.startActivity(getContext(), productObj.shoppingCartRecommendData.getProductId());
                        content_click_PT(String.valueOf(productObj.shoppingCartRecommendData.getSkuId()),String.valueOf(productObj.shoppingCartRecommendData.getProductId()));
                    }
                }
            }
        }

        // A long press on the row's root view offers removal when its tag is a cart item.
        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.rootView) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof ShoppingCartItemBean) {
                    ShoppingCartItemBean item = (ShoppingCartItemBean) obj;
                    showRemoveDialog(position, item);

                }
            }
        }
    };


    /**
     * Creates the adapter on first call and attaches the delete-button listener once; later calls
     * return the same instance.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (shoppingCarAdapter == null) {
            shoppingCarAdapter = new ShoppingCarAdapter();
            shoppingCarAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        }
        return shoppingCarAdapter;
    }

    /**
     * A non-empty list shows the bottom bar and rebuilds the cart rows. An empty or null list
     * replaces them with the empty-cart item and hides both the bar and the membership header.
     */
    @Override
    public void refreshCartDetail(List<ShoppingCartItemBean> dataList,int ifPre) {
        if (dataList != null && dataList.size() != 0) {
            showBottomView();
            ShoppingCarAdapter adapter =  (ShoppingCarAdapter) getAdapter();
            adapter.createCartDataList(dataList);
            // ifPre equal to 1 leaves select-all checked; any other value clears it.
            if(ifPre==1){//将列表中的单品项目都选中，且将全选勾选上。
                // The listener is removed while the checkbox state is set and then restored.
                // Without this, the bottom view would react to the change as if the user had
                // tapped select-all.
                shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
                shoppingCartBottomView.getCheckBoxAll().setChecked(true);//将全选设置为选中状态
                shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
            }else{
                shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(null);
                shoppingCartBottomView.getCheckBoxAll().setChecked(false);
                shoppingCartBottomView.getCheckBoxAll().setOnCheckedChangeListener(shoppingCartBottomView);
            }
            // The header request goes out only after a non-empty cart has arrived, which is why
            // the NAVIGATION code does nothing in requestNetworkData.
            shoppingCartPresenter.getShoppingCarNavigation();
        } else {
            ShoppingCarAdapter adapter =  (ShoppingCarAdapter) getAdapter();
            adapter.createEmptyCartItem();
            hideBottomView();
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * The header stays hidden until the first cart detail has loaded, because nothing else
     * requests the navigation data.
     */
    @Override
    public void refreshNavigationBar(ShoppingCommonResultBean bean) {
        if(mHeaderView==null){
            return;
        }
        // The header is shown only when the status is the string "1" and the user is not a real
        // member. Tapping it opens the membership page with source "shopping_car" and logs
        // open_vip.
        if ("1".equals(bean.getStatus())&&!MemberUtils.isRealMember()) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KsRouterHelper.openMember("shopping_car");
                    button_click_PT("open_vip", "", "");
                }
            });
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }


    /**
     * Hands the recommendation result list to the adapter, which builds the recommendation rows.
     */
    @Override
    public void refreshRecommendData(ShoppingCartRecommendData data) {
        ShoppingCarAdapter adapter = (ShoppingCarAdapter) getAdapter();
        adapter.createCartRecommendDataList(data.getResultList());

    }

    /**
     * Removes the row at pos from the product list, rebuilds the adapter's display list from it,
     * and recomputes the selected total so a removed selected item no longer counts.
     */
    @Override
    public void refreshDeleteShoppingCartData(int pos) {
        if (shoppingCarAdapter.getShoppingProductList() != null) {
            shoppingCarAdapter.getShoppingProductList().remove(pos);
            shoppingCarAdapter.setListData();
            if(shoppingCartBottomView!=null){
                shoppingCartBottomView.iteraterListAndSelectWithSelected();//将每个被选中的商品加起来。
            }
        }

    }

    /**
     * Called after an edit-mode delete succeeds; the bottom bar removes the selected items itself.
     */
    @Override
    public void refreshDeleteShoppingCartDataByEdit() {
        if (shoppingCartBottomView != null) {
            shoppingCartBottomView.iteraterListDeleteWithSelected();
        }
    }
    /**
     * Does nothing unless the adapter reports an invalid-product block, so the list is never
     * trimmed when there is no such block.
     */
    @Override
    public void refreshClearInvalidProduct() {
        if(shoppingCarAdapter!=null&&shoppingCarAdapter.isHasInvalidProduct()){
            List<ShoppingCarBeanMultiItem> shoppingProductList = shoppingCarAdapter.getShoppingProductList();
            // The invalid-products block ends the product list: its title row, then one row per
            // invalid product. It is removed up to and including the title. It runs only while
            // isHasInvalidProduct is true, and the flag is cleared right away so a second call
            // cannot remove a valid item.
            while (shoppingProductList.remove(shoppingProductList.size()-1).getItemType() != ShoppingCarBeanMultiItem.TYPE_CLEAR_INVALID);
            shoppingCarAdapter.setHasInvalidProduct(false);
            shoppingCarAdapter.setListData();
        }

    }

    /**
     * For select-all, every item gets the selected flag. Otherwise only the items in list change,
     * and the total is recomputed from them.
     */
    @Override
    public void refreshSelectProduct(List<ShoppingCarBeanMultiItem> list, boolean selected, boolean selectAll) {
        if (shoppingCartBottomView != null) {
            if (selectAll) {
                shoppingCartBottomView.iteraterListAndSelectWithFlag(selected);
            } else {
                shoppingCartBottomView.iteraterListAndSelectWithSelected(list, selected);
            }
        }
    }

    /**
     * 重新计算当前已经选中的金额
     *
     * @param e
     */
    @Subscribe
    public void onEventCacul(final ShoppingCartCalcuEvent e) {
        // Recomputes the selected total from the current list whenever a calculation event arrives
        // on the bus.
        shoppingCartBottomView.iteraterListAndSelectWithSelected();
    }

    /**
     * itemcheck change
     *
     * @param item
     * @param selected
     */
    @Override
    public void checkSingleItem(ShoppingCarBeanMultiItem item, boolean selected) {
        // Wraps the single item in a one-element list so it uses the same presenter call as
        // select-all, with the selectAll flag false.
        if (shoppingCartPresenter != null) {
            ArrayList<ShoppingCarBeanMultiItem> list = new ArrayList<>();
            list.add(item);
            shoppingCartPresenter.shoppingCartSelect(list, selected, false);
        }

    }

    @Override
    public void modifyNumber() {
        // A quantity change alters the total, so the selected amount is recomputed at once.
        if (shoppingCartBottomView != null) {
            shoppingCartBottomView.iteraterListAndSelectWithSelected();
        }
    }

    @Override
    public void deleteCartProducts(List<ShoppingCartItemBean> deleteList) {
        // The bottom bar has already chosen the items; the presenter deletes them and later calls
        // refreshDeleteShoppingCartDataByEdit.
        if (shoppingCartPresenter != null) {
            shoppingCartPresenter.deleteShoppingCartProductByEdit(deleteList);
        }

    }

    /**
     * Applies the selected state to the whole product list through the presenter and returns its
     * result. The result is false when there is no presenter.
     */
    @Override
    public boolean checkAllItem(boolean selected) {
        boolean ifCalculate=false;
        if (shoppingCartPresenter != null) {
            List<ShoppingCarBeanMultiItem>shoppingProductList = shoppingCarAdapter.getShoppingProductList();
            ifCalculate = shoppingCartPresenter.shoppingCartSelect(shoppingProductList, selected, true);//将列表的选中状态改变
        }
        return ifCalculate;
    }

    /**
     * 搞一个删除失效商品的dialog
     */
    private void showInvalidRemoveDailog(final List<ShoppingCartItemBean> shoppingCartItemBeanList) {
        // The presenter is asked to clear the given invalid items only after the user confirms in
        // the dialog.
        DialogFactory.showShoppingCartProudctClearInvalidDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingCartPresenter.clearShoppingCartInvalidProduct(shoppingCartItemBeanList);
            }
        });
    }

    /**
     * 搞一个删除商品的dialog
     *
     * @param pos
     */
    private void showRemoveDialog(final int pos, final ShoppingCartItemBean shoppingCartItemBean) {
        // On confirm, the item's sku id is sent as a one-element list together with its list
        // position, which the presenter passes back to refreshDeleteShoppingCartData.
        DialogFactory.showShoppingCartProudctRemoveDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shoppingCartPresenter != null) {
                    ArrayList<Long> list = new ArrayList<>();
                    list.add(shoppingCartItemBean.getSkuId());
                    shoppingCartPresenter.deleteShoppingCartProduct(list, pos);
                }

            }
        });
    }
}
