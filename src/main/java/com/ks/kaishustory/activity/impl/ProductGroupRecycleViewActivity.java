/*
 * Abstract base for list screens built on a RecyclerView with optional pull-to-refresh and
 * load-more. initView wires the refresh layout if the layout has one, builds the RecyclerView and
 * its empty-state view through getRecyclerView, then calls the subclass's initGroupAdapter and
 * initNormalAdapter in that order. Load-more requests are forwarded to the overridable onLoadMore.
 * adapterEmpty fills in the empty-state view's icon, text and button. showFreshingView and
 * endFreshingView pair a loading dialog with the refresh indicator.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

public abstract class ProductGroupRecycleViewActivity<T> extends KSAbstractActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * Empty-state view, inflated only inside getRecyclerView, so adapterEmpty needs that call to
     * have run first.
     */
    private View notDataView;
    protected SwipeRefreshLayout refreshLayout;
    protected boolean bCanloadMore = false;
    protected int page = -1;
    protected int page_size =10;

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
            refreshLayout.setOnRefreshListener(this);
        }
        getRecyclerView();
        initGroupAdapter();
        initNormalAdapter();
    }

    /**
     * Built on the first call and cached; later calls return the same view without touching its
     * layout manager.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            // Inflated against the list's parent for layout params but not attached to it.
            notDataView = getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);
        }

        return recyclerView;
    }

    /**
     * Called after the RecyclerView exists, so implementations can set their adapter on
     * getRecyclerView().
     */
    protected abstract void initGroupAdapter();

    protected abstract void initNormalAdapter();

    public LoadMoreView getLoadMoreView(){
        return new KSLoadMoreViewmeiyougengduo();
    };

    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        return layoutManager;
    }


    /**
     * 获取recyclerview的第一个可见元素
     */
    protected int getFirstItemPosition(){
        // Stays 0 when the list is not built or uses a layout manager other than
        // WrapContentLinearLayoutManager.
        int firstItemPosition=0;
        if(recyclerView!=null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof WrapContentLinearLayoutManager) {
                WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) layoutManager;
                firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        }
        return firstItemPosition;
    }

    /**
     * 结束刷新动画
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        // The loading dialog is dismissed whether or not the refresh indicator was spinning, so
        // this also ends the state started by showFreshingView.
        ProductGroupRecycleViewActivity.this.dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list so onLoadMore runs on a later pass of the main loop instead of inside
        // the adapter's callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ProductGroupRecycleViewActivity.this.onLoadMore();
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to load more items.
     */
    protected void onLoadMore(){
    }

    protected void adapterEmpty(int resourseId, String str, boolean bHomeFlag) {
        adapterEmpty(resourseId,str,"",bHomeFlag,null);
    }

    protected void adapterEmpty(int resourseId, String str, String buttontxt,boolean bHomeFlag,View.OnClickListener listener) {
        SimpleDraweeView imgView = (SimpleDraweeView)notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imgView != null) {
            // -1 hides the icon; any other id is loaded into it through Fresco.
            if(resourseId == -1) {
                imgView.setVisibility(View.GONE);
            }else {
                imgView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imgView,resourseId);
            }
        }
        TextView tv_empty = (TextView)notDataView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            // An empty str keeps the text already in the layout, and an empty buttontxt below
            // likewise keeps the button's existing text.
            if (!TextUtils.isEmpty(str)) {
                tv_empty.setText(str);
            }
        }
        Button tv_go_home = notDataView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (!TextUtils.isEmpty(buttontxt)) {
                    tv_go_home.setText(buttontxt);
                }
                tv_go_home.setVisibility(View.VISIBLE);
            if (listener != null){
                tv_go_home.setOnClickListener(listener);
            }else {
                // Default action closes this screen, using its exit transition on API 21 and up,
                // and opens MainTabActivity with 0.
                tv_go_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        MainTabActivity.startActivity(getContext(),0);
                    }
                });
            }

            // Decided last, so bHomeFlag overrides the VISIBLE set above: with false the button is
            // hidden even though its text and listener were set.
            if(bHomeFlag){
                tv_go_home.setVisibility(View.VISIBLE);
            }else{
                tv_go_home.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 显示刷新动画
     */
    protected void showFreshingView() {
        // Shows only the dialog; the swipe indicator is not started here.
        showLoadingDialog();
    }
}
