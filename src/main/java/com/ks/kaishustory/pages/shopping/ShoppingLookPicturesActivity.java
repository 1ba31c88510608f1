/*
 * Shows a full-screen image pager for a list of ShoppingVideoImage items. startActivity passes the
 * list as the "data" extra and the starting position as "index". initView reads both and closes
 * the screen at once when the list is null or empty. Otherwise it hands the list and index to a
 * ShoppingPicsViewPager.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPicsViewPager;

import java.util.ArrayList;

public class ShoppingLookPicturesActivity extends KSAbstractActivity {
    private ShoppingPicsViewPager shoppingBannerViewPager;
    private int fromIndex = 0;

    /**
     * The ArrayList goes in as a Serializable extra, so its ShoppingVideoImage items must be
     * serializable as well.
     */
    public static void startActivity(final Context context, ArrayList<ShoppingVideoImage> bannerList, int index) {
        Intent intent = new Intent(context, ShoppingLookPicturesActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", bannerList);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_lookpic;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "看图页面";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArrayList<ShoppingVideoImage> mData = (ArrayList<ShoppingVideoImage>) getIntent().getSerializableExtra("data");
        // Defaults to 0 when absent. It is passed on without any range check against the list
        // size.
        fromIndex = getIntent().getIntExtra("index", 0);
        if (mData == null || mData.size() == 0) {
            this.finish();
            return;
        }
        shoppingBannerViewPager = this.findViewById(R.id.viewpager);
        shoppingBannerViewPager.setBannerData(mData, fromIndex);
    }

}
