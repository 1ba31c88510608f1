/*
 * Shows a product detail page's SKU picker as a bottom sheet and turns its choice into an
 * add-to-cart request or an order confirmation screen. popSelectDialog builds one of two layouts
 * and wires its buttons, the SKU image preview, the price label, the quantity stepper and the spec
 * list, then shows the sheet. All state lives in static fields shared by every call, and the
 * dismiss listener clears the view references. Spec choices come back through the adapter's
 * ISKUChoice into the activity's selected SKU, which drives the label, the quantity, the button
 * states and a fresh price request. doTradeAddInCar runs a fixed series of checks before either
 * opening the order screen or posting to the cart.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.ShoppingLookPicturesActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ISKUChoice;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingGuigeAdapter;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPriceLogicShowUtil;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingSKuBuyCountView;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingSkuSelectDialog {
    /**
     * Types 1 and 2 use the bottom layout and type 3 uses the middle layout; at confirm time, type
     * 1 adds to the cart and stays, while the other types go straight to order confirmation.
     */
    public static final int DIALOGVIEWTYPE_BOOTOMADDCAR =1;
    public static final int DIALOGVIEWTYPE_BOOTOMBUYNOW =2;
    public static final int DIALOGVIEWTYPE_MIDDLESKUSELECT =3;
    /**
     * Only one sheet is tracked, so a new popSelectDialog call replaces this reference and the
     * views below.
     */
    private static DialogPlus skuDialog;
    private static ShoppingSKuBuyCountView shoppingAddReduceView;
    private static TextView specification_select;
    private static TextView skuPriceView;
    private static SimpleDraweeView sku_icon;
    private static ShoppingPDetailBase baseProduct;

    private static View tv_addin_car;
    private static View tv_buy_now;
    private static TextView tvflag1;
    private static TextView tvflag2;
    private static ShoppingGuigeAdapter shoppingGuigeAdapter;
    public static Map<Integer,String> needSelectGuigeMap = new HashMap<>();// <规格id,规格value>
    /**
     * Read by the confirm listener when it is clicked rather than when it is built, so it must be
     * set before the sheet is shown.
     */
    private static int sTypeView = DIALOGVIEWTYPE_MIDDLESKUSELECT;
    /**
     * Quantity shared by the stepper, the confirm button and the cart and buy buttons; every
     * popSelectDialog call resets it to 1.
     */
    private static int curNum = 1;
    /**
     * Purchase limit copied from the product; values of 0 or less skip the limit check in the add
     * button listener.
     */
    private static int limited_qty = -1;

    /**
     * The activity must be a ShoppingProductDetailActivity, because the cast throws for any other
     * type; the SKU state is read from and written to that activity throughout.
     */
    public static void popSelectDialog(final int viewType, final Activity activity, final List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList, final List<ShoppingPDetailSku> allsku, ShoppingPDetailBase product) {
        if (activity == null) return;
        final ShoppingProductDetailActivity detailActivity = ((ShoppingProductDetailActivity) activity);
        if (detailActivity == null) {
            return;
        }
        baseProduct = product;
        // Reset here so a quantity left over from an earlier sheet is not reused for a different
        // product.
        curNum = 1;
        ViewHolder viewHolder;
        if (viewType == DIALOGVIEWTYPE_BOOTOMADDCAR || viewType == DIALOGVIEWTYPE_BOOTOMBUYNOW) {
            viewHolder = new ViewHolder(R.layout.shopping_dialog_sku_select_type_bottom);
        } else {
            viewHolder = new ViewHolder(R.layout.shopping_dialog_sku_select_type_middle);
        }
        // Stored before the listeners are created because the confirm listener reads this field at
        // click time.
        sTypeView = viewType;
        skuDialog = DialogPlus.newDialog(activity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Dismissal by any route (close button, cancel or a trade action) ends
                        // here, so views referenced later are null-checked.
                        destry();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)

                .create();

        // Not every layout has this button, hence the null check.
        View confirm = skuDialog.findViewById(R.id.bt_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(detailActivity!=null) detailActivity.popup_click_PT("chosen", "sure", "-1");
                    if (sTypeView == DIALOGVIEWTYPE_BOOTOMADDCAR) {//加入购物车的dialog点击确定是直接加入购物车
                        doTradeAddInCar(activity,ShoppingSkuSelectDialog.curNum,false,true);
                    }else{//普通购物车或者立即购买的dialog点击确定直接跳转到下单界面
                        doTradeAddInCar(activity,ShoppingSkuSelectDialog.curNum,true,false);
                    }
                }
            });
        }

        // Dismissing here fires the OnDismissListener, which clears the static references.
        View iv_close = skuDialog.findViewById(R.id.sdv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The buy-now listener is attached inside the add-to-cart null check, so the two buttons
        // are expected to appear together.
        tv_addin_car = skuDialog.findViewById(R.id.tv_addin_car);
        tvflag1 = (TextView) skuDialog.findViewById(R.id.tv_flag);
        tvflag2 = (TextView) skuDialog.findViewById(R.id.tv_flag2);
        tv_buy_now = skuDialog.findViewById(R.id.tv_buy_now);
        if (tv_addin_car != null) {
            tv_addin_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        doTradeAddInCar(activity,ShoppingSkuSelectDialog.curNum,false,true);
                        if(detailActivity!=null) detailActivity.popup_click_PT("chosen", "join_shop_car", "-1");
                }
            });
            tv_buy_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        doTradeAddInCar(activity,ShoppingSkuSelectDialog.curNum,true,false);
                    if (detailActivity != null)
                        detailActivity.popup_click_PT("chosen", "buy_now", "-1");
                }
            });
        }


        // Off-shelf products disable both buttons; cycle products hide add-to-cart unless the
        // sheet was opened as type 2, which leaves visibility as the layout sets it.
        if (tv_addin_car != null && baseProduct != null) {
            if (baseProduct.isONSHELF()) {
                tv_addin_car.setEnabled(true);
                tv_buy_now.setEnabled(true);
            } else {
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
            }

            if (viewType != DIALOGVIEWTYPE_BOOTOMBUYNOW) {
                if (product.isCycle()) {//周期购商品直接隐藏添加购物车按钮
                    tv_addin_car.setVisibility(View.GONE);
                } else {
                    tv_addin_car.setVisibility(View.VISIBLE);
                }
            }
        }


        // The shown SKU feeds the image and the price, while the user-selected SKU may be null
        // until a spec is picked; the label then falls back to a prompt with the default spec
        // text.
        final ShoppingPDetailSku toShowSku = detailActivity.getShowSku();

        ShoppingPDetailSku userSelectSku = detailActivity.getUserSelectSku();


        specification_select = (TextView) skuDialog.findViewById(R.id.specification_select);
        if (specification_select != null) {
            if (userSelectSku != null) {
                specification_select.setText(userSelectSku.getGuigeStr(true));
            }else{
                specification_select.setText("请选择："+detailActivity.getDefaultGuigeStr());
            }
        }


        sku_icon = (SimpleDraweeView) skuDialog.findViewById(R.id.sku_icon);
        // The preview list keeps only SKUs with a non-empty image URL, and the start position is
        // the shown SKU's index in that filtered list; for example, with A (no image), B and C
        // (shown), the list is [B, C] and the position is 1.
        if (toShowSku != null && !TextUtils.isEmpty(toShowSku.getImageUrl())) {
            sku_icon.setImageURI((toShowSku.getImageUrl()));
            sku_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到图片预览页
                    if (activity != null && allsku != null && allsku.size() > 0 && detailActivity != null) {
                        if (toShowSku != null) {
                            ArrayList<ShoppingVideoImage> imageList = new ArrayList<>();
                            int postion = 0;
                            for (int i = 0; i < allsku.size(); i++) {
                                ShoppingPDetailSku temp = allsku.get(i);
                                if (!TextUtils.isEmpty(temp.getImageUrl())) {
                                    if (temp.getSkuId() == toShowSku.getSkuId()) {
                                        postion = imageList.size();
                                    }
                                    imageList.add(new ShoppingVideoImage(temp.getImageUrl()));
                                }
                            }
                            ShoppingLookPicturesActivity.startActivity(activity, imageList, postion);
                        }
                    }
                }
            });
        }


        skuPriceView = (TextView) skuDialog.findViewById(R.id.sku_price);
        // The initial price comes from the shown SKU; later choices go through updatePrice
        // instead.
        ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, toShowSku);

        limited_qty = product.getLimitedQty();

        shoppingAddReduceView = (ShoppingSKuBuyCountView) skuDialog.findViewById(R.id.shoppingAddReduceView);
        // Cycle products are fixed at one unit and have no stepper, so no stepper listeners are
        // attached for them.
        if (baseProduct != null && baseProduct.isCycle()) {//周期购隐藏数字选择
            curNum = 1;
            shoppingAddReduceView.setVisibility(View.GONE);
        } else {
            shoppingAddReduceView.setVisibility(View.VISIBLE);
            addReduceView(detailActivity);
        }

        // The spec list is built last so that its callback finds every view field already
        // assigned.
        setSkuRecycleView(skuDialog, productSpecificationList, allsku, (RecyclerView) skuDialog.findViewById(R.id.review_sku), detailActivity);
        skuDialog.show();

    }



    /**
     * Clears every view and product reference held statically; curNum, sTypeView and limited_qty
     * stay as they are until the next popSelectDialog call sets them again.
     */
    private static void destry() {
        tv_addin_car = null;
        tv_buy_now = null;
        specification_select = null;
        skuPriceView = null;
        sku_icon = null;
        tvflag1 = null;
        tvflag2 = null;
        shoppingAddReduceView = null;
        skuDialog = null;
        baseProduct = null;
        shoppingGuigeAdapter = null;
    }


    /**
     * @param isBuyNow  是否是立即购买，不是的话是加入购物车
     *
     * @param isAddCardNotJump 是否加入购物车后就停留在商详页，不跳转
     */
    public static void doTradeAddInCar(final Activity activity, int number,final boolean isBuyNow,final boolean isAddCardNotJump) {
        if (number<=0) return;
        final ShoppingProductDetailActivity fatherActiviy = (ShoppingProductDetailActivity) activity;
        if(fatherActiviy==null||fatherActiviy.getUserSelectSku()==null){
            ToastUtil.showMessage("请选择："+fatherActiviy.getDefaultGuigeStr());
            return;
        }

        //下架不能加入购物车
        if(fatherActiviy.getProductBase()==null||!fatherActiviy.getProductBase().isONSHELF()){
            ToastUtil.showMessage("商品状态无效");
            return;
        }


        if(!LoginController.isLogined()){//未登陆
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if(fatherActiviy.isNeedBindPhoneNum()){//未绑定手机号
            ToastUtil.showMessage("为保证账户安全，请先绑定手机号");
            KsRouterHelper.forceBindMobile();
            return;
        }

        // Checked against the selected SKU's stock; for example, a number of 5 with a stock of 3
        // shows the toast and stops.
        if(number>fatherActiviy.getUserSelectSku().getStock()){
            ToastUtil.showMessage("商品数量大于库存，请调整数量");
            return;
        }

        // Builds a single-item list from the selected SKU id and the static curNum, then closes
        // the sheet after starting the order screen.
        if(isBuyNow){
            ArrayList<ShoppingCartItemBean> cartskus = new ArrayList<>();
            ShoppingCartItemBean skuinfo = new ShoppingCartItemBean();
            skuinfo.setSkuId(fatherActiviy.getUserSelectSku().getSkuId());
            skuinfo.setSkuNum(curNum);
            cartskus.add(skuinfo);
            ShoppingConfirmOrderActivity.startActivity(activity,false,cartskus);
            dismiss();
            return;
        }
        // On errCode 0 the request either toasts success or opens the cart, according to
        // isAddCardNotJump; on any other code it shows the server message when there is one. A
        // non-null response also refreshes the cart badge count, and the sheet is dismissed in
        // every case.
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(fatherActiviy.getUserSelectSku().getSkuId(), number, new StringCallbackRequestCall<PublicUseBean<String>>() {
            @Override
            public PublicUseBean onResponse(PublicUseBean<String> response) {
                if (response != null) {
                    if (response.errCode() == 0) {
                        //add suc
                        if(isAddCardNotJump){
                            ToastUtil.showMessage("加入购物车成功");
                        }else{
                            ShoppingCarActivity.startActivity(activity);
                        }
                    } else if (!TextUtils.isEmpty(response.message())) {
                        ToastUtil.showMessage(response.message());
                    }
                    if(fatherActiviy!=null) fatherActiviy.requestCartCount();
                }
                dismiss();
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A non-zero error code reloads the detail page; an exception that is null or has
                // code 0 only gets the base handling.
                if(e!=null&&e.getCode()!=0){
                    //刷新页面
                    if(fatherActiviy!=null) fatherActiviy.onRefresh();
                }
            }

        });

    }


    /**
     * Guarded so that a sheet which is already gone is not dismissed twice; a real dismissal
     * triggers destry through the listener.
     */
    private static void dismiss() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
    }


    /**
     * Attaches the stepper listeners that keep curNum between 1, the stock and the purchase limit,
     * writing to the edit box only after a change is accepted.
     */
    private static void addReduceView(final ShoppingProductDetailActivity detailActivity) {
        if (shoppingAddReduceView != null) {
            shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
            shoppingAddReduceView.getAddView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(detailActivity==null) return;
                    //修改相应的数量
                    curNum++;
                    // When a SKU is selected, overshooting its stock snaps curNum back to that
                    // stock, with a floor of 1; for example, curNum 3 and stock 3 go to 4, fail
                    // and return to 3. The text is left unchanged because it still shows 3.
                    if(detailActivity!=null&&detailActivity.getUserSelectSku()!=null){
                        //可以判断有没有过库存数
                        if(curNum>detailActivity.getUserSelectSku().getStock()){
                            ToastUtil.showMessage("商品数量大于库存，请调整数量");
                            curNum = Math.max(1, detailActivity.getUserSelectSku().getStock());
                            return;
                        }
                    }else if(detailActivity!=null&&detailActivity.getShowSku()!=null){
                        if(curNum>1&&curNum>detailActivity.getShowSku().getStock()){
                            ToastUtil.showMessage("商品数量大于库存，请调整数量");
                            curNum--;
                            return;
                        }
                    }
                    // For example, with limited_qty 2 and curNum 2, a click gives 3, which exceeds
                    // the limit, so curNum is set back to 2 and the toast is shown.
                    if(limited_qty>0&&curNum>limited_qty){
                        ToastUtil.showMessage("商品数量超出限购数量");
                        curNum = limited_qty;
                        return;
                    }
                    if (shoppingAddReduceView != null) {
                        shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
                    }
                }
            });
            shoppingAddReduceView.getSubView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改相应的数量
                    curNum--;
                    // Below 1 the value is restored to 1 with a toast; the edit box is updated
                    // only when the decrement was kept.
                    if(curNum<1){//最少购买一件
                        curNum = 1;
                        ToastUtil.showMessage("最少购买一件哦~");
                    }else if (shoppingAddReduceView != null) {
                        shoppingAddReduceView.getEdit().setText(String.format("%d", curNum));
                    }
                }
            });
        }
    }

    /**
     * Returns without setting an adapter when there is no spec list. Each spec becomes one title
     * item whose values are attached as its children with setContexts, so only title items go into
     * the top-level list; for example, Color with Red and Blue gives one title carrying two value
     * items that hold the spec's nameId and each value's valueId.
     */
    private static void setSkuRecycleView(DialogPlus productPramsDialogPlus, List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList, List<ShoppingPDetailSku> allsku, RecyclerView review_sku, final ShoppingProductDetailActivity detailActivity) {
        if (productSpecificationList == null) return;
        review_sku.setLayoutManager(new LinearLayoutManager(detailActivity));

        List<ShoppingGuigeAdapterItem> itemDataList = new ArrayList<>();


        for (int i = 0; i < productSpecificationList.size(); i++) {
            ShoppingPDetailBase.ProductSpecificationListBean temp = productSpecificationList.get(i);
            if (temp != null) {
                ShoppingGuigeAdapterItem titleItem = new ShoppingGuigeAdapterItem(temp.getName(), "", 0, 0, true);
                itemDataList.add(titleItem);

                List<ShoppingGuigeAdapterItem> valueitems = new ArrayList<>();
                for (int j = 0; j < temp.getValueList().size(); j++) {
                    ShoppingGuigeAdapterItem temp_detail = new ShoppingGuigeAdapterItem(temp.getName(), temp.getValueList().get(j).getValue(), temp.getNameId(), temp.getValueList().get(j).getValueId(), false);
                    valueitems.add(temp_detail);
                }

                titleItem.setContexts(valueitems);
            }
        }
        // The boolean tells the adapter whether there is more than one spec group.
        shoppingGuigeAdapter = new ShoppingGuigeAdapter(detailActivity, itemDataList, allsku, (productSpecificationList.size() > 1), new ISKUChoice() {
            @Override
            public void onSkuChoice(ShoppingPDetailSku temp, String guigeStr) {
                //点击了某一个sku
                if (sku_icon == null) return;
                if (detailActivity == null) return;
                // The choice is stored on the activity first, because the shown SKU and the
                // selected SKU read back below are derived from it.
                detailActivity.setUserSelectSku(temp);
                final ShoppingPDetailSku toShowSku = detailActivity.getShowSku();
                ShoppingPDetailSku userSku = detailActivity.getUserSelectSku();
                if (specification_select != null) {
                    if (userSku != null) {
                        specification_select.setText((userSku.getGuigeStr(true)));
                    }else{
                        specification_select.setText("请选择："+detailActivity.getDefaultGuigeStr());
                    }
                }
                //sku变化的时候同时需要对现在已经选着的商品数量进行适配
                if (toShowSku.getStock() <= curNum) {
                    curNum = toShowSku.getStock();
                    if(curNum==0){
                        curNum = 1;
                    }
                }
                if (shoppingAddReduceView != null) {
                    shoppingAddReduceView.getEdit().setText(String.valueOf(curNum));
                }

                if (tv_addin_car != null && baseProduct != null) {

                    // The buttons change only when the product is on shelf and a SKU is selected;
                    // otherwise they keep their current state.
                    if (baseProduct.isONSHELF() && userSku != null) {
                        if (userSku.isEnough()) {
                            tv_addin_car.setEnabled(true);
                            tv_buy_now.setEnabled(true);
                        } else {
                            tv_addin_car.setEnabled(false);
                            tv_buy_now.setEnabled(false);
                        }
                    }
                }

                if (!TextUtils.isEmpty(toShowSku.getImageUrl())) {
                    sku_icon.setImageURI((toShowSku.getImageUrl()));
                }
                // The price for a selected SKU is fetched from the server and applied only when a
                // non-null response arrives; without a selection, the shown SKU's price is used
                // immediately.
                if (userSku != null) {
                    ShoppingHttpRequestHelper.shoppingProductSkuPrice(userSku.getSkuId(), new StringCallbackRequestCall<ShoppingPDetailSku>() {

                        @Override
                        public PublicUseBean onResponse(ShoppingPDetailSku response) {
                            if (response != null) {
                                updatePrice(detailActivity, response);
                            }
                            return super.onResponse(response);
                        }
                    });
                } else {
                    updatePrice(detailActivity, null);
                }
            }
        });
        review_sku.setAdapter(shoppingGuigeAdapter);
    }

    /**
     * Refreshes the sheet's price and tags from the fetched SKU, or from the shown SKU when none
     * is given, and passes both SKUs to the activity so its page price matches.
     */
    private static void updatePrice(ShoppingProductDetailActivity detailActivity, ShoppingPDetailSku sku) {
        if (skuPriceView != null) {
            ShoppingPriceLogicShowUtil.setPriceLogicGuideDialog(skuPriceView, null, tvflag1, tvflag2, sku == null ? detailActivity.getShowSku() : sku);
        }
        if (detailActivity != null)
            detailActivity.updateCurrentSkuPrice(sku,detailActivity.getShowSku());
    }

    /**
     * The sold-out check comes before the status check; status values 0, 1, 3 and 8 each show
     * their own message, and any other status shows nothing.
     */
    public static void showTip(ShoppingPDetailBase result) {
        if(result==null) return;
        if(result.isSaleOut()){//售罄了
            ToastUtil.showMessage("商品已售罄");
        }else{
            switch (result.getStatus()) {
                case 0:
                    ToastUtil.showMessage("商品已失效");
                    break;
                case 1:
                    ToastUtil.showMessage("商品未上架");
                    break;
                case 3:
                    ToastUtil.showMessage("商品已下架");
                    break;
                case 8:
                    ToastUtil.showMessage("商品已售罄");
                    break;
            }
        }

    }



}
