/*
 * Shows the result of a purchase identified by the trade number passed in the intent: a header
 * with payment status, payment method and paid amount, above a two-column grid of recommended
 * products. initContentView reads the trade number, creates the presenter, builds the list with
 * its header and then calls onRefresh, directly or from the network error page's retry. onRefresh
 * asks the presenter for pay status and for recommendations, and the presenter answers through
 * refreshPayInfo and refreshRecommendData. Both callbacks write into the header views that
 * initContentView stored in fields, so the header must exist before the requests are made.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingPayResultListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingPayResultPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingPayResultPresenter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;

@Route(path = "/ks_physical_ecommerce/ShoppingPayResult")
public class ShoppingPayResultActivity extends BaseCommonAudioColumnActivity implements IShoppingPayResultPresenter.IView {
    private ShoppingPayResultPresenter mShoppingPayResultPresenter;
    private String mTradeNo;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires it
     * for starting an activity from an application or service context.
     */
    public static void startActivity(Context context, String tradeNo) {
        final Intent intent = new Intent(context, ShoppingPayResultActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_pay_result_activity_layout;
    }

    @Override
    protected void initContentView(Bundle bundle) {
        // A missing or empty trade number finishes the screen before the presenter exists;
        // onRefresh then returns at its null check and makes no request.
        mTradeNo = getIntent().getStringExtra("tradeNo");
        if (TextUtils.isEmpty(mTradeNo)) {
            finish();
            return;
        }
        mShoppingPayResultPresenter = new ShoppingPayResultPresenter(this);
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Span count 2 lays out the recommended products two per row under the full-width header.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recylcevv);
        rv.setLayoutManager(glm);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new ShoppingPayResultListAdapter(this);
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(adapter.innerItemListner);

        View headerView = creatHeaderView();
        // bHeadered makes sure the header is added and its views looked up only once for this
        // instance.
        if (adapter != null && headerView != null && !bHeadered) {
            adapter.addHeaderView(headerView);
            mHeaderTitle = (TextView) headerView.findViewById(R.id.tvTitle);

            // The recommendation title is made visible only by refreshRecommendData, and only when
            // at least one product comes back; nothing here hides it again.
            mRecomendForyou = headerView.findViewById(R.id.tvRecommendTitle);

            mHeaderPrice = (TextView) headerView.findViewById(R.id.tvTitlePrice);
            mHeaderPayType = (TextView) headerView.findViewById(R.id.tvPayType);
            View mViewRecord = headerView.findViewById(R.id.tvViewRecord);
            mViewRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order detail for the same trade number and closes this screen, so
                    // back does not return to the result page.
                    ShoppingOrderDetailActivity.startActivity(getContext(), mTradeNo);
                    finish();
                }
            });
            bHeadered = true;
        }
        // With no network an error page is shown; its click rechecks the network and only removes
        // the page and loads when the check now passes, otherwise the page stays for another try.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
                        removeNetworkErrorPage();
                        onRefresh();
                    }
                }
            }, false);
        } else {
            onRefresh();
        }
    }

    private ShoppingPayResultListAdapter adapter;
    private boolean bHeadered;
    private TextView mHeaderTitle;
    private TextView mHeaderPrice;
    private TextView mHeaderPayType;
    private View mRecomendForyou;

    private View creatHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.shopping_pay_result_headeview, null, false);
    }

    /**
     * Sends two separate requests; refreshPayInfo and refreshRecommendData each handle their own
     * answer, so their order of arrival does not matter.
     */
    private void onRefresh() {
        if(mShoppingPayResultPresenter == null) return;
        mShoppingPayResultPresenter.queryPayStatus(mTradeNo);
        // 推荐信息
        mShoppingPayResultPresenter.getRecommendData();
    }

    @Override
    public void refreshRecommendData(ShoppingCartRecommendData notify) {
        // Whatever list comes back goes to the adapter; the title only appears when that list is
        // non-null and has at least one item.
        if (adapter != null) {
            adapter.createCartRecommendDataList(notify.getResultList());
            if (mRecomendForyou != null && notify.getResultList() != null && notify.getResultList().size() > 0) {
                mRecomendForyou.setVisibility(View.VISIBLE);
            }
        }
    }

    private ShoppingPayResultData mShoppingPayResultData;
    @Override
    public void refreshPayInfo(ShoppingPayResultData pzPayResultData) {
        // Returns early if the header was never built, since every field written below belongs to
        // it.
        if(mHeaderTitle == null) return;
        // Responses that are null or not OK leave the header unchanged; an OK status that is
        // neither waiting nor paid also keeps the layout's title.
        if (pzPayResultData != null && pzPayResultData.isOK()) {
            mShoppingPayResultData = pzPayResultData;
            if (pzPayResultData.isPayWaiting()) {
                mHeaderTitle.setText("待支付");
            } else if (pzPayResultData.isPayed()) {
                mHeaderTitle.setText("支付成功");
            }
            if (pzPayResultData.isPayByWX()) {
                mHeaderPayType.setVisibility(View.VISIBLE);
                mHeaderPayType.setText("支付方式: 微信支付");
            } else if (pzPayResultData.isPayByZFB()) {
                mHeaderPayType.setVisibility(View.VISIBLE);
                mHeaderPayType.setText("支付方式：支付宝支付");
            } else {
                // Any payment type other than the two checked hides the label instead of showing
                // an empty one.
                mHeaderPayType.setVisibility(View.GONE);
            }

            // Always two decimals, so an amount of 12.5 is shown after the prefix as 12.50.
            mHeaderPrice.setText("实付金额: ¥" + String.format("%.2f", pzPayResultData.getPayAmount()));
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "商品支付结果";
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
    protected int marginBottom(String thisTAG) {
        return -1;
    }
}
