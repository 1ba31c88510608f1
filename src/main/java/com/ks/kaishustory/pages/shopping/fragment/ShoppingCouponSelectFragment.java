/*
 * Lists either the usable or the unusable coupons for a set of cart items, chosen by mode, and
 * lets the user pick one usable coupon. Callers set mode, cart items and tab before the view is
 * built, and may set a preselected id. initView labels the tab with a zero count and requests the
 * list. refreshData builds the rows off the main thread, then shows them or an empty view.
 * mCurrentCoupon holds the choice, set from the preselected id or by a tap, and the host reads it
 * and the usable count through the public getters.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponOrderSelectAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ShoppingCouponSelectFragment extends AbstractFatherFragment{

    private RecyclerView recycleview;

    /**
     * Coupon id to preselect; it is 0 by default, and the click handler also hands the adapter 0
     * on deselect.
     */
    private int selectCoupontId;
    private ShoppingCouponOrderSelectAdapter shoppingCouponOrderSelectAdapter;
    private Mode mMode;
    /**
     * The chosen usable coupon or null; refreshData sets it for a matching id and taps toggle it.
     */
    private ShoppingOrderCouponResultData.CreateOrderCouponItemBean mCurrentCoupon;

    /**
     * Cart items sent with the coupon query in initView, so they must be set before the view is
     * created.
     */
    public void setRequestSku(ArrayList<ShoppingCartItemBean> requestSku) {
        this.requestSku = requestSku;
    }

    private ArrayList<ShoppingCartItemBean> requestSku;

    /**
     * Tab whose label shows the row count; when it is null, labelling is skipped.
     */
    public void setTab(XTabLayout.Tab tab) {
        this.tab = tab;
    }

    private XTabLayout.Tab tab;

    private ShoppingOrderCouponResultData mShoppingOrderCouponResultData;

    /**
     * When the adapter exists, the new id goes straight to it; otherwise refreshData passes it
     * along later. Neither mCurrentCoupon nor any bean's selected flag changes here.
     */
    public void setSelectCoupontId(int selectCoupontId) {
        this.selectCoupontId = selectCoupontId;
        if (shoppingCouponOrderSelectAdapter != null){
            shoppingCouponOrderSelectAdapter.setSelectedId(selectCoupontId);
        }
    }

    public void setMode(Mode mode){
        this.mMode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_coupon_select_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        // The adapter is created once and reused if the view is rebuilt.
        if (shoppingCouponOrderSelectAdapter == null){
            shoppingCouponOrderSelectAdapter = getAdapter();
        }
        recycleview.setAdapter(shoppingCouponOrderSelectAdapter);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recycleview.setLayoutManager(wrapContentLinearLayoutManager);
        // Taps are handled through a touch listener on the list rather than through adapter
        // callbacks.
        recycleview.addOnItemTouchListener(innerItemListner);

        // The label shows a count of zero until the response arrives.
        if (mMode == Mode.UNSABLE && tab != null){
            tab.setText("不可用优惠券(0)");
        }else if (mMode == Mode.USABLE && tab != null){
            tab.setText("可用优惠券(0)");
        }

        // Each initView sends a new query; only success is handled here, and errors are left to
        // the base callback.
        ShoppingHttpRequestHelper.shoppingQueryPromotionCouponList(requestSku, new StringCallbackRequestCall<ShoppingOrderCouponResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderCouponResultData response) {
                refreshData(response);
                return super.onResponse(response);
            }
        });
    }

    public ShoppingCouponOrderSelectAdapter getAdapter(){
        return new ShoppingCouponOrderSelectAdapter(getActivity());
    }

    private void refreshData(ShoppingOrderCouponResultData response){
        mShoppingOrderCouponResultData = response;
        // Rows are built on the computation scheduler, so bean flags and mCurrentCoupon are
        // written off the main thread. setMode must have been called, since mMode.ordinal() is
        // read.
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            ArrayList<ShoppingPromotionTicketMultiItem> list = new ArrayList<>();
            if (mMode.ordinal() == Mode.UNSABLE.ordinal()){
                if (response.getDisabledList() != null){
                    for (ShoppingOrderCouponResultData.CreateOrderCouponItemBean bean : response.getDisabledList()){
                        ShoppingPromotionTicketMultiItem multiItem = ShoppingPromotionTicketMultiItem.createItemTypeForOrder(bean);
                        list.add(multiItem);
                    }
                }

            }else if (mMode.ordinal() == Mode.USABLE.ordinal()){
                if (response.getUsableList() != null){
                    for (ShoppingOrderCouponResultData.CreateOrderCouponItemBean bean : response.getUsableList()){
                        // With selectCoupontId 12, the bean with id 12 is flagged selected and
                        // becomes mCurrentCoupon; with the default 0, only a coupon whose id is 0
                        // would match.
                        if (selectCoupontId == bean.getCouponId()){
                            bean.setSelected(true);
                            mCurrentCoupon = bean;
                        }
                        ShoppingPromotionTicketMultiItem multiItem = ShoppingPromotionTicketMultiItem.createItemTypeForOrder(bean);
                        list.add(multiItem);
                    }
                }
            }
            // The list is emitted even when empty, so the subscriber decides between rows and the
            // empty view.
            emitter.onSuccess(list);
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The dialog, and this page with it, may be gone before the coupons arrive.
                    if (!isAdded()){
                        return;
                    }
                    // The emitter only ever sends this list type, so the cast holds.
                    ArrayList<ShoppingPromotionTicketMultiItem> data = (ArrayList<ShoppingPromotionTicketMultiItem>) o;

                    // The tab count equals the row count; 3 usable coupons give "可用优惠券(3)".
                    if (data.size() > 0) {
                        shoppingCouponOrderSelectAdapter.setMode(mMode);
                        shoppingCouponOrderSelectAdapter.setSelectedId(selectCoupontId);
                        shoppingCouponOrderSelectAdapter.setListData(data);
                        if (mMode == Mode.UNSABLE && tab != null){
                            tab.setText("不可用优惠券(" + data.size() + ")");
                        }else if (mMode == Mode.USABLE && tab != null) {
                            tab.setText("可用优惠券(" + data.size() + ")");
                        }
                    }else {
                        // When nothing is found, the tab keeps the (0) label from initView and the
                        // adapter gets no data, only the empty view.
                        View emptyView = createEmptyView();
                        TextView tvText = emptyView.findViewById(R.id.tvText);
                        if (mMode == Mode.UNSABLE){
                            tvText.setText("暂无不可用的优惠券");
                        }else if (mMode == Mode.USABLE){
                            tvText.setText("暂无可用的优惠券");
                        }
                        shoppingCouponOrderSelectAdapter.setEmptyView(emptyView);

                    }
                });

    }

    public String getPageTitle() {
        return "";
    }

    private View createEmptyView() {
        // Inflated without a parent view.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_empty_coupon_view, null);
    }

    /**
     * Only taps on a view tagged with a coupon bean, while in usable mode, change the selection.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The coupon bean is read from the tapped view's tag.
            Object tag = view.getTag();

            if (tag != null){
                if (tag instanceof ShoppingOrderCouponResultData.CreateOrderCouponItemBean){
                    if (mMode.ordinal() == Mode.USABLE.ordinal()) {
                        mCurrentCoupon = (ShoppingOrderCouponResultData.CreateOrderCouponItemBean) tag;
                        // Tapping a selected coupon deselects it and sets the adapter's id to 0;
                        // tapping any other coupon moves the adapter's id to it.
                        mCurrentCoupon.setSelected(!mCurrentCoupon.isSelected());
                        boolean selected = mCurrentCoupon.isSelected();
                        shoppingCouponOrderSelectAdapter.setSelectedId(selected ? mCurrentCoupon.getCouponId() : 0);
                        shoppingCouponOrderSelectAdapter.notifyDataSetChanged();
                        // After a deselect, getCurrentSelectCoupon returns null.
                        if (!selected){
                            mCurrentCoupon = null;
                        }
                    }
                }
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    /**
     * Null before the response, when nothing matched the preselected id, or after a deselect.
     */
    public ShoppingOrderCouponResultData.CreateOrderCouponItemBean getCurrentSelectCoupon(){
        return mCurrentCoupon;
    }

    /**
     * Counts the usable list of the last response whatever this page's mode; returns 0 before any
     * response.
     */
    public int getUsableSize(){
        if (mShoppingOrderCouponResultData!=null && mShoppingOrderCouponResultData.getUsableList() != null){
            return mShoppingOrderCouponResultData.getUsableList().size();
        }
        return 0;
    }


    /**
     * Picks which list refreshData shows and whether taps can select.
     */
    public enum Mode {
        USABLE, UNSABLE;
    }
}
