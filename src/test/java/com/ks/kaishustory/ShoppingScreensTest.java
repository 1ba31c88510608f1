package com.ks.kaishustory;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderConstant;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductListActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop against the server replacement: its home page's goods, the cart, and an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingScreensTest extends AppTest {

    @Test
    public void homePageCategoryOpensItsGoods() throws Exception {
        KsRouterHelper.shoppingHomePage(1);
        Activity home = StartApp.open(StartApp.nextStarted(app));
        assertTrue(home instanceof ShoppingHomePageActivity);
        StartApp.settle(2000);
        assertTrue(text(home.getWindow().getDecorView()).contains("益智玩具"));

        View toys = find(home.getWindow().getDecorView(), "益智玩具");
        ((View) toys.getParent()).performClick();
        Activity goods = StartApp.open(StartApp.nextStarted(app));
        assertTrue(goods instanceof ShoppingProductListActivity);
        StartApp.settle(2000);
        assertTrue(text(goods.getWindow().getDecorView()).contains("拼图"));
    }

    @Test
    public void addedGoodsAreInTheCart() throws Exception {
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(202, 2, new StringCallbackRequestCall<PublicUseBean<String>>() {
        });
        StartApp.settle(1000);
        ShoppingCartItemBean item = cart().get(0);
        assertEquals(202, item.getSkuId());
        assertEquals(2, item.getSkuNum());
        assertTrue(item.getSelected());

        ShoppingHttpRequestHelper.shoppingCartProductSelect(true, new ArrayList<>(), false, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
        });
        StartApp.settle(1000);
        assertFalse(cart().get(0).getSelected());
    }

    @Test
    public void createdOrderIsListedUnpaid() throws Exception {
        signIn("1001");
        ShoppingAddressListData.AddressItem address = new ShoppingAddressListData.AddressItem();
        address.receiveName = "小明";
        address.receiveMobile = "13800000000";
        address.provinceName = "北京市";
        address.detailAddress = "一号";
        AtomicReference<ShoppingAddressAddResult> added = new AtomicReference<>();
        ShoppingHttpRequestHelper.createShoppingAddress(address, new StringCallbackRequestCall<ShoppingAddressAddResult>() {
            @Override
            public PublicUseBean onResponse(ShoppingAddressAddResult result) {
                added.set(result);
                return null;
            }
        });
        StartApp.settle(1000);
        ShoppingCartItemBean sku = new ShoppingCartItemBean();
        sku.skuId = 203;
        sku.skuNum = 3;
        ShoppingOrderCreate create = new ShoppingOrderCreate();
        create.addressId = added.get().result().getAddressId();
        create.skuList = new ArrayList<>(Collections.singletonList(sku));
        AtomicReference<ShoppingOrderCreateResultBean> created = new AtomicReference<>();
        ShoppingHttpRequestHelper.shoppingCreateOrder(create, false, new StringCallbackRequestCall<ShoppingOrderCreateResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderCreateResultBean result) {
                created.set(result);
                return null;
            }
        });
        StartApp.settle(1500);
        assertEquals(117.0, created.get().price, 0.001);

        AtomicReference<ShoppingMyOrderListData> unpaid = new AtomicReference<>();
        ShoppingHttpRequestHelper.shoppingTradeOrderList(1, 10, ShoppingOrderConstant.TRADE_STATUS_UN_PAY, new StringCallbackRequestCall<ShoppingMyOrderListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData result) {
                unpaid.set(result);
                return null;
            }
        });
        StartApp.settle(1000);
        ShoppingMyOrderListData.MyOrderBean order = unpaid.get().getList().get(0);
        assertEquals(created.get().getTradeNo(), order.getTradeNo());
        assertTrue(order.isUnPay());
        assertEquals(3, order.getSkuList().get(0).getNum());
    }

    private static java.util.List<ShoppingCartItemBean> cart() throws InterruptedException {
        AtomicReference<ShoppingCartDetailBeanData> cart = new AtomicReference<>();
        ShoppingHttpRequestHelper.getShoppingCartData(new StringCallbackRequestCall<ShoppingCartDetailBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartDetailBeanData result) {
                cart.set(result);
                return null;
            }
        });
        StartApp.settle(1000);
        assertNotNull(cart.get());
        return cart.get().getList();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
