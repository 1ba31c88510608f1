/*
 * Shows recommended products in a horizontal list on a white background. The two-argument
 * constructor inflates the layout and wires a horizontal LinearLayoutManager and a
 * ShoppingRecommendAdapter to the RecyclerView. setData then hands the product list to that
 * adapter.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingRecommendAdapter;

import java.util.List;

public class ShoppingRecommendProductListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private ShoppingRecommendAdapter adapter;

    public ShoppingRecommendProductListView(Context context) {
        super(context);
    }

    public ShoppingRecommendProductListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_recommend_product_list_view, this, true);
        setBackgroundColor(Color.WHITE);

        recyclerView=findViewById(R.id.recycler_recommend);

        setRecommendRecycleView(recyclerView);//设置

    }

    public ShoppingRecommendProductListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Creates the adapter here, so it is null for views built with the one- or three-argument
     * constructor, and setData then does nothing.
     */
    private void setRecommendRecycleView(RecyclerView recyclerView){

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Horizontal orientation makes the recommended products scroll sideways.
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        adapter=new ShoppingRecommendAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<ShoppingPDetailProductLite> list){
        // A null list leaves the adapter's current data in place.
        if(list==null){return;}
        if(adapter!=null){
           adapter.setListData(list);
        }
    }
}
