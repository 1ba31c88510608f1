/*
 * Binds one AdBanner to a banner page. The holder looks up its SimpleDraweeView once in initView,
 * and each updateUI call hands the image URL to Fresco through a new controller.
 */
package com.ks.kaishustory.homepage.widgets;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AdBanner;

public class AdBannerImageHolderView extends Holder<AdBanner> {
    private SimpleDraweeView imageView;

    public AdBannerImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
    }

    @Override
    public void updateUI(AdBanner data) {
        // With an empty or null imgurl nothing is set, so a reused page keeps the image of the
        // banner it showed before. Auto-play starts animated images as soon as they load.
        if (!TextUtils.isEmpty(data.imgurl)) {
            Uri uri = Uri.parse(data.imgurl);
            AbstractDraweeController controller =  Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }
}
