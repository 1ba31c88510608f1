/*
 * Shows the review progress of one after-sale request, named by the "refundNo" intent extra.
 * initContentView reads the number, shows a loading dialog, starts the progress query and then
 * sets up a vertical RecyclerView and its adapter. The query callback fills the product image,
 * service number, application time and step list. The callback reads the adapter field, which is
 * assigned after the request has been issued.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAfterSaleProgressAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * 商城商品申请售后审核进度
 */
public class ShoppingSaleAfterProgressActivity extends BaseCommonAudioColumnActivity {

    /**
     * Refund number from the "refundNo" extra. It is null if the starter passed none, and it is
     * sent unchanged to the progress query.
     */
    private String refundNo;

    /**
     * Created once in initContentView. The query callback hands it the progress description list.
     */
    ShoppingAfterSaleProgressAdapter adapter;

    /**
     * The "refundNo" key must match the one read in initContentView. FLAG_ACTIVITY_NEW_TASK is
     * added for non-Activity contexts, which cannot start an activity without it.
     */
    public static void startActivity(Context context, String refundNo){

        Intent intent = new Intent(context, ShoppingSaleAfterProgressActivity.class);
        intent.putExtra("refundNo", refundNo);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_aftersale_progress;
    }

    @Override
    protected String getUmPageName(){
        return "审核进度";
    }

    @Override
    protected String getTitleName() {
        return "审核进度";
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
    protected void initContentView(@Nullable Bundle savedInstanceState) {

        refundNo = getIntent().getStringExtra("refundNo");

        // The dialog is dismissed only inside onResponse.
        showLoadingDialog();

        SimpleDraweeView sdv = (SimpleDraweeView) findViewById(R.id.sdv);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_guige = (TextView) findViewById(R.id.tv_guige);

        // The three views are local and effectively final, so the anonymous callback can capture
        // them and fill them when the response arrives.
        ShoppingHttpRequestHelper.queryRefundProgress(refundNo, new StringCallbackRequestCall<ShoppingRefundProgressResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingRefundProgressResultData result) {

                dismissLoadingDialog();
                adapter.setListData(result.getProgressDescription());
                sdv.setImageURI(result.getImageUrl());
                // The labels are prefixed in Chinese. The refund number is shown as the service
                // number, and the creation time is shown as the application time.
                tv_name.setText("服务单号："+result.getRefundNo());
                tv_guige.setText("申请时间："+result.getCreateTime());
                // Returns the base callback's value so its default handling still applies.
                return super.onResponse(result);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        // Vertical is also LinearLayoutManager's default, so setting it after the manager is
        // attached changes nothing visible.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Guards against creating and attaching a second adapter if initContentView runs again on
        // the same instance.
        if (adapter == null) {
            adapter = new ShoppingAfterSaleProgressAdapter(this);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    protected int marginBottom(String pageStyle) {
        return -1;
    }
}
