/*
 * Shows a horizontal row of the sub-albums inside a bundled product, with a count line and an
 * optional "bought" marker. Callers chain the setters to store the data and flags, then call
 * buildLayoutData. It reads them all, shows or hides the section, and fills the list. The list
 * adapter is created on the first build and reused afterwards. notifyAllBuyed forwards to that
 * adapter once it exists.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

public class SubAblumContainer extends LinearLayout {

    private WrapProduct mWrapProduct;
    private CommonProductsBean mProductData;
    private boolean isFromBuyedOrder;
    private boolean isFromWeike;

    private View mWrapview2, mWrapview3;
    private RecyclerView mRecyclerView;
    private TextView mTvSubAlbumCnt;
    private int mStoryCnt;
    private int mAlbumCnt;
    private View mBuyedFromV;
    private boolean isAvailableListenerStory;

    private WrapTogetherProductAdapter mVipadater;

    public SubAblumContainer(Context context) {
        super(context);
        initView(context);
    }

    public SubAblumContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        View root = inflate(mContext, R.layout.view_sub_ablum_container, this);

        mWrapview2 = root.findViewById(R.id.wrapview2);
        mWrapview3 = root.findViewById(R.id.wrapview3);
        mRecyclerView = root.findViewById(R.id.pp_recycler_view);
        mTvSubAlbumCnt = root.findViewById(R.id.tv_subalbum_cnt);
        mBuyedFromV = root.findViewById(R.id.buyed_from_v);
    }


    /**
     * The setters only store values; nothing on screen changes until buildLayoutData runs.
     */
    public SubAblumContainer setAblumData(WrapProduct product) {
        mWrapProduct = product;
        return this;
    }

    public SubAblumContainer setProductData(CommonProductsBean productData) {
        this.mProductData = productData;
        return this;
    }

    public SubAblumContainer setIsFromBuyedOrder(boolean bFromBuyedOrder) {
        this.isFromBuyedOrder = bFromBuyedOrder;
        return this;
    }

    public SubAblumContainer setIsFromWeike(boolean bFromWeike) {
        this.isFromWeike = bFromWeike;
        return this;
    }

    public SubAblumContainer setIsAvailableListenerStory(boolean isAvailableListenerStory) {
        this.isAvailableListenerStory = isAvailableListenerStory;
        return this;
    }

    /**
     * Does nothing unless the wrapper, its list and the product are all set. A non-empty list
     * shows the section, and an empty list hides it.
     */
    public void buildLayoutData() {

        if (mWrapProduct == null || mWrapProduct.list == null || mProductData == null) return;

        int subWrapCnt = mWrapProduct.list.size();

        if (subWrapCnt > 0) {
            mWrapview2.setVisibility(View.VISIBLE);
            mWrapview3.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (isFromBuyedOrder) {//专辑-已购，显示标志
                mBuyedFromV.setVisibility(View.VISIBLE);
            } else {
                mBuyedFromV.setVisibility(View.GONE);
            }
            // Fills in the number of sub-albums and the wrapper's totalstorycount. For example, 3
            // sub-albums and 40 stories give "3个专辑, 共40个故事".
            mTvSubAlbumCnt.setText(String.format("%d个专辑, 共%d个故事", mWrapProduct.list.size(), mWrapProduct.totalstorycount));

            mRecyclerView.setHasFixedSize(true);
            // The layout manager is set only once, so repeated builds keep the existing scroll
            // state.
            if (mRecyclerView.getLayoutManager() == null) {
                WrapContentLinearLayoutManager mWcllManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mWcllManager);
            }

            // The adapter keeps the product, product id and source tag ("parenting-classes" for
            // the Weike flag, otherwise "vip-story") from the first build. Later builds reuse it
            // and only replace its list data.
            if (mRecyclerView.getAdapter() == null) {
                mVipadater = new WrapTogetherProductAdapter(getContext(), mProductData, mProductData.getProductid(), isFromWeike ? "parenting-classes" : "vip-story");
                mRecyclerView.setAdapter(mVipadater);
            } else {
                mVipadater = (WrapTogetherProductAdapter) mRecyclerView.getAdapter();
            }


            if (mWrapProduct.list != null && mWrapProduct.list.size() > 0) {
                // Only ever marks the adapter all-bought. A later build with the flag false does
                // not clear an earlier true.
                if (isAvailableListenerStory) {
                    mVipadater.setAllBuyed(true);
                }
                mVipadater.setListData(mWrapProduct.list, isFromBuyedOrder);
            }


        } else {
            mWrapview2.setVisibility(View.GONE);
            mWrapview3.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Has no effect before buildLayoutData has created the adapter for a non-empty list.
     */
    public void notifyAllBuyed() {
        if (mVipadater != null)
            mVipadater.notifyAllBuyed();
    }
}
