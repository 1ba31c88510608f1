/*
 * Shows the page for a product that no longer exists. It inflates a fixed layout with a back icon
 * and a title, plus a two-column vertical grid of recommended products under a header view. Every
 * constructor runs fillUI, so the header's guest section and the adapter exist before setData is
 * called. setData shows that section only when the list has items, then hands the list to the
 * adapter.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingRecommendAdapter;

import java.util.List;

public class ShoppingInvalidProductView  extends RelativeLayout {
    private ViewGroup mHeaderView;
    private boolean bHeadered = false;
    private ShoppingRecommendAdapter adapter;
    private ViewGroup view_guest;
    private RecyclerView recyclerView;

    public ShoppingInvalidProductView(Context context) {
        super(context);
        fillUI();
    }

    public ShoppingInvalidProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillUI();
    }

    /**
     * This constructor calls fillUI, so the layout is inflated and the adapter is created.
     */
    public ShoppingInvalidProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillUI();
    }

    private void fillUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_invalid_product_view, this, true);
        setBackgroundColor(Color.WHITE);
        // The toolbar lookup result is not used further here.
        View toolbar = findViewById(R.id.toolbar);
        TextView bar_title = findViewById(R.id.bar_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.title_back);
        bar_title.setText("商品过期不存在");

        recyclerView = findViewById(R.id.recycler_recommend);
        setRecommendRecycleView(recyclerView);
    }

    private void setRecommendRecycleView(RecyclerView recycler) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        adapter = new ShoppingRecommendAdapter(getContext());
        mHeaderView = creatHeaderView();
        // The header is added only while bHeadered is false; nothing here sets it to true.
        if (mHeaderView!=null&&!bHeadered) {
            adapter.addHeaderView(mHeaderView);
        }
        recycler.setAdapter(adapter);
    }
    private ViewGroup creatHeaderView() {
        // Inflated with no parent, so the root's own layout attributes are not applied from a
        // parent at inflate time.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shopping_invalid_product_headerview, null);
        view_guest = (ViewGroup) headerView.findViewById(R.id.view_guest);
        // Hidden until setData receives a non-empty list.
        view_guest.setVisibility(GONE);
        return headerView;
    }
    public void setData(List<ShoppingPDetailProductLite> list) {
        // A null list changes nothing, whereas an empty list hides the guest section and still
        // replaces the adapter's data with the empty list.
        if (list == null) return;
        if (list.size() > 0) {
            view_guest.setVisibility(VISIBLE);
        } else {
            view_guest.setVisibility(GONE);
        }
        if(adapter != null) {
            adapter.setListData(list);
        }
    }
}
