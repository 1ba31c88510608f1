/*
 * Square background image used as a tag item; its picture comes from a URI string, a Uri or a
 * bitmap, and its side length is set directly or picked at random.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.Random;

public class TagItemComposeView extends RelativeLayout {

    private SimpleDraweeView sdv_bg;
    private boolean isChceked;
    /**
     * Stays 0 until setBgImageRandomSize runs; setBgImageSize does not update it.
     */
    private int viewWidth;

    public TagItemComposeView(Context context) {
        this(context, null);
    }

    public TagItemComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_tag_composeview, this);
        sdv_bg = inflate.findViewById(R.id.sdv_bg);
    }

    public void setBgImageRandomSize(){
        // nextInt(15) yields 0 to 14, so the side is 75 to 89 dp; for example 7 gives 82 dp,
        // converted to pixels before use.
        int dp = new Random().nextInt(15) + 75;
        viewWidth = CommonUtils.dp2px(dp);
        setBgImageSize(viewWidth);
    }

    public int getViewWidth(){
        return viewWidth;
    }

    /**
     * Width and height get the same value, so the image stays square; the size is in pixels.
     */
    public void setBgImageSize(int bgImageSize){
        ViewGroup.LayoutParams layoutParams = sdv_bg.getLayoutParams();
        layoutParams.height = bgImageSize;
        layoutParams.width = bgImageSize;
        sdv_bg.setLayoutParams(layoutParams);
    }

    public void setImageBg(String bgUri){
        sdv_bg.setImageURI(bgUri);
    }

    public void setImageBitmap(Bitmap bitmap){
        sdv_bg.setImageBitmap(bitmap);
    }

    public void setImageBg(Uri bgUri){
        sdv_bg.setImageURI(bgUri);
    }

}
