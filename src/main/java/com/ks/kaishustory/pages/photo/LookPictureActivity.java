/*
 * Shows one zoomable picture whose URL comes from the "url" extra and closes on a tap.
 * startActivity builds that intent for callers, and the Route annotation registers a path with
 * ARouter so the same page can also be opened by path.
 */
package com.ks.kaishustory.pages.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

@Route(path = "/ks_home_center/look_picture")
public class LookPictureActivity extends KSAbstractActivity {

    @Override
    protected boolean isStatusBar(){
        return true;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PhotoDraweeView mPhotoDraweeView = (PhotoDraweeView) findViewById(R.id.iv_photo);

        // With an empty or absent URL nothing is loaded and no tap listener is set, so the page
        // stays blank until the user goes back.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
            mPhotoDraweeView.setPhotoUri(Uri.parse(getIntent().getStringExtra("url")));
            mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
        }

    }

    @Override
    protected String getUmPageName() {
        return "看图页面";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lookpic;
    }

    /**
     * Puts the URL under the same "url" key that initView reads; no flags are added, so the
     * context passed in is used as is to start the page.
     */
    public static void startActivity(Context context,String url){
        Intent it = new Intent(context,LookPictureActivity.class);
        it.putExtra("url",url);
        context.startActivity(it);
    }
}
