/*
 * Shows the selected category's content. It has a three-column grid, a banner carousel above it,
 * an empty-state view and pull-to-refresh. The parent fragment pushes data in through
 * setTopMostTitile, renderGrid, setupBannerView and renderEmptyPage. A pull-down asks the parent
 * to reload the current category. setupBannerView and renderEmptyPage stop the refresh animation.
 * A banner tap logs analytics under the current title and opens the banner's link in a web view.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingClassTypeSubAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class ShoppingClassTypeSubFragment extends AbstractFatherFragment implements View.OnClickListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private ShoppingClassTypeSubAdapter gridAdapter;
    TwinklingRefreshLayout refreshLayout;

    private View rlBanner;
    ConvenientBanner convenientBanner;

    private ShoppingClassTypeFragment fatherFragment;
    private View mEmptyPage;

    /**
     * Starts empty rather than null, so the adapter always gets a string. The banner click
     * analytics also use it.
     */
    private String mTopMostTitile = "";


    public static ShoppingClassTypeSubFragment createInstance() {
        return new ShoppingClassTypeSubFragment();
    }

    public void setFatherFragment(ShoppingClassTypeFragment fragment) {
        this.fatherFragment = fragment;
    }


    /**
     * Called from renderEmptyPage and setupBannerView. renderGrid does not end the refresh.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_classtype_sub;
    }

    @Override
    protected void initView(View view) {
        mEmptyPage = view.findViewById(R.id.empty_page);
        // The empty page stays hidden until renderEmptyPage(true) is called.
        mEmptyPage.setVisibility(View.GONE);


        refreshLayout = (TwinklingRefreshLayout) view.findViewById(com.ks.kaishustory.app.R.id.swipe_refresh_widget);
        // Set up only when the layout has the refresh widget. Only pull-down refresh is on;
        // load-more and overscroll are off.
        if(refreshLayout != null) {
            TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshView) {
                    // Posting with a 0 ms delay runs the reload on a later pass of the current
                    // thread's looper, after the refresh callback has returned.
                    new Handler().postDelayed(() -> {
                        if (fatherFragment != null) {
                            fatherFragment.requestCurrentCategorySubContent();
                        }
                    }, 0);
                }
            });
        }



        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // Three items per row.
        GridLayoutManager ksLinearLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(ksLinearLayoutManager);
        ksLinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//垂直排列
        gridAdapter = new ShoppingClassTypeSubAdapter(getContext());
        // A title stored before the view existed is applied here.
        gridAdapter.setTopMostTitile(mTopMostTitile);
        recyclerView.setAdapter(gridAdapter);

        //第一个item横放的banner
        rlBanner = view.findViewById(R.id.rl_bannber);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.vip_list_convenientBanner);
        // The banner stays hidden until setupBannerView receives a non-empty list.
        rlBanner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    public void setTopMostTitile(String topMostTitile) {
        // The title is stored even before the view exists. The adapter receives it now if it has
        // already been created, otherwise when initView creates it.
        this.mTopMostTitile = topMostTitile;
        if (gridAdapter != null) {
            gridAdapter.setTopMostTitile(topMostTitile);
        }
    }

    public void renderEmptyPage(boolean isEmpty) {
        // A null view means initView has not run. The method returns without ending the refresh.
        if (mEmptyPage == null) {
            return;
        }
        endFreshingView();
        if (isEmpty) {
            mEmptyPage.setVisibility(View.VISIBLE);
        } else {
            mEmptyPage.setVisibility(View.GONE);
        }
    }

    public void renderGrid(List<ShoppingCategorySonData.ShoppingCategorySonItem> listData) {
        if (recyclerView == null) {
            return;
        }
        if (gridAdapter == null) {
            return;
        }
        gridAdapter.setListData(listData);
    }

    List<ShoppingCategorySonData.ShoppingCategoryBanner> banners;
    private boolean bBannerInit;
    public void setupBannerView(List<ShoppingCategorySonData.ShoppingCategoryBanner> list) {
        // Returns before endFreshingView when the view does not exist yet. A null or empty list
        // hides the banner but leaves the old banners field as it is.
        if (convenientBanner == null) {
            return;
        }
        endFreshingView();
        if (list == null || list.isEmpty()) {
            rlBanner.setVisibility(View.GONE);
            return;
        }

        // Kept so that onItemClick can map a page position back to its banner.
        this.banners = list;
        rlBanner.setVisibility(View.VISIBLE);

        int size = list.size();
        bBannerInit = true;
        // A single banner gets no indicator, no looping and no auto-turning. With two or more
        // banners, for example 3, the pages loop with a two-image indicator and turn every 4000
        // ms.
        if (size < 2) {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new VipBannerHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return com.ks.kaishustory.app.R.layout.item_vip_banner;
                }
            }, list).setOnItemClickListener(this);
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new VipBannerHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return com.ks.kaishustory.app.R.layout.item_vip_banner;
                }
            }, list)
                    .setPageIndicator(new int[]{com.ks.kaishustory.app.R.drawable.rolling_2, com.ks.kaishustory.app.R.drawable.rolling_1})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this);//点击事件
            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(4000);
        }
    }



    @Override
    public void onItemClick(int position) {
        // 广告点击
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // The position is checked against the stored list. The banner must also have a non-null
        // link URL.
        if (banners != null && banners.size() > position) {
            ShoppingCategorySonData.ShoppingCategoryBanner item = banners.get(position);
            if (item != null && item.getLinkUrl() != null) {

                if(getContext()!=null){
                    KSAbstractActivity activity = (KSAbstractActivity) getContext();
                    AnalysisBehaviorPointRecoder.e_category_banner(mTopMostTitile, activity.sourceName());
                }

                // The web view is opened with an empty title and the banner's link.
                KsRouterHelper.commonWebView("", item.getLinkUrl());
            }
        }

    }


    /**
     * banner holder
     */
    public static class VipBannerHolderView extends Holder<ShoppingCategorySonData.ShoppingCategoryBanner> {
        private SimpleDraweeView imageView;

        public VipBannerHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (SimpleDraweeView) itemView.findViewById(com.ks.kaishustory.app.R.id.item_vip_banner_icon);
        }

        @Override
        public void updateUI(ShoppingCategorySonData.ShoppingCategoryBanner bean) {
            // An empty image URL leaves the view showing whatever it showed before. Otherwise
            // Fresco loads the URL and plays any animation automatically.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                Uri uri = Uri.parse(bean.getImgUrl());
                AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(mDraweeController);
            }
        }
    }
}
