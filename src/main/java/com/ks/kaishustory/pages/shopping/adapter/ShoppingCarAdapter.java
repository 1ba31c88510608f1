/*
 * Shopping-cart list adapter that merges cart rows, invalid rows with a clear header, and
 * recommended products into one RecyclerView list. createCartDataList and
 * createCartRecommendDataList build the row objects on an io thread, then on the main thread copy
 * them into the member lists and call setListData, which joins cart rows and recommendation rows
 * into allDatalist and hands it to the adapter. convert binds each row type; quantity changes go
 * through a network request and update the row and listener only when the response arrives. The
 * forEach methods walk shoppingProductList to select, total, collect or remove rows for the bottom
 * bar.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartCaculatorData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingCartCalcuEvent;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.ShoppingProductTagTextView;
import com.ks.kaishustory.view.shopping.ShoppingCarAddReduceView;
import com.ks.kaishustory.view.shopping.ShoppingCartBottomView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车商品列表
 */
public class ShoppingCarAdapter extends BaseMultiItemQuickAdapter<ShoppingCarBeanMultiItem, BaseViewHolder> implements ShoppingCartBottomView.AdapterObserver {


    /**
     * Rows actually displayed; setListData clears and refills this list and passes it to
     * setNewData each time, and getAllDatalist returns this same instance.
     */
    private List<ShoppingCarBeanMultiItem> allDatalist = new ArrayList<>();

    /**
     * Cart section rows: valid products in sorted order, then (when invalid items exist) one
     * clear-invalid header followed by the invalid rows; or a single empty-cart row after
     * createEmptyCartItem. Every forEach method iterates this list.
     */
    private List<ShoppingCarBeanMultiItem> shoppingProductList = new ArrayList<>();

    /**
     * Recommendation section: one title row followed by one row per recommended product, appended
     * after the cart section by setListData.
     */
    private List<ShoppingCarBeanMultiItem> recommendProductList = new ArrayList<>();

    /**
     * Invalid rows only, without the header; its size is subtracted in the select-all check, and
     * the clear-invalid row tags its itemView with this list.
     */
    private List<ShoppingCarBeanMultiItem> invalidPorductList = new ArrayList<>();

    /**
     * 是否需要显示:不生效项目
     */
    private boolean isShowNoEffectTitle;

    /**
     * 是否包含失效项目
     */
    private boolean hasInvalidProduct;

    private boolean mRefreshFlag;

    /**
     * Optional callback, null-checked at each use; it hears about checkbox toggles and about
     * quantity changes confirmed by the server.
     */
    private CheckItemAndModifyListener mCheckAndmodifyListener;

    /**
     * 失效商品列表
     */
    private List<ShoppingCartItemBean> invalidCarItemsToClear = new ArrayList<>();

    /**
     * Passing null starts the adapter with no data; each registered item type maps to a layout,
     * and convert fills in only the types it has a case for, so the recommend-title and empty rows
     * show their layouts unchanged.
     */
    public ShoppingCarAdapter() {
        super(null);
        addItemType(ShoppingCarBeanMultiItem.TYPE_CART_PRODUCT, R.layout.shopping_cart_list_item_layout);
        addItemType(ShoppingCarBeanMultiItem.TYPE_INVALID_PRODUCT, R.layout.shopping_cart_list_item_layout_v2);
        addItemType(ShoppingCarBeanMultiItem.TYPE_RECOMMEND_PRODUCT, R.layout.shopping_cart_layout_recommend_item);
        addItemType(ShoppingCarBeanMultiItem.TYPE_RECOMMEND_TITLE, R.layout.shopping_cart_list_recommend_title);
        addItemType(ShoppingCarBeanMultiItem.TYPE_EMPTY, R.layout.shopping_cart_empty_item_layout);
        addItemType(ShoppingCarBeanMultiItem.TYPE_CLEAR_INVALID, R.layout.shopping_clear_invalid_title);
    }

    public List<ShoppingCarBeanMultiItem> getAllDatalist() {
        return allDatalist;
    }

    public List<ShoppingCarBeanMultiItem> getRecommendProductList() {
        return recommendProductList;
    }

    public void setRefreshFlag(boolean refresh) {
        mRefreshFlag = refresh;
    }

