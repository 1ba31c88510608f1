/*
 * Loads shopping order details, either for a whole order or for a cycle sub-order, and turns each
 * response into an ordered list of display items for the view. The loading dialog is shown before
 * each detail request and dismissed on both success and error. Confirming receipt, changing the
 * time and changing the address each send a request and refresh the view only when the response
 * reports success. createShowItems builds the display list and also writes period labels into the
 * bean's cycle entries, which the view then receives a second time as the raw bean.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderDetailPresenter implements IShoppingOrderDetailContract.Presenter{
    /**
     * May be null; every view call goes through a null check, including the loading helpers below.
     */
    private IShoppingOrderDetailContract.View mView;

    public ShoppingOrderDetailPresenter(IShoppingOrderDetailContract.View view){
        this.mView = view;
    }

    @Override
    public void requestShoppingOrderDetail(String orderId) {
        showLoadingDialog();
        ShoppingHttpRequestHelper.getShoppingOrderDetail(orderId, new StringCallbackRequestCall<ShoppingOrderDetailBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderDetailBean orderDetailBean) {
                if(mView != null){
                    mView.onGetShoppingOrderDetail(createShowItems(orderDetailBean));
                    // The item list is built before the raw bean is passed, so the bean already
                    // carries the period labels written in createShowItems.
                    mView.onGetShoppingOrderDetail(orderDetailBean);
                }
                dismissLoadingDialog();
                return super.onResponse(orderDetailBean);
            }

            @Override
            public void onError(ApiException ex) {
                dismissLoadingDialog();
                super.onError(ex);
            }
        });
    }

    @Override
    public void requestShoppingCycleSubOrderDetail(String orderId) {
        showLoadingDialog();
        ShoppingHttpRequestHelper.shoppingTradeCycleSubOrderDetail(orderId, new StringCallbackRequestCall<ShoppingOrderDetailBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderDetailBean orderDetailBean) {
                if(mView != null){
                    // This adjustment happens only while the view is attached, because it sits
                    // inside the null check.
                    if(orderDetailBean != null && orderDetailBean.getOrderType() == 0){//orderType为0时需要重新赋值
                        orderDetailBean.setOrderType(2);//分期子订单，赋值为2
                    }
                    // Passing true leaves out the price layout, so a sub-order shows status,
                    // goods, cycle entries and the extended info only.
                    mView.onGetShoppingOrderDetail(createShowItems(orderDetailBean,true));
                    mView.onGetShoppingOrderDetail(orderDetailBean);
                }
                dismissLoadingDialog();
                return super.onResponse(orderDetailBean);
            }

            @Override
            public void onError(ApiException ex) {
                dismissLoadingDialog();
                super.onError(ex);
            }
        });
    }

    @Override
    public void requestConfirmReceipt(final String orderId, String itemId) {
        ShoppingHttpRequestHelper.shoppingTradeOrderReceive(orderId, itemId, new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
            @Override
            public PublicUseBean onResponse(ShoppingPublicUseBeanString stringResultBean) {
                // Only errCode 0 counts as success; any other code, or a null body, shows no toast
                // and skips the refresh.
                if (stringResultBean != null && stringResultBean.errCode() == 0) {
                    ToastUtil.showMessage("确认收货成功");
                    if(mView != null){
                        mView.fresh();
                    }
                }
                return super.onResponse(stringResultBean);
            }
        });
    }

    /**
     * 编辑订单-时间变更
     * @param orderId 父单Id
     * @param millisecond 时间戳
     * @param editType 编辑类型
     */
    @Override
    public void shoppingTradeOrderTimeEdit(String orderId, long millisecond, int editType) {
        // Success here depends on isFlag alone, while the address edit below also requires isOK.
        ShoppingHttpRequestHelper.shoppingTradeOrderTimeEdit(orderId, millisecond, editType, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean shoppingCommonResultBean) {
                if (shoppingCommonResultBean != null && shoppingCommonResultBean.isFlag()) {
                    ToastUtil.showMessage("修改成功");
                    if (mView != null) {
                        mView.fresh();
                    }
                }
                return super.onResponse(shoppingCommonResultBean);
            }
        });
    }

    /**
     * 编辑订单-地址变更
     * @param orderId 父单Id
     * @param addressId 新地址id
     * @param addressChangeType 地址变更类型
     */
    public void shoppingTradeOrderAddressEdit(String orderId, int addressId, int addressChangeType, com.ks.kaishustory.request.StringCallbackRequestCall requestCall) {
        // The view refreshes only when isOK and isFlag both hold; otherwise the response is passed
        // to the base callback and nothing on screen changes.
        ShoppingHttpRequestHelper.shoppingTradeOrderAddressEdit(orderId, addressId, addressChangeType, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean shoppingCommonResultBean) {
                if (shoppingCommonResultBean != null && shoppingCommonResultBean.isOK() && shoppingCommonResultBean.isFlag()) {
                    ToastUtil.showMessage("修改成功");
                    if (mView != null) {
                        mView.fresh();
                    }
                }
                return super.onResponse(shoppingCommonResultBean);
            }
        });
    }

    /**
     * Used for whole orders, so the price layout is included.
     */
    private List<ShoppingOrderDetailShowItem> createShowItems(ShoppingOrderDetailBean orderDetailBean) {
        return createShowItems(orderDetailBean,false);
    }

    public void showLoadingDialog() {
        if (mView != null) {
            mView.showLoadingDialog();
        }
    }

    /**
     * Builds the list in this order: status, goods title and goods rows, cycle title and cycle
     * rows, price layout unless the order is a sub-order, then extended info. For example, with 2
     * SKUs, 3 cycle entries and isFromCycleSubOrder false, the result is status, title, goods,
     * goods (rounded), cycle title, three cycle rows, price and ext, which is 10 items. A null
     * bean gives an empty list, and that list is still sent to the view.
     */
    private List<ShoppingOrderDetailShowItem> createShowItems(ShoppingOrderDetailBean orderDetailBean, boolean isFromCycleSubOrder) {
        if(orderDetailBean == null)
            return new ArrayList<>();
        List<ShoppingOrderDetailShowItem> list = new ArrayList<>();
        list.add(ShoppingOrderDetailShowItem.createTradeStatusItem(orderDetailBean));
        if (orderDetailBean.getSkuList() != null && orderDetailBean.getSkuList().size() > 0) {
            list.add(ShoppingOrderDetailShowItem.createTitleItem(orderDetailBean));//商品信息标题部分
            for(int i=0;i<orderDetailBean.getSkuList().size();i++){
                ShoppingOrderDetailShowItem item = ShoppingOrderDetailShowItem.createGoodsItem(orderDetailBean,orderDetailBean.getSkuList().get(i));
                // Only the final goods row gets rounded corners, so it closes off the goods block.
                if(i == orderDetailBean.getSkuList().size()-1){
                    item.setHaveRoundCorner(true);
                }
                list.add(item);
            }
        }
        if (orderDetailBean.getCycleInfoList() != null && orderDetailBean.getCycleInfoList().size() > 0) {
            list.add(ShoppingOrderDetailShowItem.createTitleItemCycle(orderDetailBean));//周期购的标题，
            int cycleNum = orderDetailBean.getCycleInfoList().size();
            for (int i = 0; i < orderDetailBean.getCycleInfoList().size(); i++) {
                ShoppingOrderDetailBean.CycleInfoListBean itemBean = orderDetailBean.getCycleInfoList().get(i);
                // Writes the label into the bean itself; with 3 entries the labels are "1/3期",
                // "2/3期" and "3/3期".
                itemBean.setIndexStr(String.format("%d/%d期", i + 1, cycleNum));
                list.add(ShoppingOrderDetailShowItem.createGoodsItemCycle(orderDetailBean, itemBean, cycleNum, i));
            }
        }
        if (!isFromCycleSubOrder) {
            list.add(ShoppingOrderDetailShowItem.createOrderPriceLayout(orderDetailBean));//订单信息排版
        }
        list.add(ShoppingOrderDetailShowItem.createOrderExtLayout(orderDetailBean));//扩展订单信息排版
        return list;
    }

    public void dismissLoadingDialog() {
        if (mView != null) {
            mView.dismissLoadingDialog();
        }
    }
}
