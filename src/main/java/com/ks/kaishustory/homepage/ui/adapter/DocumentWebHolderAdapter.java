/*
 * Banner page holder that shows one image URL in a SimpleDraweeView. It loads through a Fresco
 * controller with animation autoplay on, so animated images start playing by themselves.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;

public class DocumentWebHolderAdapter extends Holder<String> {

    private SimpleDraweeView imageView;

    public DocumentWebHolderAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // initView must run before updateUI, because this is where the image view is found.
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_vip_banner_icon);
    }

    @Override
    public void updateUI(String data) {
        // An empty or null URL leaves the view's previous controller and image in place.
        if (!TextUtils.isEmpty(data)) {
            Uri url = Uri.parse(data);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true).build();
            imageView.setController(controller);
        }
    }
}
