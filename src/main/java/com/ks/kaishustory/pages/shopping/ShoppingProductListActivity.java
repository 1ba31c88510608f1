/*
 * Shows one product-list page per subcategory passed in the intent, in a pager tied to a tab bar,
 * starting at the given index. initContentView reads the extras, finishes on an empty list, wires
 * the search button, then calls initFragments, initFragmentAdapter and initTablayout in that
 * order: the adapter needs the fragments and the tab bar takes its tabs from the adapter. Null
 * entries in the list get no page, and categoryAtPage skips them the same way, so a pager position
 * maps to the right category. Analytics events are recorded when the screen is shown and when a
 * tab is selected.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingProductListFragmentAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingProductListFragment;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;

@Route(path = "/ks_physical_ecommerce/ShoppingProductList")
public class ShoppingProductListActivity extends BaseCommonAudioColumnActivity {

    private XTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private ArrayList<ShoppingProductListFragment> fragmentArrayList = new ArrayList<ShoppingProductListFragment>();
    private ImageView historyView;

    private ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem> mCategoryItems;
    private int index = 0;
    private String mTitleStr = "";

    /**
     * A null context starts nothing. The subcategory list goes in as a Serializable extra under
     * the key initContentView reads back.
     */
    public static void startActivity (Context context, String title, ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem> SubCategoryList, int position){
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingProductListActivity.class);
        if (!(context instanceof Activity))
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("index", position);
        intent.putExtra("title", title);
        intent.putExtra("SHOPPINGPRODUCTLISTACTIVITY_ARRAY", SubCategoryList);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        mTitleStr = getIntent().getStringExtra("title");
        // Index defaults to 0 when the caller sent none.
        index = getIntent().getIntExtra("index", 0);
        mCategoryItems = (ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem>) getIntent().getSerializableExtra("SHOPPINGPRODUCTLISTACTIVITY_ARRAY");
        // A null or empty category list finishes the screen at once, so every later step can rely
        // on a non-empty list.
        if (mCategoryItems == null || mCategoryItems.size() == 0 ){
            finish();
            return;
        }
        View view = findViewById(R.id.view_line);
        if (view != null) view.setVisibility(View.GONE);

        historyView = (ImageView) findViewById(R.id.view_share);

        ImageView titleBack = (ImageView) findViewById(R.id.iv_back);
        // The back icon and search button are only set up when the search view exists in the
        // layout.
        if (historyView != null) {
            titleBack.setImageResource(R.drawable.title_back);
            historyView.setImageResource(R.drawable.shopping_icon_search_green_3x);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search uses the category of the tab selected now.
                    ShoppingCategorySonData.ShoppingCategorySonItem item = categoryAtPage(mViewPager != null ? mViewPager.getCurrentItem() : index);
                    if (item != null) {
                        KsRouterHelper.shoppingSearchWithCategoryId(item.getCategoryId());
                    }
                }
            });
        }
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        initFragments();
        initFragmentAdapter();
        initTablayout();

        // The show event is recorded only when index is inside the list, so a too-large index
        // cannot go out of bounds.
        if (mCategoryItems.size() > index) {
            AnalysisBehaviorPointRecoder.e_category_product_show(mTitleStr, mCategoryItems.get(index).getCategoryName(), String.valueOf(mCategoryItems.get(index).getCategoryId()), sourceName());
        }
    }

    private void initFragments() {

        // Nulls are filtered first, so a list [A, null, B] yields two pages, A then B.
        ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem> mCatetegoryItemArray = new ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem>();
        for (int k = 0; k < mCategoryItems.size(); k++) {
            ShoppingCategorySonData.ShoppingCategorySonItem tmpItem = mCategoryItems.get(k);
            if ( tmpItem != null) {
                mCatetegoryItemArray.add(tmpItem);
            }
        }
        for (int i = 0; i < mCatetegoryItemArray.size(); i++) {
            // Each fragment gets its category, the screen title, its own page number and the page
            // that is selected at start.
            ShoppingProductListFragment fragment = ShoppingProductListFragment.createInstance(mCatetegoryItemArray.get(i), mTitleStr,i ,index );
            fragmentArrayList.add(fragment);
        }
    }

    /**
     * Counts only non-null items, matching initFragments; for [A, null, B], page 1 returns B, and
     * a page past the end returns null.
     */
    private ShoppingCategorySonData.ShoppingCategorySonItem categoryAtPage(int page) {
        int pos = 0;
        for (ShoppingCategorySonData.ShoppingCategorySonItem item : mCategoryItems) {
            if (item == null) continue;
            if (pos == page) return item;
            pos++;
        }
        return null;
    }

    private void initFragmentAdapter() {
        if(mViewPager == null) return;
        //初始化viewpager
        ShoppingProductListFragmentAdapter adapter = new ShoppingProductListFragmentAdapter(getSupportFragmentManager(), fragmentArrayList);
        mViewPager.setAdapter(adapter);
        // Posted to the pager's message queue so the jump to the starting page runs after the
        // adapter setup in this pass has finished.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    private void initTablayout() {
        if (mTabLayout != null) {
            // Tabs are created from the pager adapter, so this must come after initFragmentAdapter
            // has set the adapter.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // Only tabs with text are reported, since the tab text is what the event
                    // records.
                    if (tab != null && tab.getText() != null) {
                        AnalysisBehaviorPointRecoder.e_category_product_tab(mTitleStr, tab.getText().toString(), sourceName());
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_product_list_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return mTitleStr;
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_category_product";
    }

    @Override
    protected String getUmPageName() {
        return "e_category_product";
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
    protected int marginBottom(String thisTAG) {
        return -1;
    }
}
