/*
 * Shows an AdBanner's image as one page of a banner carousel. The carousel calls createView first,
 * which inflates item_banner as a Fresco SimpleDraweeView and keeps it in a field. It then calls
 * UpdateUI to point that view at the banner's image URL.
 */
package com.ks.kaishustory.fragment.impl;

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

public class AdBannerImageHolderView implements Holder<AdBanner> {
    private SimpleDraweeView imageView;
    @Override
    public View createView(Context context) {
        // The null parent means the inflated root is not attached and gets no layout params from a
        // parent; the cast assumes item_banner's root is a SimpleDraweeView.
        imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdBanner data) {
        // An empty or null URL sets no new controller, so the view keeps whatever image it showed
        // before.
        if(!TextUtils.isEmpty(data.imgurl)){
            Uri    uri               =  Uri.parse(data.imgurl);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true) //设置自动播放
                    .build();
            imageView.setController(draweeController);
        }
    }
}
