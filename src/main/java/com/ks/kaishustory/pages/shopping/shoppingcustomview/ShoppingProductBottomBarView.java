/*
 * Bottom action bar of a product detail page, with add-to-cart, buy-now, cart and customer-service
 * entries plus a status banner and a cart badge. setDialogData stores the spec list, all SKUs and
 * the product base, which the buy buttons later pass to ShoppingSkuSelectDialog, and applies the
 * product status to the banner and buttons. Every click casts the context to
 * ShoppingProductDetailActivity to report a label, so the view must be hosted by that activity.
 * The cart and service entries first require login and then a bound phone number.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.pages.shopping.ShoppingCarActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.sobot.chat.utils.SobotChatManager;

import java.util.List;

public class ShoppingProductBottomBarView extends LinearLayout implements View.OnClickListener {
    private TextView tv_status;
    private TextView tv_addin_car;
    private TextView tv_buy_now;
    private View view_service;
    private View view_car;
    private RedDotTextView tv_sku_inmycar;
    //数据
    private List<ShoppingPDetailSku> allsku;
    private List<ShoppingPDetailBase.ProductSpecificationListBean> mListBean;
    private ShoppingPDetailBase baseProcut;

    public ShoppingProductBottomBarView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the click listeners; views built through
     * the other two have null children.
     */
    public ShoppingProductBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_product_bottom_bar_view, this, true);
        tv_status = findViewById(R.id.tv_status);
        tv_addin_car = findViewById(R.id.tv_addin_car);
        tv_buy_now = findViewById(R.id.tv_buy_now);
        view_service = findViewById(R.id.view_service);
        view_car = findViewById(R.id.view_car);
        tv_sku_inmycar = findViewById(R.id.tv_sku_inmycar);
        tv_addin_car.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
        view_service.setOnClickListener(this);
        view_car.setOnClickListener(this);
    }

    public ShoppingProductBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If the product base or its spec list is null, nothing is stored, so earlier data and button
     * state remain. Cycle products hide add-to-cart, leaving buy-now as the only purchase button.
     */
    public void setDialogData(ShoppingPDetailSku shoppingSku, List<ShoppingPDetailSku> allsku, ShoppingPDetailBase proBase) {
        //填充数据
        if (proBase == null || proBase.getProductSpecificationList() == null) {
            return;
        }
        mListBean = proBase.getProductSpecificationList();
        this.allsku = allsku;
        this.baseProcut = proBase;

        if (tv_addin_car != null) {
            if (proBase.isCycle()) {
                tv_addin_car.setVisibility(View.GONE);
            } else {
                tv_addin_car.setVisibility(View.VISIBLE);
            }
        }

        setStatus(baseProcut);
    }

    /**
     * Sold-out is checked first and takes precedence over the status code. Status values other
     * than 0, 1, 2, 3 and 8 leave the banner and buttons as they were. pDetailBase must be
     * non-null.
     */
    public void setStatus(ShoppingPDetailBase pDetailBase) {
        if (tv_status == null) {//空保护
            return;
        }
        //售罄
        if (pDetailBase.isSaleOut()) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("商品已售罄");
            tv_addin_car.setEnabled(false);
            tv_buy_now.setEnabled(false);
            return;
        }
        //状态
        switch (pDetailBase.getStatus()) {
            case 0: //已失效
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("商品已失效");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                break;
            case 1: //未上架
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("商品未上架");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                break;
            case 2: //已上架
                // The text is set even though the banner is hidden for this status.
                tv_status.setVisibility(View.GONE);
                tv_status.setText("正常售卖");
                tv_addin_car.setEnabled(true);
                tv_buy_now.setEnabled(true);
                break;
            case 3: //已下架
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("商品已下架");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                break;
            case 8: //售罄
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("商品已售罄");
                tv_addin_car.setEnabled(false);
                tv_buy_now.setEnabled(false);
                break;
        }
    }

    /**
     * Only zero hides the badge; any other value, including a negative one, shows it.
     */
    public void setSkuNumOnCar(int number) {
        if (tv_sku_inmycar != null) {
            tv_sku_inmycar.setRedDotCount(number);
            if (number == 0) {
                tv_sku_inmycar.setVisibility(View.GONE);
            } else {
                tv_sku_inmycar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_addin_car) {
            wantToBuy(1);
            // A context that is not a ShoppingProductDetailActivity makes this cast throw
            // ClassCastException; the null check only covers a null context.
            ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
            if (detailActivity != null) {
                detailActivity.button_click_PT("join_shop_car");
            }
        } else if (id == R.id.tv_buy_now) {
            wantToBuy(2);
            ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
            if (detailActivity != null) {
                detailActivity.button_click_PT("buy_now");
            }
        } else if (id == R.id.view_car) {
            gotoShoppingCar();
            ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
            if (detailActivity != null) {
                detailActivity.button_click_PT("shop_car");
            }
        } else if (id == R.id.view_service) {
            gotoCustomService();
            ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
            if (detailActivity != null) {
                detailActivity.button_click_PT("customer");
            }
        }
    }

    /**
     * action reaches the dialog unchanged: 1 comes from add-to-cart and 2 from buy-now. If
     * setDialogData has not stored a product, or the product is not on shelf, only a toast is
     * shown.
     */
    private void wantToBuy(int action) {
        if (getContext() == null) {
            return;
        }
        if (baseProcut != null && baseProcut.isONSHELF()) {
            ShoppingSkuSelectDialog.popSelectDialog(action, (Activity) getContext(), mListBean, allsku, baseProcut);
        } else {
            ToastUtil.showMessage("商品信息无效");
        }
    }

    /**
     * Login is checked before phone binding; each failure opens its own screen and stops here.
     */
    private void gotoShoppingCar() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
        if (detailActivity != null) {
            if (detailActivity.isNeedBindPhoneNum()) {
                ToastUtil.showMessage("为保证账户安全，请先绑定手机号");
                KsRouterHelper.forceBindMobile();
                return;
            }
            ShoppingCarActivity.startActivity(getContext());
        }
    }

    private void gotoCustomService() {
        if (getContext() == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        ShoppingProductDetailActivity detailActivity = (ShoppingProductDetailActivity) getContext();
        if (detailActivity.isNeedBindPhoneNum()) {
            ToastUtil.showMessage("为保证账户安全，请先绑定手机号");
            KsRouterHelper.forceBindMobile();
            return;
        }
        //跳到客服页面
        SobotChatManager.get().startSobotChat(getContext());
    }
}
