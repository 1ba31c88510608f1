package com.ks.kaishustory.coursepage.widgets;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.AdBanner;

/**
 * Page holder for a convenient-banner carousel. initView takes the page's image view and updateUI
 * loads the banner's image into it.
 */
public class ProductImageHolderView extends Holder<AdBanner> {

    private SimpleDraweeView imageView;

    public ProductImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // The cast requires the root of item_banner to be a SimpleDraweeView: the page itself.
        imageView = (SimpleDraweeView) itemView;
    }

    @Override
    public void updateUI(AdBanner data) {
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
