/*
 * Drives the shopping-cart footer: a select-all checkbox, a settlement button that shows the
 * selected count, a total price line, a promotion line, and a delete button shown in edit mode.
 * The host wires it up with addAdapterObserver, setCheckAllCallBack and setOnClickDeleteListener,
 * and must set the adapter observer before any click or iteraterList* call, because those paths
 * call it without a null check. Each iteraterList* method runs one adapter pass on the computation
 * scheduler and stores the resulting ShoppingCartCaculatorData in a shared field. Its onComplete
 * then runs on the main thread and updates the view or the delete flow from that field. The
 * settlement button reads the same stored totals to decide whether anything is selected.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartCaculatorData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCarAdapter;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartBottomView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    private View tvDelete;
    private View rllayout;
    private CheckBox ckAll;
    private TextView tvTotalCount;
    private TextView tvTotalPrice;
    private TextView tvTotalPromotionPrice;
    private AdapterObserver mAdapterObserver;
    /**
     * Latest totals from the adapter. The iteraterList* passes write it on a computation thread,
     * and refreshBottomView writes it on the main thread. The settlement click reads its total
     * count, and the delete flow reads its selected list.
     */
    private ShoppingCartCaculatorData shoppingCartCaculatorData;
    private CheckCallBack mCheckAllCallBack;
    private DeleteClickCallBack mOnClickDeleteListener;
    /**
     * Created at the end of initView, after the click listeners are attached. It is registered for
     * the delete, select-all and settlement ids, so a repeated fast tap on any of them is dropped.
     */
    private FastClickChecker fastClickChecker;

    /**
     * The host applies select-all or select-none and returns whether it succeeded. A false result
     * makes onCheckedChanged flip the checkbox back.
     */
    public interface CheckCallBack {
        boolean checkAllItem(boolean isCheck);
    }

    /**
     * Receives the selected cart items only after the user confirms the removal dialog opened by
     * iteraterListGetSelected.
     */
    public interface DeleteClickCallBack {
        void deleteCartProducts(List<ShoppingCartItemBean> list);
    }

    /**
     * Supplies the edit/done toggle label that switchMode reads and relabels. It is called up to
     * three times per switch, so it should return the same TextView each time.
     */
    public interface CallBack {
        TextView switchCallBack();
    }

    public ShoppingCartBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ShoppingCartBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Gives access to the list adapter, which every selection, total and delete pass goes through.
     */
    public interface AdapterObserver {
        ShoppingCarAdapter getAdapter();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.shopping_cart_layout_bottom_view, this);
        tvDelete = findViewById(R.id.tvDelete);
        rllayout = findViewById(R.id.rlLayout);
        ckAll = (CheckBox) findViewById(R.id.checkboxAll);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvTotalPromotionPrice = (TextView) findViewById(R.id.tvTotalPromotionPrice);
        ckAll.setOnCheckedChangeListener(this);
        tvTotalCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fastClickChecker.isFastClick(view.getId())) {
                    return;
                }
                // Sends a settlement tracking event whose call depends on the host activity type.
                // Other hosts skip tracking but still continue to the checkout check below.
                if (getContext() != null) {
                    if (getContext() instanceof ShoppingHomePageActivity) {
                        ShoppingHomePageActivity mActivity = (ShoppingHomePageActivity) getContext();
                        if (mActivity != null) {
                            mActivity.button_click_PT_forshoppingcar("settlement", "", "");
                        }
                    } else if (getContext() instanceof ShoppingCarActivity) {
                        ShoppingCarActivity mActivity = (ShoppingCarActivity) getContext();
                        if (mActivity != null) {
                            mActivity.button_click_PT("settlement", "", "");
                        }
                    }
                }
                // Checkout needs stored totals with at least one item. If the count is zero, or no
                // pass has stored totals yet, the user sees a "you haven't selected any items"
                // toast instead.
                if (shoppingCartCaculatorData != null && shoppingCartCaculatorData.getTotalCount() > 0) {
                    // Collects the selected items off the main thread, then opens the
                    // confirm-order screen on the main thread with the application context. When
                    // the adapter's product list is empty, the Single never emits and no screen
                    // opens.
                    Single.create(new SingleOnSubscribe<ArrayList>() {
                        @Override
                        public void subscribe(SingleEmitter<ArrayList> emitter) throws Exception {
                            ArrayList<ShoppingCartItemBean> newList = new ArrayList<>();
                            List<ShoppingCarBeanMultiItem> data = mAdapterObserver.getAdapter().getShoppingProductList();
                            if (data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    ShoppingCartItemBean bean = data.get(i).shoppingCartItemBean;
                                    // Entries without a cart item bean, and unselected items, are
                                    // left out of the order list.
                                    if (bean != null && bean.getSelected()) {
                                        newList.add(bean);
                                    }
                                }
                                emitter.onSuccess(newList);
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ArrayList>() {
                                @Override
                                public void accept(ArrayList arrayList) throws Exception {
                                    ShoppingConfirmOrderActivity.startActivity(BaseBridgeApp.getContext(), true, arrayList);
                                }
                            });

                    List<ShoppingCarBeanMultiItem> list = mAdapterObserver.getAdapter().getShoppingProductList();

                } else {
                    ToastUtil.showMessage("您还没有选择商品哦~");
                }
            }
        });

        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fastClickChecker.isFastClick(view.getId())) {
                    return;
                }
                // Delete does not trust the stored totals. It first recomputes the selection, and
                // the dialog is decided in that pass's onComplete.
                iteraterListGetSelected();
            }
        });
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(new int[]{R.id.tvDelete, R.id.checkboxAll, R.id.tvTotalCount});
    }

    /**
     * Asks the adapter for the current selection via forEachListGetSelected and stores it. It then
     * shows the removal dialog if a delete listener is set and the selection is non-empty;
     * confirming hands the selected list to that listener. This pass does not refresh the footer
     * text. With no delete listener set, nothing further happens.
     */
    public void iteraterListGetSelected() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                ShoppingCartCaculatorData caculatorData = mAdapterObserver.getAdapter().forEachListGetSelected();
                shoppingCartCaculatorData = caculatorData;
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mOnClickDeleteListener != null) {
                            if (shoppingCartCaculatorData.getSelectedList().size() > 0) {
                                DialogFactory.showShoppingCartProudctRemoveDialog(getContext(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mOnClickDeleteListener.deleteCartProducts(shoppingCartCaculatorData.getSelectedList());
                                    }
                                });
                            } else {
                                ToastUtil.showMessage("您还没有选择商品哦~");
                            }
                        }
                    }
                });
    }

    public void addAdapterObserver(AdapterObserver mObserver) {
        mAdapterObserver = mObserver;
    }

    public void setCheckAllCallBack(CheckCallBack allCallBack) {
        mCheckAllCallBack = allCallBack;
    }

    public void setOnClickDeleteListener(DeleteClickCallBack listener) {
        mOnClickDeleteListener = listener;
    }


    /**
     * Toggles edit mode. When the label reads "编辑", the delete button is shown, the totals row is
     * hidden and the label becomes "完成". Any other label text switches back to the normal layout
     * and restores "编辑". A null callback or a null label view leaves everything unchanged.
     */
    public void switchMode(CallBack callBack) {
        if (callBack == null || callBack.switchCallBack() == null) {
            return;
        }
        if (callBack.switchCallBack().getText().equals("编辑")) {
            tvDelete.setVisibility(View.VISIBLE);
            rllayout.setVisibility(View.GONE);
            callBack.switchCallBack().setText("完成");
        } else {
            tvDelete.setVisibility(View.GONE);
            rllayout.setVisibility(View.VISIBLE);
            callBack.switchCallBack().setText("编辑");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without an adapter the tap is accepted as-is, and no callback or revert happens.
        if (mAdapterObserver != null && mAdapterObserver.getAdapter() != null) {
            // A tap inside the fast-click window is undone by setting the opposite state, without
            // asking the host.
            if (fastClickChecker.isFastClick(R.id.checkboxAll)) {
                ckAll.setChecked(!isChecked);
                return;
            }
            if (mCheckAllCallBack != null) {
                boolean isCheckSuccess = mCheckAllCallBack.checkAllItem(isChecked);
                if (isCheckSuccess) {
                    // Detaching the listener around setChecked keeps this programmatic update from
                    // calling back into this method.
                    ckAll.setOnCheckedChangeListener(null);
                    ckAll.setChecked(isChecked);
                    ckAll.setOnCheckedChangeListener(this);
                } else {
                    ckAll.setChecked(!isChecked);
                }
            }
        }
    }

    /**
     * Sets every item's selection to the given flag through forEachSelectAll and stores the
     * totals. On completion it reloads the adapter's list data and then redraws the footer from
     * those totals.
     */
    public void iteraterListAndSelectWithFlag(final boolean selected) {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                ShoppingCartCaculatorData caculatorData = mAdapterObserver.getAdapter()
                        .forEachSelectAll(selected);
                shoppingCartCaculatorData = caculatorData;
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mAdapterObserver.getAdapter().setListData();
                        refreshBottomView(shoppingCartCaculatorData);
                    }
                });
    }

    /**
     * Stores the given totals and redraws the count, price and checkbox from them. A null argument
     * clears the stored totals but leaves every view unchanged. The promotion line is not touched
     * here.
     */
    public void refreshBottomView(ShoppingCartCaculatorData shoppingCartCaculatorData) {
        this.shoppingCartCaculatorData = shoppingCartCaculatorData;
        if (shoppingCartCaculatorData != null) {
            try {
                String totalCount = String.format(getResources().getString(R.string.shopping_cart_bottom_jiesuan), String.valueOf(shoppingCartCaculatorData.getTotalCount()));
                tvTotalCount.setText(totalCount);
                // When hosted by the shopping home page, each refresh also asks that activity to
                // request the cart count again.
                if (getContext() != null && getContext() instanceof ShoppingHomePageActivity) {
                    ShoppingHomePageActivity mActivity = (ShoppingHomePageActivity) getContext();
                    if (mActivity != null) {
                        mActivity.requestCardCount();
                    }
                }

                // Positive prices are shown as given, so "12.50" appears as "12.50". A null price,
                // "0.00" or "-3" all show as "0". A non-numeric price throws
                // NumberFormatException, which the catch below absorbs, so the checkbox is not
                // synced on that refresh.
                if (shoppingCartCaculatorData.getTotalPrice() != null && Double.parseDouble(shoppingCartCaculatorData.getTotalPrice()) > 0) {
                    String totalPrice = String.format(getResources().getString(R.string.shopping_cart_bottom_totalprice), shoppingCartCaculatorData.getTotalPrice());
                    tvTotalPrice.setText(totalPrice);
                } else {
                    String totalPrice = String.format(getResources().getString(R.string.shopping_cart_bottom_totalprice), "0");
                    tvTotalPrice.setText(totalPrice);
                }
                // Syncing select-all with the listener detached keeps the sync from being treated
                // as a user tap that would call checkAllItem.
                ckAll.setOnCheckedChangeListener(null);
                ckAll.setChecked(shoppingCartCaculatorData.isSelectAll());
                ckAll.setOnCheckedChangeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes totals from the current selections without changing any of them. It then redraws
     * the footer, and no adapter reload is done.
     */
    public void iteraterListAndSelectWithSelected() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                ShoppingCartCaculatorData caculatorData = mAdapterObserver.getAdapter().forEachListWhileSelected();
                shoppingCartCaculatorData = caculatorData;
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshBottomView(shoppingCartCaculatorData);
                    }
                });
    }

    /**
     * Runs the adapter's delete-while-selected pass and stores the totals it returns. On
     * completion it reloads the adapter data so the removed rows disappear, then redraws the
     * footer.
     */
    public void iteraterListDeleteWithSelected() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                ShoppingCartCaculatorData caculatorData = mAdapterObserver.getAdapter().forEachListDeleteWhileSelected();
                shoppingCartCaculatorData = caculatorData;
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mAdapterObserver.getAdapter().setListData();
                        refreshBottomView(shoppingCartCaculatorData);
                    }
                });
    }

    /**
     * Sets the selection flag on the given items only, skipping entries without a cart item bean.
     * It then recomputes totals over the whole list, so other items' selections still count. The
     * item beans are modified on the computation thread.
     */
    public void iteraterListAndSelectWithSelected(final List<ShoppingCarBeanMultiItem> checkList, final boolean flag) {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                for (ShoppingCarBeanMultiItem data : checkList) {
                    if (data.shoppingCartItemBean != null) {
                        data.shoppingCartItemBean.setSelected(flag);
                    }
                }
                ShoppingCartCaculatorData caculatorData = mAdapterObserver.getAdapter().forEachListWhileSelected();
                shoppingCartCaculatorData = caculatorData;
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshBottomView(shoppingCartCaculatorData);
                    }
                });
    }

    /**
     * Puts the footer into its zero state: count and price read "0", and the promotion line is
     * hidden with "0.0" as its text.
     */
    private void resetBottomView() {
        tvTotalCount.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_jiesuan), "0"));
        tvTotalPrice.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_totalprice), "0"));
        tvTotalPromotionPrice.setVisibility(GONE);
        tvTotalPromotionPrice.setText(String.format(getResources().getString(R.string.shopping_cart_bottom_youhui), "0.0"));
    }

    /**
     * The select-all listener stays attached, so a caller who checks this box directly triggers
     * onCheckedChanged and the host callback.
     */
    public CheckBox getCheckBoxAll() {
        return ckAll;
    }
}
