package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AdBanner;

/**
 * Page holder for a convenient-banner carousel. createView builds one image view and UpdateUI
 * loads the banner's image into that same view.
 */
public class ProductImageHolderView implements Holder<AdBanner> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        // The cast requires the root of item_banner to be a SimpleDraweeView. The inflated view
        // itself is returned as the page.
        imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, AdBanner data) {
        // With an empty or null imgurl no new controller is set, so the view keeps whatever it
        // showed before.
        if(!TextUtils.isEmpty(data.imgurl)) {
            Uri uri8Step = Uri.parse(data.imgurl);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri8Step)
                    //自动播放
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(draweeController);
        }
    }
}
