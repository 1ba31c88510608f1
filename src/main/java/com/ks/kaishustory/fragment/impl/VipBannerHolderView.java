/*
 * Builds one page of a banner carousel through the Holder interface's createView and UpdateUI.
 * createView inflates item_vip_banner and keeps its image view. UpdateUI then loads the banner's
 * image into that view, with animated images playing on their own. createView must run before
 * UpdateUI, since only it sets imageView. When imgurl is empty, no new controller is set, so the
 * view keeps whatever image it showed before.
 */
package com.ks.kaishustory.fragment.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AdBanner;

public class VipBannerHolderView implements Holder<AdBanner> {

    private SimpleDraweeView imageView;
    private Context mContext;

    public VipBannerHolderView(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View createView(Context context) {
        RelativeLayout itemBannerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_vip_banner, null, false);
        imageView = (SimpleDraweeView) itemBannerLayout.findViewById(R.id.item_vip_banner_icon);
        return itemBannerLayout;
    }

    @Override
    public void UpdateUI(Context context, final int position, AdBanner data) {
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
