/*
 * Search result screen for the shop. It takes the keyword and category id from the launching
 * intent and shows matches in a two-column grid that a presenter fills, with re-sorting by
 * overall, sales or price. The presenter reports back through initData for the first page,
 * loadMoreData for later pages, and loadEmpty or loadError; pull-to-refresh and the error retry
 * both go through onRefresh, and reaching the list end goes through onLoadMore. Leaving by the
 * back key, the toolbar back button or the keyword text returns RESULT_CODE with the keyword so
 * the search screen can refill its field.
 */
package com.ks.kaishustory.pages.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSearchAfterAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterPresenter;
import com.ks.kaishustory.view.shopping.KSLoadMoreViewForShopping;

import java.util.List;

@Route(path = "/ks_physical_ecommerce/ShoppingSearchAfterActivity")
public class ShoppingSearchAfterActivity extends RecycleViewActivityTwinklingRefresh implements ShoppingSearchAfterContract.View, View.OnClickListener {

    private final String PAGE_NAME = "搜索页";
    public static final int DEFAULT_NUMBER = 2;
    public static final String SEARCH_KEY_TAG = "SEARCH_KEY_TAG";
    /**
     * Values for searchStyle; each also picks the price arrow icon shown next to the price tab.
     */
    public static final int PRICE_DEFAULT_STYLE = 0, PRICE_UP_STYLE = 1, PRICE_DOWN_STYLE = 2;//默认样式、升价样式、降价样式
    /**
     * Checked by the search screen's onActivityResult; setActivityResult always sends it together
     * with RESULT_DATA_FLAG.
     */
    public static final int RESULT_CODE = 100;//跳转成功返回码
    public static final String RESULT_DATA_FLAG = "RESULT_DATA_FLAG";//返回的数据携带标识
    private String searchKey;
    private int categoryId;
    private TextView mTxtSearchAfterSynthetical, mTxtSearchAfterSales, mTxtSearchAfterPrice;
    private TextView mTxtShoppingSearchAfterToolbar;
    private RelativeLayout mRlayoutShoppingSearchAfterToolbarBack;
    private ImageView mImgSearchAfterPriceStyle;
    private LinearLayout mLlayoutSearchAfterPrice;
    private ShoppingSearchAfterAdapter shoppingSearchAfterAdapter;
    private ShoppingSearchAfterContract.Presenter shoppingSearchAfterPresenter;
    /**
     * Only the price tab moves this past 0; the overall and sales tabs reset it to 0 so the next
     * price tap starts with ascending.
     */
    private int searchStyle = PRICE_DEFAULT_STYLE;//0默认，1升序，2降序

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The keyword is shown in the toolbar and passed to both the adapter and the presenter.
        searchKey = getIntent().getStringExtra(SEARCH_KEY_TAG);
        categoryId = getIntent().getIntExtra("SEARCH_CATEGORYID_TAG", 0);
    }

    @Override
    public void onRefresh() {
        // Guarded because the presenter only exists once initView has run.
        if (shoppingSearchAfterPresenter != null) {
            shoppingSearchAfterPresenter.refreshData();
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two items per row.
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and reused on later calls; the load-more listener is attached at the same
        // time, so onLoadMore reaches this activity.
        if (shoppingSearchAfterAdapter == null) {
            shoppingSearchAfterAdapter = new ShoppingSearchAfterAdapter(searchKey);
            shoppingSearchAfterAdapter.setOnLoadMoreListener(this);
        }
        return shoppingSearchAfterAdapter;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        initRealView();
        initPresenter();
    }

    private void initPresenter() {
        shoppingSearchAfterPresenter = new ShoppingSearchAfterPresenter(this);
        // The first load uses sort type 1, the same request the overall tab makes.
        shoppingSearchAfterPresenter.requestDataFirst(searchKey, 1, categoryId);
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    private void initRealView() {
        mRlayoutShoppingSearchAfterToolbarBack = (RelativeLayout) findViewById(R.id.rlayout_shopping_search_after_toolbar_back);
        mRlayoutShoppingSearchAfterToolbarBack.setOnClickListener(this);
        mTxtShoppingSearchAfterToolbar = (TextView) findViewById(R.id.txt_shopping_search_after_toolbar);
        mTxtShoppingSearchAfterToolbar.setOnClickListener(this);
        mTxtSearchAfterSynthetical = (TextView) findViewById(R.id.txt_search_after_synthetical);
        mTxtSearchAfterSynthetical.setOnClickListener(this);
        mTxtSearchAfterSales = (TextView) findViewById(R.id.txt_search_after_sales);
        mTxtSearchAfterSales.setOnClickListener(this);
        mTxtSearchAfterPrice = (TextView) findViewById(R.id.txt_search_after_price);
        mImgSearchAfterPriceStyle = (ImageView) findViewById(R.id.img_search_after_price_style);
        mLlayoutSearchAfterPrice = (LinearLayout) findViewById(R.id.llayout_search_after_price);
        mLlayoutSearchAfterPrice.setOnClickListener(this);

        //设置搜索的内容
        mTxtShoppingSearchAfterToolbar.setText(searchKey);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the search
        // screen would not receive it.
        setActivityResult();
        super.onBackPressed();
    }

    /**
     * 设置返回结果码
     */
    private void setActivityResult() {
        Intent intent = new Intent();
        // The keyword goes back unchanged; the search screen writes it into its input field.
        intent.putExtra(RESULT_DATA_FLAG, searchKey);
        setResult(RESULT_CODE, intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rlayout_shopping_search_after_toolbar_back) { //后退
            setActivityResult();
            this.finish();

        } else if (i == R.id.txt_shopping_search_after_toolbar) { // 后搜索后面的搜索入口
            // Tapping the keyword closes this screen and returns it, so the user edits the query
            // on the search screen.
            setActivityResult();
            AnalysisBehaviorPointRecoder.e_search_result_button_click("search_click", searchKey);
            this.finish();

        } else if (i == R.id.txt_search_after_synthetical) { // 综合
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("sys", searchKey);
            clearTabStyle();
            // Highlights the chosen tab after clearTabStyle has set all three to gray.
            mTxtSearchAfterSynthetical.setTextColor(Color.parseColor("#ff4a26"));
            searchStyle = 0;
            mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_default);
            // Sort type 1 is sent for overall here and 2 for sales below.
            shoppingSearchAfterPresenter.requestData(searchKey, 1, categoryId);

        } else if (i == R.id.txt_search_after_sales) { //销量
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("sale", searchKey);
            clearTabStyle();
            mTxtSearchAfterSales.setTextColor(Color.parseColor("#ff4a26"));
            searchStyle = 0;
            mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_default);
            shoppingSearchAfterPresenter.requestData(searchKey, 2, categoryId);

        } else if (i == R.id.llayout_search_after_price) { // 价格
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("price", searchKey);
            clearTabStyle();
            mTxtSearchAfterPrice.setTextColor(Color.parseColor("#ff4a26"));
            // Price taps cycle ascending (1), descending (0), ascending: from default a tap sends
            // 1, the next sends 0, the third sends 1 again.
            if (searchStyle == PRICE_DEFAULT_STYLE) { // 默认->升价
                searchStyle = PRICE_UP_STYLE;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_up);
                //升序
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 1, categoryId);

            } else if (searchStyle == PRICE_UP_STYLE) { // 升价->降价
                searchStyle = PRICE_DOWN_STYLE;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_down);
                //降序
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 0, categoryId);

            } else {// 降价->升价
                searchStyle = PRICE_UP_STYLE;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_up);
                //升序
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 1, categoryId);
            }
        }
    }

    private void clearTabStyle() {
        // Resets every tab to gray so that only the tab colored afterwards appears selected.
        mTxtSearchAfterSynthetical.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtSearchAfterPrice.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtSearchAfterSales.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_search_after;
    }

    @Override
    public void initData(List<ShoppingSearchResultBean.DataListBean> dataList, boolean hasMore) {
        // The refresh indicator is closed 200 ms later, while the new data is shown at once.
        new Handler().postDelayed(() -> {
            endFreshingView();
        }, 200);
        if (shoppingSearchAfterAdapter != null) {
            shoppingSearchAfterAdapter.setNewData(dataList);
        }
        // When the first page is already the last, loadMoreEnd stops further load-more requests.
        if (!hasMore) {
            shoppingSearchAfterAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreData(List<ShoppingSearchResultBean.DataListBean> dataList, boolean hasMore) {
        if (shoppingSearchAfterAdapter != null) {
            // Appends the page, then either allows the next load-more or marks the end of the
            // list.
            shoppingSearchAfterAdapter.addData(dataList);
            if (hasMore) {
                shoppingSearchAfterAdapter.loadMoreComplete();
            } else {
                shoppingSearchAfterAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void loadEmpty() {
        endFreshingView();

        // Shows the empty-result image and message on a light gray background.
        adapterEmptyChangeBgColor(R.drawable.icon_shopping_search_result_empty, "哎呀，暂时还没找到商品哦～", "", false, Color.parseColor("#f7f7f7"), null);
    }

    @Override
    public void loadError() {
        endFreshingView();

        // Stops both refresh and load-more before showing the network error view, whose retry goes
        // through onRefresh.
        adapterLoadComplete();
        getAdapter().loadMoreEnd();

        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingSearchAfterActivity.this.onRefresh();
            }
        });
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewForShopping();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (shoppingSearchAfterPresenter != null) {
            // No arguments are passed, so the presenter has to keep the current keyword, sort and
            // page itself.
            shoppingSearchAfterPresenter.requestDataByPriceTypeMore();
        }
    }
}
