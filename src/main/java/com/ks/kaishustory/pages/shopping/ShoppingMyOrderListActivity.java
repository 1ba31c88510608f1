/*
 * Shows the signed-in user's shopping orders as five tabbed list pages: all, unpaid, unsent,
 * unreceived and after-sale. The static startActivity stores the wanted tab position in the
 * "index" extra, and initContentView reads it back after closing the screen for logged-out users.
 * injectView builds the fragments, attaches them to the pager at that position and links the tab
 * strip. Each tab selection is then reported to analytics together with the page source.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingOrderListFragmentAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingOrderListFragment;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderListPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderListPresenterImpl;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

@Route(path = "/ks_physical_ecommerce/ShoppingMyOrderList")
public class ShoppingMyOrderListActivity extends BaseCommonAudioColumnActivity implements IShoppingOrderListPresenter.IOrderListView {

    private XTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private TextView historyView;
    private ShoppingOrderListPresenterImpl presenter;

    /**
     * The order of this list fixes tab positions 0 to 4, so it must agree with the index values
     * callers pass and with the positions given to ShoppingPointUtils.getTagName.
     */
    private ArrayList<ShoppingOrderListFragment> fragmentArrayList = new ArrayList<ShoppingOrderListFragment>();
    /**
     * Tab position to open; it stays 0, the all-orders tab, unless the launching intent carries
     * another value.
     */
    private int index = 0;
    public static void startActivity(Context context) {
        // Opens on the first tab, position 0.
        startActivity(context, 0);
    }
    public static void startActivity(Context context, int index) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingMyOrderListActivity.class);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index",index);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Logged-out users get no order list; the activity closes before reading the intent or
        // creating the presenter.
        if(!LoginController.isLogined()) {
            finish();
            return;
        }
        index = getIntent().getIntExtra("index",0);
        historyView = findViewById(R.id.tv_rightview);
        if(historyView != null) {
            // The history-order label is filled in but the view stays hidden.
            historyView.setText("历史订单");
            historyView.setVisibility(View.GONE);
        }

        // The presenter is given this activity as its IOrderListView.
        presenter = new ShoppingOrderListPresenterImpl(this);
        AnalysisBehaviorPointRecoder.e_order_list_show(sourceName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_my_order_list_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.shopping_title_order_list);
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String audioId) {
        return -1;
    }

    @Override
    public void injectView() {
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        initFragments();
        initFragmentAdapter();
        initTablayout();
    }

    private void initFragments() {
        // The second argument of each call equals that fragment's position in fragmentArrayList.
        ShoppingOrderListFragment orderListFragment0 = ShoppingOrderListFragment.createInstance(ShoppingOrderListFragment.TYPE_ALL,0);
        ShoppingOrderListFragment orderListFragment1 = ShoppingOrderListFragment.createInstance(ShoppingOrderListFragment.TYPE_UN_PAY,1);
        ShoppingOrderListFragment orderListFragment2 = ShoppingOrderListFragment.createInstance(ShoppingOrderListFragment.TYPE_UN_SEND,2);
        ShoppingOrderListFragment orderListFragment3 = ShoppingOrderListFragment.createInstance(ShoppingOrderListFragment.TYPE_UN_RECEIVE,3);
        ShoppingOrderListFragment orderListFragment4 = ShoppingOrderListFragment.createInstance(ShoppingOrderListFragment.TYPE_SALE_AFTER,4);
        fragmentArrayList.add(orderListFragment0);
        fragmentArrayList.add(orderListFragment1);
        fragmentArrayList.add(orderListFragment2);
        fragmentArrayList.add(orderListFragment3);
        fragmentArrayList.add(orderListFragment4);
    }

    private void initFragmentAdapter() {
        if(mViewPager == null) {
            return;
        }
        // The adapter pages through fragmentArrayList, so initFragments must run first, or the
        // pager gets an empty list.
        ShoppingOrderListFragmentAdapter orderListFragmentAdapter = new ShoppingOrderListFragmentAdapter(this.getSupportFragmentManager(),this.fragmentArrayList);
        mViewPager.setAdapter(orderListFragmentAdapter);
        // For example, startActivity(context, 2) makes the pager open on the unsent-orders page.
        mViewPager.setCurrentItem(index);
        // A limit of 4 keeps all five pages alive (the current one plus four others), so switching
        // tabs never destroys a loaded fragment.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void initTablayout() {
        if(mTabLayout != null) {
            // The tabs are built from the pager's adapter, which is why injectView calls
            // initFragmentAdapter before this method.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // Only tabs that have a title text are reported.
                    if(tab != null && tab.getText() != null) {
                        // The tab position is turned into a tag name and sent along with the page
                        // source.
                        AnalysisBehaviorPointRecoder.e_order_list_tab(
                                ShoppingPointUtils.getTagName(tab.getPosition()),
                                sourceName());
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
    public String getKsStatisticPageName() {
        return "e_order_list";
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
