/*
 * Builds a category page. A RecyclerView on the left lists the top-level categories, and a child
 * fragment shows the selected category's grid, banner and empty state. The presenter issues the
 * requests. The render methods take the results and pass them to the left adapter or to the child
 * fragment. Loading is held back by lazyLoad until the view exists and the page is visible.
 * onDestroyView resets the visibility flag, so a recreated view waits for a new visibility hint
 * before it loads. The search hint text is also saved through SPUtils.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingClassOneAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingClassTypeFGPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class ShoppingClassTypeFragment extends AbstractFatherFragment implements View.OnClickListener {
    private ShoppingClassTypeFGPresenterImpl presenter;
    private RecyclerView recycler_view;
    private ShoppingClassOneAdapter shoppingClassOneAdapter;
    private ShoppingClassTypeSubFragment subFragment;
    private TextView tv_search_tip;

    /**
     * Set to false once a load starts, and back to true when the view is destroyed.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Set by setUserVisibleHint. lazyLoad needs this flag and isCreated() both to be true.
     */
    private boolean isFragmentVisableToUser = false;

    public static ShoppingClassTypeFragment createInstance() {
        return new ShoppingClassTypeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_classtype;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is torn down, the next view must get a fresh visible hint before lazyLoad
        // will request anything.
        mIsFirstLoad = true;
        isFragmentVisableToUser = false;
    }

    @Override
    protected void initView(View view) {
        // The child fragment is attached before anything else. commitAllowingStateLoss keeps the
        // commit from throwing if the activity state was already saved. The child fragment manager
        // re-attaches it to each new view.
        addSubFragment();
        // The placeholder view takes the system status bar height, so the content starts below the
        // bar. When the height reported is 0 or less, the layout's own height is kept.
        View fack_status_bar = view.findViewById(R.id.fack_status_bar);
        int statusBarHeight = CommonUtil.getStatusBarHeight(getActivity());
        if (statusBarHeight > 0) {
            ((LinearLayout.LayoutParams)fack_status_bar.getLayoutParams()).height = statusBarHeight;
        }

        tv_search_tip =(TextView) view.findViewById(R.id.tv_search_tip);
        recycler_view = (RecyclerView) view.findViewById(com.ks.kaishustory.app.R.id.recycler_view);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        recycler_view.setLayoutManager(manager);
        // Changes to the items do not resize the RecyclerView itself.
        recycler_view.setHasFixedSize(true);
        shoppingClassOneAdapter = new ShoppingClassOneAdapter(this);
        recycler_view.setAdapter(shoppingClassOneAdapter);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to KSAbstractActivity. Back always closes the activity. The
                // analytics event is sent only when a first-level category is selected.
                if(getContext()!=null){
                    KSAbstractActivity activity = (KSAbstractActivity) getContext();
                    if(shoppingClassOneAdapter!=null&&shoppingClassOneAdapter.getCurrentSelectItem()!=null) {
                        AnalysisBehaviorPointRecoder.e_category_button_click("back", shoppingClassOneAdapter.getCurrentSelectItem().getCategoryName(), "", activity.sourceName());
                    }
                    activity.finish();
                }
            }
        });
        view.findViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search route opens before the context check, so navigation still happens
                // when no context is attached.
                KsRouterHelper.shoppingSearch();
                if(getContext()!=null){
                    KSAbstractActivity activity = (KSAbstractActivity) getContext();
                    if(shoppingClassOneAdapter!=null&&shoppingClassOneAdapter.getCurrentSelectItem()!=null) {
                        AnalysisBehaviorPointRecoder.e_category_button_click("search", shoppingClassOneAdapter.getCurrentSelectItem().getCategoryName(), "", activity.sourceName());
                    }
                }
            }
        });

        // The presenter is created only once and is kept if initView runs again for a recreated
        // view.
        if (presenter == null) {
            presenter = new ShoppingClassTypeFGPresenterImpl(this);
        }

        // This covers a visibility hint that came before the view existed. Otherwise the load
        // waits for setUserVisibleHint(true).
        lazyLoad();

        // The show event is logged on each view creation and again on each visible hint, so both
        // paths can log it for the same display.
        if(getContext()!=null){
            KSAbstractActivity activity = (KSAbstractActivity) getContext();
            AnalysisBehaviorPointRecoder.e_category_show(activity.sourceName());
        }
    }


    public void addSubFragment() {
        if (subFragment == null) {
            subFragment = ShoppingClassTypeSubFragment.createInstance();
            subFragment.setFatherFragment(this);
            getChildFragmentManager().beginTransaction()
                    .replace(com.ks.kaishustory.app.R.id.fragment_container, subFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Loads only when the view is created and the page is visible. If the network check fails, the
     * error view is shown and its retry action runs onRefresh. Otherwise any earlier error view is
     * hidden and onRefresh runs at once.
     */
    private void lazyLoad() {

        if (!isCreated() || !isFragmentVisableToUser) {
            return;
        }

        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            adapterNetworkError(hview, view -> {
                onRefresh();
                mIsFirstLoad = false;
            });
        } else {
            if(viewNetworkError!=null){
                viewNetworkError.setVisibility(View.GONE);
            }
            onRefresh();
            mIsFirstLoad = false;
        }
    }

     @Override
    public void onClick(View v) {
    }

    /**
     * Requests the left category list and the search hint together. Before the first initView the
     * presenter is null and nothing is sent.
     */
    public void onRefresh() {
         if (presenter != null) {
             presenter.requestLeft();
             presenter.requestSearchTipText();
         }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored even before the view exists, so the lazyLoad in initView can use it
        // later.
        if (isVisibleToUser) {
            isFragmentVisableToUser = true;
            lazyLoad();
            if(getContext()!=null){
                KSAbstractActivity activity = (KSAbstractActivity) getContext();
                AnalysisBehaviorPointRecoder.e_category_show(activity.sourceName());
            }
        } else {
            isFragmentVisableToUser = false;
        }
    }

    /**
     * 根据 分类id获取对应的二级页面内容
     * @param topMostTitile
     * @param id
     */
    public void requestCategorySubContent(String topMostTitile, long id) {
        // A null recycler_view means the view has not been created. In that case nothing is
        // requested.
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) {
            return;
        }
        // The title reaches the child before the request, so the grid adapter already has it when
        // the content arrives.
        subFragment.setTopMostTitile(topMostTitile);
        presenter.requestCategoryContent(id);
    }

    /**
     * 获取当前一级选中项目的id
     */
    public void requestCurrentCategorySubContent() {
        if (recycler_view == null) {
            return;
        }
        if (shoppingClassOneAdapter == null || shoppingClassOneAdapter.getCurrentSelectItem() == null) {
            return;
        }
        // The child fragment's pull-to-refresh calls this to reload whichever first-level category
        // is selected. With no selection it does nothing.
        presenter.requestCategoryContent(shoppingClassOneAdapter.getCurrentSelectItem().getCategoryId());
    }

    public void renderSeachKeyword(String text) {
        if (tv_search_tip == null) {
            return;
        }

        // The saved keyword is written again only when it differs from the new text. The label is
        // updated in either case.
        String keyword = (String) SPUtils.get("SHOPPINGCLASSTYPEFRAGMENT_KEYWORD","");
        if (!keyword.equals(text)) {
            SPUtils.put("SHOPPINGCLASSTYPEFRAGMENT_KEYWORD",text);
        }

        tv_search_tip.setText(text);
    }

    public void renderLeft(List<ShoppingCategoryBean> list) {
        if (recycler_view == null) {
            return;
        }
        if (shoppingClassOneAdapter == null) {
            return;
        }

        if (subFragment != null) {
            // The child's title defaults to the first category's name. A null or empty list leaves
            // the previous title unchanged.
            if (list != null && list.size() > 0) {
                subFragment.setTopMostTitile(list.get(0).getCategoryName());
            }
        }

        shoppingClassOneAdapter.setListData(list);
    }

    /**
     * This and the other render methods drop the result when the view or the child fragment is
     * absent, for example after onDestroyView.
     */
    public void renderGrid(List<ShoppingCategorySonData.ShoppingCategorySonItem> listData) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) {
            return;
        }
        subFragment.renderGrid(listData);
    }

    public void renderBanner(List<ShoppingCategorySonData.ShoppingCategoryBanner> banners) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) {
            return;
        }

        subFragment.setupBannerView(banners);
    }

    public void renderEmptyPage(boolean isEmpty) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) {
            return;
        }
        subFragment.renderEmptyPage(isEmpty);
    }
}