    public void setCheckAndModifyListener(CheckItemAndModifyListener listener) {
        this.mCheckAndmodifyListener = listener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Binds one row by its item type; views are recycled, so each branch reapplies the icons, tags
     * and listeners for the item now in that row.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarBeanMultiItem item, int i) {
        switch (item.getItemType()) {
            case ShoppingCarBeanMultiItem.TYPE_CART_PRODUCT:

                ShoppingProductTagTextView flTitle = (ShoppingProductTagTextView) helper.getView(R.id.flTitle);
                // The multi-item is stored on the row view so click handlers outside the adapter
                // can recover which cart entry was touched.
                helper.itemView.setTag(item);
                final ShoppingCarAddReduceView shoppingCarAddReduceView = helper.getView(R.id.shoppingAddReduceView);
                TextView productNumber = (TextView) helper.getView(R.id.tvProductNumber);
                productNumber.setText(item.shoppingCartItemBean.getNumberString());
                // The decrease icon is greyed at quantity 1, matching the guard in onDecrease that
                // refuses to go below one.
                if (item.shoppingCartItemBean.getSkuNum() == 1) {
                    shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
                } else {
                    shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_clickable);
                }

                final ImageView cbSelect = (ImageView) helper.getView(R.id.cbSelect);
                cbSelect.setSelected(item.shoppingCartItemBean.getSelected());
                // Toggling is ignored entirely without network, so view and bean stay in step;
                // otherwise both the view and the bean are flipped before the listener runs,
                // letting it recompute totals from the bean's new state.
                cbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View buttonView) {
                        if (!CommonBaseUtils.isNetworkAvailable()) {
                            return;
                        }
                        boolean selected = !cbSelect.isSelected();
                        cbSelect.setSelected(selected);
                        item.shoppingCartItemBean.setSelected(selected);
                        if (mCheckAndmodifyListener != null) {
                            mCheckAndmodifyListener.checkSingleItem(item, selected);
                        }
                    }
                });
                // Each callback returns the unchanged count when the change is refused and 0 once
                // a request has been sent; the bean's count itself is only changed in the
                // request's response.
                shoppingCarAddReduceView.setCallBack(new ShoppingCarAddReduceView.CallBack() {
                    @Override
                    public int onDecrease() {
                        int number = item.shoppingCartItemBean.getSkuNum();
                        // Example: quantity 1 shows the toast and sends nothing; quantity 3 sends
                        // a request for 2 and re-enables the plus icon.
                        if (number == 1) {
                            ToastUtil.showMessage("最少购买一件哦~");
                            shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
                            return number;
                        } else {
                            shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_clickable);
                            shoppingCarNumberModify(number - 1, item.shoppingCartItemBean, shoppingCarAddReduceView);
                            return 0;
                        }
                    }

                    @Override
                    public int onIncrease() {
                        int number = item.shoppingCartItemBean.getSkuNum();
                        // The stock limit is checked by equality: with stock 5, quantity 5 is
                        // refused, while quantity 4 sends a request for 5 and re-enables the minus
                        // icon.
                        if (number == item.shoppingCartItemBean.getSkuStock()) {
                            ToastUtil.showMessage("商品数量大于库存，请调整数量");
                            shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_not_clickable);
                            return number;
                        } else {
                            shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_clickable);
                            shoppingCarNumberModify(number + 1, item.shoppingCartItemBean, shoppingCarAddReduceView);
                            return 0;
                        }
                    }
                });
                //addOnClickListener
                helper.addOnClickListener(R.id.shoppingAddReduceView);
                //删除
                helper.addOnClickListener(R.id.tv_delete);
                // These child views forward clicks to the adapter's child-click listener, which
                // reads the tags set just below to find the data.
                helper.addOnClickListener(R.id.tvProductInfo);
                helper.addOnClickListener(R.id.flTitle);
                helper.addOnClickListener(R.id.rllayoutText);
                helper.addOnClickListener(R.id.productImage);
                helper.addOnClickListener(R.id.tvProductPrice);

                //数据绑定
                helper.getView(R.id.tv_delete).setTag(item.shoppingCartItemBean);
                // The delete button carries the raw ShoppingCartItemBean, while these views carry
                // the whole multi-item, so a child-click handler must cast according to the view
                // id.
                helper.getView(R.id.tvProductInfo).setTag(item);
                helper.getView(R.id.flTitle).setTag(item);
                helper.getView(R.id.rllayoutText).setTag(item);
                helper.getView(R.id.productImage).setTag(item);
                helper.getView(R.id.tvProductPrice).setTag(item);

                ((TextView) helper.getView(R.id.tvProductPrice)).setText(String.valueOf(item.shoppingCartItemBean.getSalePrice()));
                // Spec text and image are only written when present; a null value leaves whatever
                // the recycled view already shows.
                if (item.shoppingCartItemBean.getSkuSpec() != null) {
                    ((TextView) helper.getView(R.id.tvProductInfo)).setText(item.shoppingCartItemBean.getSkuSpec());
                }

                // A non-empty promotion label draws a discount tag icon with that label before the
                // product name; otherwise no icon and an empty label are passed.
                if (item.shoppingCartItemBean.getPromotionLabel() != null && !TextUtils.isEmpty(item.shoppingCartItemBean.getPromotionLabel())) {
                    flTitle.setTvProductIcon(R.drawable.shopping_order_item_bg_zekou, item.shoppingCartItemBean.getPromotionLabel(), item.shoppingCartItemBean.getSkuName());
                } else {
                    flTitle.setTvProductIcon(0, "", item.shoppingCartItemBean.getSkuName());
                }

                TextView tvProductLabel = (TextView) helper.getView(R.id.tvProductLabel);
                // The member tag line is hidden (GONE, taking no space) when the tag is null or
                // empty.
                if (item.shoppingCartItemBean.getPromotionMemberTag() != null && !TextUtils.isEmpty(item.shoppingCartItemBean.getPromotionMemberTag())) {
                    tvProductLabel.setVisibility(View.VISIBLE);
                    tvProductLabel.setText(item.shoppingCartItemBean.getPromotionMemberTag());
                } else {
                    tvProductLabel.setVisibility(View.GONE);
                }

                if (item.shoppingCartItemBean.getSkuImageUrl() != null) {
                    Uri uri = Uri.parse(item.shoppingCartItemBean.getSkuImageUrl());
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.productImage);
                    simpleDraweeView.setImageURI(uri);
                }

                break;
            case ShoppingCarBeanMultiItem.TYPE_INVALID_PRODUCT:

                // Invalid rows use the second layout and read from invalidProductItemBean instead
                // of shoppingCartItemBean.
                helper.itemView.setTag(item);
                View rootView = (View) helper.getView(R.id.rootView);
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
                // The result depends only on isLastInvalid: the last invalid row gets the v2 shape
                // and all others the plain shape. Example: three invalid rows give plain, plain,
                // v2; a single row is both first and last and gets v2.
                if (item.isFirstInvalid && item.isLastInvalid) {
                    helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                } else if (item.isFirstInvalid) {
                    helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item);
                } else if (item.isLastInvalid) {
                    helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                } else {
                    helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item);
                }


                //添加长按事件
                helper.addOnLongClickListener(R.id.rootView);
                // The root view reports both long clicks and normal clicks, and the delete button
                // is tagged with the invalid bean so it can be removed.
                helper.addOnClickListener(R.id.rootView);
                //删除
                helper.addOnClickListener(R.id.tv_delete);

                helper.getView(R.id.tv_delete).setTag(item.invalidProductItemBean);
                TextView tvInvalidReason = (TextView) helper.getView(R.id.tvInvalidReason);
                if (item.invalidProductItemBean.getInvalidReason() != null) {
                    tvInvalidReason.setText(item.invalidProductItemBean.getInvalidReason());
                }

                ShoppingProductTagTextView invalidflTitle = (ShoppingProductTagTextView) helper.getView(R.id.flTitle);
                // Invalid product names are greyed with a fixed colour regardless of label.
                invalidflTitle.getTvProductDesc().setTextColor(Color.parseColor("#ff9b9b9b"));
                // With a label, no icon resource is passed (0), only the label text and name;
                // without one, only the description text is set.
                if (item.invalidProductItemBean.getPromotionLabel() != null && !TextUtils.isEmpty(item.invalidProductItemBean.getPromotionLabel())) {
                    invalidflTitle.setTvProductIcon(0, item.invalidProductItemBean.getPromotionLabel(), item.invalidProductItemBean.getSkuName());
                } else {
                    invalidflTitle.getTvProductDesc().setText(item.invalidProductItemBean.getSkuName());
                }

                ((TextView) helper.getView(R.id.tvProductPrice)).setText(String.valueOf(item.invalidProductItemBean.getSalePrice()));
                if (item.invalidProductItemBean.getSkuSpec() != null) {
                    ((TextView) helper.getView(R.id.tvProductInfo)).setText(item.invalidProductItemBean.getSkuSpec());
                }
                if (item.invalidProductItemBean.getSkuImageUrl() != null) {
                    Uri uri = Uri.parse(item.invalidProductItemBean.getSkuImageUrl());
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.productImage);
                    simpleDraweeView.setImageURI(uri);
                }

                break;
            case ShoppingCarBeanMultiItem.TYPE_RECOMMEND_PRODUCT:

                // Margins depend on the column flag set in createCartRecommendDataList: a
                // right-column cell gets 6dp left and 12dp right, a left-column cell the mirror,
                // giving 12dp outer edges and a 12dp gap. The cast requires the list to use a
                // GridLayoutManager.
                if (item.shoppingCartRecommendData.isRightMargin()) {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    lp.leftMargin = CommonUtils.dp2px(6);
                    lp.rightMargin = CommonUtils.dp2px(12);
                    lp.bottomMargin = CommonUtils.dp2px(12);
                    helper.getConvertView().setLayoutParams(lp);
                } else {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    lp.leftMargin = CommonUtils.dp2px(12);
                    lp.rightMargin = CommonUtils.dp2px(6);
                    lp.bottomMargin = CommonUtils.dp2px(12);
                    helper.getConvertView().setLayoutParams(lp);
                }

                helper.itemView.setTag(item);
                TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
                TextView tvPrice = (TextView) helper.getView(R.id.tvPrice);
                // Name and price are set only when non-null, so missing values leave the recycled
                // view's previous text.
                if (item.shoppingCartRecommendData != null) {
                    if (item.shoppingCartRecommendData.getProductName() != null) {
                        tvTitle.setText(item.shoppingCartRecommendData.getProductName());
                    }
                    if (item.shoppingCartRecommendData.getDefaultPrice() != null) {
                        tvPrice.setText(item.shoppingCartRecommendData.getDefaultPrice());
                    }
                }

                if (item.shoppingCartRecommendData != null && item.shoppingCartRecommendData.getProductImageUrl() != null) {
                    Uri uri = Uri.parse(item.shoppingCartRecommendData.getProductImageUrl());
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.simpleDraweeView);
                    simpleDraweeView.setImageURI(uri);
                }
                break;
            case ShoppingCarBeanMultiItem.TYPE_CLEAR_INVALID:

                // The header's itemView carries the list of invalid rows, so its click handler can
                // act on all of them at once.
                helper.addOnClickListener(R.id.tvClearInvalid);
                helper.itemView.setTag(invalidPorductList);

                break;
        }
    }

    /**
     * 修改购物车商品数量
     *
     * @param number
     * @param item
     */
    private void shoppingCarNumberModify(final int number, final ShoppingCartItemBean item, final ShoppingCarAddReduceView shoppingCarAddReduceView) {
        // Sends the new count with the item's sku id; only when onResponse runs is the bean
        // updated, the number label refreshed, the listener told and the button icons adjusted.
        ShoppingHttpRequestHelper.shoppingCartProductEditNumber(number, item.getSkuId(), new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean obj) {
                item.setSkuNum(number);
                shoppingCarAddReduceView.getmProductNumber().setText(item.getNumberString());
                if (mCheckAndmodifyListener != null) {
                    mCheckAndmodifyListener.modifyNumber();
                }

                // Example with stock 3: a change from 2 to 3 greys the plus icon; a change from 2
                // to 1 greys the minus icon. Other counts leave the icons as the click handlers
                // set them.
                if (item.getSkuNum() == 1) {
                    shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
                } else if (item.getSkuNum() >= item.getSkuStock()) {
                    shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_not_clickable);
                }
                return super.onResponse(obj);
            }
        });

    }

    public boolean isHasInvalidProduct() {
        return hasInvalidProduct;
    }

    /**
     * Changing this from outside alters the select-all arithmetic in forEachListWhileSelected,
     * which subtracts the header and invalid rows only when it is true.
     */
    public void setHasInvalidProduct(boolean hasInvalidProduct) {
        this.hasInvalidProduct = hasInvalidProduct;
    }

    /**
     * Raw beans whose status is 0 from the most recent build, for callers that clear invalid
     * items.
     */
    public List<ShoppingCartItemBean> getInvalidCarItemsToClear() {
        return invalidCarItemsToClear;
    }

    /**
     * 创建数据列表
     *
     * @param dataList
     */
    public void createCartDataList(final List<ShoppingCartItemBean> dataList) {
        // The member lists are emptied at once, so until the async build completes the forEach
        // methods see an empty cart while the shown rows stay unchanged. An empty input stops here
        // without calling setListData, leaving the old rows displayed; a null list throws.
        this.invalidCarItemsToClear.clear();
        shoppingProductList.clear();
        invalidPorductList.clear();

        if (dataList.size() > 0) {
            // Sorts the caller's list in place by ascending status, so status-0 (invalid) items
            // come first. Example: statuses 1, 0, 2 become 0, 1, 2, giving one invalid row and two
            // valid rows in that order.
            Collections.sort(dataList, new Comparator<ShoppingCartItemBean>() {
                @Override
                public int compare(ShoppingCartItemBean o1, ShoppingCartItemBean o2) {
                    return o1.getStatus() - o2.getStatus();
                }
            });

            isShowNoEffectTitle = false;
            // Reset now and recomputed from the built rows in the completion action.
            hasInvalidProduct = false;

            // The loop fills local lists on an io thread and only calls onComplete, so the
            // onNext consumer never runs. The rebuilt lists are copied into the member lists and
            // reach the adapter only when setListData runs on the main thread in the completion
            // action.
            final List<ShoppingCartItemBean> invalidItems = new ArrayList<>();
            final List<ShoppingCarBeanMultiItem> productItems = new ArrayList<>();
            final List<ShoppingCarBeanMultiItem> invalidProducts = new ArrayList<>();
            Observable.create(new ObservableOnSubscribe<List>() {
                @Override
                public void subscribe(ObservableEmitter<List> e) throws Exception {
                    for (int i = 0; i < dataList.size(); i++) {
                        ShoppingCartItemBean shoppingCartItemBean = dataList.get(i);
                        if (shoppingCartItemBean.getStatus() == 0) {
                            invalidItems.add(shoppingCartItemBean);
                            ShoppingCarBeanMultiItem shoppingCarBean = ShoppingCarBeanMultiItem.createInvalidProductItem(shoppingCartItemBean);
                            invalidProducts.add(shoppingCarBean);
                        } else {
                            ShoppingCarBeanMultiItem shoppingCarBean = ShoppingCarBeanMultiItem.createCartProductItem(shoppingCartItemBean);
                            productItems.add(shoppingCarBean);
                        }
                    }

                    // Example: valid A and B with invalid C and D yield A, B, clear header, C, D,
                    // with C marked first and D marked last; a single invalid item carries both
                    // marks.
                    if (invalidProducts.size() > 0) {
                        productItems.add(ShoppingCarBeanMultiItem.createCartClearItem());
                        int lastPosition = invalidProducts.size() - 1;
                        invalidProducts.get(0).isFirstInvalid = true;
                        invalidProducts.get(lastPosition).isLastInvalid = true;
                        productItems.addAll(invalidProducts);
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List>() {
                                   @Override
                                   public void accept(List carEffect) throws Exception {
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Clearing again before copying means a later-finishing build
                                    // replaces, rather than appends to, what an earlier
                                    // overlapping build wrote.
                                    invalidCarItemsToClear.clear();
                                    invalidCarItemsToClear.addAll(invalidItems);
                                    invalidPorductList.clear();
                                    invalidPorductList.addAll(invalidProducts);
                                    shoppingProductList.clear();
                                    shoppingProductList.addAll(productItems);
                                    hasInvalidProduct = !invalidProducts.isEmpty();
                                    // The list is rebuilt before the event is posted, so the
                                    // bottom bar recalculates from the new rows.
                                    setListData();
                                    //更新底部数据
                                    BusProvider.getInstance().post(new ShoppingCartCalcuEvent());
                                }
                            });
        }
    }

    /**
     * Joins the two sections; recommendations are shown only when the cart section has at least
     * one row. Example: 4 cart rows and 5 recommendation rows give 9 rows; no cart rows give an
     * empty list even if recommendations exist.
     */
    public void setListData() {
        allDatalist.clear();
        if (shoppingProductList.size() > 0 && recommendProductList.size() > 0) {
            allDatalist.addAll(shoppingProductList);
            allDatalist.addAll(recommendProductList);
        } else if (shoppingProductList.size() > 0) {
            allDatalist.addAll(shoppingProductList);
        }
        setNewData(allDatalist);
        notifyDataSetChanged();
    }

    /**
     * 创建推荐数据列表
     *
     * @param dataList
     */
    public void createCartRecommendDataList(final List<ShoppingCartRecommendData.RecommendProduct> dataList) {
        // Cleared immediately; an empty input returns without calling setListData, so previously
        // shown recommendation rows stay until the next rebuild.
        recommendProductList.clear();

        if (dataList.size() > 0) {
            final List<ShoppingCarBeanMultiItem> recommendItems = new ArrayList<>();
            Observable.create(new ObservableOnSubscribe<List>() {
                @Override
                public void subscribe(ObservableEmitter<List> e) throws Exception {
                    // The title row always comes first, so the products start right after it.
                    ShoppingCarBeanMultiItem shoppingCarBean = ShoppingCarBeanMultiItem.createCartRecommendProductItemTitle();
                    recommendItems.add(shoppingCarBean);
                    for (int i = 0; i < dataList.size(); i++) {
                        ShoppingCartRecommendData.RecommendProduct recommendProduct = dataList.get(i);
                        // Even indexes go in the left column and odd ones in the right: index 0
                        // left, 1 right, 2 left, and so on.
                        if (i % 2 == 1) {
                            //奇数位置在右列
                            recommendProduct.setRightMargin(true);
                        } else {
                            recommendProduct.setRightMargin(false);
                        }
                        shoppingCarBean = ShoppingCarBeanMultiItem.createCartRecommendProductItem(recommendProduct);
                        recommendItems.add(shoppingCarBean);
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List>() {
                                   @Override
                                   public void accept(List carEffect) throws Exception {

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Clearing before copying lets overlapping calls replace each
                                    // other's results instead of doubling the rows.
                                    recommendProductList.clear();
                                    recommendProductList.addAll(recommendItems);
                                    setListData();
                                }
                            });
        }
    }

    /**
     * 创建空的购物车样式数据
     */
    public void createEmptyCartItem() {
        // Replaces the cart section with a single empty-cart row but keeps recommendations; since
        // the cart section is then non-empty, setListData shows them after it. Invalid lists and
        // hasInvalidProduct are left untouched.
        shoppingProductList.clear();

        getShoppingProductList().add(ShoppingCarBeanMultiItem.createCartEmptyItem());

        setListData();
    }

    /**
     * @return 原有商品数据;
     */
    public List<ShoppingCarBeanMultiItem> getShoppingProductList() {
        return shoppingProductList;
    }

    /**
     * Satisfies ShoppingCartBottomView.AdapterObserver by returning this adapter itself.
     */
    @Override
    public ShoppingCarAdapter getAdapter() {
        return this;
    }

    /**
     * Sets every row that has a cart bean to the given state; only when selecting are quantity
     * times parsed sale price and quantities summed. Example: 2 × "9.90" and 1 × "5" give "24.80"
     * and count 3. A price that fails to parse adds 0 but its quantity is still counted;
     * deselecting returns "0.00" and 0.
     */
    public ShoppingCartCaculatorData forEachSelectAll(boolean selectAll) {
        double totalPrice = 0;
        int count = 0;

        if (getShoppingProductList().size() > 0) {
            for (ShoppingCarBeanMultiItem item : getShoppingProductList()) {
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                item.shoppingCartItemBean.setSelected(selectAll);
                if (selectAll) {
                    //Sku商品承载价格
                    double price = 0;
                    try {
                        price = item.shoppingCartItemBean.getSkuNum() * Double.parseDouble(item.shoppingCartItemBean.getSalePrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int num = item.shoppingCartItemBean.getSkuNum();
                    totalPrice += price;
                    count += num;
                }
            }
        }

        ShoppingCartCaculatorData caculatorData = new ShoppingCartCaculatorData();
        caculatorData.setTotalPrice(String.format("%.2f", totalPrice));
        caculatorData.setTotalPromotionPrice(CommonUtils.getNewFormatDouble1204(0));
        caculatorData.setTotalCount(count);
        caculatorData.setSelectAll(selectAll);

        return caculatorData;
    }

    /**
     * Totals only selected rows, resetting the row price to 0 each time so a parse failure adds
     * nothing rather than repeating the previous row's amount.
     */
    public ShoppingCartCaculatorData forEachListWhileSelected() {
        double totalPrice = 0;
        double per = 0;
        int count = 0;
        int selectedCount = 0;
        if (getShoppingProductList().size() > 0) {
            for (ShoppingCarBeanMultiItem item : getShoppingProductList()) {
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    selectedCount++;
                    per = 0;
                    try {
                        per = item.shoppingCartItemBean.getSkuNum() * Double.parseDouble(item.shoppingCartItemBean.getSalePrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    totalPrice += per;
                    count += item.shoppingCartItemBean.getSkuNum();
                }
            }
        }

        ShoppingCartCaculatorData caculatorData = new ShoppingCartCaculatorData();
        caculatorData.setTotalPrice(String.format("%.2f", totalPrice));
        caculatorData.setTotalPromotionPrice(CommonUtils.getNewFormatDouble1204(0));
        caculatorData.setTotalCount(count);
        // Select-all is true only when every valid row is selected. Example: 3 valid and 2 invalid
        // rows make a list of 6 (with the header), and 6 - 2 - 1 = 3 selected rows are needed;
        // without invalid rows the full list size must be selected. No selection always gives
        // false.
        if (hasInvalidProduct) {
            if (selectedCount == 0) {
                caculatorData.setSelectAll(false);
            } else {
                caculatorData.setSelectAll(selectedCount == getShoppingProductList().size() - invalidPorductList.size() - 1);//不生效, 需要减去header
            }
        } else {
            if (selectedCount == 0) {
                caculatorData.setSelectAll(false);
            } else {
                caculatorData.setSelectAll(selectedCount == getShoppingProductList().size());
            }
        }

        return caculatorData;

    }

    /**
     * Collects the selected cart beans into the data object's selected list; totals are not filled
     * in. Returns null when the cart section is empty, so callers must check for null.
     */
    public ShoppingCartCaculatorData forEachListGetSelected() {
        if (getShoppingProductList().size() > 0) {
            ShoppingCartCaculatorData caculatorData = new ShoppingCartCaculatorData();
            for (ShoppingCarBeanMultiItem item : getShoppingProductList()) {
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    caculatorData.getSelectedList().add(item.shoppingCartItemBean);
                }
            }
            return caculatorData;
        } else {
            return null;
        }
    }

    /**
     * Removes selected rows through the iterator so removal during the walk is allowed by the
     * list. Only shoppingProductList changes: allDatalist and the view are not refreshed until
     * setListData runs, and invalid rows and the header remain. The result has zeroed totals and
     * selectNumber set to the number removed.
     */
    public ShoppingCartCaculatorData forEachListDeleteWhileSelected() {
        int count = 0;

        ShoppingCartCaculatorData caculatorData = new ShoppingCartCaculatorData();
        if (getShoppingProductList().size() > 0) {
            Iterator<ShoppingCarBeanMultiItem> iterator = getShoppingProductList().iterator();
            while (iterator.hasNext()) {
                ShoppingCarBeanMultiItem item = iterator.next();
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    //删除
                    iterator.remove();
                    count++;
                }
            }
        }

        caculatorData.setTotalPrice(String.format("%.2f", 0.00));
        caculatorData.setTotalPromotionPrice("0.00");
        caculatorData.setTotalCount(0);
        caculatorData.setSelectNumber(count);
        caculatorData.setSelectAll(false);

        return caculatorData;
    }

    /**
     * Callbacks to the screen: checkSingleItem fires after a checkbox toggle with the new state
     * already stored in the bean, modifyNumber after the server confirms a quantity change.
     */
    public interface CheckItemAndModifyListener {

        void checkSingleItem(ShoppingCarBeanMultiItem item, boolean isChecked);

        void modifyNumber();

    }


}
