/*
 * Banner page holder that shows an AdBanner's image through a Fresco controller whose animations
 * play on their own.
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

public class VipBannerHolderView extends Holder<AdBanner> {
    private SimpleDraweeView imageView;

    public VipBannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_vip_banner_icon);
    }

    @Override
    public void updateUI(AdBanner data) {
        // An empty or null URL leaves whatever image the view already held.
        if (!TextUtils.isEmpty(data.imgurl)) {
            Uri uri = Uri.parse(data.imgurl);
            // Building a controller instead of calling setImageURI lets animated images such as
            // GIFs start playing as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }
}
