package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.*;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.pages.shopping.*;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallExploreTmp {
    interface Step { void run() throws Exception; }

    @Test
    public void explore() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        StartApp.hostServices(app);
        KsApiManager.getInstance().initRetrofit();
        MasterUser user = new MasterUser();
        user.userid = "1001";
        LoginController.setLogined(user, true);
        ShoppingHttpRequestHelper.shoppingTrandCardAdd(201, 1, new StringCallbackRequestCall<PublicUseBean<String>>() {});
        ShoppingAddressListData.AddressItem address = new ShoppingAddressListData.AddressItem();
        address.receiveName = "小明"; address.receiveMobile = "13800000000"; address.provinceName = "北京市"; address.detailAddress = "一号";
        AtomicReference<ShoppingAddressAddResult> added = new AtomicReference<>();
        ShoppingHttpRequestHelper.createShoppingAddress(address, new StringCallbackRequestCall<ShoppingAddressAddResult>() {
            public PublicUseBean onResponse(ShoppingAddressAddResult r) { added.set(r); return null; }
        });
        StartApp.settle(1000);
        ShoppingCartItemBean sku = new ShoppingCartItemBean(); sku.skuId = 203; sku.skuNum = 1;
        ShoppingOrderCreate create = new ShoppingOrderCreate();
        create.addressId = added.get().result().getAddressId();
        ArrayList<ShoppingCartItemBean> skus = new ArrayList<>(); skus.add(sku);
        create.skuList = skus;
        AtomicReference<ShoppingOrderCreateResultBean> created = new AtomicReference<>();
        ShoppingHttpRequestHelper.shoppingCreateOrder(create, false, new StringCallbackRequestCall<ShoppingOrderCreateResultBean>() {
            public PublicUseBean onResponse(ShoppingOrderCreateResultBean r) { created.set(r); return null; }
        });
        StartApp.settle(1500);
        String no = created.get().getTradeNo();
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        screen(app, "addresses", () -> ShoppingAddressListSelectActivity.show(host, -8));
        screen(app, "addressSave", () -> app.startActivity(new Intent(app, ShoppingAddressSaveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        screen(app, "searchAfter", () -> KsRouterHelper.shoppingSearchAfter(host, "故", 0, 1));
        screen(app, "saleafterprogress", () -> ShoppingSaleAfterProgressActivity.startActivity(app, "1"));
        Activity d = detail(app);
        for (String label : new String[]{"加入购物车", "立即购买"}) {
            View b = find(d.getWindow().getDecorView(), label);
            System.out.println("SCREEN detail button " + label + " " + b);
            if (b != null) { b.performClick(); StartApp.settle(1500); System.out.println("SCREEN after " + label + ": " + org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()); }
        }
        screen(app, "detail", () -> KsRouterHelper.shoppingProductDetail(301));
        screen(app, "cart", () -> KsRouterHelper.shoppingHomePage(2));
        screen(app, "mine", () -> KsRouterHelper.shoppingHomePage(3));
        screen(app, "confirm", () -> ShoppingConfirmOrderActivity.startActivity(app, false, skus));
        screen(app, "orders", () -> KsRouterHelper.ShoppingMyOrderList());
        screen(app, "orderdetail", () -> KsRouterHelper.shoppingOrderDetail(no));
        screen(app, "payresult", () -> KsRouterHelper.shoppingPayResult(no));
        screen(app, "search", () -> KsRouterHelper.shoppingSearch());
        screen(app, "coupons", () -> KsRouterHelper.ShoppingCouponList());
        screen(app, "carAct", () -> ShoppingCarActivity.startActivity(app));
        screen(app, "express", () -> KsRouterHelper.shoppingExpressDetail(no));
        screen(app, "askrefund", () -> ShoppingAskForSaleAfterAndRefundActivity.startActivityByRefund(app, no, "203", "1"));
        server.stop();
    }

    private void screen(Application app, String name, Step step) {
        try {
            step.run();
            Intent next = StartApp.nextStarted(app);
            System.out.println("SCREEN " + name + " intent " + next);
            Activity a = StartApp.open(next);
            StartApp.settle(2500);
            System.out.println("SCREEN " + name + " " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing() + " : " + text(a.getWindow().getDecorView()));
            Intent more = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            if (more != null) System.out.println("SCREEN " + name + " then started " + more);
        } catch (Throwable t) {
            System.out.println("SCREEN " + name + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }

    private Activity detail(Application app) throws Exception {
        KsRouterHelper.shoppingProductDetail(302);
        Activity a = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(2500);
        System.out.println("SCREEN detail302 " + text(a.getWindow().getDecorView()));
        return a;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { View f = find(((ViewGroup) view).getChildAt(i), text); if (f != null) return f; }
        return null;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
