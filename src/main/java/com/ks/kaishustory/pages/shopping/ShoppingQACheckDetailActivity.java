/*
 * Shows the certification images passed in the intent under a fixed title. initContentView reads
 * the list; with exactly one item it shows the image alone in a single image view, and with more
 * it hides that view and shows a swipeable pager built from the items. startActivity does not open
 * the screen when there is nothing to show.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPicsViewPager;

import java.util.ArrayList;

public class ShoppingQACheckDetailActivity extends BaseCommonAudioColumnActivity {

    private ShoppingPicsViewPager shoppingBannerViewPager;
    private SimpleDraweeView iv_onlyOne;
    private final String finalString = "品控监测";

    /**
     * Returns without starting anything when the list is null or empty.
     */
    public static void startActivity(Context context, ArrayList<ShoppingPDetailBase.CertificationListItem> imgList) {
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        Intent intent = new Intent(context,
                ShoppingQACheckDetailActivity.class);
        if (!(context instanceof Activity))
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("resurl", imgList);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_qacheck_main;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        ArrayList<ShoppingPDetailBase.CertificationListItem> resurlList = (ArrayList<ShoppingPDetailBase.CertificationListItem>) getIntent().
                getSerializableExtra("resurl");

        // The share view is hidden before the list check, so it is hidden even when the list turns
        // out empty.
        View view = findViewById(R.id.view_share); // 目前无分享
        if (view != null) view.setVisibility(View.INVISIBLE);

        // With no images the method stops here and both image views keep whatever visibility the
        // layout gives them.
        if (resurlList == null || resurlList.size() == 0) {
            return;
        }
        shoppingBannerViewPager = (ShoppingPicsViewPager) findViewById(R.id.viewpager);
        iv_onlyOne = (SimpleDraweeView) findViewById(R.id.iv_onlyone);
        // One image skips the pager entirely; two or more go to the pager instead.
        if (resurlList.size() == 1) {
            iv_onlyOne.setVisibility(View.VISIBLE);
            shoppingBannerViewPager.setVisibility(View.GONE);
            iv_onlyOne.setImageURI(resurlList.get(0).getImageUrl());
        } else {
            iv_onlyOne.setVisibility(View.GONE);
            shoppingBannerViewPager.setVisibility(View.VISIBLE);
            ArrayList<ShoppingVideoImage> tmpList = new ArrayList<ShoppingVideoImage>();
            for (ShoppingPDetailBase.CertificationListItem item: resurlList) {
                // Each item is converted with its image URL and name so the pager can show it.
                tmpList.add(new ShoppingVideoImage(item.getImageUrl(), item.getName(), false));
            }
            // Position 0 opens the pager on the first image.
            shoppingBannerViewPager.setBannerData(tmpList, 0);
        }
    }

    @Override
    protected String getTitleName() {
        return finalString;
    }

    @Override
    protected String getUmPageName() {
        return finalString;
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
    protected int marginBottom(String thisTAG) {
        return -1;
    }
}
