/*
 * Shows the products of one second-level category as a paged list that refreshes from page 1 and
 * adds later pages at the bottom. createInstance stores the arguments, and onCreate copies them
 * into fields. initView then starts the first refresh. onRefresh and onLoadMore both go through
 * requestProductList, which reads and changes the inherited page, page_size and bCanloadMore
 * state. The response callback chooses whether to fill the list, append to it, show the empty view
 * or close the load-more footer, and a failed load-more moves the page counter back so the same
 * page is requested next time.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingProductListAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

/**
 * 二级分类下的商品列表，一个分类一页
 */
public class ShoppingProductListFragment extends AbstractLinearRecycleViewFregmengTwinkling<ShoppingCategoryProductListData.ShoppingCategoryProduct> {

    /**
     * Its id is sent with every request. It stays null when the arguments lack it, and then
     * requestProductList stops before sending anything.
     */
    private ShoppingCategorySonData.ShoppingCategorySonItem mCategory;
    /**
     * Passed unchanged to the adapter together with the page title.
     */
    private String mTopMostName;
    /**
     * Index of this page among its siblings. initView compares it with mStartIndex so that only
     * one page shows the loading view.
     */
    private int mPosition;
    private int mStartIndex;

    /**
     * Puts all four values in the arguments bundle under the keys that onCreate and getPageTitle
     * read back, so the system gets them again when it recreates the fragment.
     */
    public static ShoppingProductListFragment createInstance(ShoppingCategorySonData.ShoppingCategorySonItem category, String topMostName, int position, int startIndex) {
        ShoppingProductListFragment fragment = new ShoppingProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putString("topMostName", topMostName);
        bundle.putInt("position", position);
        bundle.putInt("startIndex", startIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategory = (ShoppingCategorySonData.ShoppingCategorySonItem) getArguments().getSerializable("category");
            mTopMostName = getArguments().getString("topMostName");
            mPosition = getArguments().getInt("position");
            mStartIndex = getArguments().getInt("startIndex");
        }
    }

    /** Read from the arguments: the tabs ask for it before the page is created. */
    public String getPageTitle() {
        // Returns an empty string when the arguments or the category are missing.
        ShoppingCategorySonData.ShoppingCategorySonItem category = getArguments() == null ? null : (ShoppingCategorySonData.ShoppingCategorySonItem) getArguments().getSerializable("category");
        return category != null ? category.getCategoryName() : "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only the page opened first shows the loading dialog; its neighbours load quietly.
        if (mPosition == mStartIndex) {
            showFreshingView();
        }
        // Every page starts its request as soon as its view is built, whether or not the loading
        // view was shown.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_list_fragment_layout;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter gets a null activity when the host activity is not a KSAbstractActivity.
        KSAbstractActivity activity = getActivity() instanceof KSAbstractActivity ? (KSAbstractActivity) getActivity() : null;
        ShoppingProductListAdapter adapter = new ShoppingProductListAdapter(activity, getPageTitle(), mTopMostName);
        // Reaching the end of the list then calls onLoadMore on this fragment.
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, and the response then replaces the rows
        // instead of appending.
        page = 1;
        requestProductList(true);
    }

    @Override
    protected void onLoadMore() {
        // Once the last page has arrived, later load-more calls only close the footer and send no
        // request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page number goes up before the request and onError takes it back down. Example: page
        // 2 has loaded, the request for page 3 fails, page drops back to 2, and the next load-more
        // asks for page 3 again.
        page++;
        requestProductList(false);
    }

    private void requestProductList(final boolean isRefresh) {
        // Without a category there is nothing to request, so only the loading view is closed.
        if (mCategory == null) {
            endFreshingView();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            // The retry on the network-error view runs a full refresh, not just the failed page.
            adapterNetworkError(v -> onRefresh());
            return;
        }
        ShoppingHttpRequestHelper.shoppingCategoryProductList(mCategory.getCategoryId(), page, page_size, new StringCallbackRequestCall<ShoppingCategoryProductListData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCategoryProductListData response) {
                endFreshingView();
                List<ShoppingCategoryProductListData.ShoppingCategoryProduct> products = response != null ? response.getList() : null;
                // Further pages are allowed only when the server reports more and this page had
                // items. An empty page ends paging even if isMore is true.
                bCanloadMore = response != null && response.isMore() && products != null && !products.isEmpty();
                if (products == null || products.isEmpty()) {
                    // An empty result on refresh shows the empty view. An empty result on
                    // load-more only closes the footer and keeps the rows already shown.
                    if (isRefresh) {
                        adapterEmpty(R.drawable.empty_alreadybuy, "暂时没有商品~", false, false, false);
                    } else {
                        adapterLoadComplete();
                    }
                } else {
                    if (isRefresh) {
                        adapterFresh(products);
                    } else {
                        adapterLoadMore(products);
                    }
                    // The footer is also closed after the last page that still had items.
                    if (!bCanloadMore) {
                        adapterLoadComplete();
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                endFreshingView();
                // A failed refresh keeps page at 1 and leaves the list as it was. Only a failed
                // load-more moves the counter back and shows the load-error footer.
                if (!isRefresh) {
                    page--;
                    adapterLoadError();
                }
                super.onError(e);
            }
        });
    }
}
