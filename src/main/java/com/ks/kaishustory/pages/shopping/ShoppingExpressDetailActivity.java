/*
 * Shows shipment tracking for one order, identified by a trade number passed as the "tradeNo"
 * extra. setContentViewBefore creates the presenter with this activity. initContentView checks the
 * trade number, binds the views and list adapter, then asks the presenter for the express data.
 * renderUI takes a ShoppingExpress and writes the company, phone, waybill number, progress status
 * and tracking entries into those views. onDestroy releases the presenter.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingExpressDetailItemAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingExpressDetailPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingExpressProcessBar;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

@Route(path = "/ks_physical_ecommerce/ShoppingExpressDetail")
public class ShoppingExpressDetailActivity extends BaseCommonAudioColumnActivity {
    private ShoppingExpressProcessBar express_bar;
    private TextView tv_express_comp;
    private TextView tv_tel;
    private TextView tv_order_no;
    private RecyclerView recyclerView;
    private ShoppingExpressDetailItemAdapter mAdapter;
    private String tradeNo;
    private String mobile;
    private ShoppingExpressDetailPresenterImpl presenter;

    /**
     * Does nothing for a null context. Only tradeNo is put into the intent, and initContentView
     * reads it back under the same key.
     */
    public static void startActivity(final Context context, final String tradeNo, final String ks_commodity_id) {
        if (context == null) return;
        Intent intent = new Intent(context, ShoppingExpressDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tradeNo", tradeNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_express_detail;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // initContentView calls getExpressDetailData on this field, so it must already be set when
        // that method runs.
        presenter = new ShoppingExpressDetailPresenterImpl(this);
    }

    public void renderUI(ShoppingExpress obj) {
        // Views are bound only after the tradeNo check in initContentView. A null tv_tel therefore
        // means they were never bound, and the data is dropped instead of failing.
        if (obj == null) return;
        if (tv_tel == null) return;
        // The company and phone lines keep their layout text when the value is null. Waybill
        // number, status and list are always written.
        if (obj.getExpressCompanyName() != null) {
            tv_express_comp.setText("配送企业: " + obj.getExpressCompanyName());
        }
        if (obj.getExpressCompanyMobile() != null) {
            tv_tel.setText("联系电话: " + obj.getExpressCompanyMobile());
        }
        tv_order_no.setText("运单号: " + obj.getExpressNo());
        express_bar.setStatus(obj.getStatus());
        mAdapter.setListData(obj.getResultList());
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        tradeNo = getIntent().getStringExtra("tradeNo");
        // Closes before any view lookup or request when the trade number is missing or empty. No
        // data is ever loaded in that case.
        if (TextUtils.isEmpty(tradeNo)) {
            this.finish();
            ToastUtil.showMessage("订单编号为空");
            return;
        }
        mAdapter = new ShoppingExpressDetailItemAdapter(getContext());
        express_bar = (ShoppingExpressProcessBar) findViewById(R.id.express_bar);
        tv_express_comp = (TextView) findViewById(R.id.tv_express_comp);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter supplies its own item touch listener, which is added to the RecyclerView
        // before the adapter is set.
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        recyclerView.setAdapter(mAdapter);
        // The trade number is the only order key sent, and the third argument is passed empty.
        presenter.getExpressDetailData(getContext(), tradeNo, ""); // 获取数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the presenter exists. Clearing the
        // field stops onDestory from running again through this reference.
        if (presenter != null) {
            presenter.onDestory();
            presenter = null;
        }
    }

    @Override
    protected String getTitleName() {
        return "订单跟踪";
    }

    @Override
    protected String getUmPageName() {
        return "订单跟踪";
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
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }
}
