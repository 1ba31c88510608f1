/*
 * Supplies banner pages from image URL strings: createView inflates the banner item and keeps its
 * image view, and UpdateUI loads the URL into that view through a Fresco controller.
 */
package com.ks.kaishustory.adapter;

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

public class DocumentWebHolderAdapter implements Holder<String> {

    private SimpleDraweeView imageView;
    private Context mContext;

    public DocumentWebHolderAdapter(Context context){
        mContext = context;
    }

    //必须实现的方法，创建View视图
    @Override
    public View createView(Context context) {
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_vip_banner,null,false);
        // The image view is kept in a field, so createView has to run before UpdateUI on the same
        // holder.
        imageView = item.findViewById(R.id.item_vip_banner_icon);
        return item;
    }

    //绑定数据
    @Override
    public void UpdateUI(Context context, int position, String data) {
        // An empty URL leaves the view showing whatever image it had before.
        if(!TextUtils.isEmpty(data)) {
            Uri uri = Uri.parse(data);

            // Auto-play makes animated images start as soon as they load.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }
}
